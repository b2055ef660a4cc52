/*
 * Uploads the records of several devices concurrently and folds their results into one state. Each
 * device gets its own async job in the given scope, which calls uploadDeviceRecord with its list
 * index and the shared sync-status list.
 */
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

    // awaitAll returns results in list order, not completion order, so the failure picked below is
    // by device position. If any job throws, awaitAll rethrows.
    val stateList = deviceRecordDatas.mapIndexed { index, deviceRecordData ->
        coroutineScope.async {
            uploadDeviceRecord(index, deviceRecordData, deviceSyncStatus)
        }
    }.awaitAll()

    LogUtil.d("BleDeviceManager", "[getDeviceRecord] ------ 全部都上傳完了 共 ${stateList.size} 筆 stateList = $stateList ------ ")
    // The first device's failure is returned; with no failure, or no devices, Success.
    return stateList.firstOrNull { it != BleDeviceConnectState.Success } ?: BleDeviceConnectState.Success
}
