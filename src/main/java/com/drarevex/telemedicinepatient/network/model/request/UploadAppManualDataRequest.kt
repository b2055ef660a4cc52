/*
 * Wraps a list of measure data entries, with no device UUID attached.
 */
package com.drarevex.telemedicinepatient.network.model.request

import androidx.annotation.Keep

@Keep
data class UploadAppManualDataRequest(
    val measureData: List<MeasureData> = listOf()
)
