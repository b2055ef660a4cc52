package com.mibevo.MibevoClient.Device;

/**
 * Java handle of a native camera of this device; objPtr is released once, in dispose, and is 0 afterwards.
 */
public class LocalCamera {
    private long objPtr;

    public long GetObjectPtr() {
        return objPtr;
    }

    private native long constructCopyNative(long rPtr);
    public LocalCamera(long rPtr) {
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
