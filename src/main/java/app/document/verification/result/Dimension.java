/*
 * Serializable width and height pair ordered by diagonal length, so dimensions compare by overall
 * size rather than by either side.
 */
package app.document.verification.result;

import java.io.Serializable;
import java.util.Objects;

import lombok.Data;

@Data
@SuppressWarnings({"squid.S1944", "squid.S1104"})
public class Dimension implements Serializable, Comparable {

    private static final long serialVersionUID = 364161L;

    private static final double POW_2 = 2.0;

    private Integer width;

    private Integer height;

    public Dimension(Integer width, Integer height) {
        this.width = width;
        this.height = height;
    }

    // A null side counts as 0, so 3 by 4 gives sqrt(9 + 16) = 5 and 3 by null gives 3.
    public double diagonal() {
        var w = (width == null) ? 0 : width.intValue();
        var h = (height == null) ? 0 : height.intValue();
        return Math.sqrt(Math.pow(w, POW_2) + Math.pow(h, POW_2));
    }

    // Equal diagonals, such as 3 by 4 and 4 by 3, return 0, and a non-Dimension argument fails at
    // the cast with ClassCastException.
    @Override
    public int compareTo(Object o) {
        var in = (Dimension) o;
        // A null argument passes the cast and is rejected here with NullPointerException.
        Objects.requireNonNull(in, "Provided dimension is null");
        var out = 0;
        var diagonal = this.diagonal();
        var inDiagonal = in.diagonal();
        if (diagonal > inDiagonal) {
            out = 1;
        } else if (diagonal < inDiagonal) {
            out = -1;
        }
        return out;
    }
}
