/*
 * Wraps a native virtual window share behind objPtr; Java code supplies its video frames through
 * onFrame. The full constructor stores an IConstruct listener and creates the native object from
 * an id, name and application name. The start, reconfigure and stop callback methods forward frame
 * interval, MediaFormat and user data to that listener. Constraint, scale, frame-interval and
 * latency setters shape the output, and the share is shown by adding it to local or remote
 * renderers. dispose, also run by finalize, destroys the native object once.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

public class VirtualWindowShare {

	private long objPtr;

	public long GetObjectPtr(){
		return objPtr;
	}

	//description - state of virtual window share
    public enum VirtualWindowShareState{
		MIBEVO_VIRTUALWINDOWSHARESTATE_Ok,
		MIBEVO_VIRTUALWINDOWSHARESTATE_NotVisible,
		MIBEVO_VIRTUALWINDOWSHARESTATE_Minimized,
		MIBEVO_VIRTUALWINDOWSHARESTATE_Closed,
		MIBEVO_VIRTUALWINDOWSHARESTATE_MiscError
	}

	/**
	 * Only the full constructor sets this field; instances made by the copy constructor keep it
	 * null, so their callbacks do nothing.
	 */
	private IConstruct Construct;
    public interface IConstruct {
        public void reconfigureCallback(long frameInterval, MediaFormat mediaFormat, long userData);
        public void startCallback(long frameInterval, MediaFormat mediaFormat, long userData);
        public void stopCallback(long userData);
    }

    //description - constructor copy
	private native long constructCopyNative(long rPtr);
	public VirtualWindowShare(long rPtr) {
        this.objPtr = constructCopyNative(rPtr);
    }
	
	//description - constructor
	private native long constructNative(String strId, String strName, String strApplicationName);
	public VirtualWindowShare(String strId, String strName, String strApplicationName, IConstruct prConstruct) {
		// The listener is stored before constructNative so that a callback fired during native
		// construction already finds it.
		this.Construct = prConstruct;
		this.objPtr = constructNative(strId, strName, strApplicationName);
	}
	
	//description - destroy instance
	private native void destructNative(long rPtr);
	protected void dispose() {
        if (objPtr != 0){
            destructNative (objPtr);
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
    
    public void reconfigureCallback(long frameInterval, MediaFormat mediaFormat, long userData){
    	// Copying the field to a local keeps the null check and the call on one reference;
    	// startCallback and stopCallback follow the same pattern.
    	IConstruct construct = Construct;
    	if(construct != null){
    		construct.reconfigureCallback(frameInterval, mediaFormat, userData);
    	}
    }
    public void startCallback(long frameInterval, MediaFormat mediaFormat, long userData){
    	IConstruct construct = Construct;
    	if(construct != null){
    		construct.startCallback(frameInterval, mediaFormat, userData);
    	}
    }
    public void stopCallback(long userData){
    	IConstruct construct = Construct;
    	if(construct != null){
    		construct.stopCallback(userData);
    	}
    }
	
	private native long addToLocalRendererNative(long rPtr, LocalRenderer LocalRenderer);
	/**
	 * Returns the native call's long result unchanged, while addToRemoteRenderer returns a
	 * boolean.
	 */
	public long addToLocalRenderer(LocalRenderer LocalRenderer){
		return addToLocalRendererNative(objPtr, LocalRenderer);
	}

	private native boolean addToRemoteRendererNative(long rPtr, RemoteRenderer RemoteRenderer);
	public boolean addToRemoteRenderer(RemoteRenderer RemoteRenderer){
		return addToRemoteRendererNative(objPtr, RemoteRenderer);
	}
	
	private native void clearConstraintsNative(long rPtr);
	public void clearConstraints(){
		clearConstraintsNative(objPtr);
	}
	
	public String applicationName = new String();
	private native String getApplicationNameNative(long rPtr);
	public String getApplicationName(){
		return getApplicationNameNative(objPtr);
	}

	public String id = new String();
    private native String getIdNative(long rPtr);
    public String getId(){
    	return getIdNative(objPtr);
    }
    
    public String name = new String();
    private native String getNameNative(long rPtr);
    public String getName(){
    	return getNameNative(objPtr);
    }
    
    private native String getPreviewLabelNative(long rPtr);
    public String getPreviewLabel(){
    	return getPreviewLabelNative(objPtr);
    }
    
    private native void onFrameNative(long rPtr, VideoFrame frameSet, MediaFormat mediaFormat);
    /**
     * This method returns nothing, so the caller gets no success indication from this call. The
     * MediaFormat is passed with each frame alongside the VideoFrame.
     */
    public void onFrame(VideoFrame frameSet, MediaFormat mediaFormat){
    	onFrameNative(objPtr, frameSet, mediaFormat);
    }
    
    private native boolean removeFromLocalRendererNative(long rPtr, LocalRenderer LocalRenderer);
    public boolean removeFromLocalRenderer(LocalRenderer LocalRenderer){
    	return removeFromLocalRendererNative(objPtr, LocalRenderer);
    }
    
    private native boolean removeFromRemoteRendererNative(long rPtr, RemoteRenderer RemoteRenderer);
    public boolean removeFromRemoteRenderer(RemoteRenderer RemoteRenderer){
    	return removeFromRemoteRendererNative(objPtr, RemoteRenderer);
    }
    
    private native boolean setBoundsConstraintsNative(long rPtr, long maxFrameInterval, long minFrameInterval, int maxWidth, int minWidth, int maxHeight, int minHeight);
    /**
     * Arguments go maximum before minimum for frame interval, width and height alike; swapping a
     * pair hands the values to the native call in the wrong roles.
     */
    public boolean setBoundsConstraints(long maxFrameInterval, long minFrameInterval, int maxWidth, int minWidth, int maxHeight, int minHeight){
    	return setBoundsConstraintsNative(objPtr, maxFrameInterval, minFrameInterval, maxWidth, minWidth, maxHeight, minHeight);
    }
    
    private native boolean setDiscreteConstraintsNative(long rPtr, long maxFrameInterval, long minFrameInterval, int width, int height, float maxScale);
    /**
     * Unlike setBoundsConstraints, this takes one fixed width and height plus a maxScale factor,
     * and keeps the same max-then-min order for frame intervals.
     */
    public boolean setDiscreteConstraints(long maxFrameInterval, long minFrameInterval, int width, int height, float maxScale){
    	return setDiscreteConstraintsNative(objPtr, maxFrameInterval, minFrameInterval, width, height, maxScale);
    }
    
    private native boolean setFrameIntervalNative(long rPtr, long frameInterval);
    public boolean setFrameInterval(long frameInterval){
    	return setFrameIntervalNative(objPtr, frameInterval);
    }
   
    private native boolean setLowLatencyProfileNative(long rPtr, boolean IsLowLatencyProfile);
    public boolean setLowLatencyProfile(boolean IsLowLatencyProfile){
    	return setLowLatencyProfileNative(objPtr, IsLowLatencyProfile);
    }
    
    private native boolean setPositionInLocalRendererNative(long rPtr, LocalRenderer LocalRenderer, int x, int y, int width, int height, long frameInterval);
    /**
     * Places this share inside the given local renderer at x, y with the given width and height,
     * and passes a frame interval for it in the same call.
     */
    public boolean setPositionInLocalRenderer(LocalRenderer LocalRenderer, int x, int y, int width, int height, long frameInterval){
    	return setPositionInLocalRendererNative(objPtr, LocalRenderer, x, y, width, height, frameInterval);
    }
    
    private native boolean setPreviewLabelNative(long rPtr, String label);
    public boolean setPreviewLabel(String label){
    	return setPreviewLabelNative(objPtr, label);
    }
    
    private native boolean setScaleFactorNative(long rPtr, float scaleFactor);
    public boolean setScaleFactor(float scaleFactor){
    	return setScaleFactorNative(objPtr, scaleFactor);
    }

}
