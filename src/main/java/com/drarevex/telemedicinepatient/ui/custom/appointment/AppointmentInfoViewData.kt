/*
 * Holds the display values for one appointment card: status header style, doctor, department,
 * patient, queue number, time, cancel button visibility, transfer status and visit method.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType

/**
 * Every field has a default, so AppointmentInfoViewData() builds an empty ongoing online card;
 * patientName is the only var and can be reassigned after construction.
 */
data class AppointmentInfoViewData(
    val headerStyle: AppointmentStatusViewType = AppointmentStatusViewType.ONGOING,
    // 約診醫師
    val doctorName: String = "",
    val infoText: String = "",
    val projectName: String? = null,
    val imageThumbnailURL: String? = null,
    val doctorId: String = "",
    val companyName: String = "",
    // 科別
    val departmentName: String = "",
    // 病患名稱
    var patientName: String = "",
    // 叫號號碼
    val sequence: String = "",
    // 約診時間
    val time: String = "",
    val showCancelBtn: Boolean = false,
    val transferStatus: TransferStatus = TransferStatus.Unable,
    // 看診方式
    val method: AppointmentMethodType = AppointmentMethodType.ONLINE
)
