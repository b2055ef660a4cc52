/*
 * Department record read from JSON through its SerializedName keys, which exposes id, name,
 * nhiDeptCode and tagIds through DepartmentTagData.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.drarevex.telemedicinepatient.ui.custom.chipChoose.DepartmentTagData
import com.google.gson.annotations.SerializedName

data class Department(
    @SerializedName(value = "_id")
    override val id: String = "",
    override val name: String = "",
    val code: String = "",
    val promoCodeId: String = "",
    @SerializedName(value = "NHIDeptCode")
    override val nhiDeptCode: String = "",
    val sequence: Int = 0,
    val isCommon: Boolean = false
):DepartmentTagData {
    // Filled in by deserialization only
    override var tagIds: List<TagId> = listOf()
        /**
         * The private setter keeps tagIds read-only for callers, while Gson assigns the backing
         * field by reflection.
         */
        private set

}
