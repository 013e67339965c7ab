/*
 * Calls join with the given code and the activity's acquisition config on whatever thread runs
 * this task. It then posts the reply to the UI thread as an AuthResponseTask, because that task
 * dismisses a dialog.
 */
package app.policy;

import eu.nets.passportreader.UserPrivacyPolicyActivity;

import nets.passportreader.types.NtdrResponse;

public final class JoinTask implements Runnable {
    public final UserPrivacyPolicyActivity activity;
    public final String code;

    @Override
    public final void run() {
        final UserPrivacyPolicyActivity policyActivity = this.activity;
        final String code = this.code;

        NtdrResponse response = policyActivity.ntdrApi.join(code, policyActivity.acquisitionConfig);

        policyActivity.runOnUiThread(new AuthResponseTask(policyActivity, response));
    }

    public JoinTask(UserPrivacyPolicyActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }
}
