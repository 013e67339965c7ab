// Stand-in for the reader SDK's active authentication result, which can't be had here: a plain
// holder of the values its getters return.
package nl.innovalor.mrtd.model;

import lombok.Data;

@Data
public class ActiveAuthenticationResult {
    private AAConfig AAConfig;
    private byte[] challenge;
    private byte[] response;
}
