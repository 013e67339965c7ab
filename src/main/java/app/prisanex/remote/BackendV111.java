/*
 * Posts JSON requests with OkHttp to a passport-reader backend and turns each reply into an
 * NtdrResponse. context() must be called first, because every request checks connectivity through
 * appContext. initialize posts the init payload to a join URL chosen by "target-env". On a "data"
 * reply it saves the raw reply in SessionPreferences, parses it as a SessionRecord and copies the
 * status, update, resume and biodata URLs into the public endpoint fields. The other methods read
 * those fields and throw IllegalArgumentException while they are empty. Every POST goes through
 * send, which turns network, HTTP and JSON errors into "fail" responses.
 */
package app.prisanex.remote;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import eu.nets.passportreader.utils.ResponseCode;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import nets.passportreader.types.NtdrResponse;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.reader.ntdr.policy.api.NtdrApi;
import app.nets.session.model.SessionRecord;
import app.prisanex.core.data.HttpClientProvider;
import app.nets.session.storage.SessionPreferences;
import app.prisanex.core.util.ConnectivityUtils;

public class BackendV111 implements NtdrApi {
    /**
     * The endpoints start empty and are set only by an initialize call that gets a data reply.
     * Each request method treats null or "" as having no session and throws.
     */
    public String updateEndpoint = "";
    public String statusEndpoint = "";
    public String resumeEndpoint = "";
    public String biodataEndpoint = "";
    public Context appContext;

    @Override
    public void context(Context context) {
        this.appContext = context;
    }

    /**
     * Builds the init payload from the code, the fixed action "init", the device code, the app
     * info and every config entry copied under "app-config", so "target-env" is sent as well. A
     * JSONException while building is only printed, and the partly filled body is still sent.
     */
    @Override
    public NtdrResponse initialize(String initCode, String deviceCode, Map<String, String> config) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ntdr-init-code", initCode);
            jsonObject.put("ntdr-action", "init");
            jsonObject.put("ntdr-device-code", deviceCode);
            jsonObject.put("app-info", ConnectivityUtils.getAppInfo(appContext));

            JSONObject cfg = new JSONObject();
            Set keys = config.keySet();
            for (Object k : keys) {
                String key = (String) k;
                cfg.put(key, config.get(key));
            }

            jsonObject.put("app-config", cfg);

        } catch (JSONException err){
            err.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // Join endpoint by target environment
        String serverUrl;

        // Matching is exact and case-sensitive. For example, "PRODUCTION" selects the www host,
        // but "production" or any unknown value falls to the default test host, which is also used
        // when the key is absent.
        if(config.containsKey("target-env")) {
            switch(config.get("target-env")) {
                case "DEV":
                    serverUrl = "https://dev.reader-backend.example/passport_reader/join.html";
                    break;
                case "PREPRODUCTION":
                    serverUrl = "https://preprod.reader-backend.example/passport_reader/join.html";
                    break;
                case "PRODUCTION":
                    serverUrl = "https://www.reader-backend.example/passport_reader/join.html";
                    break;
                case "TEST":
                    serverUrl = "https:///test-alt.reader-backend.example/passport_reader/join.html";
                    break;
                default:
                    serverUrl = "https://test.reader-backend.example/passport_reader/join.html";
                    break;
            }
        } else {
            serverUrl = "https://test.reader-backend.example/passport_reader/join.html";
        }

        Request.Builder request = new Request.Builder();
        request.header("Content-Type", "application/json");
        request.url(serverUrl);
        request.method("POST", requestBody);

        // Blocks until the backend answers, so this cannot run on the Android main thread.
        NtdrResponse ntdrResponse = send(request.build());

        // Only a "data" reply carries "response-data", which holds the raw reply body. Pass and
        // fail replies are returned unchanged and leave the endpoint fields as they were.
        if (ntdrResponse.has("response-data")) {
            String responseData = ntdrResponse.get("response-data");
            SessionPreferences prefs = new SessionPreferences(appContext.getApplicationContext());
            // Stores the raw reply as SESSION_RECORD and the init code as ACTIVATED_RECORD; each
            // write is skipped when the editor is null.
            if (prefs.editor != null) {
                prefs.editor.putString("SESSION_RECORD", responseData);
                prefs.editor.apply();
            }
            if (prefs.editor != null) {
                prefs.editor.putString("ACTIVATED_RECORD", initCode);
                prefs.editor.apply();
            }

            // The record is parsed from the stored SESSION_RECORD value rather than from
            // responseData, so the endpoints come from what the preferences return for that key.
            SessionRecord sessionRecord = new Gson().fromJson(prefs.read("SESSION_RECORD"), SessionRecord.class);
            this.statusEndpoint = sessionRecord.session.statusEndpoint;
            this.updateEndpoint = sessionRecord.session.updateEndpoint;
            this.resumeEndpoint = sessionRecord.session.resumeEndpoint;
            this.biodataEndpoint = sessionRecord.biodata.endpoint;

            String tid = sessionRecord.tid;
            ntdrResponse.set("tid", tid);
        }
        return ntdrResponse;
    }

    /**
     * Opens resumeEndpoint in a viewer through an ACTION_VIEW intent instead of posting to it. It
     * returns "pass" as soon as the start is requested.
     */
    @Override
    public NtdrResponse resume() {

        if(resumeEndpoint==null || resumeEndpoint.equalsIgnoreCase(""))
            throw new IllegalArgumentException("Could not find session!, Resume-Endpoint may not be null");

        Uri uri = Uri.parse(resumeEndpoint);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from a context that is not an Activity requires NEW_TASK, and
        // appContext can be any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);

        return new NtdrResponse("pass");
    }

    /**
     * The body is always the empty object {}.
     */
    @Override
    public NtdrResponse checkStatus(String tid) {

        JSONObject jsonObject = new JSONObject();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        if(statusEndpoint==null || statusEndpoint.equalsIgnoreCase(""))
            throw new IllegalArgumentException("Could not find session!, Status-Endpoint may not be null");

        Request.Builder request = new Request.Builder();
        request.header("Content-Type", "application/json");
        request.url(statusEndpoint);
        request.method("POST", requestBody);

       return send(request.build());
    }

    /**
     * compVal is sent as "ntdr-action" and action as "message", with tid. For example,
     * updateSession("t1", "x", "y") posts "ntdr-action":"x", "message":"y", "tid":"t1".
     */
    @Override
    public NtdrResponse updateSession(String tid, String compVal, String action) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ntdr-action", compVal);
            jsonObject.put("message", action);
            jsonObject.put("tid", tid);
        } catch (JSONException err){
            err.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        if(updateEndpoint==null || updateEndpoint.equalsIgnoreCase(""))
            throw new IllegalArgumentException("Could not find session!, Update-Endpoint may not be null");

        Request.Builder request = new Request.Builder();
        request.header("Content-Type", "application/json");
        request.url(updateEndpoint);
        request.method("POST", requestBody);

        return send(request.build());
    }

    @Override
    public NtdrResponse submitBiodata(String tid, String acquisitionObject, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", "remote");
            jsonObject.put("acquisition-object", acquisitionObject);
            jsonObject.put("data", data);
            jsonObject.put("tid", tid);
        } catch (JSONException err){
            err.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        if(biodataEndpoint==null || biodataEndpoint.equalsIgnoreCase(""))
            throw new IllegalArgumentException("Could not find session!, Biodata-Endpoint may not be null");

        Request.Builder request = new Request.Builder();
        request.header("Content-Type", "application/json");
        request.url(biodataEndpoint);
        request.method("POST", requestBody);

        return send(request.build());
    }

    /**
     * Unlike resume, this posts {} to resumeEndpoint and returns the backend's mapped reply.
     */
    @Override
    public NtdrResponse requestResume(String tid) {

        JSONObject jsonObject = new JSONObject();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        if(resumeEndpoint==null || resumeEndpoint.equalsIgnoreCase(""))
            throw new IllegalArgumentException("Could not find session!, Resume-Endpoint may not be null");

        Request.Builder request = new Request.Builder();
        request.header("Content-Type", "application/json");
        request.url(resumeEndpoint);
        request.method("POST", requestBody);

        return send(request.build());
    }

