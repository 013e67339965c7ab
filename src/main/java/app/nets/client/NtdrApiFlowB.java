/*
 * Adapts the NtdrAPI interface to the legacy backend client. init keeps a token built from the
 * init code, join sends it to the backend and stores the returned transaction id, and update,
 * status and commit reuse that id. acquire starts a scan screen for an acquisition type with
 * startActivityForResult. For the document and face screens it first checks a session record saved
 * as JSON in SessionPreferences. Calls must run in the order context, init, join, because each
 * reads state left by the one before.
 */
package app.nets.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import common.text.token.util.TokenBuilder;
import com.google.gson.Gson;

import app.nets.session.model.SessionRecord;
import app.nets.session.storage.SessionPreferences;
import app.prisanex.reader.session.api.NtdrApi;

import app.prisanex.remote.NtdrLegacyClient;

import java.util.Map;

import nets.passportreader.NtdrAPI;
import nets.passportreader.types.AcquisitionObject;
import nets.passportreader.types.NtdrResponse;

public class NtdrApiFlowB implements NtdrAPI {

    /**
     * Stays empty until a join reply contains response-data. Until then update, status and commit
     * send the empty string.
     */
    public String transactionId;
    /**
     * Holds the token from init(). join sends it even if init never ran, in which case it is still
     * empty.
     */
    public String initData;
    public NtdrApi backend;
    /**
     * Must be an Activity, because every launch path casts it.
     */
    public Context context;

    public NtdrApiFlowB() {
        this.transactionId = "";
        this.initData = "";
        // Uses the legacy client as the backend. This and the init tag are the only points where
        // this class differs from NtdrApiFlowA.
        this.backend = new NtdrLegacyClient();
    }


    /**
     * Shares one context between this class and the backend. It must be called before acquire,
     * which reads the stored context in every branch.
     */
    @Override
    public void context(Context context){
        this.context = context;
        backend.context(context);
    }

    /**
     * Combines the fixed tag 101A with the caller's code and keeps the result for join. It returns
     * null rather than a response.
     */
    @Override
    public NtdrResponse init(String initCode) {
        initData = TokenBuilder.build("101A", initCode);
        return null;
    }

    /**
     * Starts the backend session with the code, stored token and config. If the reply has
     * response-data, its tid becomes the transaction id for later calls. Otherwise the old id
     * stays, and the reply is returned unchanged.
     */
    @Override
    public NtdrResponse join(String code, Map config) {
        NtdrResponse response = backend.initSession(code, initData, config);
        if (response.has("response-data")) {
            transactionId = response.get("tid");
        }
        return response;
    }

    /**
     * Returns null without contacting the backend.
     */
    @Override
    public NtdrResponse resume() {
        return null;
    }

    @Override
    public NtdrResponse update(String header, String message) {
        return backend.requestUpdate(transactionId, header, message);
    }

    @Override
    public NtdrResponse status() {
        return backend.requestStatus(transactionId);
    }

    /**
     * Sends requestResume for the stored transaction id. This path differs from resume() above,
     * which does nothing here.
     */
    @Override
    public NtdrResponse commit() {
        return backend.requestResume(transactionId);
    }

    /**
     * Returns null and ignores both arguments.
     */
    @Override
    public NtdrResponse upload(AcquisitionObject dataObject, String data) {
        return null;
    }

