/*
 * Wraps one ErrorList, defaulting to a freshly built instance.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class GetErrorListData(
    val errorList: ErrorList = ErrorList()
)
