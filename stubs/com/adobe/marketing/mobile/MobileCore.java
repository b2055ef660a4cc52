// Stand-in for the Adobe Experience Platform mobile core (not served by this Maven repository; no
// analytics back end here): keeps the actions and states the app tracks, in memory, and logs them.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MobileCore {
    private static final String TAG = "MobileCore";
    private static final List<String> sTracked = new ArrayList<>();
    private static Application sApplication;
    private static boolean sLifecycleRunning;

    private MobileCore() {
    }

    public static synchronized void setApplication(Application application) {
        sApplication = application;
    }

    public static synchronized Application getApplication() {
        return sApplication;
    }

    /** Starts a lifecycle session (additional context data is kept with the state). */
    public static synchronized void lifecycleStart(Map<String, String> additionalContextData) {
        if (!sLifecycleRunning) sTracked.add("lifecycle:start");
        sLifecycleRunning = true;
    }

    public static synchronized void lifecyclePause() {
        if (sLifecycleRunning) sTracked.add("lifecycle:pause");
        sLifecycleRunning = false;
    }

    public static synchronized void trackAction(String action, Map<String, String> contextData) {
        sTracked.add("action:" + action);
        Log.d(TAG, "trackAction " + action + " " + contextData);
    }

    public static synchronized void trackState(String state, Map<String, String> contextData) {
        sTracked.add("state:" + state);
        Log.d(TAG, "trackState " + state + " " + contextData);
    }

    public static synchronized List<String> getTracked() {
        return new ArrayList<>(sTracked);
    }
}
