/*
 * Sends JSON POSTs to a passport-reader backend with OkHttp and returns each reply as an
 * NtdrResponse. Once context() supplies the Android context, initialize posts the init payload to
 * a join URL picked from "target-env". On a "data" reply it keeps the raw reply in
 * SessionPreferences and fills four public endpoint fields from the parsed SessionRecord. The
 * other request methods post to those fields and throw IllegalArgumentException while they are
 * empty, so a successful initialize must come first. send runs every request and turns
 * connectivity, HTTP and JSON problems into "fail" responses.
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

public class NtdrClient implements NtdrApi {
    /**
     * Empty until initialize gets a data reply. The null or "" checks in the request methods rely
     * on this starting value.
     */
    public String updateEndpoint = "";
    public String statusEndpoint = "";
    public String resumeEndpoint = "";
    public String biodataEndpoint = "";
    /**
     * Used for connectivity checks, app info, preferences and the resume activity, so it must be
     * set before any other call.
     */
    public Context appContext;

    @Override
    public void context(Context context) {
        this.appContext = context;
    }

    /**
     * Every config entry is copied into "app-config", including "target-env". A JSONException
     * while building is only printed, and the partial body is still posted.
     */
    @Override
    public NtdrResponse initialize(String ntdrinitcode, String deviceCode, Map<String, String> config) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ntdr-init-code", ntdrinitcode);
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

        // Join endpoint by target environment; test is used when none (or "TEST") is given
        String serverUrl = "https://test.reader-backend.example/passport_reader/join.html";

        // Only the exact upper-case DEV, PREPRODUCTION and PRODUCTION change the URL. For example,
        // "prod", "dev" or "TEST" all keep the test URL set above.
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
            }
        }

        Request.Builder request = new Request.Builder();
        request.header("Content-Type", "application/json");
        request.url(serverUrl);
        request.method("POST", requestBody);

        // A synchronous network call, so this must run off the Android main thread.
        NtdrResponse ntdrResponse = send(request.build());

        // "response-data" is present only for a "data" reply. Pass and fail results return as they
        // are, without touching the endpoints.
        if (ntdrResponse.has("response-data")) {
            String responseData = ntdrResponse.get("response-data");
            SessionPreferences prefs = new SessionPreferences(appContext.getApplicationContext());
            // Saves the raw reply under SESSION_RECORD and the init code under ACTIVATED_RECORD,
            // skipping each write when the editor is null.
            if (prefs.editor != null) {
                prefs.editor.putString("SESSION_RECORD", responseData);
                prefs.editor.apply();
            }
            if (prefs.editor != null) {
                prefs.editor.putString("ACTIVATED_RECORD", ntdrinitcode);
                prefs.editor.apply();
            }

            // Parses what the preferences hold for SESSION_RECORD, not responseData itself, and
            // overwrites all four endpoints from that record.
            SessionRecord sessionRecord = new Gson().fromJson(prefs.read("SESSION_RECORD"), SessionRecord.class);
            this.statusEndpoint = sessionRecord.session.statusEndpoint;
            this.updateEndpoint = sessionRecord.session.updateEndpoint;
            this.resumeEndpoint = sessionRecord.session.resumeEndpoint;
            this.biodataEndpoint = sessionRecord.biodata.endpoint;

            String tid = sessionRecord.tid;
            // Adds the record's tid to the returned response under "tid".
            ntdrResponse.set("tid", tid);
        }
        return ntdrResponse;
    }

    /**
     * Launches resumeEndpoint through ACTION_VIEW rather than posting to it. It reports "pass"
     * once the launch is requested, with no reply from the backend.
     */
    @Override
    public NtdrResponse resume() {

        if(resumeEndpoint==null || resumeEndpoint.equalsIgnoreCase(""))
            throw new IllegalArgumentException("Could not find session!, Resume-Endpoint may not be null");

        Uri uri = Uri.parse(resumeEndpoint);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed because appContext need not be an Activity, and a non-Activity context cannot
        // start an activity without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);

        return new NtdrResponse("pass");
    }

    /**
     * Posts {} to statusEndpoint; the body carries no fields.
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
     * The body maps compVal to "ntdr-action", action to "message", and adds tid.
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

    /**
     * Sends acquisitionObject and data as given, with "source" fixed to "remote" and the tid, to
     * the biodata section's endpoint.
     */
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
     * Posts {} to resumeEndpoint and returns the mapped reply, in contrast to resume(), which
     * opens the URL instead.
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
        // Offline requests are never attempted; they return fail with NETWORK_ERROR.
        if (!ConnectivityUtils.isNetworkAvailable(appContext)) {
            ntdrResponse = new NtdrResponse("fail", ResponseCode.NETWORK_ERROR.name());
            return ntdrResponse;
        }
        try {
            Call call = HttpClientProvider.getClient().newCall(request);
            Response response = call.execute();

            // Non-2xx replies and replies with no body return fail with UNKNOWN_ERROR. The
            // response is closed here because its body is left unread.
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                ntdrResponse = new NtdrResponse("fail", ResponseCode.UNKNOWN_ERROR.name());
                return ntdrResponse;
            }

            String responseContent = response.body().string();
            JSONObject res = new JSONObject(responseContent);

            // Locale.ROOT keeps the lowercasing the same on every device locale, so "Data" matches
            // "data". A missing "response-type" throws JSONException and ends as UNKNOWN_ERROR.
            String eventName = res.getString("response-type").toLowerCase(Locale.ROOT);

            switch (eventName) {
                case "fail":
                    // A fail reply without "response-code" also ends as UNKNOWN_ERROR through the
                    // catch below.
                    String errorCode = res.getString("response-code");
                    ntdrResponse = new NtdrResponse(eventName, errorCode);
                    break;

                case "pass":
                    ntdrResponse = new NtdrResponse(eventName);
                    break;

                case "data":
                    ntdrResponse = new NtdrResponse(eventName);
                    // Stores the entire raw body, which initialize parses into a SessionRecord.
                    ntdrResponse.set("response-data", responseContent);
                    break;

                default:
                    // Unrecognised types give fail with no code.
                    ntdrResponse = new NtdrResponse("fail");
                    break;
            }

        } catch ( JSONException | IOException err  ) {
            // Unparsable bodies and I/O errors from execute or reading the body both return fail
            // with UNKNOWN_ERROR.
            err.printStackTrace();
            ntdrResponse = new NtdrResponse("fail", ResponseCode.UNKNOWN_ERROR.name());
            return ntdrResponse;
        }

        return ntdrResponse;
    }
}
