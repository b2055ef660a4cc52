/*
 * Carries an edit to one measure record; every field has a default, so an unset end time stays
 * null.
 */
package com.drarevex.telemedicinepatient.network.model.request

import androidx.annotation.Keep

@Keep
data class UpdateMeasureRecordRequest(
    val uuid: String = "",
    val attributes: Map<String, Any> = emptyMap(),
    val measureCategory: String = "",
    val measureTime: String = "",
    val measureEndTime: String? = null,
)
