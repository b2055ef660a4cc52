package com.mibevo.MibevoClient.Connector;

import android.app.Activity;
import android.content.Context;

/**
 * Set-up of the video SDK's native engine for the process: the app gives it the activity its
 * views and camera live in, then initializes it before making a Connector, and uninitializes it
 * when the meeting is over.
 */
public class ConnectorPkg {
    private static Context applicationUIContext;

    public static void setApplicationUIContext(Activity activity) {
        applicationUIContext = activity;
        setApplicationUIContextNative(activity);
    }

    /** The activity last given to setApplicationUIContext. */
    public static Context getApplicationUIContext() {
        return applicationUIContext;
    }

    public static boolean initialize() {
        return initializeNative();
    }

    public static void uninitialize() {
        uninitializeNative();
    }

    private static native void setApplicationUIContextNative(Activity activity);
    private static native boolean initializeNative();
    private static native void uninitializeNative();
}
