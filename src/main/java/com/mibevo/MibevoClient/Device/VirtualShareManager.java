/*
 * Wraps a native share manager behind objPtr, which is obtained only by copying an existing native
 * pointer. It passes the manager device-state events for an Endpoint's local monitor or local
 * window share, and media-failure events for an Endpoint. Each event method returns the native
 * call's boolean result. dispose, also run by finalize, destroys the native object once and zeroes
 * objPtr.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.Endpoint;

public class VirtualShareManager {

    private long objPtr;

    public long GetObjectPtr(){
    	return objPtr;
    }

	private native long constructCopyNative(long rPtr);
    public VirtualShareManager(long rPtr) {
        this.objPtr = constructCopyNative(rPtr);
    }

	//description - destroy instance
    private native void destructNative(long rPtr);
	/**
	 * The zero check and reset make dispose idempotent, so finalize after an explicit dispose does
	 * not destroy the manager a second time.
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

    private native boolean localMonitorEventNative(long rPtr, Endpoint endpoint, LocalMonitor localMonitor, Device.DeviceState state);
    public boolean localMonitorEvent(Endpoint endpoint, LocalMonitor localMonitor, Device.DeviceState state){
    	return localMonitorEventNative(objPtr, endpoint, localMonitor, state);
    }
    
    private native boolean localWindowShareEventNative(long rPtr, Endpoint endpoint, LocalWindowShare localWindowShare, Device.DeviceState state);
    public boolean localWindowShareEvent(Endpoint endpoint, LocalWindowShare localWindowShare, Device.DeviceState state){
    	return localWindowShareEventNative(objPtr, endpoint, localWindowShare, state);
    }
    
    private native boolean mediaFailedEventNative(long rPtr, Endpoint endpoint);
    public boolean mediaFailedEvent(Endpoint endpoint){
    	return mediaFailedEventNative(objPtr, endpoint);
    }
    
}
