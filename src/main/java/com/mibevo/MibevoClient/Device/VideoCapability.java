/*
 * Holds a video size and a list of frame-interval ranges, each with its own step, time range and
 * media formats, all compared by value through nested equals methods.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

import java.util.ArrayList;

public class VideoCapability {

	public long width;
	public long height;
	public class VideoFrameIntervalRange {
	    public class TimeRange {
	        public long begin;
	        public long end;
			@Override
			public boolean equals(Object obj) {
				return obj instanceof TimeRange && 
						begin == ((TimeRange)obj).begin &&
						end == ((TimeRange)obj).end; 
			}
	    };
	    public long step;
	    public ArrayList<MediaFormat> formats = new ArrayList<MediaFormat>();
	    public TimeRange range = new TimeRange();
		@Override
		public boolean equals(Object obj) {
			return obj instanceof VideoFrameIntervalRange && 
					formats.equals(((VideoFrameIntervalRange)obj).formats) &&
					range.equals(((VideoFrameIntervalRange)obj).range) &&
					step == ((VideoFrameIntervalRange)obj).step; 
		}
	};
	public ArrayList<VideoFrameIntervalRange> ranges = new ArrayList<VideoFrameIntervalRange>();

	@Override
	public boolean equals(Object obj) {
		// ranges is compared with ArrayList.equals, so the same ranges in a different order make
		// two capabilities unequal.
		return obj instanceof VideoCapability && 
				height == ((VideoCapability)obj).height && 
				ranges.equals(((VideoCapability)obj).ranges) && 
				width == ((VideoCapability)obj).width;
	}

	@Override
	public int hashCode() {
		// Hashes only width and height, which equals also compares, so equal capabilities get
		// equal hashes. Each long is folded to 32 bits by XOR of its halves; for example, width
		// 1920 and height 1080 give 31*1920+1080 = 60600.
		return 31 * (int)(width ^ (width >>> 32)) + (int)(height ^ (height >>> 32));
	}
}
