/*
 * Declares the passport-reader client contract: binding a context, init with a seed, join with a
 * code and a config, then the session calls update, status, commit, resume, upload and acquire.
 */
package nets.passportreader;

import android.content.Context;

import java.util.Map;

import nets.passportreader.types.AcquisitionObject;
import nets.passportreader.types.NtdrResponse;

/**
 * The client API of the reader backend. context comes first, then init, then join; the other
 * calls work on the session that join opened.
 */
public interface NtdrAPI {

    void context(Context context);

    NtdrResponse init(String seed);

    /**
     * config is a raw Map, so a map with any key and value types compiles here.
     */
    NtdrResponse join(String code, Map config);

    NtdrResponse update(String key, String value);

    NtdrResponse status();

    NtdrResponse commit();

    NtdrResponse resume();

    NtdrResponse upload(AcquisitionObject type, String data);

    /**
     * Returns nothing, unlike the other calls; the tests see its effect only through the screens
     * it starts.
     */
    void acquire(AcquisitionObject type, Map<String, String> config);
}
