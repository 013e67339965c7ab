/*
 * Launcher screen that shows the splash layout and reads an optional init code from the link that
 * opened it. After SPLASH_DELAY_MS it hands control to OpenPolicyTask on the main thread.
 */
package eu.nets.passportreader;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.policy.OpenPolicyTask;

import eu.nets.passportreader.preprod.R;

/**
 * The launcher. Opened by a link, it takes the init code from the link's ntdr-init-code parameter.
 * After a short delay OpenPolicyTask moves on to the policy screen.
 */
public class SplashActivity extends Activity {
    /**
     * In milliseconds, as postDelayed expects.
     */
    public static final long SPLASH_DELAY_MS = 1000;

    public Context context;
    public String initCode;
    public boolean isAppLinkEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;

        Uri link = getIntent().getData();
        // Any data URI counts as a link. When the URI lacks the parameter, initCode stays null.
        isAppLinkEnabled = link != null;
        if (isAppLinkEnabled) {
            initCode = link.getQueryParameter("ntdr-init-code");
        }
        // A Handler on the main looper runs the task on the UI thread once the delay has passed;
        // the task receives this activity itself.
        new Handler(Looper.getMainLooper()).postDelayed(new OpenPolicyTask(this), SPLASH_DELAY_MS);
    }
}
