// Stand-in for the analytics SDK's custom dimensions (the tracker library is not in the repo):
// dimension N is kept on the hit under "dimensionN".
package net.drarevex.tracker.extra;

import net.drarevex.tracker.TrackMe;

public class CustomDimension {
    public static boolean setDimension(TrackMe trackMe, int id, String value) {
        if (id < 1) return false;
        trackMe.set("dimension" + id, value == null || value.isEmpty() ? null : value);
        return true;
    }
}
