package com.mibevo.MibevoClient.Device;

/**
 * Java handle of a native microphone of another participant; objPtr is released once, in dispose, and is 0 afterwards.
 */
public class RemoteMicrophone {
    private long objPtr;

    public long GetObjectPtr() {
        return objPtr;
    }

    private native long constructCopyNative(long rPtr);
    public RemoteMicrophone(long rPtr) {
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

    private native String getIdNative(long rPtr);
    public String getId() {
        return getIdNative(objPtr);
    }
}
