/*
 * Moves from the splash screen to the privacy policy screen, passing the init code and the app
 * link flag as intent extras, and then finishes the splash.
 */
package app.policy;

import android.content.Intent;
import android.webkit.WebView;

import eu.nets.passportreader.SplashActivity;
import eu.nets.passportreader.UserPrivacyPolicyActivity;

public final class OpenPolicyTask implements Runnable {
    public final SplashActivity activity;

    @Override
    public final void run() {
        SplashActivity splash = this.activity;

        WebView webview = new WebView(splash.context);
        webview.destroy();

        c.e.a.a_2 configHolder = c.e.a.a_2.a();
        c.e.a.a_2.a().d(splash.context, configHolder.e.a());

        final Intent mainIntent = new Intent();
        mainIntent.setClass(splash.context, UserPrivacyPolicyActivity.class);
        // These flags make the policy screen the root of a fresh task, clearing the splash and
        // anything else on the back stack.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The receiving activity must read the same keys, ntdr-init-code and isAppLinkEnabled.
        mainIntent.putExtra("ntdr-init-code", splash.initCode);
        mainIntent.putExtra("isAppLinkEnabled", splash.isAppLinkEnabled);
        splash.startActivity(mainIntent);
        splash.finish();
    }

    public OpenPolicyTask(SplashActivity activity) {
        this.activity = activity;
    }
}
