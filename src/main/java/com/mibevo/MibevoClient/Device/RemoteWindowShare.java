/*
 * Wraps a native window share received from a remote participant behind the objPtr handle, and
 * every public method passes that handle to a matching native call. The copy constructor gets its
 * own native handle from an existing pointer. dispose, which finalize also runs, destroys that
 * handle once and zeroes the field. The share's video is either drawn by adding it to a
 * LocalRenderer and positioning it there, or delivered to Java through a registered frame listener
 * via onRemoteWindowShareFrame.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.Participant;

public class RemoteWindowShare {

    private long objPtr;

    public long GetObjectPtr(){
        return objPtr;
    }

    private native long constructCopyNative(long rPtr);
    public RemoteWindowShare(long rPtr)
    {
        this.objPtr = constructCopyNative(rPtr);
    }

    /**
     * Destroy remote device object
     * */
    private native void destructNative(long rPtr);

    /**
     * Zeroing objPtr after destruction makes any later call, such as finalize after an explicit
     * dispose, skip destructNative instead of destroying the same native object twice.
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
    public String id = new String();
    public String name = new String();

    private native long addToLocalRendererNative(long rPtr, LocalRenderer renderer);
    public long addToLocalRenderer(LocalRenderer renderer){
        return addToLocalRendererNative(objPtr, renderer);
    }

    private native boolean removeFromLocalRendererNative(long rPtr, LocalRenderer renderer);
    public boolean removeFromLocalRenderer(LocalRenderer renderer){
        return removeFromLocalRendererNative(objPtr, renderer);
    }

    private native boolean setPositionInLocalRendererNative(long rPtr, LocalRenderer localRenderer, int x, int y, int width, int height, long frameInterval);
    public boolean setPositionInLocalRenderer(LocalRenderer localRenderer, int x, int y, int width, int height, long frameInterval){
        return setPositionInLocalRendererNative(objPtr, localRenderer, x, y, width, height, frameInterval);
    }

    private native boolean registerFrameEventListenerNative(long rPtr);
    private IRegisterFrameEventListener RegisterFrameEventListener;
    public interface IRegisterFrameEventListener {
        public void onRemoteWindowShareFrame (Participant participant, VideoFrame videoFrame);
    }
    /**
     * The listener is stored before the native registration, so a frame that arrives as soon as
     * registration takes effect already finds it. Passing null stores null, and
     * onRemoteWindowShareFrame then drops frames.
     */
    public boolean registerFrameEventListener(IRegisterFrameEventListener RegisterFrameEventListener){
        this.RegisterFrameEventListener = RegisterFrameEventListener;
        return registerFrameEventListenerNative(objPtr);
    }

    private native boolean unregisterFrameEventListenerNative(long rPtr);
    public boolean unregisterFrameEventListener(){
        return unregisterFrameEventListenerNative(objPtr);
    }

    /** Get window share id
     * @return window share id
     */
    private native String getIdNative(long rPtr);
    public String getId(){
        return getIdNative(objPtr);
    }

    /** Get window share name
     * @return window share name
     */
    private native String getNameNative(long rPtr);
    public String getName(){
        return getNameNative(objPtr);
    }

    public void onRemoteWindowShareFrame(Participant participant, VideoFrame videoFrame){
        // Reading the field once into a local keeps the null check and the call on the same
        // listener, even if registerFrameEventListener replaces it on another thread.
        IRegisterFrameEventListener listener = RegisterFrameEventListener;
        if (listener != null){
            listener.onRemoteWindowShareFrame(participant, videoFrame);
        }
    }
}
