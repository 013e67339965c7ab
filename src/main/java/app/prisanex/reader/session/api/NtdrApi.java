/*
 * Declares the backend calls of one session. The calls are binding a context, initSession with the
 * init code, device code and parameters, status, update, resume and biodata requests keyed by the
 * session tid, and a resume that takes no arguments.
 */
package app.prisanex.reader.session.api;

import android.content.Context;

import java.util.Map;

import nets.passportreader.types.NtdrResponse;

/**
 * The backend behind the NtdrApiFlow classes.
 */
public interface NtdrApi {

    void context(Context context);

    NtdrResponse initSession(String initCode, String deviceCode, Map<String, String> parameters);

    NtdrResponse requestStatus(String sessionTid);

    NtdrResponse requestUpdate(String sessionTid, String action, String message);

    NtdrResponse requestResume(String sessionTid);

    NtdrResponse requestBiodata(String sessionTid, String type, String data);

    /**
     * Unlike requestResume, this takes no tid.
     */
    NtdrResponse resume();
}
