/*
 * Holds a department's id, name, brief and rich text, each defaulting to empty.
 */
package com.drarevex.telemedicinepatient.ui.home.info

data class DepartmentInfoData(
    val id: String = "",
    val name: String = "",
    val brief: String = "",
    val richText: String = ""
)
