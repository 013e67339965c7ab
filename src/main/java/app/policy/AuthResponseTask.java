/*
 * Handles the join reply on the UI thread and first dismisses the progress dialog. A reply of type
 * data, in any letter case, sends an update asking to wait for biodata and carries NFC_SCAN as the
 * next acquisition. Any other type finishes the activity with auth-failed.
 */
package app.policy;

import app.passport.core.ui.DialogUtils;

import eu.nets.passportreader.UserPrivacyPolicyActivity;

import nets.passportreader.types.AcquisitionObject;
import nets.passportreader.types.NtdrResponse;

public final class AuthResponseTask implements Runnable {
    public final UserPrivacyPolicyActivity activity;
    public final NtdrResponse response;

    @Override
    public final void run() {
        final UserPrivacyPolicyActivity policyActivity = this.activity;
        final NtdrResponse response = this.response;

        DialogUtils.dismiss(policyActivity.progressDialog);

        if (response.get("response-type").equalsIgnoreCase("data")) {
            policyActivity.sendUpdate("update", "wait-for-biodata", AcquisitionObject.NFC_SCAN);
        } else {
            policyActivity.finishWithStatus("auth-failed");
        }
    }

    public AuthResponseTask(UserPrivacyPolicyActivity activity, NtdrResponse response) {
        this.activity = activity;
        this.response = response;
    }
}
