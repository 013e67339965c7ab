/*
 * Runs a passport-reader session against a remote service, including biodata upload and reopening
 * the session in another app. The caller passes a Context through context(), then calls
 * initSession. That posts the init request to an endpoint picked by target-env, stores the
 * returned session record in SessionPreferences and copies the status, update, resume and biodata
 * URLs into this object's fields. requestStatus, requestResume, requestUpdate and requestBiodata
 * post JSON to those URLs through execute, which checks connectivity, runs the call synchronously
 * and maps response-type to pass, fail or data. resume hands the resume URL to a view intent
 * instead of posting to it.
 */
package app.prisanex.remote;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import app.prisanex.core.data.HttpClientProvider;
import app.nets.session.storage.SessionPreferences;
import app.nets.session.model.SessionRecord;
import app.prisanex.core.util.ConnectivityUtils;

import app.prisanex.reader.session.api.NtdrApi;

import eu.nets.passportreader.utils.ResponseCode;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import nets.passportreader.types.NtdrResponse;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NtdrBiodataClient implements NtdrApi {

    /**
     * All four endpoint URLs start empty and are set only by initSession from a data reply; every
     * method that needs one throws IllegalArgumentException while it is still empty.
     */
    public String updateUrl = "";
    public String statusUrl = "";
    public String resumeUrl = "";
    public String biodataUrl = "";

    /**
     * Set by context(); execute, initSession and resume all use it, so context() must be called
     * before any of them.
     */
    public Context appContext;

    @Override
    public NtdrResponse requestStatus(String sessionTid) {
        JSONObject statusRequest = new JSONObject();
        // The status request sends the empty object {}; sessionTid is not included.
        RequestBody requestBody = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"), statusRequest.toString());

        // Validated only after the body is built, but before any network work, so a missing
        // session surfaces as an exception rather than a fail response.
        if (statusUrl == null || statusUrl.equalsIgnoreCase("")) {
            throw new IllegalArgumentException("Could not find session!, Status-Endpoint may not be null");
        }

        Request.Builder requestbuilder = new Request.Builder();
        requestbuilder.header("Content-Type", "application/json");
        requestbuilder.url(statusUrl);
        requestbuilder.method("POST", requestBody);

        // Blocks until execute has the reply, so callers must stay off the Android main thread.
        return execute(requestbuilder.build());
    }

    @Override
    public NtdrResponse requestResume(String recordTid) {
        JSONObject requestBody = new JSONObject();
        RequestBody reqBody = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8"), requestBody.toString());

        if (resumeUrl == null || resumeUrl.equalsIgnoreCase("")) {
            throw new IllegalArgumentException("Could not find session!, Resume-Endpoint may not be null");
        }

        Request.Builder requestbuilder = new Request.Builder();
        requestbuilder.header("Content-Type", "application/json");
        requestbuilder.url(resumeUrl);
        requestbuilder.method("POST", reqBody);

        return execute(requestbuilder.build());
    }

    @Override
    public NtdrResponse requestUpdate(String sessionTid, String action, String message) {
        JSONObject resendRequest = new JSONObject();
        // A JSONException while filling the body is only printed; the request is still sent with
        // the fields already added.
        try {
            resendRequest.put("ntdr-action", action);
            resendRequest.put("message", message);
            resendRequest.put("tid", sessionTid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), resendRequest.toString());

        if (updateUrl == null || updateUrl.equalsIgnoreCase("")) {
            throw new IllegalArgumentException("Could not find session!, Update-Endpoint may not be null");
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.header("Content-Type", "application/json");
        requestBuilder.url(updateUrl);
        requestBuilder.method("POST", reqBody);

        return execute(requestBuilder.build());
    }

    @Override
    public void context(Context mContext) {
        this.appContext = mContext;
    }

    @Override
    public NtdrResponse initSession(String initCode, String deviceCode, Map<String, String> parameters) {
        JSONObject initRequest = new JSONObject();
        try {
            initRequest.put("ntdr-init-code", initCode);
            initRequest.put("ntdr-action", "init");
            initRequest.put("ntdr-device-code", deviceCode);
            // app-info depends on appContext, so a missing context() call shows up here first.
            initRequest.put("app-info", ConnectivityUtils.getAppInfo(appContext));

            JSONObject params = new JSONObject();
            // Copies every parameter, target-env included, into app-config; a null map throws
            // NullPointerException outside the catch.
            for (String key : parameters.keySet()) {
                params.put(key, parameters.get(key));
            }
            initRequest.put("app-config", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), initRequest.toString());

        // The test join endpoint is the fallback, and only an exact, case-sensitive name replaces
        // it. For example PREPRODUCTION selects the preproduction endpoint, while Preprod keeps
        // test. A target-env present with a null value throws NullPointerException in the switch.
        String url = "https://test.reader.example/passport_reader/join.html";

        if (parameters.containsKey("target-env")) {
            switch (parameters.get("target-env")) {
                case "DEV":
                    url = "https://dev.reader.example/passport_reader/join.html";
                    break;
                case "TEST":
                    url = "https://test.reader.example/passport_reader/join.html";
                    break;
                case "PREPRODUCTION":
                    url = "https://preprod.reader.example/passport_reader/join.html";
                    break;
                case "PRODUCTION":
                    url = "https://www.reader.example/passport_reader/join.html";
                    break;
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.header("Content-Type", "application/json");
        requestBuilder.url(url);
        requestBuilder.method("POST", reqBody);

        NtdrResponse response = execute(requestBuilder.build());

        // Pass and fail replies skip this block, so no record is stored and no endpoint field
        // changes.
        if (response.has("response-data")) {
            String responseData = response.get("response-data");

            // Persist the session record, then read the session endpoints back from it
            SessionPreferences sessionPrefManager = new SessionPreferences(appContext.getApplicationContext());
            if (sessionPrefManager.editor != null) {
                sessionPrefManager.editor.putString("SESSION_RECORD", responseData);
                sessionPrefManager.editor.apply();
            }
            if (sessionPrefManager.editor != null) {
                // ACTIVATED_RECORD keeps the init code behind the stored record.
                sessionPrefManager.editor.putString("ACTIVATED_RECORD", initCode);
                sessionPrefManager.editor.apply();
            }

            // Gson parses the full raw reply as the SessionRecord; an absent endpoints object
            // stays null and the next line throws NullPointerException.
            SessionRecord sessionRecord = new Gson().fromJson(
                    sessionPrefManager.read("SESSION_RECORD"), SessionRecord.class
            );

            statusUrl = sessionRecord.endpoints.statusUrl;
            updateUrl = sessionRecord.endpoints.updateUrl;
            resumeUrl = sessionRecord.endpoints.resumeUrl;
            // If the record has no biodata object, this throws NullPointerException after the
            // status, update and resume URLs have already been set, so the client is left partly
            // initialised.
            biodataUrl = sessionRecord.biodata.url;

            // The tid from the record is added to the returned response so the caller can pass it
            // to later requests.
            response.set("tid", sessionRecord.tid);
        }
        return response;
    }


    /**
     * Shared by every call. No network gives fail/NETWORK_ERROR without sending anything. A reply
     * that is not successful or has no body gives fail/UNKNOWN_ERROR. Unreadable JSON, a missing
     * "response-type" or an IO error also ends as fail/UNKNOWN_ERROR.
     */
    public final NtdrResponse execute(Request request) {

        if (!ConnectivityUtils.isNetworkAvailable(appContext)) {
            return new NtdrResponse("fail", ResponseCode.NETWORK_ERROR.name());
        }

        try {

            Response response;
            Call httpCall = HttpClientProvider.getClient().newCall(request);
            // A synchronous call; IO failures here or while reading the body are caught below.
            response = httpCall.execute();

            if (response.isSuccessful() && response.body() != null) {
                String responseString = response.body().string();
                JSONObject responseJson = new JSONObject(responseString);
                // Lower-casing with Locale.ROOT lets DATA, Data and data all reach the data case
                // on any device locale.
                String status = responseJson.getString("response-type").toLowerCase(Locale.ROOT);

                switch (status) {

                    case "pass":
                        return new NtdrResponse(status);

                    case "fail":
                        // If a fail reply has no response-code, getString throws and the result
                        // becomes UNKNOWN_ERROR.
                        String responseCode = responseJson.getString("response-code");
                        return new NtdrResponse(status, responseCode);

                    case "data":

                        NtdrResponse biodataResponse = new NtdrResponse(status);
                        // The full reply text is kept, not one field, because initSession stores
                        // and parses all of it.
                        biodataResponse.set("response-data", responseString);
                        return biodataResponse;

                }
            } else {
                // The body is never read on this path, so the response is closed here.
                response.close();
                return new NtdrResponse("fail", ResponseCode.UNKNOWN_ERROR.name());
            }

        } catch (JSONException | IOException exception) {

            exception.printStackTrace();
            return new NtdrResponse("fail", ResponseCode.UNKNOWN_ERROR.name());

        }
        // Any other response-type, for example pending, ends as a plain fail with no response
        // code.
        return new NtdrResponse("fail");
    }

    @Override
    public NtdrResponse requestBiodata(String sessionTid, String type, String data) {
        // source is always remote; type goes out as acquisition-object, next to data and the
        // session tid. A JSONException is only printed and the partly filled body is still sent.
        JSONObject biodataRequest = new JSONObject();
        try {
            biodataRequest.put("source", "remote");
            biodataRequest.put("acquisition-object", type);
            biodataRequest.put("data", data);
            biodataRequest.put("tid", sessionTid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody reqBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), biodataRequest.toString());

        // The biodata URL comes only from the record's biodata object, set by initSession.
        if (biodataUrl == null || biodataUrl.equalsIgnoreCase("")) {
            throw new IllegalArgumentException("Could not find session!, Biodata-Endpoint may not be null");
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.header("Content-Type", "application/json");
        requestBuilder.url(biodataUrl);
        requestBuilder.method("POST", reqBody);

        // Posted like every other call, so the reply maps to pass, fail or data by the same rules.
        return execute(requestBuilder.build());
    }

    @Override
    public NtdrResponse resume() {

        // Relies on initSession having stored a resume URL.
        if (resumeUrl == null || resumeUrl.equalsIgnoreCase("")) {
            throw new IllegalArgumentException("Could not find session!, Resume-Endpoint may not be null");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resumeUrl));
        // appContext may be an application context rather than an Activity, and starting an
        // activity from such a context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
        // If no installed app can handle the URL, startActivity throws ActivityNotFoundException.
        appContext.startActivity(intent);

        // Returns pass as soon as the intent is started; nothing from the opened page is awaited.
        return new NtdrResponse("pass");
    }
}
