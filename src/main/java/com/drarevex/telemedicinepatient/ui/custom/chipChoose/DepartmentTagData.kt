/*
 * Describes a department tag shown as a chip. isContentEqual compares all four fields, with tagIds
 * compared by list equality, for the adapter's diff.
 */
package com.drarevex.telemedicinepatient.ui.custom.chipChoose

import com.drarevex.telemedicinepatient.network.model.response.TagId

interface DepartmentTagData {
    val id: String
    val name: String
    val nhiDeptCode: String?
    val tagIds: List<TagId>?

    fun isContentEqual(other: DepartmentTagData): Boolean {
        return id == other.id && name == other.name && nhiDeptCode == other.nhiDeptCode && tagIds == other.tagIds
    }
}
