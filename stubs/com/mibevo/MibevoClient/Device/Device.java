// Stand-in for the video SDK (its native library is not in the repo, so com/mibevo stays out of the build);
// the device state reported in callbacks.
package com.mibevo.MibevoClient.Device;

public class Device {
    public enum DeviceState {
        MIBEVO_DEVICESTATE_Added, MIBEVO_DEVICESTATE_Removed, MIBEVO_DEVICESTATE_Started, MIBEVO_DEVICESTATE_Stopped,
        MIBEVO_DEVICESTATE_Paused, MIBEVO_DEVICESTATE_Resumed
    }
}
