/*
 * Holds the outcome of BAC and PACE access control as verdict and reason string pairs, plus the
 * PACE algorithm OID, domain parameter ID and credential types used.
 */
package app.document.verification.result;

import java.io.Serializable;

import lombok.Data;

@SuppressWarnings({"WeakerAccess", "CanBeFinal"})
@Data
public class AccessControlStatus implements Serializable {
    private static final long serialVersionUID = 613157L;

    private String BACVerdict;
    private String BACReason;
    private String PACEVerdict;
    private String PACEReason;
    private String usedPACEAlgorithmOID;
    private Integer usedPACEDomainParametersID;
    private String[] credentialTypesUsed;
}
