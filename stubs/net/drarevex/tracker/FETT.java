// Stand-in for the analytics SDK's entry point (the tracker library is not in the repo and can't be had).
// Holds the application context the trackers are built on; only the members the app calls.
package net.drarevex.tracker;

import android.content.Context;
import android.content.SharedPreferences;

public class FETT {
    private static FETT sInstance;
    private final Context mContext;

    private FETT(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized FETT getInstance(Context context) {
        if (sInstance == null) sInstance = new FETT(context);
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    SharedPreferences getTrackerPreferences(String name) {
        return mContext.getSharedPreferences("net.drarevex.tracker_" + name, Context.MODE_PRIVATE);
    }

    public static String tag(Class<?>... classes) {
        StringBuilder tag = new StringBuilder("FETT");
        for (Class<?> c : classes) tag.append(':').append(c.getSimpleName());
        return tag.toString();
    }
}
