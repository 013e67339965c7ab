/*
 * Plain holder of two public NetworkInfo fields, with no logic of its own.
 */
package app.passport.flow.util;

import android.net.NetworkInfo;

/**
 * The active network when it is Wi-Fi or mobile; both stay null otherwise.
 */
public class NetworkState {
    public NetworkInfo wifi;
    public NetworkInfo mobile;
}
