/*
 * Request body that holds a list of uuid strings, empty by default.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class DeleteFamilyCardRequest(
    val uuids: List<String> = listOf()
)
