/*
 * Wraps a native video frame behind the objPtr handle. A frame is either built from a MediaFormat
 * and a caller-supplied byte buffer with its size and dimensions, or copied from an existing
 * native pointer. Each getter passes objPtr to its native counterpart and returns the whole
 * frame's data, size and dimensions, the per-component Y, Cb and Cr data, widths, heights,
 * offsets, pitches and sizes, or the timing values that setTimeProperties writes. dispose, also
 * run by finalize, destroys the native frame once and sets objPtr to 0.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

public class VideoFrame{
	private long objPtr;

    public long GetObjectPtr(){
    	return objPtr;
    }

	// description - constructor from known format, variant with external buffer
	private native long constructFromKnownFormatWithExternalBufferNative(MediaFormat format, byte[] buffer, int size, int width, int height);
	/**
	 * size, width and height are passed as given alongside the array; nothing here checks them
	 * against buffer.length or against each other.
	 */
	public VideoFrame(MediaFormat format, byte[] buffer, int size, int width, int height){
        this.objPtr = constructFromKnownFormatWithExternalBufferNative(format, buffer, size, width, height);
 	}

	//description - constructor copy
	private native long constructCopyNative(long rPtr);
	public VideoFrame(long rPtr) {
        this.objPtr = constructCopyNative(rPtr);
    }

	//description - destroy instance
	private native void destructNative(long rPtr);
    /**
     * Setting objPtr to 0 afterwards stops a later dispose or finalize from calling destructNative
     * on the same frame again. Getters called after that pass 0 to native code.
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

	private native byte[] getDataNative(long rPtr);
	private native byte[] getDataCbNative(long rPtr);
	private native byte[] getDataCrNative(long rPtr);
	private native byte[] getDataYNative(long rPtr);

	/**
	 * The getters below read from the native frame on every call; no value is cached in Java
	 * fields.
	 */
	public byte[] getData(){
	  return getDataNative(objPtr);
	}

	public byte[] getDataCb(){
	  return getDataCbNative(objPtr);
	}

	public byte[] getDataCr(){
	  return getDataCrNative(objPtr);
	}

	public byte[] getDataY(){
	  return getDataYNative(objPtr);
	}

	private native long getElapsedTimeNative(long rPtr);
	public long getElapsedTime(){
	  return getElapsedTimeNative(objPtr);
	}

	private native String getFormatNative(long rPtr);
	public String getFormat(){
	  return getFormatNative(objPtr);
	}

	private native int getHeightNative(long rPtr);
	public int getHeight(){
		return getHeightNative(objPtr);
	}

	private native int getHeightCbNative(long rPtr);
	public int getHeightCb(){
	  return getHeightCbNative(objPtr);
	}

	private native int getHeightCrNative(long rPtr);
	public int getHeightCr(){
	  return getHeightCrNative(objPtr);
	}

	private native int getHeightYNative(long rPtr);
	public int getHeightY(){
		return getHeightYNative(objPtr);
	}

    /**
     * Offset, pitch and size getters exist for each of Y, Cb and Cr, so each component's layout
     * values come from the same native frame as its data.
     */
    private native int getOffsetCbNative(long rPtr);
    public int getOffsetCb(){
        return getOffsetCbNative(objPtr);
    }

    private native int getOffsetCrNative(long rPtr);
    public int getOffsetCr(){
        return getOffsetCrNative(objPtr);
    }

    private native int getOffsetYNative(long rPtr);
    public int getOffsetY(){
        return getOffsetYNative(objPtr);
    }

    private native int getPitchCbNative(long rPtr);
    public int getPitchCb(){
        return getPitchCbNative(objPtr);
    }

    private native int getPitchCrNative(long rPtr);
    public int getPitchCr(){
        return getPitchCrNative(objPtr);
    }

    private native int getPitchYNative(long rPtr);
    public int getPitchY(){
        return getPitchYNative(objPtr);
    }

    private native int getSizeNative(long rPtr);
    public int getSize(){
        return getSizeNative(objPtr);
    }

    private native int getSizeCbNative(long rPtr);
    public int getSizeCb(){
        return getSizeCbNative(objPtr);
    }

    private native int getSizeCrNative(long rPtr);
    public int getSizeCr(){
        return getSizeCrNative(objPtr);
    }

    private native int getSizeYNative(long rPtr);
    public int getSizeY(){
        return getSizeYNative(objPtr);
    }

	private native long getTimestampNative(long rPtr);
	public long getTimestamp(){
	  return getTimestampNative(objPtr);
	}

	private native int getWidthNative(long rPtr);
	public int getWidth(){
	  return getWidthNative(objPtr);
	}

	private native int getWidthCbNative(long rPtr);
	public int getWidthCb(){
	  return getWidthCbNative(objPtr);
	}

	private native int getWidthCrNative(long rPtr);
	public int getWidthCr(){
	  return getWidthCrNative(objPtr);
	}

	private native int getWidthYNative(long rPtr);
	public int getWidthY(){
	  return getWidthYNative(objPtr);
	}

	//description - sets time properties
	// parameters
	//		elapsedTimeIn:	[in] elapsed time
	//		timestampIn:	[in] timestamp
	private native boolean setTimePropertiesNative(long rPtr, long elapsedTimeIn, long timestampIn);
	/**
	 * Elapsed time and timestamp are set together in one native call; getElapsedTime and
	 * getTimestamp are the matching getters.
	 */
	public boolean setTimeProperties(long elapsedTimeIn, long timestampIn){
	  return setTimePropertiesNative(objPtr, elapsedTimeIn, timestampIn);
	}
}
