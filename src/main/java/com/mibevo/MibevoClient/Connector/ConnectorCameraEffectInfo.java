package com.mibevo.MibevoClient.Connector;

/** The background effect of the camera, filled in by the native engine. */
public class ConnectorCameraEffectInfo {
}
