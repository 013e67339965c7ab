/*
 * Static helper that joins two strings into a device code. No separator is added, and a null part
 * becomes the text "null".
 */
package common.text.token.util;

/**
 * Builds the device code that a client's init keeps for its join.
 */
public final class TokenBuilder {

    private TokenBuilder() {
    }

    /**
     * The variant prefix followed by the seed: "111A" and "abc" give "111Aabc".
     */
    public static String build(String variant, String seed) {
        return variant + seed;
    }
}
