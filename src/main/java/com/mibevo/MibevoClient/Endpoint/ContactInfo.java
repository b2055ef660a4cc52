package com.mibevo.MibevoClient.Endpoint;

/** A contact found by a search, filled in by the native engine. */
public class ContactInfo {
}
