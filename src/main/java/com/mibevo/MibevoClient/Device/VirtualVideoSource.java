package com.mibevo.MibevoClient.Device;

/**
 * Java handle of a native video source the app feeds itself (camera or share); objPtr is released once, in dispose, and is 0 afterwards.
 */
public class VirtualVideoSource {
    public enum VirtualVideoSourceType {
        MIBEVO_VIRTUALVIDEOSOURCETYPE_CAMERA,
        MIBEVO_VIRTUALVIDEOSOURCETYPE_SHARE,
    }

    private long objPtr;

    public long GetObjectPtr() {
        return objPtr;
    }

    private native long constructCopyNative(long rPtr);
    public VirtualVideoSource(long rPtr) {
        this.objPtr = constructCopyNative(rPtr);
    }

    private native void destructNative(long rPtr);
    protected void dispose() {
        if (objPtr != 0) {
            destructNative(objPtr);
        }
        objPtr = 0;
    }

    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }
}
