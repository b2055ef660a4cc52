package com.mibevo.MibevoClient.Device;

/** The kinds of device and the states the native engine reports for them in its callbacks. */
public class Device {
    public enum DeviceType {
        MIBEVO_DEVICETYPE_LocalCamera,
        MIBEVO_DEVICETYPE_LocalMicrophone,
        MIBEVO_DEVICETYPE_LocalMonitor,
        MIBEVO_DEVICETYPE_LocalRenderer,
        MIBEVO_DEVICETYPE_LocalSpeaker,
        MIBEVO_DEVICETYPE_LocalWindowShare,
        MIBEVO_DEVICETYPE_RemoteCamera,
        MIBEVO_DEVICETYPE_RemoteMicrophone,
        MIBEVO_DEVICETYPE_RemoteRenderer,
        MIBEVO_DEVICETYPE_RemoteSpeaker,
        MIBEVO_DEVICETYPE_RemoteWindowShare,
    }

    public enum DeviceState {
        MIBEVO_DEVICESTATE_Added, MIBEVO_DEVICESTATE_Removed, MIBEVO_DEVICESTATE_Started, MIBEVO_DEVICESTATE_Stopped,
        MIBEVO_DEVICESTATE_Paused, MIBEVO_DEVICESTATE_Resumed
    }
}
