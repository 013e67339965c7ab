/*
 * Holds one value that may be null, read through a nullable get, a throwing value, or isPresent.
 * Unlike java.util.Optional, the constructor is public and of accepts null.
 */
package passport.reader;

import java.util.NoSuchElementException;

/**
 * A value that may be absent; a null value counts as absent.
 */
public final class OptionalValue<T> {
    /**
     * Shared and wildcard-typed, so callers cast it to the type they need.
     */
    public static final OptionalValue<?> EMPTY = new OptionalValue<>(null);

    private final T value;

    public OptionalValue(final T value) {
        this.value = value;
    }

    public static <T> OptionalValue<T> of(final T value) {
        // The same as the constructor: of(null) gives an absent value, not an exception.
        return new OptionalValue<>(value);
    }

    /**
     * @return the value, or null when it is absent
     */
    public T get() {
        return value;
    }

    /**
     * @return the value; NoSuchElementException when it is absent
     */
    public T value() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }
}
