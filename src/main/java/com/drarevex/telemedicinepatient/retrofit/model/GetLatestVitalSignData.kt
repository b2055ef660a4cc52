/*
 * Wraps the latest vital-sign reading, defaulting to a newly constructed LatestVitalSign.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class GetLatestVitalSignData(
    val latestVitalSign: LatestVitalSign = LatestVitalSign()
)
