/*
 * Pairs one device UUID with a list of measure data entries.
 */
package com.drarevex.telemedicinepatient.network.model.request

import androidx.annotation.Keep

@Keep
data class UploadAppDeviceDataRequest(
    var deviceUUID: String = "",
    var measureData: List<MeasureData> = listOf()
)
