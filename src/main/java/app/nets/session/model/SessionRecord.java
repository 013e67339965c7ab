/*
 * Mirrors the JSON of a session join as public fields that Gson fills by name: the tid, the
 * endpoints in two shapes, the biodata endpoint, and the document and face scan settings with
 * their configs. The nested classes are static, so Gson can build each sub-object without an outer
 * instance. Keys missing from the JSON leave their fields null.
 */
package app.nets.session.model;

/**
 * The join reply, stored as SESSION_RECORD and read back with Gson. Field names are the JSON keys.
 */
public class SessionRecord {
    public String tid;
    public Session session;
    public Endpoints endpoints;
    public Biodata biodata;
    public SessionSettings documentSessionSettings;
    public SessionSettings faceSessionSettings;
    public DocumentConfig documentConfig;
    public FaceMapConfig faceMapConfig;

    public static class Session {
        public String statusEndpoint;
        public String updateEndpoint;
        public String resumeEndpoint;
    }

    public static class Endpoints {
        public String statusUrl;
        public String updateUrl;
        public String resumeUrl;
    }

    public static class Biodata {
        public String endpoint;
        public String url;
    }

    public static class DocumentConfig {
        /**
         * Typed Object, so Gson fills it with whatever JSON value it finds, such as a map for a
         * JSON object.
         */
        public Object scanOptions;
    }

    public static class FaceMapConfig {
        public Object captureOptions;
    }
}
