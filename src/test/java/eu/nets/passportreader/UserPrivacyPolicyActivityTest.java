/*
 * Exercises the Accept flow of UserPrivacyPolicyActivity against a local BackendServer, with and
 * without a stored activation code. The flow runs through the QR, NFC document and face scan
 * screens to the status the activity finishes with. setUp gives each test a fresh server and
 * tearDown stops it. open seeds ACTIVATED_RECORD, scan waits for and checks the next
 * start-for-result, and finishes waits for the result status. Scan screen results are fed back
 * with receiveResult, which is what moves the flow from one step to the next.
 */
package eu.nets.passportreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import app.nets.session.storage.SessionPreferences;
import app.passport.flow.util.CustomTypefaceSpan;

import com.google.gson.JsonObject;

import eu.nets.passportreader.preprod.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;
import support.Harness;

@RunWith(RobolectricTestRunner.class)
public class UserPrivacyPolicyActivityTest {
    /**
     * Recreated for each test, so the session map starts empty; tests read what the screen sent
     * from server.sessions.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A null code leaves preferences untouched, so Accept must scan a QR code first. Any other
     * value is committed before the activity is built.
     */
    private static UserPrivacyPolicyActivity open(String storedCode) {
        Context context = RuntimeEnvironment.getApplication();
        if (storedCode != null) {
            new SessionPreferences(context).editor.putString("ACTIVATED_RECORD", storedCode).commit();
        }
        Intent intent = new Intent(context, UserPrivacyPolicyActivity.class);
        return Robolectric.buildActivity(UserPrivacyPolicyActivity.class, intent).setup().get();
    }

    /**
     * Polls because the start follows a backend round trip. The class name and request code show
     * which step was reached: 101 for QRCodeScanActivity, 301 for DocumentScanActivity and 401 for
     * FaceScanActivity.
     */
    private static ShadowActivity.IntentForResult scan(Activity activity, String screen, int requestCode)
            throws InterruptedException {
        Harness.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("eu.nets.netspassportreaderlib.views." + screen, started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /**
     * The result intent carries the outcome in its status extra, for example verify-complete or
     * auth-failed.
     */
    private static void finishes(Activity activity, String status) throws InterruptedException {
        Harness.until(activity::isFinishing);
        assertEquals(status, shadowOf(activity).getResultIntent().getStringExtra("status"));
    }

    /**
     * Requires exactly one session, so a second join fails the test instead of being hidden by
     * taking the first entry.
     */
    private JsonObject onlySession() {
        assertEquals(1, server.sessions.size());
        return server.sessions.values().iterator().next();
    }

    @Test
    public void acceptWithStoredCodeJoinsAndStartsTheNfcScan() throws Exception {
        UserPrivacyPolicyActivity activity = open("CODE1");
        activity.acceptButton.performClick();
        scan(activity, "DocumentScanActivity", 301);

        // With stored code CODE1, the device code sent is 111ACODE1, and the session is updated to
        // wait for biodata before the NFC scan starts.
        assertEquals("111ACODE1", onlySession().get("ntdr-device-code").getAsString());
        assertEquals("update", onlySession().get("ntdr-action").getAsString());
        assertEquals("wait-for-biodata", onlySession().get("message").getAsString());
        // Once the flow starts, the policy title, text and Accept button are gone, the close logo
        // shows, the settings item is hidden and the progress dialog is dismissed.
        assertEquals(View.GONE, activity.acceptButton.getVisibility());
        assertEquals(View.GONE, activity.policyTitleView.getVisibility());
        assertEquals(View.GONE, activity.policyTextView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivLogoClose).getVisibility());
        assertFalse(activity.menu.findItem(R.id.action_settings).isVisible());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void acceptWithoutCodeScansTheCodeThenJoins() throws Exception {
        UserPrivacyPolicyActivity activity = open(null);
        activity.acceptButton.performClick();
        ShadowActivity.IntentForResult qr = scan(activity, "QRCodeScanActivity", 101);

        // The QR result supplies the code in ntdr-init-code. It is stored and then used just as a
        // stored code would be, giving 111ACODE2.
        shadowOf(activity).receiveResult(qr.intent, Activity.RESULT_OK, new Intent().putExtra("ntdr-init-code", "CODE2"));
        scan(activity, "DocumentScanActivity", 301);
        assertEquals("CODE2", new SessionPreferences(activity).read("ACTIVATED_RECORD"));
        assertEquals("111ACODE2", onlySession().get("ntdr-device-code").getAsString());
    }

    @Test
    public void scanResultsLeadToTheFaceScanAndCompletion() throws Exception {
        UserPrivacyPolicyActivity activity = open("CODE1");
        activity.acceptButton.performClick();
        ShadowActivity.IntentForResult nfc = scan(activity, "DocumentScanActivity", 301);

        // An OK from the NFC scan moves on to the face scan. An OK from the face scan ends the
        // flow with verify-complete, both in the result and as the session's last message.
        shadowOf(activity).receiveResult(nfc.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult face = scan(activity, "FaceScanActivity", 401);
        shadowOf(activity).receiveResult(face.intent, Activity.RESULT_OK, new Intent());
        finishes(activity, "verify-complete");
        assertEquals("verify-complete", onlySession().get("message").getAsString());
    }

    @Test
    public void refusedJoinOrUpdateEndsInAuthFailed() throws Exception {
        UserPrivacyPolicyActivity refusedJoin = open(null);
        refusedJoin.acceptButton.performClick();
        ShadowActivity.IntentForResult qr = scan(refusedJoin, "QRCodeScanActivity", 101);
        // An empty scanned code gets the join refused, and the screen finishes with auth-failed.
        shadowOf(refusedJoin).receiveResult(qr.intent, Activity.RESULT_OK, new Intent().putExtra("ntdr-init-code", ""));
        finishes(refusedJoin, "auth-failed");

        UserPrivacyPolicyActivity refusedUpdate = open("CODE1");
        refusedUpdate.acceptButton.performClick();
        ShadowActivity.IntentForResult nfc = scan(refusedUpdate, "DocumentScanActivity", 301);
        // Clearing the server's sessions after the join leaves the following update pointing at an
        // unknown session, which also ends in auth-failed.
        server.sessions.clear();
        shadowOf(refusedUpdate).receiveResult(nfc.intent, Activity.RESULT_OK, new Intent());
        finishes(refusedUpdate, "auth-failed");
    }

    @Test
    public void acceptOfflineShowsTheNetworkErrorAndSendsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the screen treat the device as offline before it contacts
        // the backend.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UserPrivacyPolicyActivity activity = open("CODE1");
        activity.acceptButton.performClick();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The dialog text is styled with spans. The title carries the primary title colour and the
        // button font, and the message carries the subtitle colour.
        Spanned title = (Spanned) ((ShadowDialog) shadowOf(dialog)).getTitle();
        assertEquals("Sorry", title.toString());
        assertEquals(activity.getColor(R.color.ntdr_color_primary_title),
                title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(activity.getResources().getFont(R.font.readid_button_font),
                title.getSpans(0, title.length(), CustomTypefaceSpan.class)[0].typeface);
        Spanned message = (Spanned) shadowOf(dialog).getMessage();
        assertEquals(activity.getString(R.string.status_network_error), message.toString());
        assertEquals(activity.getColor(R.color.ntdr_color_subtitle),
                message.getSpans(0, message.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        // Idling lets the dismissal run. Afterwards Accept is visible again, no scan was started
        // and the server holds no session.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.acceptButton.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void closeFinishesTheScreen() {
        UserPrivacyPolicyActivity activity = open(null);
        activity.findViewById(R.id.ivLogoClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
