/*
 * Handles the backend's reply to an update on the UI thread. It closes the progress dialog and, on
 * a pass reply, starts the next acquisition the caller named or finishes the activity.
 */
package app.policy;

import app.passport.core.ui.DialogUtils;

import eu.nets.passportreader.UserPrivacyPolicyActivity;

import nets.passportreader.types.AcquisitionObject;
import nets.passportreader.types.NtdrResponse;

public final class AcquireResponseTask implements Runnable {
    public final UserPrivacyPolicyActivity activity;
    public final NtdrResponse response;
    public final AcquisitionObject acquisition;

    @Override
    public final void run() {
        final UserPrivacyPolicyActivity policyActivity = this.activity;
        final NtdrResponse response = this.response;
        final AcquisitionObject acquisition = this.acquisition;

        // Dismissed first, so the dialog closes on every outcome, including the case where no
        // branch below acts.
        DialogUtils.dismiss(policyActivity.progressDialog);

        // The comparison ignores case, so PASS counts too. Any other type ends the activity with
        // auth-failed.
        if (response.get("response-type").equalsIgnoreCase("pass")) {
            // Only NFC_SCAN, FACEMAP_SCAN and VOID are handled. Any other value leaves the
            // activity open with no next step.
            if (acquisition == AcquisitionObject.NFC_SCAN) {
                policyActivity.ntdrApi.acquire(AcquisitionObject.NFC_SCAN,policyActivity.acquisitionConfig);
            } else if (acquisition == AcquisitionObject.FACEMAP_SCAN) {
                policyActivity.ntdrApi.acquire(AcquisitionObject.FACEMAP_SCAN,policyActivity.acquisitionConfig);
            } else if (acquisition == AcquisitionObject.VOID) {
                // A pass whose next step is VOID ends the activity with verify-complete.
                policyActivity.finishWithStatus("verify-complete");
            }
        } else {
            policyActivity.finishWithStatus("auth-failed");
        }
    }

    public AcquireResponseTask(UserPrivacyPolicyActivity activity, NtdrResponse response, AcquisitionObject acquisition) {
        this.activity = activity;
        this.response = response;
        this.acquisition = acquisition;
    }
}
