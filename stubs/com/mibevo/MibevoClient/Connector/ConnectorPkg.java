// Stand-in for the video SDK (its native library is not in the repo, so com/mibevo stays out of the build);
// package set-up: there is no native library to load, so initialize() always succeeds.
package com.mibevo.MibevoClient.Connector;

import android.app.Activity;

public class ConnectorPkg {
    private static Activity sUiContext;
    private static boolean sInitialized;

    public static void setApplicationUIContext(Activity activity) {
        sUiContext = activity;
    }

    public static Activity getApplicationUIContext() {
        return sUiContext;
    }

    public static synchronized boolean initialize() {
        sInitialized = true;
        return true;
    }

    public static synchronized void uninitialize() {
        sInitialized = false;
        sUiContext = null;
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }
}
