/*
 * Turns a batch of device readings into the result passed to manager.onGetRecordDone. It fetches
 * last sync data for the connected device, filters the batch against it with processDataList and
 * converts what remains. Null is passed when sync data is missing or nothing remains.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.model.device_data.AbsDeviceData

internal class OnHistoryDataReceiveAction(
    private val manager: RossmaxManager,
    private val dataList: List<AbsDeviceData>,
) {
    suspend fun execute() {
        // With no connected device it returns without calling onGetRecordDone at all.
        val device = manager.connectedDevice ?: return
        val lastSyncDataList = manager.setLastSyncData(listOf(device), true)

        // A null from setLastSyncData is treated as an error, and the batch is not processed.
        if (lastSyncDataList == null) {
            LogUtil.d(
                "RossmaxManager",
                "[onHistoryDataReceive]  ------- 取得上次同步資訊時發生錯誤  ------- "
            )
            manager.onGetRecordDone(null)
            return
        }

        val sortList = manager.processDataList(dataList, lastSyncDataList)
        // An empty or null filtered list is also reported as null, so null covers both failure and
        // no new data.
        if (sortList.isNullOrEmpty()) {
            LogUtil.d("RossmaxManager", "[onHistoryDataReceive]  ------- 無更新的資料可上傳  ------- ")
            manager.onGetRecordDone(null)
        } else {
            LogUtil.d("RossmaxManager", "[onHistoryDataReceive] sortList size is ${sortList.size}")
            manager.onGetRecordDone(manager.convertMeasureData(sortList))
        }
    }
}
