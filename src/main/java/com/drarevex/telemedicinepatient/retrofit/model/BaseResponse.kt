/*
 * Generic reply envelope with success flag, errors, code, localized message and an optional
 * payload of type T.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class BaseResponse<T>(
    var success: Boolean = false,
    var errors: Errors = Errors(),
    var code: String = "00000",
    var message: BaseMessage = BaseMessage(),
    var data: T? = null
)