// Executes the request and maps the "response-type" of the JSON reply to an NtdrResponse
public final NtdrResponse send(Request request) {
    NtdrResponse ntdrResponse;
    // With no network, nothing is sent and the result is fail with the code NETWORK_ERROR.
    if (!ConnectivityUtils.isNetworkAvailable(appContext)) {
        ntdrResponse = new NtdrResponse("fail", ResponseCode.NETWORK_ERROR.name());
        return ntdrResponse;
    }
    try {
        Call call = HttpClientProvider.getClient().newCall(request);
        Response response = call.execute();

        // Any non-2xx status or missing body ends here as fail with UNKNOWN_ERROR. The response is
        // closed because its body will not be read.
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            ntdrResponse = new NtdrResponse("fail", ResponseCode.UNKNOWN_ERROR.name());
            return ntdrResponse;
        }

        String responseContent = response.body().string();
        JSONObject res = new JSONObject(responseContent);

        // Lowercasing with Locale.ROOT lets "DATA" or "Pass" match the cases below on any device
        // locale. A missing "response-type" throws JSONException, which ends as UNKNOWN_ERROR.
        String eventName = res.getString("response-type").toLowerCase(Locale.ROOT);

        switch (eventName) {
            case "fail":
                // A fail reply must also carry "response-code", which becomes the error code;
                // without it the result is UNKNOWN_ERROR.
                String errorCode = res.getString("response-code");
                ntdrResponse = new NtdrResponse(eventName, errorCode);
                break;

            case "pass":
                ntdrResponse = new NtdrResponse(eventName);
                break;

            case "data":
                ntdrResponse = new NtdrResponse(eventName);
                // Keeps the whole raw body, not a sub-field, which initialize later parses as the
                // session record.
                ntdrResponse.set("response-data", responseContent);
                break;

            // Any other type, for example "pending", becomes fail with no error code.
            default:
                ntdrResponse = new NtdrResponse("fail");
                break;
        }

    } catch ( JSONException | IOException err  ) {
        // Malformed JSON, such as an HTML page, and I/O failures both end as fail with
        // UNKNOWN_ERROR.
        err.printStackTrace();
        ntdrResponse = new NtdrResponse("fail", ResponseCode.UNKNOWN_ERROR.name());
        return ntdrResponse;
    }

    return ntdrResponse;
}

}
