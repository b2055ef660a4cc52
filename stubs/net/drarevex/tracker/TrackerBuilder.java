// Stand-in for the analytics SDK's tracker configuration (the tracker library is not in the repo).
package net.drarevex.tracker;

public class TrackerBuilder {
    private final String mTrackerName;

    public TrackerBuilder(String trackerName) {
        mTrackerName = trackerName;
    }

    public static TrackerBuilder createDefault(String trackerName) {
        return new TrackerBuilder(trackerName);
    }

    public String getTrackerName() {
        return mTrackerName;
    }

    public Tracker build(FETT fett) {
        return new Tracker(fett, this);
    }
}
