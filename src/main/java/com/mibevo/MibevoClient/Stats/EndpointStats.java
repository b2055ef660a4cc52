package com.mibevo.MibevoClient.Stats;

/** The statistics of an endpoint, filled in by the native engine. */
public class EndpointStats {
}
