// Stand-in for the analytics SDK's crash reporter (the tracker library is not in the repo): tracks an
// uncaught exception as a fatal exception hit, dispatches, then hands it to the previous handler.
package net.drarevex.tracker.extra;

import net.drarevex.tracker.TrackMe;
import net.drarevex.tracker.Tracker;

public class FettExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mDefaultHandler;
    private final Tracker mTracker;
    private final TrackMe mTrackMe;

    public FettExceptionHandler(Tracker tracker, TrackMe trackMe) {
        mTracker = tracker;
        mTrackMe = trackMe;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            TrackHelper.track(mTrackMe).exception(ex).description(ex.getMessage()).fatal(true).with(mTracker);
            mTracker.dispatch();
        } finally {
            if (mDefaultHandler != null) mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
