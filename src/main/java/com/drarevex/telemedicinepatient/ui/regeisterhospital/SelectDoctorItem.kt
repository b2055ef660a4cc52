/*
 * One row of the doctor list; type picks header, slot or no-data row, defaulting to slot.
 */
package com.drarevex.telemedicinepatient.ui.regeisterhospital

data class SelectDoctorItem(
    val id: String? = "",
    val time: String? = "",
    val name: String? = "",
    val isFull: Boolean = false,
    val dialogTitle: String? = "",
    val department: String? = "",
    val termUrl: String? = "",
    val type: Int = SelectDoctorAdapter.TYPE_CONTENT
){
}
