/*
 * Two static helpers: one reports whether the device has a connected active network, and the other
 * builds the app-info JSON with the package name and version.
 */
package app.prisanex.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectivityUtils {

    private ConnectivityUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline. A network that exists but is not
        // connected also counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The "app-info" that a join sends: the app's package and version.
     */
    public static JSONObject getAppInfo(Context context) throws JSONException {
        JSONObject appInfo = new JSONObject();
        appInfo.put("package", context.getPackageName());
        try {
            // versionName may be null, and JSONObject.put removes the key when given a null value,
            // so the version is then left out.
            appInfo.put("version", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only prints the stack trace, and the object is returned with the
            // package alone.
            e.printStackTrace();
        }
        return appInfo;
    }
}
