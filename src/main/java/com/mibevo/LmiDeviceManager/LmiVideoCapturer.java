package com.mibevo.LmiDeviceManager;

/**
 * Base of the camera capturers the native engine drives: it asks for capabilities, starts and
 * stops capture and pictures through the abstract methods, and the capturer hands frames, pictures
 * and failures back through the native methods. mibevoCameraPtr is the native camera the
 * capturer feeds.
 */
abstract class LmiVideoCapturer {
    static final String TAG = "LmiVideoCapturer";

    private final long mibevoCameraPtr;

    LmiVideoCapturer(long mibevoCameraPtr) {
        this.mibevoCameraPtr = mibevoCameraPtr;
    }

    public abstract LmiVideoCapturerCapability[] getCapabilities();
    public abstract LmiVideoCapturerCapability[] getCapabilitiesCapture();
    public abstract boolean startInternal(String format, int width, int height, long frameInterval, boolean startVideo,
                                          int pictureWidth, int pictureHeight, int numberOfPictures);
    public abstract void stopInternal(boolean stopVideo);
    public abstract boolean hasTorchInternal();
    public abstract int getTorchModeInternal();
    public abstract void setTorchModeInternal(int mode);
    public abstract boolean isTorchModeSupportedInternal(int mode);
    public abstract boolean CapturePicture(int quality, int flashMode);
    public abstract int getOrientation();
    public abstract boolean getMirrored();
    public abstract int getFacing();
    public abstract String getName();
    public abstract void releaseFrame(LmiVideoFrame frame);

    /** One picture at quality 1-100 (0: the camera's default), with the given flash mode. */
    public boolean capturePicture(byte quality, int flashMode) {
        return CapturePicture(quality, flashMode);
    }

    void frameReceived(LmiVideoFrame frame) {
        frameReceivedNative(mibevoCameraPtr, frame);
    }

    void pictureReceived(LmiVideoFrame frame) {
        pictureReceivedNative(mibevoCameraPtr, frame);
    }

    void pictureReceivedStop() {
        pictureReceivedStopNative(mibevoCameraPtr);
    }

    void notifyDisconnected() {
        notifyDisconnectedNative(mibevoCameraPtr);
    }

    void notifyError(String error) {
        notifyErrorNative(mibevoCameraPtr, error);
    }

    private native void frameReceivedNative(long cameraPtr, LmiVideoFrame frame);
    private native void pictureReceivedNative(long cameraPtr, LmiVideoFrame frame);
    private native void pictureReceivedStopNative(long cameraPtr);
    private native void notifyDisconnectedNative(long cameraPtr);
    private native void notifyErrorNative(long cameraPtr, String error);
}
