/*
 * Serializable record of the reading device: brand, manufacturer, model, OS version and platform,
 * plus its APDU and transceive-length capabilities.
 */
package app.document.verification.result;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@SuppressWarnings("java:S3740")
public class DeviceInfo implements Serializable {

    private static final long serialVersionUID = 894472L;

    private String brand;

    private Boolean extendedLengthApduSupported;

    private String manufacturer;

    private Integer maxTransceiveLength;

    private String model;

    private String OSVersion;

    private String platform;

}
