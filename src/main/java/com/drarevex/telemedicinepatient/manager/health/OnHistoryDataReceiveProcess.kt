/*
 * Filters received history records against the last sync time and uploads them per user.
 * setLastSyncData supplies the cutoff, processDataList keeps the records to upload, and the
 * records are then grouped by userSeq. Each user's records go out in one uploadMeasureData call,
 * together with only that user's matched devices.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.model.device_data.AbsDeviceData

suspend fun onHistoryDataReceiveProcess(
    manager: RossmaxManager,
    matchDevices: List<RossmaxDeviceData>,
    dataList: List<AbsDeviceData>,
    dataClass: Class<*>
) {
    // A null last-sync time stops the process before any filtering or upload.
    val localLastSyncMediTime = manager.setLastSyncData(matchDevices, false)
    if (localLastSyncMediTime == null) {
        LogUtil.d("RossmaxManager", "[Sync][onHistoryDataReceive]  ------- 無法取得上次同步時間 Return ------- ")
        return
    }
    val recordList = manager.processDataList(dataList,localLastSyncMediTime, dataClass)
    // A null or empty list means nothing newer is left to upload.
    if (recordList.isNullOrEmpty()) {
        LogUtil.d(
            "RossmaxManager",
            "[Sync][onHistoryDataReceive]  ------- 無更新的資料可上傳 Return ------- "
        )
        return
    } else {
        LogUtil.d(
            "RossmaxManager",
            "[Sync][onHistoryDataReceive] recordList 共${recordList.size}筆準備上傳 = $recordList"
        )
        //依使用者分群
        val groupedData = recordList.groupBy { it.userSeq }
        LogUtil.d(
            "RossmaxManager",
            "[Sync][onHistoryDataReceive] groupedData 分組後共${groupedData.size}組"
        ) // 印出分組後的資料
        groupedData.forEach() {
            //分群 一個user 一個上傳
            LogUtil.d(
                "RossmaxManager",
                "[Sync][onHistoryDataReceive] groupedData user${it.key}: ${it.value}筆"
            ) // 印出分組後的資料
            // Example: records for users 1 and 2 form two groups, and group 1 uploads with only
            // the devices whose userSeq is 1.
            val userMatchDevices = matchDevices.filter { device ->
                device.userSeq == it.key
            }
            manager.uploadMeasureData(userMatchDevices, it.value)
        }
    }
}
