package com.mibevo.MibevoClient.Device;

/** An audio frame of a microphone, filled in by the native engine. */
public class AudioFrame {
}
