package com.mibevo.MibevoClient.Connector;

/** The options of a screen or window share, filled in by the native engine. */
public class ConnectorShareOptions {
}
