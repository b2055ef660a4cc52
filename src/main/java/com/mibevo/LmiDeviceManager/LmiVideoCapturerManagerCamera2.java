/*
 * Lists the Camera2 cameras that pass LmiVideoCapturerCamera2.hasCapabilities and keeps that list
 * current while a detector runs. The CameraManager, the handler thread and its Handler are static,
 * so every instance shares them. The constructor fills the manager before any enumeration reads
 * it. startDeviceDetector registers an availability callback on the shared handler thread and
 * enumerates once. Each later availability change re-enumerates on that thread, then calls the
 * inherited processDeviceChange and processAvailable. stopDeviceDetector silences and unregisters
 * the callback, then stops the handler thread.
 */
package com.mibevo.LmiDeviceManager;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * LmiVideoCapturerManager subclass for camera2 API
 */
class LmiVideoCapturerManagerCamera2 extends LmiVideoCapturerManager {

    /**
     * Set only while a detector runs; null means stopDeviceDetector has nothing to undo.
     */
    private AvailabilityCallback callback;

    /**
     * Shared by all instances and filled lazily by getManager, which the constructor calls.
     */
    static private CameraManager manager = null;
    /**
     * This thread and the Handler below deliver availability callbacks; getHandler creates them
     * together and stopHandler clears them together.
     */
    static private HandlerThread handlerThread = null;
    static private Handler handler = null;

    LmiVideoCapturerManagerCamera2(Context context, long mViewPtr) {
        super(mViewPtr);
        Log.i("LmiVideoCapturerManager", "constructing Camera2 capturer manager");
        getManager(context);
    }

    /*
     * enumerateDevices
     */
    @Override
    void enumerateDevices() throws Exception {
        // ask devices
        String[] cameraIds = manager.getCameraIdList();

        // filter out non-supported cameras
        List<String> cameraList2 = new ArrayList<>(cameraIds.length);
        // Ids keep the order the manager returns them in. For ids 0, 1 and 2 where only 2 fails
        // the check, devicesArray becomes 0 and 1. If getCameraIdList throws, devicesArray keeps
        // its previous value.
        for (int i=0; i < cameraIds.length; i++) {
            if (LmiVideoCapturerCamera2.hasCapabilities(manager, cameraIds[i])) {
                cameraList2.add(cameraIds[i]);
            }
        }

        // devices array
        devicesArray = cameraList2.toArray(new String[cameraList2.size()]);
    }

    /**
     * Only the first call's context is used; later calls return the cached manager.
     */
    static synchronized CameraManager getManager(Context context) {
        if (manager == null) {
            manager = (CameraManager)(context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE));
        }
        return manager;
    }

    static synchronized Handler getHandler() {
        if (handler == null) {
            // The thread is started before getLooper, which waits until the thread's looper
            // exists.
            handlerThread = new HandlerThread("Camera Manager handler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        return handler;
    }

    static synchronized void stopHandler(){
        if (handler != null) {
            try {
                // quitSafely lets callbacks already queued finish, and join waits for the thread
                // to end.
                handlerThread.quitSafely();
                handlerThread.join();
            }
            catch(Exception e) {
                Log.e("LmiVideoCapturerManager", "Unable to stop Camera Manager handler thread", e);
            }
            // Cleared even when join failed, so the next getHandler starts a fresh thread.
            handler = null;
            handlerThread = null;
        }
    }

    /*
     * startDeviceDetector
     */
    @Override
    public boolean startDeviceDetector() {
        try {
            // listen to callback
            callback = new AvailabilityCallback();
            // The callback is registered before the first enumeration, so a change that happens in
            // between still triggers a re-enumeration.
            manager.registerAvailabilityCallback(callback, getHandler());
            enumerateDevices();
            return true;
        } catch(Exception e) {
            Log.e("LmiVideoCapturerManager", "Failed to enumerate cameras", e);
            // Undoes the registration and the handler thread; the caller then gets false.
            stopDeviceDetector();
        }
        return false;
    }

    /*
     * stopDeviceDetector
     */
    @Override
    public boolean stopDeviceDetector() {
        // With no detector running this changes nothing and returns true, so repeated stops are
        // harmless.
        if (callback == null) return true;

        // Marked stopped first, so any callback that reaches its isStopped check after this
        // returns without re-enumerating.
        callback.stop();
        manager.unregisterAvailabilityCallback(callback);
        stopHandler();
        callback = null;
        return true;
    }

    private class AvailabilityCallback extends CameraManager.AvailabilityCallback {
        /**
         * Read and written only through the synchronized stop and isStopped, so the handler thread
         * sees a stop made on another thread.
         */
        boolean stopped = false;

        synchronized void stop(){
            stopped = true;
        }
        synchronized private boolean isStopped(){
            return stopped;
        }

        @Override
        public void onCameraAvailable(String cameraId){
            if (isStopped()) return;

            Log.i("LmiVideoCapturerManager", "Camera " + cameraId + " marked available");
            try {
                // recalculate and notify changed devices
                enumerateDevices();
            }
            catch (Exception e) {
                Log.e("LmiVideoCapturerManager", "Failed to enumerate cameras", e);
            }
            // Runs even when enumeration failed, in which case the previous device list is
            // reported.
            processDeviceChange();
            processAvailable(cameraId, true);
        }
        @Override
        public void onCameraUnavailable(String cameraId){
            if (isStopped()) return;

            Log.i("LmiVideoCapturerManager", "Camera " + cameraId + " marked unavailable");
            try {
                // recalculate and notify changed devices
                enumerateDevices();
            }
            catch (Exception e) {
                Log.e("LmiVideoCapturerManager", "Failed to enumerate cameras", e);
            }
            processDeviceChange();
            processAvailable(cameraId, false);
        }
    }


}