    /**
     * Chooses a screen by ordinal, so ordinal 3 runs the face branch. Moving enum constants
     * changes which screen each value opens. Any ordinal past 3 hits default and nothing happens.
     * Only the ordinal 0 branch does not receive config.
     */
    @Override
    public void acquire(AcquisitionObject dataObject, Map<String, String> config) {
        // Dispatches on the declaration position of the acquisition type
        switch (dataObject.ordinal()) {
            case 0: {
                activateACTIVATION_CODE(context);
                break;
            }
            case 1: {
                activateNFC_SCAN(context, config);
                break;
            }
            case 2: {
                activateDOCUMENT_SCAN(context, config);
                break;
            }
            case 3: {

                activateFACEMAP_SCAN(context, config);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Starts the face capture screen with request code 401 once a stored session record with face
     * map capture options exists. A null stored string becomes a null session through Gson, so the
     * user sees the expiry toast twice. Absent capture options end the method with no launch and
     * no message.
     */
    private void activateFACEMAP_SCAN(Context context, Map<String, String> config) {
        String jsonString;
        SessionRecord session;
        // Reads the JSON record from preferences opened with the application context. The caller's
        // context is still used for toasts and the launch.
        jsonString = new SessionPreferences(context.getApplicationContext()).read("SESSION_RECORD");
        if (jsonString == null){
            Toast.makeText(context, "Session data expired, Please try again!", Toast.LENGTH_SHORT).show();
        }
        session = new Gson().fromJson(jsonString, SessionRecord.class);
        if(config == null){
            Toast.makeText(context, "AcquisitionConfig may not be null!", Toast.LENGTH_SHORT).show();
        }else if(session == null){
            Toast.makeText(context, "Session data expired, Please try again!", Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = null;
            // Both faceMapConfig and its captureOptions must be set, or intent stays null.
            if(session.faceMapConfig != null && session.faceMapConfig.captureOptions != null){
                // The class is resolved by name at run time. When it is missing, the catch shows a
                // toast and intent remains null.
                try {
                    intent = new Intent(context,  Class.forName("eu.nets.netspassportreaderlib.views.FaceScanActivity"));
                } catch (ClassNotFoundException e) {
                    Toast.makeText(context, "Session data expired, Please try again!", Toast.LENGTH_SHORT).show();
                }
            }
            // The context cast needs an Activity, and the result comes back to it under request
            // code 401.
            if (intent != null) {
                ((Activity) context).startActivityForResult(intent, 401);
            }
        }
    }

    /**
     * Applies the same null checks as the face branch but requires the document config's scan
     * options. It starts the document scan screen with request code 301, so its result can be told
     * from the document branch's 201.
     */
    private void activateNFC_SCAN(Context context, Map<String, String> config) {
        String jsonString;
        SessionRecord session;
        jsonString = new SessionPreferences(context.getApplicationContext()).read("SESSION_RECORD");
        if (jsonString == null){
            Toast.makeText(context, "Session data expired, Please try again!", Toast.LENGTH_SHORT).show();
        }
        session = new Gson().fromJson(jsonString, SessionRecord.class);
        if(config == null){
            Toast.makeText(context, "AcquisitionConfig may not be null!", Toast.LENGTH_SHORT).show();
        }else if(session == null){
            Toast.makeText(context, "Session data expired, Please try again!", Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = null;
            if(session.documentConfig != null && session.documentConfig.scanOptions != null){
                try {
                    intent = new Intent(context, Class.forName("eu.nets.netspassportreaderlib.views.DocumentScanActivity"));
                } catch (ClassNotFoundException e) {
                    Toast.makeText(context, "Session data expired, Please try again!", Toast.LENGTH_SHORT).show();
                }
            }
            if (intent != null) {
                ((Activity) context).startActivityForResult(intent,301);
            }
        }
    }

    /**
     * Matches the NFC branch except for request code 201. A null session throws
     * IllegalArgumentException to the caller of acquire instead of toasting. When the record was
     * missing, the expiry toast shows first.
     */
    private void activateDOCUMENT_SCAN(Context context, Map<String, String> config) {
        String jsonString;
        SessionRecord session;
        jsonString = new SessionPreferences(context.getApplicationContext()).read("SESSION_RECORD");
        if (jsonString == null){
            Toast.makeText(context, "Session data expired, Please try again!", Toast.LENGTH_SHORT).show();
        }
        session = new Gson().fromJson(jsonString, SessionRecord.class);
        if(config == null){
            Toast.makeText(context, "AcquisitionConfig may not be null!", Toast.LENGTH_SHORT).show();
        }else if(session == null){
            throw new IllegalArgumentException("Session data expired, Please try again!");
        }else{
            Intent intent = null;
            if(session.documentConfig != null && session.documentConfig.scanOptions != null){
                try {
                    intent = new Intent(context, Class.forName("eu.nets.netspassportreaderlib.views.DocumentScanActivity"));
                } catch (ClassNotFoundException e) {
                    Toast.makeText(context, "Session data expired, Please try again!", Toast.LENGTH_SHORT).show();
                }
            }

            if (intent != null) {
                ((Activity) context).startActivityForResult(intent,201);
            }
        }
    }

    /**
     * Starts the code scan screen without using config.
     */
    private void activateACTIVATION_CODE(Context context) {
        launchFileScan(context);
    }
    /**
     * Resolves the QR code scan screen by name and starts it with request code 101. A missing
     * class results only in a toast.
     */
    private void launchFileScan(Context context) {
        try {
            Intent intent = new Intent(context, Class.forName("eu.nets.netspassportreaderlib.views.QRCodeScanActivity"));
            ((Activity) context).startActivityForResult(intent, 101);
        } catch (ClassNotFoundException e) {
            Toast.makeText(context, "Please configured the NPR SDK!", Toast.LENGTH_SHORT).show();
        }
    }
}
