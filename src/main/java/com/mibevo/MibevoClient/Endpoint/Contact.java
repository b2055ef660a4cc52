package com.mibevo.MibevoClient.Endpoint;

/** A contact and its presence, filled in by the native engine. */
public class Contact {
    public enum ContactPresenceState {
        MIBEVO_CONTACTPRESENCESTATE_Available,
        MIBEVO_CONTACTPRESENCESTATE_Away,
        MIBEVO_CONTACTPRESENCESTATE_DoNotDisturb,
        MIBEVO_CONTACTPRESENCESTATE_Offline,
    }
}
