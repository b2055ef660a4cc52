/*
 * Wraps an optional typed payload with a success flag that defaults to false.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class PhrResponse<T>(
    var success: Boolean = false,
    var data: T? = null,
    var code: String? = "",
    var message: String? = "",
    val timestamp: String? = "",
    val detail: String? = ""
) {
    /**
     * As a body property, it is ignored by data-class equals, hashCode, copy and toString.
     */
    var apiException: ApiException? = null
}
