/*
 * Uploads one device's records after attaching its last-sync information. convertLastDataSyncMap
 * builds a map from the shared status list and this device's uuid. A new DeviceRecordData carries
 * that map as lastSyncData. readAndUploadMeasureData then converts and uploads it and returns the
 * connection state.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceConnectState
import com.drarevex.telemedicinepatient.network.model.response.GetHealthDataSyncStatusResponse
import com.drarevex.telemedicinepatient.util.LogUtil

/**
 *  同步傳輸
 */
suspend fun BlueDeviceManager.uploadDeviceRecord(
    index: Int,
    deviceRecordData: DeviceRecordData,
    deviceSyncStatus: List<GetHealthDataSyncStatusResponse>
): BleDeviceConnectState {
    LogUtil.d(
        "BleDeviceManager",
        "[getDeviceRecord] [$index] ${deviceRecordData.queryUser} 開始取得同步狀態！" + deviceRecordData.uuid
    )

    val lastSyncDataSyncMap =
        convertLastDataSyncMap(deviceSyncStatus, deviceRecordData.uuid)

    // The caller's object keeps its old lastSyncData. Only this new object gets the map, while
    // records is passed by reference, so both objects share the same list.
    val deviceData = DeviceRecordData(
        deviceRecordData.name,
        deviceRecordData.uuid,
        deviceRecordData.user,
        deviceRecordData.queryUser,
        lastSyncDataSyncMap,
        deviceRecordData.records
    )
    LogUtil.d(
        "BleDeviceManager",
        "[getDeviceRecord] [$index] ${deviceRecordData.queryUser} 完成同步狀態比對! ${deviceData.lastSyncData}"
    )
    LogUtil.d(
        "BleDeviceManager",
        " [getDeviceRecord] ------ [$index] ${deviceRecordData.queryUser} 開始進行資料轉換及上傳！ ------ "
    )
    val state: BleDeviceConnectState = readAndUploadMeasureData(deviceData)

    LogUtil.d(
        "BleDeviceManager",
        "[getDeviceRecord] [$index] ${deviceRecordData.queryUser} 上傳完畢 ! $state"
    )
    // index only labels the log lines; the state from readAndUploadMeasureData is returned
    // unchanged.
    return state
}
