// Stand-in for the analytics SDK's app-download tracking (the tracker library is not in the repo):
// tracks one "download" event per app version, remembered in the tracker's preferences.
package net.drarevex.tracker.extra;

import net.drarevex.tracker.QueryParams;
import net.drarevex.tracker.TrackMe;
import net.drarevex.tracker.Tracker;

public class DownloadTracker {
    private final Tracker mTracker;
    private String mVersion = "";

    public interface Extra {
        String buildExtraIdentifier();

        class None implements Extra {
            @Override
            public String buildExtraIdentifier() {
                return null;
            }
        }
    }

    public DownloadTracker(Tracker tracker) {
        mTracker = tracker;
    }

    public void setVersion(String version) {
        mVersion = version == null ? "" : version;
    }

    public void trackOnce(TrackMe baseTrackme, Extra extra) {
        String key = "downloaded:" + mVersion;
        if (mTracker.getPreferences().getBoolean(key, false)) return;
        mTracker.getPreferences().edit().putBoolean(key, true).apply();
        trackNewAppDownload(baseTrackme, extra);
    }

    public void trackNewAppDownload(TrackMe baseTrackme, Extra extra) {
        String identifier = extra.buildExtraIdentifier();
        mTracker.track(new TrackMe(baseTrackme)
                .set(QueryParams.EVENT_CATEGORY, "Application")
                .set(QueryParams.EVENT_ACTION, "downloaded")
                .set(QueryParams.ACTION_NAME, "application/downloaded")
                .set(QueryParams.URL_PATH, "/application/downloaded/" + mVersion + (identifier == null ? "" : "/" + identifier)));
    }
}
