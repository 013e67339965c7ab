// Stand-in for the reader backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// opens sessions on join and keeps what each session is sent. Run it with a port as its argument,
// and point the app at it with the system property ntdr.backend (for example http://127.0.0.1:8089).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    private final HttpServer server;
    /** What each session holds, by tid: ntdr-device-code, ntdr-action, message, resumed and biodata. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/passport_reader/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend at " + new BackendServer(Integer.parseInt(args[0])).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(
                exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        // /passport_reader/join.html, or /passport_reader/session/{tid}/{status|update|resume|biodata}
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject reply = path.length == 3 && path[2].equals("join.html") ? join(request)
                : path.length == 5 && path[2].equals("session") ? session(path[3], path[4], request)
                : fail("UNKNOWN_ENDPOINT");
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject join(JsonObject request) {
        if (text(request, "ntdr-init-code").isEmpty() || text(request, "ntdr-device-code").isEmpty()) {
            return fail("INVALID_CODE");
        }
        String tid = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.add("ntdr-device-code", request.get("ntdr-device-code"));
        session.add("biodata", new JsonObject());
        sessions.put(tid, session);

        String base = url() + "/passport_reader/session/" + tid + "/";
        JsonObject reply = reply("data");
        reply.addProperty("tid", tid);
        reply.add("session", object("statusEndpoint", base + "status",
                "updateEndpoint", base + "update", "resumeEndpoint", base + "resume"));
        reply.add("endpoints", object("statusUrl", base + "status",
                "updateUrl", base + "update", "resumeUrl", base + "resume"));
        reply.add("biodata", object("endpoint", base + "biodata", "url", base + "biodata"));
        reply.add("documentSessionSettings", object("sessionToken", UUID.randomUUID().toString(),
                "encryptionKey", UUID.randomUUID().toString()));
        reply.add("faceSessionSettings", object("sessionToken", UUID.randomUUID().toString(),
                "encryptionKey", UUID.randomUUID().toString()));
        JsonObject documentConfig = new JsonObject();
        documentConfig.add("scanOptions", object("mrz", "required", "nfc", "required"));
        reply.add("documentConfig", documentConfig);
        JsonObject faceMapConfig = new JsonObject();
        faceMapConfig.add("captureOptions", object("liveness", "required"));
        reply.add("faceMapConfig", faceMapConfig);
        return reply;
    }

    private JsonObject session(String tid, String action, JsonObject request) {
        JsonObject session = sessions.get(tid);
        if (session == null) {
            return fail("UNKNOWN_SESSION");
        }
        switch (action) {
            case "update":
                session.add("ntdr-action", request.get("ntdr-action"));
                session.add("message", request.get("message"));
                return reply("pass");
            case "status":
                JsonObject reply = session.deepCopy();
                reply.addProperty("response-type", "data");
                reply.addProperty("tid", tid);
                return reply;
            case "resume":
                session.addProperty("resumed", true);
                return reply("pass");
            case "biodata":
                session.getAsJsonObject("biodata").add(text(request, "acquisition-object"), request.get("data"));
                return reply("pass");
            default:
                return fail("UNKNOWN_ENDPOINT");
        }
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject reply(String type) {
        JsonObject reply = new JsonObject();
        reply.addProperty("response-type", type);
        return reply;
    }

    private static JsonObject fail(String code) {
        JsonObject reply = reply("fail");
        reply.addProperty("response-code", code);
        return reply;
    }

    private static JsonObject object(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }
}
