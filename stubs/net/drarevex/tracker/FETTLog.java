// Stand-in for the analytics SDK's logger (the tracker library is not in the repo): writes to android.util.Log.
package net.drarevex.tracker;

import android.util.Log;

public class FETTLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void exception(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
