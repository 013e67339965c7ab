/*
 * Drives the policy screen. onCreate wires the views and listeners, builds an NtdrClientV111 for
 * preproduction and picks the activation code. startJoin and sendUpdate run their network work on
 * background threads behind a loading dialog, and onActivityResult chains the QR, NFC and face
 * scans together. finishWithStatus hands a status back to the caller and closes the screen.
 */
package eu.nets.passportreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import app.nets.client.NtdrClientV111;
import app.nets.session.storage.SessionPreferences;
import app.policy.CloseClickListener;
import app.policy.ConnectionClickListener;
import app.policy.JoinTask;
import app.policy.LoadingDialog;
import app.policy.UpdateTask;

import eu.nets.passportreader.preprod.R;

import java.util.HashMap;
import java.util.Map;

import nets.passportreader.NtdrAPI;
import nets.passportreader.types.AcquisitionObject;

/**
 * The privacy-policy screen. Accept joins the backend with the activation code, the link's init code
 * when opened from a link and the stored one otherwise, or scans one first; the code joined also
 * seeds the device code. Then the NFC scan and the face scan follow, each after an update that the
 * backend passes.
 */
public class UserPrivacyPolicyActivity extends Activity {
    public Context context;
    public NtdrAPI ntdrApi;
    /**
     * Starts empty; onCreate puts its one key, target-env, before any join can use it.
     */
    public Map<String, String> acquisitionConfig = new HashMap<>();
    public LoadingDialog progressDialog;
    public Menu menu;
    public TextView policyTitleView;
    public TextView policyTextView;
    public Button acceptButton;
    public boolean hasActivationCode;
    public String activationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy_policy);
        context = this;
        // Created before the listeners are attached, because startJoin and sendUpdate, which a tap
        // can reach, both show it.
        progressDialog = new LoadingDialog(this);

        policyTitleView = findViewById(R.id.policyTitle);
        policyTextView = findViewById(R.id.policyText);
        acceptButton = findViewById(R.id.acceptButton);
        acceptButton.setOnClickListener(new ConnectionClickListener(this));
        findViewById(R.id.ivLogoClose).setOnClickListener(new CloseClickListener(this));

        acquisitionConfig.put("target-env", "PREPRODUCTION");
        ntdrApi = new NtdrClientV111();
        // NtdrAPI requires context first, so the client gets this activity before any init or
        // join.
        ntdrApi.context(this);

        // These extras come from the intent that opened this screen. Without the flag, the code
        // stored under ACTIVATED_RECORD by an earlier join is used.
        if (getIntent().getBooleanExtra("isAppLinkEnabled", false)) {
            activationCode = getIntent().getStringExtra("ntdr-init-code");
        } else {
            activationCode = new SessionPreferences(this).read("ACTIVATED_RECORD");
        }
        // Any non-null string counts as a code, an empty one included.
        hasActivationCode = activationCode != null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_policy, menu);
        // Kept so that other code can change the menu after it is inflated; returning true
        // displays it.
        this.menu = menu;
        return true;
    }

    public void startJoin(String code) {
        progressDialog.show();
        // init runs on the calling thread before the join thread starts, so the device code is
        // seeded from this same code. With NtdrClientV111, the code "abc" gives the device code
        // "111Aabc".
        ntdrApi.init(code);
        // The join is a network call, so it runs on a new plain thread while the dialog stays up.
        new Thread(new JoinTask(this, code)).start();
    }

    public void sendUpdate(String key, String value, AcquisitionObject acquisition) {
        progressDialog.show();
        // UpdateTask gets the key, the value and the acquisition, and runs on its own new thread.
        new Thread(new UpdateTask(this, key, value, acquisition)).start();
    }

    /**
     * The QR scan (101) returns the scanned code as ntdr-init-code, which starts the join and seeds
     * the device code; the NFC scan (301) leads to the face scan, and the face scan (401) completes
     * the flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed scan leaves the flow where it was, and nothing is sent.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 101) {
            // A QR result that carries no code passes null to startJoin.
            startJoin(data.getStringExtra("ntdr-init-code"));
        } else if (requestCode == 301) {
            // Example: a finished NFC scan sends update with wait-for-biodata and FACEMAP_SCAN as
            // the next acquisition.
            sendUpdate("update", "wait-for-biodata", AcquisitionObject.FACEMAP_SCAN);
        } else if (requestCode == 401) {
            sendUpdate("update", "verify-complete", AcquisitionObject.VOID);
        }
    }

    public void finishWithStatus(String status) {
        // The status goes back under the extra key "status" with RESULT_OK, and then finish closes
        // this screen.
        setResult(RESULT_OK, new Intent().putExtra("status", status));
        finish();
    }
}
