/*
 * Sends one update with the given key and value through the activity's NtdrAPI. In the flows
 * shown, the update goes out under the stored transaction id. The reply and the carried
 * acquisition are then posted to the UI thread as an AcquireResponseTask.
 */
package app.policy;

import eu.nets.passportreader.UserPrivacyPolicyActivity;

import nets.passportreader.types.AcquisitionObject;
import nets.passportreader.types.NtdrResponse;

public final class UpdateTask  implements Runnable {
    public final UserPrivacyPolicyActivity activity;
    public final String key;
    public final String value;
    public final AcquisitionObject acquisition;

    @Override
    public final void run() {
        final UserPrivacyPolicyActivity policyActivity = this.activity;
        final String key = this.key;
        final String value = this.value;
        final AcquisitionObject acquisition = this.acquisition;

        // The reply is returned directly by this call. The acquisition is never sent to the
        // backend and only passes through to choose the next step.
        NtdrResponse response = policyActivity.ntdrApi.update(key, value);

        policyActivity.runOnUiThread(new AcquireResponseTask(policyActivity, response, acquisition));
    }

    public UpdateTask(UserPrivacyPolicyActivity activity, String key, String value, AcquisitionObject acquisition) {
        this.activity = activity;
        this.key = key;
        this.value = value;
        this.acquisition = acquisition;
    }
}
