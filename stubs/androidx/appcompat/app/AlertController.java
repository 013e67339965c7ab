// Stand-in for the support library's AlertController, of which only the parameters class b_2 is
// used.
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {

    /** An alert dialog's parameters. */
    public static class b_2 {
        /** Cancelable. */
        public boolean k = true;
        /** Title. */
        public CharSequence d;
        /** Message. */
        public CharSequence f;
        /** The positive button's text. */
        public CharSequence g;
        /** The positive button's listener. */
        public DialogInterface.OnClickListener h;
    }
}
