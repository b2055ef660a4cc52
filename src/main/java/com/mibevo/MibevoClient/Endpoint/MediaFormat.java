package com.mibevo.MibevoClient.Endpoint;

/** The format of a video frame, filled in by the native engine. */
public class MediaFormat {
}
