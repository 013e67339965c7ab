/*
 * Serializable holder for a chip reading outcome: whether the chip was read, its types,
 * extended-length APDU support, and nested verification and access-control status objects, with
 * Lombok accessors.
 */
package app.document.verification.result;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import nl.innovalor.logging.data.ChipType;

@Data
@NoArgsConstructor
@SuppressWarnings("java:S3740")
public class Chip implements Serializable {

    private static final long serialVersionUID = 469633L;

    private Boolean chipRead;

    private ChipType[] chipTypes;

    /**
     * Set eagerly so a freshly built Chip returns a non-null status until a setter replaces it.
     */
    private VerificationResult verificationStatus = new VerificationResult();

    public AccessControlStatus getAccessControlStatus() {
        return accessControlStatus;
    }

    public VerificationResult getVerificationStatus() {
        return verificationStatus;
    }

    private AccessControlStatus accessControlStatus = new AccessControlStatus();

    private Boolean extendedLengthAPDUSupported;
}
