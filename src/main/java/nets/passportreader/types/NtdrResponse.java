/*
 * Mutable string map for one reply. The response type is set at construction, and set adds every
 * other key.
 */
package nets.passportreader.types;

import java.util.HashMap;
import java.util.Map;

/**
 * A backend reply as string values by key: "response-type" (pass, fail or data), "response-code",
 * "response-data" and "tid".
 */
public class NtdrResponse {

    /**
     * A HashMap, so null values are accepted, and has tells a key stored with a null value apart
     * from a missing key.
     */
    private final Map<String, String> values = new HashMap<>();

    public NtdrResponse(String type) {
        set("response-type", type);
    }

    public NtdrResponse(String type, String code) {
        this(type);
        set("response-code", code);
    }

    public String get(String key) {
        return values.get(key);
    }

    public void set(String key, String value) {
        // Replaces any earlier value stored under the key.
        values.put(key, value);
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }
}
