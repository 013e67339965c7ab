/*
 * A plain Dialog that keeps its context and a progressDialog field. That field starts null and
 * nothing in this class sets it.
 */
package app.policy;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends Dialog {

    public ProgressDialog progressDialog = null;
    public Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }
}
