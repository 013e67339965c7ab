package passport.reader.serial;

import com.google.gson.Gson;

import app.document.verification.result.PassportData;

import java.io.Serializable;

/**
 * The Gson created at class load is discarded.
 */
public class SerializableWrapper
    implements Serializable {

    static {
        // a Gson instance is created once at class load; failures are ignored
        try {
            new Gson();
        } catch (Exception e) {
        }
    }

    /**
     * Default Java serialization skips transient fields, so data is null after deserialisation.
     */
    public transient PassportData data;

    public SerializableWrapper(final PassportData data) {
        this.data = data;
    }
}
