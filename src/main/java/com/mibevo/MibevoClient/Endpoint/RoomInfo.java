package com.mibevo.MibevoClient.Endpoint;

/** A room found by a search, or recent or favourite, filled in by the native engine. */
public class RoomInfo {
}
