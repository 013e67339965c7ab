/*
 * Carries the public key, key identifier and OID of a chip-authentication result, with Lombok
 * @Data accessors and Java serialization.
 */
package app.document.verification.result;

import java.io.Serializable;

import lombok.Data;

@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
@Data
public class ChipAuthResult implements Serializable {
    private static final long serialVersionUID = 540172L;

    private byte[] publicKey;
    private String keyId;
    private String oid;
}
