package app.nets.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import common.text.token.util.TokenBuilder;
import com.google.gson.Gson;

import app.prisanex.remote.BackendV111;
import app.nets.session.model.SessionRecord;
import app.nets.session.storage.SessionPreferences;
import app.reader.ntdr.policy.api.NtdrApi;

import java.util.Map;

import nets.passportreader.NtdrAPI;
import nets.passportreader.types.AcquisitionObject;
import nets.passportreader.types.NtdrResponse;

/**
 * Forwards each NtdrAPI call to the backend created in the constructor and keeps the state those
 * calls share. Call them in this order: context before acquire, init before join, and join before
 * commit, status, update and upload. Each later call reads a field that the earlier one sets.
 */
public class NtdrClientV111 implements NtdrAPI {

    public NtdrApi backend;
    public String transactionId;
    public String initToken;
    public Context appContext;

    /**
     * Both ids start empty rather than null, so a call made before init or join passes "" to the
     * backend.
     */
    public NtdrClientV111() {
        this.transactionId = "";
        this.initToken = "";

        this.backend = new BackendV111();
    }

    /**
     * start the scan activity for the given acquisition type,
     * the result is delivered to the calling activity's onActivityResult
     * @param type kind of acquisition, selected by its ordinal
     * @param config the config data
     */
    @Override
    public void acquire(AcquisitionObject type, Map<String, String> config) {
        // Branches are chosen by ordinal, so reordering the AcquisitionObject constants changes
        // which scan starts. Ordinals other than 0 to 3 start nothing, and type must not be null.
        // The request codes tell the results apart in onActivityResult: 101 is QR, 201 and 301 are
        // document, 401 is face.
        switch (type.ordinal()) {
            case 1:
                // document scan, request code 301
                SessionPreferences pref = new SessionPreferences(appContext.getApplicationContext());
                // Every scanning branch except QR reads this same key, which
                // FaceTecConfig.initialize also reads.
                String sessionRecord = pref.read("SESSION_RECORD");
                // The toast does not leave the branch; the lookup and checks below still run.
                if (sessionRecord == null) {
                    Toast.makeText(appContext,
                            "Session data expired, Please try again!", Toast.LENGTH_SHORT)
                            .show();
                }
                // A null result here reaches the record check below, which shows the expired
                // message.
                SessionRecord record = new Gson().fromJson(sessionRecord, SessionRecord.class);

                // config is only checked for null, and no branch reads its entries. It is checked
                // before the record, so a null config shows its own message even when the session
                // is also missing.
                if (config == null) {
                    Toast.makeText(appContext,
                            "AcquisitionConfig may not be null!", Toast.LENGTH_SHORT)
                            .show();
                } else if (record == null) {
                    Toast.makeText(appContext,
                            "Session data expired, Please try again!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent intent = null;
                    // The document activity is looked up only when documentSessionSettings carries
                    // a token.
                    if (record.documentSessionSettings != null && record.documentSessionSettings.sessionToken != null) {
                        try {
                            // The activity class is resolved by name at runtime. If it is absent,
                            // a toast is shown instead of an exception.
                            intent = new Intent(this.appContext, Class.forName("eu.nets.netspassportreaderlib.views.DocumentScanActivity"));
                        } catch (ClassNotFoundException ex) {
                            Toast.makeText(appContext,
                                    "Session data expired, Please try again!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    if (intent != null) {
                        ((Activity) appContext).startActivityForResult(intent, 301);
                    }
                }
                break;
            case 3:
                // face scan, request code 401
                SessionPreferences fpref = new SessionPreferences(appContext.getApplicationContext());
                String fsessionRecord = fpref.read("SESSION_RECORD");
                if (fsessionRecord == null) {
                    Toast.makeText(appContext,
                            "Session data expired, Please try again!", Toast.LENGTH_SHORT)
                            .show();
                }
                SessionRecord frecord = new Gson().fromJson(fsessionRecord, SessionRecord.class);

                if (config == null) {
                    Toast.makeText(appContext,
                            "AcquisitionConfig may not be null!", Toast.LENGTH_SHORT)
                            .show();
                } else if (frecord == null) {
                    Toast.makeText(appContext,
                            "Session data expired, Please try again!", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent intent = null;
                    // The face branch checks faceSessionSettings, not documentSessionSettings.
                    if (frecord.faceSessionSettings != null && frecord.faceSessionSettings.sessionToken != null) {
                        try {
                            intent = new Intent(this.appContext, Class.forName("eu.nets.netspassportreaderlib.views.FaceScanActivity"));
                        } catch (ClassNotFoundException ex) {
                            Toast.makeText(appContext,
                                    "Session data expired, Please try again!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    if (intent != null) {
                        ((Activity) appContext).startActivityForResult(intent, 401);
                    }
                }
                break;
            case 2:
                // document scan, request code 201; a missing session record throws
                SessionPreferences spref = new SessionPreferences(appContext.getApplicationContext());
                String ssessionRecord = spref.read("SESSION_RECORD");
                if (ssessionRecord == null) {
                    Toast.makeText(appContext,
                            "Session data expired, Please try again!", Toast.LENGTH_SHORT)
                            .show();
                }
                SessionRecord srecord = new Gson().fromJson(ssessionRecord, SessionRecord.class);

                if (config == null) {
                    Toast.makeText(appContext,
                            "AcquisitionConfig may not be null!", Toast.LENGTH_SHORT)
                            .show();
                } else if (srecord == null) {
                    // Unlike cases 1 and 3, a missing record here throws to the caller instead of
                    // showing a toast.
                    throw new IllegalArgumentException("Session data expired, Please try again!");
                } else {
                    Intent intent = null;
                    if (srecord.documentSessionSettings != null && srecord.documentSessionSettings.sessionToken != null) {
                        try {
                            intent = new Intent(this.appContext, Class.forName("eu.nets.netspassportreaderlib.views.DocumentScanActivity"));
                        } catch (ClassNotFoundException ex) {
                            Toast.makeText(appContext,
                                    "Session data expired, Please try again!", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    if (intent != null) {
                        ((Activity) appContext).startActivityForResult(intent, 201);
                    }
                }
                break;
            case 0:
                // QR code scan, request code 101
                try {
                    // This branch needs no session record and ignores config, even a null one.
                    Intent intent = new Intent(this.appContext, Class.forName(
                            "eu.nets.netspassportreaderlib.views.QRCodeScanActivity"));
                    ((Activity) appContext).startActivityForResult(intent, 101);
                } catch (ClassNotFoundException ex) {
                    Toast.makeText(appContext,
                            "Please configured the NPR SDK!", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    /**
     * commit data to backend
     * @return response
     */
    @Override
    public NtdrResponse commit() {
        // Uses the id kept by join; before a join with response data it is "".
        return backend.requestResume(transactionId);
    }

    /**
     * set the context, also handed to the backend
     * @param context context used by the backend and for starting the scan activities
     */
    @Override
    public void context(Context context) {
        // acquire casts this context to Activity, so passing a non-Activity context makes every
        // scan branch throw ClassCastException.
        this.appContext = context;
        this.backend.context(this.appContext);
    }

    /**
     * build the init token used when joining a transaction
     * @param seed init info
     * @return always null
     */
    @Override
    public NtdrResponse init(String seed) {
        // build the init token from the variant code and the given seed
        this.initToken = TokenBuilder.build("111A", seed);
        // The only effect is the stored token; callers get no response.
        return null;
    }

    /**
     * join a transaction on the backend
     * @param origin origin passed to the backend
     * @param options transaction options
     * @return backend response; its transaction id is kept when it carries response data
     */
    @Override
    public NtdrResponse join(String origin, Map options) {
        // Sends the token built by init, or "" if init was never called. The backend must return a
        // non-null response, since has is called on it.
        NtdrResponse response = this.backend.initialize(origin, this.initToken, options);
        // The id is replaced only when the response carries response data; otherwise the previous
        // id stays.
        if (response.has("response-data")) {
            this.transactionId = response.get("tid");
        }
        return response;
    }

    /**
     * resume the backend transaction
     * @return response
     */
    @Override
    public NtdrResponse resume() {
        return backend.resume();
    }

    /**
     * check transaction status on the backend
     * @return response with an error or data
     */
    @Override
    public NtdrResponse status() {
        // Like commit and update, this sends the id kept by join.
        return backend.checkStatus(this.transactionId);
    }

    /**
     * update backend transaction
     * @param key variable name on ntdr backend
     * @param value variable value
     * @return server response
     */
    @Override
    public NtdrResponse update(String key, String value) {
        return backend.updateSession(this.transactionId, key, value);
    }

    /**
     * upload biometric data; only the acquisition type with ordinal 6 is uploaded
     * @param type acquisition type of the data
     * @param data biometric data
     * @return response, or null when the type is not uploaded
     */
    @Override
    public NtdrResponse upload(AcquisitionObject type, String data) {
        // Null checks come first: type before data, and both before ordinal is read.
        if (type == null) {
            throw new IllegalArgumentException("AcquisitionObject must be set!");
        }
        if (data == null) {
            throw new IllegalArgumentException("Could not find remote biodata to upload.");
        }
        NtdrResponse response = null;
        // Only ordinal 6 reaches the backend, with the constant's name as the type label. Any
        // other type returns null without a backend call.
        if (type.ordinal() == 6) {
            response = backend.submitBiodata(this.transactionId, type.name(), data);
        }
        return response;
    }
}
