/*
 * Holds the string codes for the update level.
 */
package com.drarevex.telemedicinepatient.network.model.response

object CheckAppVersionCode {
    const val match = "0"
    const val update = "1"
    const val forceUpdate = "2"
}
