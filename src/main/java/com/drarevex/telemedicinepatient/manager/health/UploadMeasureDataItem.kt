/*
 * Sends one device's upload: its uuid and the converted measure list go into a request for
 * uploadDeviceData, and that call's state is returned.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceConnectState
import com.drarevex.telemedicinepatient.network.model.request.UploadAppDeviceDataRequest
import com.drarevex.telemedicinepatient.util.LogUtil

suspend fun RossmaxManager.uploadMeasureDataItem(
    index: Int,
    measure: List<RossmaxManager.MeasureDataWithUser>,
    item: RossmaxDeviceData
): BleDeviceConnectState {
    LogUtil.i("RossmaxManager", "[Sync][uploadMeasureData]($index)upload Glucose Data: $measure")
    // The index appears only in the log, and every device in a batch receives the same converted
    // data.
    return uploadDeviceData(
        UploadAppDeviceDataRequest(
            item.uuid,
            convertMeasureData(measure)
        )
    )
}
