/*
 * Bundles the outpatient data with a ZoomConfig, each defaulting to a newly constructed instance.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class GetRoomData(
    val outpatientData: OutpatientData = OutpatientData(),
    val zoomConfig: ZoomConfig = ZoomConfig()
)
