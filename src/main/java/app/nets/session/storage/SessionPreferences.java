/*
 * Wraps the private "session" SharedPreferences file. Lookups go through contains and read, and
 * writes go through one shared Editor.
 */
package app.nets.session.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored session values, such as SESSION_RECORD and ACTIVATED_RECORD.
 */
public class SessionPreferences {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public SessionPreferences(Context context) {
        this.preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        // One editor is made up front and shared by all callers. Changes written through it take
        // effect only after apply or commit is called on it.
        this.editor = preferences.edit();
    }

    /**
     * True whenever the key exists, even when the stored value is not a string.
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * @return the stored string, or null when there is none
     */
    public String read(String key) {
        return preferences.getString(key, null);
    }
}
