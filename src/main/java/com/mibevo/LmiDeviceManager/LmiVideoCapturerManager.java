package com.mibevo.LmiDeviceManager;

/**
 * Base of the camera lists the native engine reads: devicesArray holds the ids of the cameras it
 * can use; changes to the list and to a camera's availability are reported through the natives.
 */
abstract class LmiVideoCapturerManager {
    private final long mViewPtr;
    String[] devicesArray = new String[0];

    LmiVideoCapturerManager(long mViewPtr) {
        this.mViewPtr = mViewPtr;
    }

    abstract void enumerateDevices() throws Exception;
    public abstract boolean startDeviceDetector();
    public abstract boolean stopDeviceDetector();

    void processDeviceChange() {
        deviceChangedNative(mViewPtr);
    }

    void processAvailable(String deviceId, boolean available) {
        deviceAvailableNative(mViewPtr, deviceId, available);
    }

    private native void deviceChangedNative(long viewPtr);
    private native void deviceAvailableNative(long viewPtr, String deviceId, boolean available);
}
