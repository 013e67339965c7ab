/*
 * Converts objects to text through toString and keeps null as null. ConverterHolder keeps one
 * shared instance, created when the holder class is first used.
 */
package passport.reader;

/**
 * Turns the reader's values into the text that the result model holds.
 */
public class ValueConverter {
    public static class ConverterHolder {
        public static final ValueConverter instance = new ValueConverter();
    }

    /**
     * @return the verdict's or reason's text, or null for null
     */
    public String formatText(final Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * @return the value's text, such as a name or a number in decimal, or null for null
     */
    public String formatValue(final Object value) {
        // Delegates to formatText, so both methods give the same text for every value.
        return formatText(value);
    }
}
