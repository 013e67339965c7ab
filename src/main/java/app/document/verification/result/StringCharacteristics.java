/*
 * Serializable Lombok data bean of flags and a count describing one string. Boolean and Integer
 * wrappers let each property stay null when it is unset, which is distinct from false or zero.
 */
package app.document.verification.result;

import java.io.Serializable;

import lombok.Data;

@Data
public class StringCharacteristics implements Serializable {

    private static final long serialVersionUID = 564960L;

    private Boolean allAlphaNummeric;
    private Boolean allDefinedCodePoints;
    private Boolean allLetterCharactersAreUpperCase;
    private Boolean allMRZ;
    private Boolean allUpperLowerCaseAZ;
    private Boolean containsAllASCII;
    private Boolean containsDiacritics;
    private Boolean containsMRZFiller;
    private Boolean containsWhitespace;
    private Integer count;
    private Boolean present;
    /**
     * Lombok still names the accessors getUnicodeBlocks and setUnicodeBlocks despite the capital
     * letter.
     */
    private String UnicodeBlocks;
    private String unicodeScripts;
}
