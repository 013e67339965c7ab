// Stand-in for the reader SDK's verification status, which can't be had here: a plain holder of
// the values its getters return.
package nl.innovalor.mrtd.model;

import java.security.cert.Certificate;
import java.util.List;

import lombok.Data;

@Data
public class VerificationStatus {
    private String AA;
    private String AAReason;
    private ActiveAuthenticationResult AAResult;
    private String CS;
    private String CSReason;
    private String DS;
    private String DSReason;
    private String EACCA;
    private String EACCAReason;
    private CAResult EACCAResult;
    private String HT;
    private String HTReason;
    private List<Certificate> certificateChain;
}
