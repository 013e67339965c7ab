package passport.reader.serial;

import com.google.gson.Gson;

import app.document.verification.result.PassportData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
     * PassportData is not Serializable, so writeObject and readObject carry data as Gson JSON.
     */
    public transient PassportData data;

    public SerializableWrapper(final PassportData data) {
        this.data = data;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(new Gson().toJson(data));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        data = new Gson().fromJson((String) in.readObject(), PassportData.class);
    }
}
