/*
 * Shows a patient's appointment history as a RecyclerView list whose rows use one of three
 * layouts. Each Appointment's type code becomes the row's view type. onCreateViewHolder turns that
 * code back into an AppointmentStatusViewType and picks an ongoing, alert or end holder by its
 * header style, and onBindViewHolder hands the item to that holder's bind. The holders fill in the
 * status icon, hospital, doctor and time texts, and send detail and payment taps to the
 * AppointmentListener given to the adapter. DiffCallback lets each submitted list be compared row
 * by row, so only changed appointments are bound again.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentHistory

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemAppointmentRecordAlertBinding
import com.drarevex.telemedicinepatient.databinding.ItemAppointmentRecordEndBinding
import com.drarevex.telemedicinepatient.databinding.ItemAppointmentRecordOngoingBinding
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.network.model.response.ChargeStatus
import com.drarevex.telemedicinepatient.network.model.response.PostChargeStatus
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentMethodType
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentHeaderStyle
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

/**
 * The adapter keeps no list of its own; rows come only from the list last submitted to ListAdapter
 * and are read through getItem.
 */
class AppointmentAdapter(
    private val appointmentListener: AppointmentListener
) : ListAdapter<Appointment, RecyclerView.ViewHolder>(DiffCallback()) {

    val TAG = javaClass.simpleName

    override fun getItemViewType(position: Int): Int {
        // The type code doubles as the view type, so rows with equal codes share recycled holders,
        // and AppointmentStatusViewType.fromCode must be able to decode every code returned here.
        return getItem(position).type.code
    }

    /**
     * Only the header style chooses the layout: NORMAL gives the ongoing layout, TRANSPARENT gives
     * the alert layout, and every other style gives the end layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (AppointmentStatusViewType.fromCode(viewType).headerStyle) {
            AppointmentHeaderStyle.NORMAL ->
                ItemAppointmentRecordOngoingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).run {
                    AppointmentOngoingViewHolder(this)
                }

            AppointmentHeaderStyle.TRANSPARENT ->
                ItemAppointmentRecordAlertBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).run {
                    AppointmentAlertViewHolder(this)
                }

            else ->
                ItemAppointmentRecordEndBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).run {
                    // The end holder keeps the decoded type. This stays correct after recycling
                    // because RecyclerView reuses a holder only for rows with the same view type.
                    AppointmentEndViewHolder(this, AppointmentStatusViewType.fromCode(viewType))
                }
        }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Any holder class other than these three is not bound, so a new layout also needs a
        // branch here.
        when (holder) {
            is AppointmentOngoingViewHolder -> holder.bind(item)
            is AppointmentAlertViewHolder -> holder.bind(item)
            is AppointmentEndViewHolder -> holder.bind(item)
        }
    }

    inner class AppointmentOngoingViewHolder(val binding: ItemAppointmentRecordOngoingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(item: Appointment) {

            // The icons here always come from ONGOING, not from the item's own type, so every code
            // whose header style is NORMAL is drawn the same way.
            val viewType = AppointmentStatusViewType.ONGOING

            var icon = viewType.statusIcon
            // In-person appointments use the in-person variant of the status icon, and every other
            // method keeps the default icon.
            if (item.methodType == AppointmentMethodType.IN_PERSON) {
                icon = viewType.statusIconInPerson
            }

            binding.statusIcon.setImageResource(icon)

            // A null anywhere in the outpatient, doctor or company chain makes the text null,
            // which leaves the TextView empty.
            binding.hospitalText.text = item.outpatientId?.doctorId?.companyId?.displayName
            // For consult outpatients the text is the doctor name, followed by a space and the
            // doctor type names only when those are non-empty, so a doctor with no type names
            // shows just the name with no trailing space. Other outpatients fill the department
            // string resource with the name and the department, using empty strings for missing
            // values.
            binding.doctorDeptName.text = if (item.outpatientId?.getOutpatientType() == OutpatientType.CONSULT) {
                "${item.outpatientId?.doctorId?.name ?: ""}${
                    if (!item.outpatientId?.doctorId?.getDoctorTypeNames().isNullOrEmpty()) " ${item.outpatientId?.doctorId?.getDoctorTypeNames()}" else ""
                }"
            } else {
                itemView.context.getString(
                    R.string.appointment_doctor_department,
                    item.outpatientId?.doctorId?.name ?: "",
                    item.outpatientId?.department ?: ""
                )
            }

            // A known expected start time is shown as one full date-time. When it is null, the row
            // falls back to the outpatient session, shown as the start date-time, then " ~ ", then
            // the end time to the minute, and CalendarUtil may receive null times.
            binding.timeText.text = item.expectedStartTime?.run {
                CalendarUtil.getFullDateTime(this)
            } ?: "${CalendarUtil.getFullDateTime(item.outpatientId?.startTime)} ~ ${CalendarUtil.getTimeToMinute(
                item.outpatientId?.endTime
            )}"

            // Listeners are set again on every bind, so a recycled holder always reports the item
            // it now shows rather than the one bound before.
            binding.detailButton.setOnSingleClickListener {
                appointmentListener.checkAppointmentDetail(item)
            }

            // 是否顯示badge
            binding.alertBadge.visibility =
                if (item.showHealthDiaryBadge) View.VISIBLE else View.GONE
        }
    }

    inner class AppointmentAlertViewHolder(val binding: ItemAppointmentRecordAlertBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(item: Appointment) {
            // Binding follows the ongoing holder, except that the icons are fixed to
            // PRE_PAYMENT_NOT_COMPLETE and there is an extra payment button.
            val viewType = AppointmentStatusViewType.PRE_PAYMENT_NOT_COMPLETE

            var icon = viewType.statusIcon
            if (item.methodType == AppointmentMethodType.IN_PERSON) {
                icon = viewType.statusIconInPerson
            }

            binding.statusIcon.setImageResource(icon)

            binding.hospitalText.text = item.outpatientId?.doctorId?.companyId?.displayName
            binding.doctorDeptName.text = if (item.outpatientId?.getOutpatientType() == OutpatientType.CONSULT) {
                "${item.outpatientId?.doctorId?.name ?: ""}${
                    if (!item.outpatientId?.doctorId?.getDoctorTypeNames().isNullOrEmpty()) " ${item.outpatientId?.doctorId?.getDoctorTypeNames()}" else ""
                }"
            } else {
                itemView.context.getString(
                    R.string.appointment_doctor_department,
                    item.outpatientId?.doctorId?.name ?: "",
                    item.outpatientId?.department ?: ""
                )
            }

            binding.timeText.text = item.expectedStartTime?.run {
                CalendarUtil.getFullDateTime(this)
            } ?: "${CalendarUtil.getFullDateTime(item.outpatientId?.startTime)} ~ ${CalendarUtil.getTimeToMinute(
                item.outpatientId?.endTime
            )}"

            binding.detailButton.setOnSingleClickListener {
                appointmentListener.checkAppointmentDetail(item)
            }

            // This holder never changes the payment button's visibility or text; it only wires the
            // tap.
            binding.paymentButton.setOnSingleClickListener {
                appointmentListener.checkPayment(item)
            }

            // 是否顯示badge
            binding.alertBadge.visibility =
                if (item.showHealthDiaryBadge) View.VISIBLE else View.GONE
        }
    }

    inner class AppointmentEndViewHolder(
        val binding: ItemAppointmentRecordEndBinding,
        val type: AppointmentStatusViewType
    ) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(item: Appointment) {
            // Icons come from the type decoded when the holder was created, so end rows differ by
            // status, unlike the two fixed holders above.
            var icon = type.statusIcon
            if (item.methodType == AppointmentMethodType.IN_PERSON) {
                icon = type.statusIconInPerson
            }

            binding.statusIcon.setImageResource(icon)

            binding.appointmentStatus.run {
                // A null statusTextRes hides the label with GONE, which removes its space;
                // otherwise the label is shown with that text.
                type.statusTextRes?.let {
                    visibility = View.VISIBLE
                    text = itemView.context.getString(it)
                } ?: kotlin.run {
                    visibility = View.GONE
                }
            }

            binding.hospitalText.text = item.outpatientId?.doctorId?.companyId?.displayName
            binding.doctorDeptName.text = if (item.outpatientId?.getOutpatientType() == OutpatientType.CONSULT) {
                "${item.outpatientId?.doctorId?.name ?: ""}${
                    if (!item.outpatientId?.doctorId?.getDoctorTypeNames().isNullOrEmpty()) " ${item.outpatientId?.doctorId?.getDoctorTypeNames()}" else ""
                }"
            } else {
                itemView.context.getString(
                    R.string.appointment_doctor_department,
                    item.outpatientId?.doctorId?.name ?: "",
                    item.outpatientId?.department ?: ""
                )
            }

            // Both the time label and which time is shown depend on the type.
            binding.timeTitle.text = itemView.context.getString(type.timeTitleRes)
            // With showRealMeetingTime set, the video room start time is preferred over the
            // expected start; for example, a null video start with a set expected start shows the
            // expected start. If both are null, the outpatient session range is shown, as in the
            // other holders.
            binding.timeText.text =
                if (type.showRealMeetingTime) {
                    item.videoRoomStartTime ?: item.expectedStartTime
                } else {
                    item.expectedStartTime
                }?.run {
                    CalendarUtil.getFullDateTime(this)
                } ?: "${CalendarUtil.getFullDateTime(item.outpatientId?.startTime)} ~ ${CalendarUtil.getTimeToMinute(
                    item.outpatientId?.endTime
                )}"

            binding.paymentButton.setOnSingleClickListener {
                // The tracking parameter is the button text at the moment of the tap, so it
                // records whichever payment label the branches below chose.
                TrackingHelper.click("前往繳費", param = binding.paymentButton.text.toString())
                appointmentListener.checkPayment(item)
            }
            binding.detailButton.setOnSingleClickListener {
                TrackingHelper.click("更多預約資料")
                appointmentListener.checkAppointmentDetail(item)
            }

            // The charge status is worked out from the item once, then tested against the
            // pre-charge and post-charge cases below.
            val chargeStatus = ChargeStatus.getChargeStatus(item)

            // 是否顯示繳費按鈕
            when (type) {

                // Finished appointments test the branches in order and stop at the first match:
                // incomplete pre-payment, then pending post-payment, then unpaid post-payment.
                AppointmentStatusViewType.FINISH -> {

                    when {
                        chargeStatus is ChargeStatus.PreCharge && chargeStatus.isPaymentNotComplete -> {
                            binding.paymentButton.visibility = View.VISIBLE
                            binding.paymentButton.text =
                                itemView.context.getString(R.string.action_appointment_payment_not_complete)
                        }

                        // A post-charge appointment whose payment status is neither PENDING nor
                        // NOT_PAID falls through to the else branch, which hides the button.
                        chargeStatus is ChargeStatus.PostCharge && chargeStatus.paymentStatus == PostChargeStatus.PENDING -> {
                            binding.paymentButton.visibility = View.VISIBLE
                            binding.paymentButton.text =
                                itemView.context.getString(R.string.action_appointment_pending_payment)
                        }

                        chargeStatus is ChargeStatus.PostCharge && chargeStatus.paymentStatus == PostChargeStatus.NOT_PAID -> {
                            binding.paymentButton.visibility = View.VISIBLE
                            binding.paymentButton.text =
                                itemView.context.getString(R.string.action_appointment_to_payment)
                        }

                        else -> binding.paymentButton.visibility = View.INVISIBLE
                    }
                }

                AppointmentStatusViewType.OUTPATIENT_END -> {
                    // Ended outpatients show the button only for an incomplete pre-payment; no
                    // post-charge status shows it in this branch.
                    if (chargeStatus is ChargeStatus.PreCharge && chargeStatus.isPaymentNotComplete) {
                        binding.paymentButton.visibility = View.VISIBLE
                        binding.paymentButton.text =
                            itemView.context.getString(R.string.action_appointment_payment_not_complete)
                    } else {
                        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
                        binding.paymentButton.visibility = View.INVISIBLE
                    }
                }

                else ->
                    binding.paymentButton.visibility = View.INVISIBLE
            }

            // 是否顯示badge
            binding.alertBadge.visibility =
                if (item.showHealthDiaryBadge) View.VISIBLE else View.GONE
        }
    }

    /**
     * Wraps the two callbacks so the holders call named methods; the adapter invokes them only
     * from button taps and adds no checks of its own.
     */
    class AppointmentListener(
        val checkPaymentListener: (data: Appointment) -> Unit,
        val checkAppointmentDetailListener: (data: Appointment) -> Unit
    ) {
        fun checkPayment(data: Appointment) = checkPaymentListener(data)
        fun checkAppointmentDetail(data: Appointment) = checkAppointmentDetailListener(data)
    }

    companion object {
        const val TYPE_ONGOING = 10
        const val TYPE_ALERT = 20
        const val TYPE_END_BY_COMPLETE = 30
        const val TYPE_END_BY_CANCEL = 31
        const val TYPE_END_BY_OUTPATIENT_END = 32
        const val TYPE_END_BY_TRANSFER = 33
    }

    /**
     * Rows are matched by id, so an appointment whose fields change but whose id stays the same is
     * updated in place. Contents are compared with Appointment's equals, so any difference it
     * detects binds the row again.
     */
    class DiffCallback : DiffUtil.ItemCallback<Appointment>() {
        override fun areItemsTheSame(oldItem: Appointment, newItem: Appointment): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Appointment, newItem: Appointment) =
            oldItem == newItem
    }
}
