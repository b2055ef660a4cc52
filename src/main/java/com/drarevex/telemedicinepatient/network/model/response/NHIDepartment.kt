/*
 * Describes a department that Gson parses with "_id" and "NHIDeptCode" mapped to id and
 * nhiDeptCode, so it can be used wherever a DepartmentTagData is expected.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.drarevex.telemedicinepatient.ui.custom.chipChoose.DepartmentTagData
import com.google.gson.annotations.SerializedName

data class NHIDepartment(
    @SerializedName("_id")
    override val id: String = "",
    override val name: String = "",
    @SerializedName("NHIDeptCode")
    override val nhiDeptCode: String = "",
    val isCommon: Boolean = false,
    val sequence: Int = 0,
    val createTime: String = "",
    val modifyTime: String = ""
) : DepartmentTagData {
    /**
     * Starts as an empty list, and its setter is private to this class.
     */
    override var tagIds: List<TagId> = listOf()
        private set

    /**
     * Delegates to the interface's default comparison and adds no field checks of its own.
     */
    override fun isContentEqual(data: DepartmentTagData): Boolean {
        return super.isContentEqual(data)
    }
}
