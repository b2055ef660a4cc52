/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.meter.util;

import com.taidoc.pclinklibrary.connection.AndroidBluetoothConnection;
import com.taidoc.pclinklibrary.exceptions.NotSupportMeterException;
import com.taidoc.pclinklibrary.meter.AbstractMeter;

public class MeterManager {
    /** The switched-on meter at the other end of a connected link; anything else is not a supported meter. */
    public static AbstractMeter detectConnectedMeter(AndroidBluetoothConnection connection) throws NotSupportMeterException {
        String address = connection == null ? null : connection.getConnectedDeviceAddress();
        AbstractMeter meter = connection != null && connection.getState() == AndroidBluetoothConnection.STATE_CONNECTED
                ? AbstractMeter.inReach(address) : null;
        if (meter == null) throw new NotSupportMeterException("no supported meter on " + address);
        return meter;
    }
}
