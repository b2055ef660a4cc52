/*
 * Wraps a native virtual audio source behind objPtr. It is created either from an Endpoint with a
 * display name, unique id and configuration string, or by copying an existing native pointer. Java
 * code feeds audio in with sendFrame or sendFrameWithExternalData, routes it to local or remote
 * speakers, and reads or changes its configuration, each through a native call on objPtr. Events
 * come back through four public callback methods, which forward to the listener stored by
 * registerEventListener and do nothing when none is stored. dispose, also run by finalize,
 * destroys the native object once.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.Endpoint;

public class VirtualAudioSource {
	
	private long objPtr;

	public long GetObjectPtr(){
		return objPtr;
	}
	
	//description - constructor copy
	private native long constructCopyNative(long rPtr);
	public VirtualAudioSource(long rPtr) {
        this.objPtr = constructCopyNative(rPtr);
    }
	
	//description - constructor
	private native long constructNative(Endpoint Endpoint, String DisplayName, String UniqueId, String ConfigString);
	/**
	 * Creates a new native source rather than copying one; the Endpoint and strings go to native
	 * code as given.
	 */
	public VirtualAudioSource(Endpoint Endpoint, String DisplayName, String UniqueId, String ConfigString) {
        this.objPtr = constructNative(Endpoint, DisplayName, UniqueId, ConfigString);
	}

	//description - destroy object
	private native void destructNative(long rPtr);
	/**
	 * Zeroing objPtr makes repeated dispose or finalize calls skip destructNative, so the native
	 * object is destroyed only once.
	 */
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

	private IRegisterEventListener RegisterEventListener;	
	public interface IRegisterEventListener {
		void externalMediaBufferReleaseCallback(byte[] Buffer, long UserData);
		void reconfigureCallback(Device.DeviceState State);
		void startCallback();
		void stopCallback();
	}
    /**
     * Each callback copies the listener field to a local first, so the null check and the call use
     * the same listener even if registerEventListener swaps it in the meantime.
     */
    public void externalMediaBufferReleaseCallback(byte[] Buffer, long UserData){
    	IRegisterEventListener listener = RegisterEventListener;
    	if(listener != null){
    		listener.externalMediaBufferReleaseCallback(Buffer, UserData);
    	}
    }
    public void reconfigureCallback(Device.DeviceState State){
    	IRegisterEventListener listener = RegisterEventListener;
    	if(listener != null){
    		listener.reconfigureCallback(State);
    	}
    }
    public void startCallback(){
    	IRegisterEventListener listener = RegisterEventListener;
    	if(listener != null){
    		listener.startCallback();
    	}
    }
    public void stopCallback(){
    	IRegisterEventListener listener = RegisterEventListener;
    	if(listener != null){
    		listener.stopCallback();
    	}
    }
    
    private native boolean registerEventListenerNative(long rPtr);    
    public boolean registerEventListener(IRegisterEventListener prRegisterEventListener){
    	// The listener is stored before the native registration so that callbacks fired as soon as
    	// registration takes effect already reach it. Each call replaces the single field, so only
    	// the most recently registered listener gets events.
    	this.RegisterEventListener = prRegisterEventListener;
        return registerEventListenerNative(objPtr);
    }
    
    private native boolean unregisterEventListenerNative(long rPtr);
    public boolean unregisterEventListener(){
        return unregisterEventListenerNative(objPtr);
    }
    
    public String name = new String();
    public String id = new String();
    private native String getConfigurationNative(long rPtr);
    public String getConfiguration(){
    	return getConfigurationNative(objPtr);
    }

    private native String getIdNative(long rPtr);
    public String getId(){
    	return getIdNative(objPtr);
    }
    
    private native String getNameNative(long rPtr);
    public String getName(){
    	return getNameNative(objPtr);
    }
    
    private native boolean isSelectedNative(long rPtr);
    public boolean isSelected(){
    	return isSelectedNative(objPtr);
    }
    
    private native boolean addToLocalSpeakerNative(long rPtr, LocalSpeaker LocalSpeaker);
    public boolean addToLocalSpeaker(LocalSpeaker LocalSpeaker){
    	return addToLocalSpeakerNative(objPtr, LocalSpeaker);
    }
    private native boolean removeFromLocalSpeakerNative(long rPtr, LocalSpeaker LocalSpeaker);
    public boolean removeFromLocalSpeaker(LocalSpeaker LocalSpeaker){
    	return removeFromLocalSpeakerNative(objPtr, LocalSpeaker);
    }
    
    private native boolean addToRemoteSpeakerNative(long rPtr, RemoteSpeaker LocalSpeaker);
    public boolean addToRemoteSpeaker(RemoteSpeaker LocalSpeaker){
    	return addToRemoteSpeakerNative(objPtr, LocalSpeaker);
    }
    
    private native boolean removeFromRemoteSpeakerNative(long rPtr, RemoteSpeaker LocalSpeaker);
    public boolean removeFromRemoteSpeaker(RemoteSpeaker LocalSpeaker){
    	return removeFromRemoteSpeakerNative(objPtr, LocalSpeaker);
    }
    
    private native boolean setAudioContentShareNative(long rPtr, boolean contentShare);
    public boolean setAudioContentShare (boolean contentShare){
    	return setAudioContentShareNative (objPtr, contentShare);
    }
    
    private native boolean setConfigurationNative(long rPtr, String ConfigString);
    /**
     * Takes a configuration string of the same kind the full constructor accepts; getConfiguration
     * is the matching getter.
     */
    public boolean setConfiguration(String ConfigString){
    	return setConfigurationNative(objPtr, ConfigString);
    }
    
    private native boolean sendFrameNative(long rPtr, AudioFrame AudioFrame);
    public boolean sendFrame(AudioFrame AudioFrame){
    	return sendFrameNative(objPtr, AudioFrame);
    }
    
    private native boolean sendFrameWithExternalDataNative(long rPtr, byte[] data, long DataLen, long ElapsedTime);
    /**
     * Unlike sendFrame, this passes the raw data array and its length separately, together with
     * ElapsedTime, and returns the native call's boolean result.
     */
    public boolean sendFrameWithExternalData(byte[] data, long DataLen, long ElapsedTime){
    	return sendFrameWithExternalDataNative(objPtr, data, DataLen, ElapsedTime);
    }
}
