/*
 * Wraps measure data entries with a channel tag that defaults to "GoogleHealth".
 */
package com.drarevex.telemedicinepatient.network.model.request

import androidx.annotation.Keep

@Keep
data class UploadCloudHealthDataRequest(
    val channel: String = "GoogleHealth",
    val measureData: List<MeasureData> = listOf()
)
