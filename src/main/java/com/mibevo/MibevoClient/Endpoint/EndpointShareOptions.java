package com.mibevo.MibevoClient.Endpoint;

/** The options of a screen or window share, filled in by the native engine. */
public class EndpointShareOptions {
}
