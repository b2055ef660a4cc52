/*
 * Runs the measurement upload on the IO dispatcher by handing its scope to
 * uploadMeasureDataInScope, so it returns only after every device upload finishes.
 */
package com.drarevex.telemedicinepatient.manager.health

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上傳量測數據
 */
private suspend fun RossmaxManager.uploadMeasureData(
    matchDevices: List<RossmaxDeviceData>,
    measure: List<RossmaxManager.MeasureDataWithUser>
) {
    withContext(Dispatchers.IO) {
        uploadMeasureDataInScope(this, matchDevices, measure)
    }
}
