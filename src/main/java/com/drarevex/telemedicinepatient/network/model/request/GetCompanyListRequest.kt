/*
 * Holds a single flag, isShowThumbnail, which is false unless the caller passes true.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class GetCompanyListRequest(
    val isShowThumbnail: Boolean = false
)
