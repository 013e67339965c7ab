/*
 * Provides a Gson instance that writes byte arrays as Base64 text, built only when the shared
 * logger configuration is enabled. If logging is disabled or building Gson throws, gson stays
 * null, so callers must check it before use. ByteArrayAdapter converts byte[] fields in both
 * directions.
 */
package passport.reader.serial;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.logging.Level;
import java.util.logging.Logger;

import nl.innovalor.logging.android.LoggerConfiguration;

public class JsonCodec {
    public static final Logger logger = Logger.getLogger("nl.innovalor");
    public final LoggerConfiguration loggerConfig;
    public final Gson gson;

    public JsonCodec() {
        loggerConfig = LoggerConfiguration.getInstance();
        Gson tempGson = null;
        if (loggerConfig.isEnabled()) {
            try {
                final GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(byte[].class, new ByteArrayAdapter());
                tempGson = builder.create();
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Unable to create GSON object", e);
            }
        }
        gson = tempGson;
    }

    // Byte arrays are written as Base64 strings without line breaks
    public static class ByteArrayAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {
        /**
         * Reads the element as a string and decodes it with NO_WRAP, the same flag serialize uses,
         * so an encoded array decodes back to the same bytes.
         */
        @Override
        public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            final String base64 = json.getAsString();
            return Base64.decode(base64, Base64.NO_WRAP);
        }

        @Override
        public JsonElement serialize(byte[] object, Type typeOfSrc, JsonSerializationContext context) {
            String base64 = Base64.encodeToString(object, Base64.NO_WRAP);
            return new JsonPrimitive(base64);
        }
    }
}
