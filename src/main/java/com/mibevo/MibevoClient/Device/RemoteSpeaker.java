package com.mibevo.MibevoClient.Device;

/**
 * Java handle for a native speaker object. objPtr holds the native handle; 0 means no object is
 * held or it has already been released.
 */
public class RemoteSpeaker {
    private long objPtr;

    public long GetObjectPtr(){
    	return objPtr;
    }

    private native long constructCopyNative(long rPtr);

    /**
     * Stores the handle returned by constructCopyNative for rPtr. That returned handle, not rPtr,
     * is what dispose later releases.
     */
    public RemoteSpeaker(long rPtr) {
        this.objPtr = constructCopyNative(rPtr);
    }

	/**
	 * Destroy device object
	 * */
    private native void destructNative(long rPtr);

    /**
     * Releases the native object at most once. objPtr is zeroed afterwards, so a second dispose or
     * the finalizer does nothing, and later getters pass 0 to native code.
     */
    protected void dispose() {
        if (objPtr != 0){
            destructNative (objPtr);
        }
        objPtr = 0;
    }

    /**
     * Falls back to dispose at garbage collection. super.finalize runs even if dispose throws.
     */
    protected void finalize() throws Throwable {
		try {
			dispose();
    	} finally {
	    	super.finalize();
	 	}
    }

    /** Get speaker id
     * @return speaker id
     */
    private native String getIdNative(long rPtr);
    public String getId(){
        return getIdNative(objPtr);
    }

    /** Get speaker name
     * @return speaker name
     */
    private native String getNameNative(long rPtr);
    public String getName(){
        return getNameNative(objPtr);
    }

    /** Check if this speaker is resumable (restore the receiving audio after pause)
     * @return true if this speaker supports pause/resume audio functionality
     */
    private native boolean isClientCanResumeNative(long rPtr);
    public boolean isClientCanResume(){
        return isClientCanResumeNative(objPtr);
    }

    /** Check if this speaker is currently paused
     * @return true if this speaker is paused
     */
    private native boolean isPausedNative(long rPtr);
    public boolean isPaused(){
        return isPausedNative(objPtr);
    }

    /** Pause speaker stream (stop playing the received audio)
     * @return true on success
     */
    private native boolean pauseNative(long rPtr);
    public boolean pause(){
        return pauseNative(objPtr);
    }

    /** Unpause (resume) speaker stream (continue the received audio)
     * @return true on success
     */
    private native boolean resumeNative(long rPtr);
    public boolean resume(){
        return resumeNative(objPtr);
    }

}
