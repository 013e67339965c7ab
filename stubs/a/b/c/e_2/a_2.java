// Stand-in for the support library's obfuscated alert-dialog builder; hands on to the framework's
// AlertDialog.Builder.
package a.b.c.e_2;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class a_2 {
    private final Context context;
    private final int theme;
    /** The dialog's parameters. */
    public final AlertController.b_2 a_4 = new AlertController.b_2();

    public a_2(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    /** Creates the dialog from the parameters and shows it. */
    public AlertDialog b() {
        return new AlertDialog.Builder(context, theme)
                .setCancelable(a_4.k)
                .setTitle(a_4.d)
                .setMessage(a_4.f)
                .setPositiveButton(a_4.g, a_4.h)
                .show();
    }
}
