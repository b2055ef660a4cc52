package com.mibevo.MibevoClient.Endpoint;

/** A line of the engine's log, filled in by the native engine. */
public class LogRecord {
}
