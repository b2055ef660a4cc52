package com.mibevo.MibevoClient;

/**
 * A class describing the network interface details.
 */
public class NetworkInterface {

    /**
     * The type of network interface.
     */
    public enum NetworkInterfaceType {
        /**
         * Type not specified for this network interface.
         */
        MIBEVO_NETWORKINTERFACETYPE_Other,
        /**
         * Network interface that is wired.
         */
        MIBEVO_NETWORKINTERFACETYPE_Wired,
        /**
         * Network interface that is wireless.
         */
        MIBEVO_NETWORKINTERFACETYPE_WiFi,
        /**
         * WWAN (Wireless Wide Area Network) interface.
         */
        MIBEVO_NETWORKINTERFACETYPE_Wwan,
        /**
         * Loopback interface.
         */
        MIBEVO_NETWORKINTERFACETYPE_Loopback,
        /**
         * Tunneled interface.
         */
        MIBEVO_NETWORKINTERFACETYPE_Tunneled,
        /**
         * Not applicable for this network interface.
         */
        MIBEVO_NETWORKINTERFACETYPE_NotApplicable;
    }

    /**
     * The operational state of the interface.
     */
    public enum NetworkInterfaceState {
        /**
         * The state of the interface is unknown.
         */
        MIBEVO_NETWORKINTERFACESTATE_Unknown,
        /**
         * The interface is up.
         */
        MIBEVO_NETWORKINTERFACESTATE_Up,
        /**
         * The interface is down.
         */
        MIBEVO_NETWORKINTERFACESTATE_Down;
    }

    /**
     * The network interface address family.
     */
    public enum NetworkInterfaceFamily {
        /**
         * Unspecified address family.
         */
        MIBEVO_NETWORKINTERFACEFAMILY_Unspecified,
        /**
         * IPv4 address family.
         */
        MIBEVO_NETWORKINTERFACEFAMILY_IPV4,
        /**
         * IPv6 address family.
         */
        MIBEVO_NETWORKINTERFACEFAMILY_IPV6,
    }

    /**
     * The transport type of a network interface.
     */
    public enum NetworkInterfaceTransportType {
        /**
         * Transport type for Signaling.
         */
        MIBEVO_NETWORKINTERFACETRANSPORTTYPE_Signaling,
        /**
         * Transport type for Media.
         */
        MIBEVO_NETWORKINTERFACETRANSPORTTYPE_Media,
        /**
         * Transport type for Data.
         */
        MIBEVO_NETWORKINTERFACETRANSPORTTYPE_Data,
    }

    /**
     * Network interface address.
     */
    public String            address;
    /**
     * Network interface address family.
     */
    public NetworkInterfaceFamily         family;
    /**
     * Network interface name.
     */
    public String            name;
    /**
     * Operational state of the network interface.
     */
    public NetworkInterfaceState            state;
    /**
     * Network interface type.
     */
    public NetworkInterfaceType             type;

    /**
     * Handle to this object's native instance; 0 means none or already disposed.
     */
    private long objPtr;
    public long GetObjectPtr() { return objPtr; }

    /**
     * The public fields only get default values here, and the getters read the native instance
     * instead, so the fields and getters can disagree.
     */
    public NetworkInterface(long rPtr) {
        address = new String();
        family = NetworkInterfaceFamily.values()[0];
        name = new String();
        state = NetworkInterfaceState.values()[0];
        type = NetworkInterfaceType.values()[0];

        // This object owns the returned handle and frees it in dispose.
        objPtr = constructCopyNative(rPtr);
    }

    /**
     * Resetting objPtr to 0 makes a second dispose, including the one from finalize, do nothing.
     * Getters called afterwards pass 0 to native code.
     */
    protected void dispose() {
        if ( objPtr != 0 )
            destructNative(objPtr);
        objPtr = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }

    /**
     * Get the network interface address.
     *
     * @return the network interface address
     */
    public String getAddress() {
        // Each getter calls into native code every time; nothing is cached on the Java side.
        return getAddressNative(objPtr);
    }

    /**
     * Get the network address family.
     *
     * @return the network address family
     */
    public NetworkInterfaceFamily getFamily() {
        return getFamilyNative(objPtr);
    }

    /**
     * Get the name of the network interface.
     *
     * @return the name of the network interface
     */
    public String getName() {
        return getNameNative(objPtr);
    }

    /**
     * Get the network interface state.
     *
     * @return the network interface state
     */
    public NetworkInterfaceState getState() {
        return getStateNative(objPtr);
    }

    /**
     * Get the type of network interface.
     *
     * @return the type of network interface
     */
    public NetworkInterfaceType getType() {
        return getTypeNative(objPtr);
    }

    private native long constructCopyNative(long rPtr);
    private native void destructNative(long objPtr);
    private native String getAddressNative(long objPtr);
    private native NetworkInterfaceFamily getFamilyNative(long objPtr);
    private native String getNameNative(long objPtr);
    private native NetworkInterfaceState getStateNative(long objPtr);
    private native NetworkInterfaceType getTypeNative(long objPtr);

}
