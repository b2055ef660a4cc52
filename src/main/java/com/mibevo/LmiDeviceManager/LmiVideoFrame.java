/*
 * Holds one captured video frame, backed either by an android.media.Image or by a raw byte buffer
 * with a format name, width and height. Callers set orientation, mirroring, timestamp and an
 * attached object afterwards. Whichever constructor is used, the other backing field stays null.
 */
package com.mibevo.LmiDeviceManager;

import android.media.Image;

public class LmiVideoFrame {
    private int        width;
    private int        height;
    private String     format;
    private byte []    buffer;
    private Image      image;
    /**
     * Degrees from 0 to 359; the setters enforce this range.
     */
    private int        orientation                = 0;
    private int        orientationRelativeToInterface = 0;
    private boolean    mirrored                   = false;
    /**
     * Long.MAX_VALUE until set; only the Image constructor or setTimestamp replaces it.
     */
    private long       timestamp                  = Long.MAX_VALUE;
    // arbitrary object attached to the frame
    private Object     obj                        = null;

    // frame backed by an Image
    public LmiVideoFrame(Image image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        // The format string comes from LmiVideoCapturerCamera2.pixelFormatToString applied to the
        // Image's pixel format code.
        this.format = LmiVideoCapturerCamera2.pixelFormatToString(image.getFormat());
        timestamp = image.getTimestamp();
    }

    // frame backed by a raw buffer
    public LmiVideoFrame(String format, byte[] buffer, int width, int height) {
        this.format = format;
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }

    public void setOrientation(int value) {
        // Accepts 0 through 359, so 90 is stored, while 360 or -90 throws and leaves the old
        // value.
        if (0 <= value && value < 360) {
            orientation = value;
        }
        else
            throw new IllegalArgumentException("Invalid orientation " + value);
    }
    public void setOrientationRelativeToInterface(int value) {
        // The same 0 to 359 check applies, but this value is kept separately from orientation.
        if (0 <= value && value < 360) {
            orientationRelativeToInterface = value;
        }
        else
            throw new IllegalArgumentException("Invalid orientation " + value + " relative to app.");
    }
    public void setMirrored(boolean value) {
        mirrored = value;
    }
    public void setTimestamp(long value) {
        timestamp = value;
    }

    public byte[] getBuffer() {
        return buffer;
    }
    public Image getImage() {
        return image;
    }
    public String getFormat() {
        return format;
    }
    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }
    public int getOrientation() {
        return orientation;
    }
    public int getOrientationRelativeToInterface() {
        return orientationRelativeToInterface;
    }
    public boolean getMirrored() {
        return mirrored;
    }
    public long getTimestamp() {
        return timestamp;
    }

    public void setObject(Object o) {
        obj = o;
    }
    public Object getObject() {
        return obj;
    }
}
