/*
 * Names a charge package with its amount and price mode, defaulting to empty and zero.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class PackageInfo(
    val chargePackageId: String = "",
    val packageAmount: Int = 0,
    val priceMode: String = ""
)
