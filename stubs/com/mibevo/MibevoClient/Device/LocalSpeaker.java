// Stand-in for the video SDK (its native library is not in the repo, so com/mibevo stays out of the build);
// a device handle with the members the app uses.
package com.mibevo.MibevoClient.Device;

public class LocalSpeaker {
    private final String mId;
    private final String mName;

    public LocalSpeaker(String id, String name) {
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
        return "LocalSpeaker(" + mId + ")";
    }
}
