// Stand-in for Firebase Analytics (not served by this Maven repository; no analytics back end here):
// keeps the events, user id and user properties the app reports, in memory, and logs them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private final List<String> mEvents = new ArrayList<>();
    private final Map<String, String> mUserProperties = new HashMap<>();
    private String mUserId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) sInstance = new FirebaseAnalytics();
        return sInstance;
    }

    /** The instance getInstance made; as without a Firebase app, there is none before that. */
    static synchronized FirebaseAnalytics requireInstance() {
        if (sInstance == null) throw new IllegalStateException("FirebaseAnalytics is not initialized");
        return sInstance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        mEvents.add(name);
        Log.d(TAG, "logEvent " + name + " " + params);
    }

    public synchronized void setUserId(String id) {
        mUserId = id;
    }

    public synchronized void setUserProperty(String name, String value) {
        mUserProperties.put(name, value);
    }

    public synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(mEvents);
    }

    public synchronized String getUserId() {
        return mUserId;
    }
}
