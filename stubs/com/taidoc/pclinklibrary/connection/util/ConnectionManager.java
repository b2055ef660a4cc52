/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.connection.util;

import android.os.Handler;

import com.taidoc.pclinklibrary.connection.AndroidBluetoothConnection;

public class ConnectionManager {
    public static AndroidBluetoothConnection createAndroidBluetoothConnection(Handler handler) {
        return new AndroidBluetoothConnection(handler);
    }
}
