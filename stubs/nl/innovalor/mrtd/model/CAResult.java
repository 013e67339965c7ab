// Stand-in for the reader SDK's chip authentication result, which can't be had here: a plain
// holder of the values its getters return.
package nl.innovalor.mrtd.model;

import java.math.BigInteger;

import lombok.Data;

@Data
public class CAResult {
    private BigInteger keyId;
    private String oid;
}
