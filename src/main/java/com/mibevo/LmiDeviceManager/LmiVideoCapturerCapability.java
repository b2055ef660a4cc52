package com.mibevo.LmiDeviceManager;

/** One capture mode of a camera: size, frame interval range (ns) and pixel format, read by the native engine. */
class LmiVideoCapturerCapability {
    final int width;
    final int height;
    final long minFrameInterval;
    final long maxFrameInterval;
    final String format;

    LmiVideoCapturerCapability(int width, int height, long minFrameInterval, long maxFrameInterval, String format) {
        this.width = width;
        this.height = height;
        this.minFrameInterval = minFrameInterval;
        this.maxFrameInterval = maxFrameInterval;
        this.format = format;
    }
}
