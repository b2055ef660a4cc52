/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.meter.util;

import com.taidoc.pclinklibrary.connection.AndroidBluetoothConnection;
import com.taidoc.pclinklibrary.exceptions.NotSupportMeterException;
import com.taidoc.pclinklibrary.meter.AbstractMeter;

public class MeterManager {
    /** No meter answers a connection here, so every connection holds an unsupported meter. */
    public static AbstractMeter detectConnectedMeter(AndroidBluetoothConnection connection) throws NotSupportMeterException {
        throw new NotSupportMeterException("no supported meter on " + (connection == null ? null : connection.getConnectedDeviceAddress()));
    }
}
