/*
 * Dialog button listener whose only effect is to dismiss the dialog it is attached to.
 */
package app.passport.flow.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The OK of the offline dialog: it closes the dialog, so that accept can be tapped again. The only
 * caller passes false for both flags, and the listener does nothing more with them.
 */
public class RetryClickListener implements DialogInterface.OnClickListener {

    /**
     * Keeps none of its arguments, so every instance behaves the same whatever is passed.
     */
    public RetryClickListener(boolean finish, Context context, boolean retry) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
