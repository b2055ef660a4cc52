package com.mibevo.MibevoClient.Endpoint;

/** A category of the engine's log, filled in by the native engine. */
public class LoggerCategory {
}
