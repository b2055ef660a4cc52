/*
 * Pairs a code with a nullable string-to-string map named type.
 */
package com.drarevex.telemedicinepatient.network.model.response

import java.util.HashMap

data class MeasureCategoryCode(
    val code: String? = null,
    val type: HashMap<String, String>? = null
)
