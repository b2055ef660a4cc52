/*
 * Lists the two identifier kinds for a device: SEQ_NO and MAC.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth

enum class IdType {
    SEQ_NO,
    MAC,
    ;
}
