// Stand-in for the reader SDK's chip type, which can't be had here; nothing reads its members.
package nl.innovalor.logging.data;

import java.io.Serializable;

public class ChipType implements Serializable {
    private static final long serialVersionUID = 1L;
}
