/*
 * Starts one async upload per matched device in the given scope and logs after awaitAll returns.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun RossmaxManager.uploadMeasureDataInScope(
    scope: CoroutineScope,
    matchDevices: List<RossmaxDeviceData>,
    measure: List<RossmaxManager.MeasureDataWithUser>,
) {

    // Each task gets the whole measure list. If any task throws, awaitAll rethrows and the done
    // log is skipped.
    matchDevices.mapIndexed { index, item ->
        scope.async { uploadMeasureDataItem(index, measure, item) }
    }.awaitAll()
    LogUtil.d("RossmaxManager", "[Sync][uploadMeasureData] upload done")
}
