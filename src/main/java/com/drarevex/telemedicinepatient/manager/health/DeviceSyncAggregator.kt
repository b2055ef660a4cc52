package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceConnectState
import com.drarevex.telemedicinepatient.network.model.response.GetHealthDataSyncStatusResponse
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun BlueDeviceManager.uploadAllDeviceRecords(
    coroutineScope: CoroutineScope,
    deviceRecordDatas: List<DeviceRecordData>,
    deviceSyncStatus: List<GetHealthDataSyncStatusResponse>
): BleDeviceConnectState {

    // Uploads run concurrently. awaitAll keeps input order and fails if any upload throws.
    val stateList = deviceRecordDatas.mapIndexed { index, deviceRecordData ->
        coroutineScope.async {
            uploadDeviceRecord(index, deviceRecordData, deviceSyncStatus)
        }
    }.awaitAll()

    LogUtil.d("BleDeviceManager", "[getDeviceRecord] ------ 全部都上傳完了 共 ${stateList.size} 筆 stateList = $stateList ------ ")
    // Only the first device's state is returned, and an empty list throws here.
    return stateList[0]
}
