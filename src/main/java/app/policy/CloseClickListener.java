/*
 * Finishes the privacy policy activity when the attached view is clicked.
 */
package app.policy;

import android.view.View;

import eu.nets.passportreader.UserPrivacyPolicyActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final UserPrivacyPolicyActivity activity;

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    public CloseClickListener(UserPrivacyPolicyActivity activity) {
        this.activity = activity;
    }
}
