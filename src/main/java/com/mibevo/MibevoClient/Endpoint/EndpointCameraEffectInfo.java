package com.mibevo.MibevoClient.Endpoint;

/** The background effect of the camera, filled in by the native engine. */
public class EndpointCameraEffectInfo {
}
