package com.mibevo.MibevoClient.Endpoint;

/**
 * Java handle of a native call; objPtr is released once, in dispose, and is 0 afterwards.
 */
public class Call {
    private long objPtr;

    public long GetObjectPtr() {
        return objPtr;
    }

    private native long constructCopyNative(long rPtr);
    public Call(long rPtr) {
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
