// Stand-in for the face-scan SDK's entry point, which can't be had here. The real initialization
// checks a licence, so this one never reports success: it keeps the mode and values it was called
// with, for a run to see, and tells the callback that initialization failed.
package com.facetec.sdk;

import android.content.Context;

public final class FaceTecSDK {
    /** "production" or "development" after an initialize call, else null. */
    public static String initializedMode;
    /** The keys and token of the last initialize call, in the order given. */
    public static String[] initializedWith;

    private FaceTecSDK() {
    }

    public interface InitializeCallback {
        void onCompletion(boolean successful);
    }

    public static void initializeInProductionMode(Context context, String productionKey,
            String deviceKeyIdentifier, String encryptionKey, InitializeCallback callback) {
        refuse(callback, "production", productionKey, deviceKeyIdentifier, encryptionKey);
    }

    public static void initializeInDevelopmentMode(Context context, String deviceKeyIdentifier,
            String encryptionKey, InitializeCallback callback) {
        refuse(callback, "development", deviceKeyIdentifier, encryptionKey);
    }

    private static void refuse(InitializeCallback callback, String mode, String... values) {
        initializedMode = mode;
        initializedWith = values;
        callback.onCompletion(false);
    }
}
