/*
 * Holds a verdict string and its reason for each chip check, plus the active-authentication and
 * chip-authentication details and the certificates, with Lombok @Data accessors.
 */
package app.document.verification.result;

import java.io.Serializable;

import lombok.Data;

/**
 * The verdicts and reasons of a chip's verification, as VerificationMapper fills them.
 */
@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
@Data
public class VerificationResult implements Serializable {
    private static final long serialVersionUID = 318207L;

    // Verdicts and reasons come in pairs, each verdict followed by its matching Reason field; keep
    // them paired when adding a check.
    private String AA;
    private String AAReason;
    private ActiveAuthenticationResult AAResult;
    private String CS;
    private String CSReason;
    private String DS;
    private String DSReason;
    private String EACCA;
    private String EACCAReason;
    private ChipAuthResult EACCAResult;
    private String HT;
    private String HTReason;
    // A plain array rather than a list; it stays null until something sets it.
    private CertificateInfo[] certificates;
}
