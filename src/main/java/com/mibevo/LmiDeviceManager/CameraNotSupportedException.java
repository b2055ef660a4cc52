package com.mibevo.LmiDeviceManager;

/** A camera the Camera2 capturer does not use (it reports absurd settings). */
class CameraNotSupportedException extends Exception {
}
