// Stand-in for the analytics SDK's tracker (the tracker library and its back end are not in the repo):
// hits are stamped with the session, member and advertising id and queued in memory; dispatch() hands
// the queue to the log, since there is no analytics server to send it to.
package net.drarevex.tracker;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Tracker {
    private static final String TAG = FETT.tag(Tracker.class);
    private final FETT mFett;
    private final String mName;
    private final String mSessionId = UUID.randomUUID().toString();
    private final List<TrackMe> mQueue = new ArrayList<>();
    private String mMemberId;
    private String mAaid;

    Tracker(FETT fett, TrackerBuilder config) {
        mFett = fett;
        mName = config.getTrackerName();
    }

    public String getName() {
        return mName;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getMemberId() {
        return mMemberId;
    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }

    public void setAAID(String aaid) {
        mAaid = aaid;
    }

    public SharedPreferences getPreferences() {
        return mFett.getTrackerPreferences(mName);
    }

    public synchronized Tracker track(TrackMe trackMe) {
        TrackMe hit = new TrackMe(trackMe).set(QueryParams.SESSION_ID, mSessionId);
        if (mMemberId != null) hit.set(QueryParams.MEMBER_ID, mMemberId);
        if (mAaid != null && !mAaid.isEmpty()) hit.set(QueryParams.AAID, mAaid);
        mQueue.add(hit);
        return this;
    }

    /** The hits tracked and not yet dispatched. */
    public synchronized List<TrackMe> getQueue() {
        return new ArrayList<>(mQueue);
    }

    public synchronized void dispatch() {
        for (TrackMe hit : mQueue) Log.d(TAG, "dispatch " + hit.toMap());
        mQueue.clear();
    }
}
