/*
 * Declares the same kind of backend contract under other names: initialize starts a session, and
 * checkStatus, updateSession, submitBiodata and requestResume each act on a tid.
 */
package app.reader.ntdr.policy.api;

import android.content.Context;

import java.util.Map;

import nets.passportreader.types.NtdrResponse;

/**
 * The backend behind NtdrClientV110 and NtdrClientV111.
 */
public interface NtdrApi {

    void context(Context context);

    NtdrResponse initialize(String initCode, String deviceCode, Map<String, String> config);

    NtdrResponse resume();

    NtdrResponse checkStatus(String tid);

    /**
     * The arguments are tid, compVal, then action. This order differs from requestUpdate in the
     * other NtdrApi, which puts the action before the message.
     */
    NtdrResponse updateSession(String tid, String compVal, String action);

    NtdrResponse submitBiodata(String tid, String acquisitionObject, String data);

    NtdrResponse requestResume(String tid);
}
