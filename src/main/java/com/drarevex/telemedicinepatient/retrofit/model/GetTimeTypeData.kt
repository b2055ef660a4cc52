/*
 * Wraps a TimeTypeList, defaulting to a newly constructed instance when none is supplied.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class GetTimeTypeData(
    val timeTypeList: TimeTypeList = TimeTypeList()
)
