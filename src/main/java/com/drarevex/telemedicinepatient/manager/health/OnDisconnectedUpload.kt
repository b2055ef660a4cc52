/*
 * After a disconnect, uploads the measurements once for each matched ROSSMAX_SB210 device; other
 * types are skipped.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.manager.health.model.RossmaxType
import com.drarevex.telemedicinepatient.network.model.request.UploadAppDeviceDataRequest

suspend fun onDisconnectedUpload(
    matchDevices: List<RossmaxDeviceData>,
    manager: RossmaxManager,
    measureData: List<RossmaxManager.MeasureDataWithUser>
) {
    matchDevices.forEach {
        if (it.type == RossmaxType.ROSSMAX_SB210) {
            // Each request pairs that device's uuid with the same converted measureData, so two
            // SB210 matches send the same data twice.
            val uploadAppDeviceDataRequest = UploadAppDeviceDataRequest(
                deviceUUID = it.uuid,
                measureData = manager.convertMeasureData(measureData)
            )
            manager.uploadDeviceData(uploadAppDeviceDataRequest)
        }
    }
}
