/*
 * Bundles a payload of any type T with an identifier, version, timestamp and name.
 */
package app.document.verification.result;

public class VersionedPayload<T> {
    /**
     * Every field is final, so each reference is set once by the constructor and never reassigned.
     */
    private final String identifier;
    private final String version;
    private final Long timestamp;
    private final String name;
    private final T payload;

    /**
     * Stores each argument exactly as given; none is checked, so any of them may be null.
     */
    public VersionedPayload(final String identifier,
                            final String version,
                            final Long timestamp,
                            final String name,
                            final T payload) {
        this.identifier = identifier;
        this.version = version;
        this.timestamp = timestamp;
        this.name = name;
        this.payload = payload;
    }
}
