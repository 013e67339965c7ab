/*
 * Gson-filled holder of one scan session's token and keys; a key missing from the JSON leaves its
 * field null.
 */
package app.nets.session.model;

/**
 * Keys of one scan session (document or face) in the join reply.
 */
public class SessionSettings {
    public String sessionToken;
    public String productionKey;
    public String encryptionKey;
}
