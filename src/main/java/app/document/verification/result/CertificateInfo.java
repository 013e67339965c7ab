/*
 * Holds the descriptive fields of one certificate as plain values that a verification result can
 * carry and serialize. Lombok's @Data adds getters, setters, equals, hashCode and toString, and
 * create is a static form of the all-fields constructor.
 */
package app.document.verification.result;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class CertificateInfo implements Serializable {
    /**
     * Fixed, so that serialized instances stay readable for as long as the field set is unchanged.
     */
    private static final long serialVersionUID = 721300L;

    private String className;
    private String issuerDN;
    private Date notAfter;
    private Date notBefore;
    private String serialNumber;
    private String signatureAlgorithm;
    private String subjectDN;
    private Integer version;
    private Boolean X509Certificate;

    /**
     * Takes every field, with notAfter before notBefore. No value is checked, so a null for any
     * field is kept as it is.
     */
    public CertificateInfo(String className, String issuerDN, Date notAfter, Date notBefore, String serialNumber, String signatureAlgorithm, String subjectDN, Integer version, Boolean X509Certificate) {
        this.className = className;
        this.issuerDN = issuerDN;
        // Both dates are stored as passed, not copied, so later changes to the caller's Date
        // objects show up here.
        this.notAfter = notAfter;
        this.notBefore = notBefore;
        this.serialNumber = serialNumber;
        this.signatureAlgorithm = signatureAlgorithm;
        this.subjectDN = subjectDN;
        this.version = version;
        this.X509Certificate = X509Certificate;
    }

    /**
     * Plain delegate; arguments go in the same order as the constructor's.
     */
    public static CertificateInfo create(String className, String issuerDN, Date notAfter, Date notBefore, String serialNumber, String signatureAlgorithm, String subjectDN, Integer version, Boolean X509Certificate) {
        return new CertificateInfo(className, issuerDN, notAfter, notBefore, serialNumber, signatureAlgorithm, subjectDN, version, X509Certificate);
    }
}
