/*
 * Serializable value object for an active authentication setup: digest algorithm, encoded public
 * key and signature algorithm. Lombok's all-arguments constructor takes them in this field order.
 */
package app.document.verification.result;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
@AllArgsConstructor
@Data
public class ActiveAuthConfig implements Serializable {
    private static final long serialVersionUID = 253865L;
    private String digestAlgorithm;
    private byte[] publicKey;
    private String signatureAlgorithm;
}
