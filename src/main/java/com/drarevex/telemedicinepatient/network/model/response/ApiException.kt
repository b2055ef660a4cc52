/*
 * Mutable error holder with optional title, message and skip flag; not a Throwable.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class ApiException(
    var title: String? = null,
    var message: String = "",
    var isSkip: Boolean = false
)
