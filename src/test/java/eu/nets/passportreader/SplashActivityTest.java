/*
 * Drives SplashActivity under Robolectric and follows it to UserPrivacyPolicyActivity, once from
 * the launcher intent and once from an app link carrying an init code. Each test starts a local
 * BackendServer through Harness and stops it at the end. Both tests go through leave, which
 * advances the main looper by the splash delay before reading the next started activity.
 */
package eu.nets.passportreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.nets.session.storage.SessionPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;
import support.Harness;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Advancing the main looper by exactly SPLASH_DELAY_MS fires the delayed hand-off. After that,
     * the splash must be finishing and must have started the policy screen, whose intent is
     * returned so its extras can be checked.
     */
    private static Intent leave(Activity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MS));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserPrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Also the app's start: it prints the screen that the launcher reaches. */
    @Test
    public void launcherOpensThePolicyScreen() throws Exception {
        BackendServer server = Harness.backend();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is found from the manifest's launch intent rather than named, so the
        // test follows whatever activity the package declares as its entry point.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Intent next = leave(Robolectric.buildActivity(launcher, launch).setup().get());
        // A plain launch carries no init code. isAppLinkEnabled is read with a default of true, so
        // this only passes if the splash explicitly set it to false.
        assertNull(next.getStringExtra("ntdr-init-code"));
        assertFalse(next.getBooleanExtra("isAppLinkEnabled", true));

        UserPrivacyPolicyActivity policy = Robolectric.buildActivity(UserPrivacyPolicyActivity.class, next).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + " with the backend at " + server.url()
                + ", reached " + policy.getClass().getSimpleName() + ": \"" + policy.policyTitleView.getText()
                + "\" with the button \"" + policy.acceptButton.getText() + "\"");
        server.stop();
    }

    /** With nothing stored, Accept joins with the link's code and starts the NFC scan, not the QR scan. */
    @Test
    public void linkJoinsWithItsInitCode() throws Exception {
        BackendServer server = Harness.backend();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://preprod.reader-backend.example/passport_reader/open?ntdr-init-code=ABC123"));
        Intent next = leave(Robolectric.buildActivity(SplashActivity.class, link).setup().get());
        assertEquals("ABC123", next.getStringExtra("ntdr-init-code"));
        // Here the default is false, so the splash must have set the flag to true for a link.
        assertTrue(next.getBooleanExtra("isAppLinkEnabled", false));

        UserPrivacyPolicyActivity policy = Robolectric.buildActivity(UserPrivacyPolicyActivity.class, next).setup().get();
        // Clears anything the policy screen started during setup, so the wait below only sees what
        // Accept starts.
        shadowOf(policy).clearNextStartedActivities();
        policy.acceptButton.performClick();
        // The join is asynchronous, so the test polls until a start-for-result appears; request
        // code 301 marks the NFC document scan.
        Harness.until(() -> shadowOf(policy).peekNextStartedActivityForResult() != null);
        assertEquals(301, shadowOf(policy).getNextStartedActivityForResult().requestCode);
        // The backend received the link's code ABC123 behind the 111A prefix, and the code was
        // stored as ACTIVATED_RECORD.
        assertEquals("111AABC123", server.sessions.values().iterator().next().get("ntdr-device-code").getAsString());
        assertEquals("ABC123", new SessionPreferences(policy).read("ACTIVATED_RECORD"));
        server.stop();
    }
}
