/*
 * Helper that dismisses a dialog only when it is on screen. Callers may pass a dialog in any
 * state, or null.
 */
package app.passport.core.ui;

import android.app.Dialog;

public final class DialogUtils {

    /**
     * Private, so the class is used only through its static method.
     */
    private DialogUtils() {
    }

    /**
     * Dismisses the dialog when it is showing; a null dialog is left alone.
     */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
