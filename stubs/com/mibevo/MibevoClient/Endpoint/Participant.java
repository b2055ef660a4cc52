// Stand-in for the video SDK (its native library is not in the repo, so com/mibevo stays out of the build);
// a participant of a room: id and display name (the app puts JSON in the name).
package com.mibevo.MibevoClient.Endpoint;

public class Participant {
    private final String mId;
    private final String mName;

    public Participant(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "Participant(" + mId + ")";
    }
}
