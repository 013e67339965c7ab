/*
 * Handles a click on the policy screen. With a connected Wi-Fi or mobile network, it either joins
 * with a code already held or opens the code scanner, then hides the policy views. Without such a
 * network it shows an error dialog that cannot be cancelled, with RetryClickListener on its OK
 * button.
 */
package app.policy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;

import app.passport.flow.util.CustomTypefaceSpan;
import app.passport.flow.util.NetworkState;
import app.passport.flow.util.RetryClickListener;
import app.passport.flow.util.SpanUtils;

import eu.nets.passportreader.UserPrivacyPolicyActivity;
import eu.nets.passportreader.preprod.R;

import nets.passportreader.types.AcquisitionObject;

public final class ConnectionClickListener implements View.OnClickListener {
    public final UserPrivacyPolicyActivity activity;

    @Override
    public final void onClick(View v) {
        new WebView(activity.context).destroy();

        final Context context = activity.context;
        NetworkState networkInfo = new NetworkState();
        // Only the active network counts. It must be connected and of Wi-Fi or mobile type, so
        // other connected types leave both fields null and lead to the error dialog.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                networkInfo.wifi = activeNetwork;
            else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                networkInfo.mobile = activeNetwork;
        }
        if (networkInfo.wifi != null || networkInfo.mobile != null) {
            // A code already held goes straight to join. Otherwise the flow's ACTIVATION_CODE
            // branch opens the QR scan screen.
            if (activity.hasActivationCode) {
                activity.startJoin(activity.activationCode);
            } else {
                activity.ntdrApi.acquire(AcquisitionObject.ACTIVATION_CODE, activity.acquisitionConfig);
            }
            // activity.menu must already exist here, or this line throws.
            activity.menu.findItem(R.id.action_settings).setVisible(false);
            activity.findViewById(R.id.ivLogoClose).setVisibility(View.VISIBLE);
            activity.policyTitleView.setVisibility(View.GONE);
            activity.policyTextView.setVisibility(View.GONE);
            // The policy title, text and accept button are hidden, and the close logo is shown.
            activity.acceptButton.setVisibility(View.GONE);
        } else {
            String sorry = context.getResources().getString(
                    R.string.sorry);
            String statusError = activity.getResources()
                    .getString(R.string.status_network_error);
            String statusok = context.getResources()
                    .getString(R.string.ok);
            // No dialog is shown while the activity is finishing. The cast also requires context
            // to be an Activity.
            if (!((Activity) context).isFinishing()) {
                final AlertDialog.Builder alertbuilder =
                        new AlertDialog.Builder(
                                context,
                                R.style.AlertDialogTheme);

                // With cancelling off, the OK button is the only way to close the dialog.
                alertbuilder.setCancelable(false);
                // Resources.getFont requires API level 26 or later.
                Typeface typeFace = context.getResources().getFont(R.font.readid_button_font);
                SpannableString typeFaceSpannable = new SpannableString(sorry);
                // The typeface span covers the whole title, and the colour span below is laid over
                // the same range.
                typeFaceSpannable.setSpan(new CustomTypefaceSpan("", typeFace), 0, typeFaceSpannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ForegroundColorSpan titleColor = new ForegroundColorSpan(context.getColor(R.color.ntdr_color_primary_title));
                // Initialize a new spannable string builder instance
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(typeFaceSpannable);
                spannableBuilder.setSpan(titleColor, 0, sorry.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                alertbuilder.setTitle(spannableBuilder);
                SpannableStringBuilder spannable = SpanUtils.colorize(context, statusError, R.color.ntdr_color_subtitle);
                alertbuilder.setMessage(spannable);

                RetryClickListener listener = new RetryClickListener(false, context, false);

                alertbuilder.setPositiveButton(statusok, listener);

                alertbuilder.show();
            }
        }
    }

    public ConnectionClickListener(UserPrivacyPolicyActivity activity) {
        this.activity = activity;
    }
}
