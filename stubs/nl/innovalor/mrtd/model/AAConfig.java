// Stand-in for the reader SDK's active authentication config, which can't be had here: a plain
// holder of the values its getters return.
package nl.innovalor.mrtd.model;

import java.security.PublicKey;

import lombok.Data;

@Data
public class AAConfig {
    private String digestAlgorithm;
    private PublicKey publicKey;
    private String signatureAlgorithm;
}
