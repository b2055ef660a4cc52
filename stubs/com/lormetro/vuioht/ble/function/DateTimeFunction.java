/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.ble.function;

import java.util.Date;

public class DateTimeFunction extends DeviceFunction {
    public DateTimeFunction(String macAddress) { super(macAddress); }

    /** No meter answers here: the date is not written and the callers are told so. */
    public boolean setDateTime(Date date) {
        if (dataListener != null) dataListener.onSetDateTimeFinish(macAddress, false);
        return false;
    }
}
