/*
 * Runs the same behaviour checks against each client class, which is loaded by name through
 * reflection and driven only through NtdrAPI. A parameter row gives the class, the prefix its init
 * puts before the seed, and whether resume and upload take effect for it. Each test starts a local
 * backend through Harness, builds a fresh Robolectric activity as the context, and gets a client
 * already given that context and seeded by init. Assertions read both the client's NtdrResponse
 * and the session state the backend records.
 */
package app.nets.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.nets.session.model.SessionRecord;
import app.nets.session.storage.SessionPreferences;

import com.google.gson.Gson;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import nets.passportreader.NtdrAPI;
import nets.passportreader.types.AcquisitionObject;
import nets.passportreader.types.NtdrResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import support.Harness;

/** The five clients' jobs against the stand-in backend, each client the same way. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class NtdrClientsTest {

    /**
     * name {0} labels each run with its class name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> clients() {
        // class, init variant, whether resume opens the resume endpoint, whether upload sends
        return Arrays.asList(new Object[][] {
                {"NtdrClientV110", "110A", true, true},
                {"NtdrClientV111", "111A", true, true},
                {"NtdrApiFlowA", "100A", false, false},
                {"NtdrApiFlowB", "101A", false, false},
                {"NtdrApiFlowC", "102A", true, false}});
    }

    private final String className;
    private final String variant;
    private final boolean resumes;
    private final boolean uploads;
    /**
     * The same config that UserPrivacyPolicyActivity builds.
     */
    private final Map<String, String> config = Map.of("target-env", "PREPRODUCTION");
    private BackendServer server;
    private Activity activity;
    private NtdrAPI client;

    public NtdrClientsTest(String className, String variant, boolean resumes, boolean uploads) {
        this.className = className;
        this.variant = variant;
        this.resumes = resumes;
        this.uploads = uploads;
    }

    @Before
    public void setUp() throws Exception {
        server = Harness.backend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The name is joined to the app.nets.client package, so the first column must be a simple
        // class name whose class has a no-argument constructor.
        client = (NtdrAPI) Class.forName("app.nets.client." + className).getDeclaredConstructor().newInstance();
        client.context(activity);
        // init runs before any join, so the device code the backend records is the variant
        // followed by "seed".
        client.init("seed");
    }

    @After
    public void tearDown() {
        // Stops the backend that setUp got from Harness.
        server.stop();
    }

    /**
     * A successful join replies with the type data and carries the new session's tid, which the
     * tests use to look up the backend's state.
     */
    private String join() {
        NtdrResponse response = client.join("CODE1", config);
        assertEquals("data", response.get("response-type"));
        return response.get("tid");
    }

    @Test
    public void joinUpdateStatusAndCommitWorkOnOneSession() {
        String tid = join();
        // Example: for NtdrClientV111 the backend records "111Aseed" as ntdr-device-code.
        assertEquals(variant + "seed", server.sessions.get(tid).get("ntdr-device-code").getAsString());
        SessionPreferences prefs = new SessionPreferences(activity);
        // Join stores the code under ACTIVATED_RECORD and the JSON reply under SESSION_RECORD,
        // which must parse back into a SessionRecord with the same tid.
        assertEquals("CODE1", prefs.read("ACTIVATED_RECORD"));
        assertEquals(tid, new Gson().fromJson(prefs.read("SESSION_RECORD"), SessionRecord.class).tid);

        // update acts on the session that join opened, and the backend stores the value under
        // message.
        assertEquals("pass", client.update("update", "hello").get("response-type"));
        assertEquals("hello", server.sessions.get(tid).get("message").getAsString());
        NtdrResponse status = client.status();
        assertEquals("data", status.get("response-type"));
        // status returns the session state as JSON text in response-data, so a substring check is
        // enough.
        assertTrue(status.get("response-data").contains("\"message\":\"hello\""));
        // commit reports pass and marks the session resumed on the backend.
        assertEquals("pass", client.commit().get("response-type"));
        assertTrue(server.sessions.get(tid).get("resumed").getAsBoolean());
    }

    @Test
    public void uploadSendsOnlyRemoteBiodata() {
        String tid = join();
        NtdrResponse response = client.upload(AcquisitionObject.REMOTE_BIODATA, "bio");
        // Rows whose uploads flag is false expect null from upload, and nothing more is checked
        // for them.
        if (!uploads) {
            assertNull(response);
            return;
        }
        assertEquals("pass", response.get("response-type"));
        assertEquals("bio", server.sessions.get(tid).getAsJsonObject("biodata").get("REMOTE_BIODATA").getAsString());
        // Only REMOTE_BIODATA is sent; LOCAL_BIODATA gives null rather than a fail response.
        assertNull(client.upload(AcquisitionObject.LOCAL_BIODATA, "bio"));
        // A null type and null data are each rejected with IllegalArgumentException, and both
        // messages are checked word for word.
        assertEquals("AcquisitionObject must be set!",
                assertThrows(IllegalArgumentException.class, () -> client.upload(null, "bio")).getMessage());
        assertEquals("Could not find remote biodata to upload.", assertThrows(IllegalArgumentException.class,
                () -> client.upload(AcquisitionObject.REMOTE_BIODATA, null)).getMessage());
    }

    @Test
    public void resumeOpensTheResumeEndpoint() {
        String tid = join();
        NtdrResponse response = client.resume();
        // Read after resume, so the intent seen is the one that resume started, if any.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Rows whose resumes flag is false expect neither a response nor an opened screen.
        if (!resumes) {
            assertNull(response);
            assertNull(opened);
            return;
        }
        assertEquals("pass", response.get("response-type"));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened URI must end with this tid's resume path, and the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(opened.getDataString().endsWith("/session/" + tid + "/resume"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void offlineFailsWithoutSending() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the join must fail with NETWORK_ERROR and the backend must see
        // no session, so the check has to happen before anything is sent.
        shadowOf(manager).setActiveNetworkInfo(null);
        NtdrResponse response = client.join("CODE1", config);
        assertEquals("fail", response.get("response-type"));
        assertEquals("NETWORK_ERROR", response.get("response-code"));
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void refusedJoinLeavesNoSession() {
        // The backend refuses an empty code with INVALID_CODE. Nothing is stored, and the session
        // calls then throw IllegalArgumentException instead of sending.
        NtdrResponse response = client.join("", config);
        assertEquals("fail", response.get("response-type"));
        assertEquals("INVALID_CODE", response.get("response-code"));
        assertNull(new SessionPreferences(activity).read("SESSION_RECORD"));
        assertThrows(IllegalArgumentException.class, () -> client.update("update", "hello"));
        assertThrows(IllegalArgumentException.class, client::status);
        assertThrows(IllegalArgumentException.class, client::commit);
    }

    @Test
    public void repliesMapToResponses() throws Exception {
        // Each row holds an HTTP status, a body, the expected type and the expected code. A
        // non-200 status or a body that is not JSON gives fail with UNKNOWN_ERROR, and so does a
        // fail that carries no code. Types match regardless of case, and an unknown type becomes
        // fail with no code.
        String[][] cases = {
                {"500", "{\"response-type\":\"pass\"}", "fail", "UNKNOWN_ERROR"},
                {"200", "not json", "fail", "UNKNOWN_ERROR"},
                {"200", "{\"response-type\":\"fail\"}", "fail", "UNKNOWN_ERROR"},
                {"200", "{\"response-type\":\"FAIL\",\"response-code\":\"EXPIRED\"}", "fail", "EXPIRED"},
                {"200", "{\"response-type\":\"PASS\"}", "pass", null},
                {"200", "{\"response-type\":\"other\"}", "fail", null}};
        for (String[] reply : cases) {
            // Each row starts its own replying server and stops it right after the join, so rows
            // never share a reply.
            HttpServer replying = Harness.replying(Integer.parseInt(reply[0]), reply[1]);
            NtdrResponse response = client.join("CODE1", config);
            replying.stop(0);
            // The body serves as the assertion message, so a failure names its row.
            assertEquals(reply[1], reply[2], response.get("response-type"));
            assertEquals(reply[1], reply[3], response.get("response-code"));
            // None of these replies yields a tid, even when the type is pass.
            assertFalse(response.has("tid"));
        }
    }

    @Test
    public void acquireStartsEachScan() {
        ShadowActivity shadow = shadowOf(activity);
        // The activation-code scan needs neither a session nor a config.
        client.acquire(AcquisitionObject.ACTIVATION_CODE, null);
        // Request codes are 101 for QR, 201 for document, 301 for NFC and 401 for face; the NFC
        // and document scans open the same screen with different codes.
        assertStarted(shadow, "QRCodeScanActivity", 101);

        join();
        client.acquire(AcquisitionObject.NFC_SCAN, config);
        assertStarted(shadow, "DocumentScanActivity", 301);
        client.acquire(AcquisitionObject.DOCUMENT_SCAN, config);
        assertStarted(shadow, "DocumentScanActivity", 201);
        client.acquire(AcquisitionObject.FACEMAP_SCAN, config);
        assertStarted(shadow, "FaceScanActivity", 401);
    }

    private static void assertStarted(ShadowActivity shadow, String screen, int requestCode) {
        // Reads the started screens in order, so each check must follow the acquire that started
        // its screen.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals("eu.nets.netspassportreaderlib.views." + screen, started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
    }

    @Test
    public void acquireWithoutSessionOrConfigStartsNothing() {
        // Without a session, the NFC and face scans only show a toast, while the document scan
        // throws.
        client.acquire(AcquisitionObject.NFC_SCAN, config);
        assertEquals("Session data expired, Please try again!", ShadowToast.getTextOfLatestToast());
        // Reset, so that the second toast cannot be mistaken for the first.
        ShadowToast.reset();
        client.acquire(AcquisitionObject.FACEMAP_SCAN, config);
        assertEquals("Session data expired, Please try again!", ShadowToast.getTextOfLatestToast());
        assertThrows(IllegalArgumentException.class, () -> client.acquire(AcquisitionObject.DOCUMENT_SCAN, config));

        join();
        // After a join, a null config shows its own toast and starts nothing.
        client.acquire(AcquisitionObject.NFC_SCAN, null);
        assertEquals("AcquisitionConfig may not be null!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A session without scan tokens or options, or without the settings at all, starts no scan.
        for (String record : new String[] {"{\"documentSessionSettings\":{},\"faceSessionSettings\":{},"
                + "\"documentConfig\":{},\"faceMapConfig\":{}}", "{\"tid\":\"T\"}"}) {
            // Writes through the shared editor and applies it, replacing the stored join reply
            // before each round.
            new SessionPreferences(activity).editor.putString("SESSION_RECORD", record).apply();
            client.acquire(AcquisitionObject.NFC_SCAN, config);
            client.acquire(AcquisitionObject.DOCUMENT_SCAN, config);
            client.acquire(AcquisitionObject.FACEMAP_SCAN, config);
            // A scan started by any of the three calls would leave an entry here, so null proves
            // that none started.
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
    }
}
