// Stand-in for the JSON library's obfuscated parser class; hands on to Gson.
package c.b.b;

import com.google.gson.Gson;

public final class k_2 {
    private final Gson gson = new Gson();

    /** Parses json into an object of the class; null stays null. */
    public <T> T b(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
