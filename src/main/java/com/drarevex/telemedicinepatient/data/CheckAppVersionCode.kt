/*
 * Names three string codes, "0" to "2", for the result of an app version check: match, update or
 * forced update.
 */
package com.drarevex.telemedicinepatient.data

object CheckAppVersionCode {
    const val match = "0"
    const val update = "1"
    const val forceUpdate = "2"
}
