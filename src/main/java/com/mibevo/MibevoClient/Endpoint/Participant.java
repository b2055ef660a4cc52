package com.mibevo.MibevoClient.Endpoint;

/**
 * Java handle of a native participant of a room (the app puts JSON in its name); objPtr is released once, in dispose, and is 0 afterwards.
 */
public class Participant {
    public enum ParticipantHandState {
        MIBEVO_PARTICIPANTHANDSTATE_UNRAISED,
        MIBEVO_PARTICIPANTHANDSTATE_RAISED,
        MIBEVO_PARTICIPANTHANDSTATE_APPROVED,
        MIBEVO_PARTICIPANTHANDSTATE_DISMISSED,
    }

    private long objPtr;

    public long GetObjectPtr() {
        return objPtr;
    }

    private native long constructCopyNative(long rPtr);
    public Participant(long rPtr) {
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

    private native String getNameNative(long rPtr);
    public String getName() {
        return getNameNative(objPtr);
    }
}
