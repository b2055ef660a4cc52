/*
 * Shows a list of appointment entries, each row with the patient name, time range, department and
 * doctor, plus a status badge and an optional action button. The badge and button depend on
 * isReceiveCalling, haveReplyReserve and the appointment status number. The host registers click
 * callbacks through the setters and loads status labels with setStatusList. The "join" click
 * copies room details into App.instance before calling the join callback. Each style path sets the
 * button's visibility itself, because recycled row holders keep whatever the previous row left.
 */
package com.drarevex.telemedicinepatient.ui.communicate

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemCommunicateListBinding
import com.drarevex.telemedicinepatient.retrofit.model.GetCommunicateData
import com.drarevex.telemedicinepatient.retrofit.model.StatusString
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.CommunicateStatusTypeHelper

class CommunicateAdapter:
    ListAdapter<GetCommunicateData, CommunicateAdapter.CommunicateViewHolder>(
    DiffCallback
) {

    /**
     * Rows count as the same entry when their _id values match. A redraw is skipped only when the
     * whole item compares equal.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<GetCommunicateData>() {
        override fun areItemsTheSame(
            oldItem: GetCommunicateData,
            newItem: GetCommunicateData
        ): Boolean {
            return oldItem._id == newItem._id
        }

        override fun areContentsTheSame(
            oldItem: GetCommunicateData,
            newItem: GetCommunicateData
        ): Boolean {
            return oldItem == newItem
        }

    }

    /**
     * The callback gets the entry's _id and the reply flag. It is only called from the branch
     * where that flag is true.
     */
    private var attendListener: ((String, Boolean ) -> Unit)? = null
    private var joinListener: ((View) -> Unit)? = null
    /**
     * The callback gets the entry _id, the patient name, the doctor name and the raw
     * expectedStartTime string, in that order.
     */
    private var replyListener: ((String, String, String, String) -> Unit)? = null

    /**
     * Keyed by appointment status number. It stays empty until setStatusList runs, so badge
     * lookups return null before then.
     */
    var statusMap: HashMap<Int, StatusString> = hashMapOf()

    /**
     * Rebinding every row lets badges that were drawn before the labels arrived pick them up.
     */
    fun setStatusList() {
        statusMap = CommunicateStatusTypeHelper.getMap()
        notifyDataSetChanged()
    }

    fun setJoinListener(listener: (View) -> Unit) {
        joinListener = listener
    }

    fun setAttendListener(listener: (String, Boolean) -> Unit) {
        attendListener = listener
    }

    fun setReplyListener(listener: (String, String, String, String) -> Unit) {
        replyListener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommunicateViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself.
        val binding = ItemCommunicateListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CommunicateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CommunicateViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(item)
        holder.bindStatus(item)
    }

    inner class CommunicateViewHolder(private var binding: ItemCommunicateListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val context = itemView.context

        fun bind(data: GetCommunicateData) {
            binding.patientName.text = context.getString(R.string.communicate_content_patient_name, data.patientId.name)
            // Joins the formatted start date and time with only the end time, separated by a
            // hyphen.
            binding.time.text = "${CalendarUtil.getScheduleDateAndTime(data.appointmentId.expectedStartTime)}-${CalendarUtil.getScheduleTime(data.appointmentId.expectedEndTime)}"
            binding.departmentAndDoctor.text =
                context.getString(R.string.communicate_content_department_and_doctor, data.doctorId.department, data.doctorId.name)

        }

        fun bindStatus(data: GetCommunicateData) {

            val isReceiveCalling = data.isReceiveCalling
            val haveReplyReserve = data.haveReplyReserve
            val appointmentId = data._id
            val patient = data.patientId.name
            val doctor = data.doctorId.name
            val timeText = data.appointmentId.expectedStartTime
            val appointmentStatus = data.appointmentId.status
            val mibevoPin = data.appointmentId.mibevoPin
            val mibevoRoomID = data.appointmentId.mibevoRoomID
            val mibevoRoomUrl = data.appointmentId.mibevoRoomUrl

            // Only when both flags are true does the row follow the appointment status. For
            // example, isReceiveCalling true with haveReplyReserve false goes to the reply path
            // and gets a "reply" button.
            if (isReceiveCalling && haveReplyReserve) {
                setStyleForAttend(appointmentStatus, mibevoPin, mibevoRoomID, mibevoRoomUrl)
            } else {
                setStyleForToBeReply(haveReplyReserve, appointmentId, patient, doctor, timeText, appointmentStatus)
            }
        }

        private fun setStyleForAttend(appointmentStatus: Int, mibevoPin: String, mibevoRoomID: String, mibevoRoomUrl: String) {
            // The later style calls pass no text, so this label stays as the badge text.
            binding.status.text = statusMap[appointmentStatus]?.zh_TW

            // Status 1 shows the ready look with no button. Status 2 shows the ready look with a
            // "wait" button that does nothing. Status 3 shows the ongoing look with a "join"
            // button. Status 4 shows the ended look.
            when (appointmentStatus) {
                1 -> {
                    setStyleForNormal(false)
                }

                2 -> {
                    setStyleForNormal(true)
                }

                3 -> {
                    setStyleForStart(mibevoPin, mibevoRoomID, mibevoRoomUrl)

                }

                4 -> {
                    setStyleForEnd()
                }

                // Any other status is shown with the ended look and no action
                else -> {
                    binding.status.apply {
                        setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorCommunicateStatusEnd)))
                        setBackgroundResource(R.drawable.bg_status_end)
                    }
                    binding.act.visibility = View.GONE
                }
            }
        }

        private fun setStyleForToBeReply(haveReply: Boolean, id: String, patient: String, doctor: String, time: String, appointmentStatus: Int) {
            val statusRes: Int
            val actRes: Int

            // Status 4 overrides the reply state: the row looks ended and its label comes from
            // statusMap.
            if (appointmentStatus == 4) {
                binding.status.text = statusMap[appointmentStatus]?.zh_TW
                setStyleForEnd()
            } else {
                // With a reply already given, the row offers "attend". Without one, it shows "have
                // not replied" and offers "reply".
                when(haveReply) {
                    true -> {
                        statusRes = R.string.communicate_status_not_attend
                        actRes = R.string.communicate_act_attend
                    }

                    false -> {
                        statusRes = R.string.communicate_status_have_not_replied
                        actRes = R.string.communicate_act_reply
                    }
                    else -> {
                        statusRes = 0
                        actRes = 0
                    }
                }
                setStyleForReply(statusRes, actRes, id, patient, doctor, time, haveReply)
            }
        }

        private fun setStyleForReply(statusRes: Int, actRes: Int, id: String, patient: String, doctor:
        String, time: String, haveReply: Boolean) {

            // Both reply states share the same badge colour and background; only the text differs.
            binding.status.setStyle(statusRes, R.color.colorSelectDoctorFull, R.drawable.bg_status_cancel)

            // This must be reset because the end and normal styles hide the button on recycled
            // holders.
            binding.act.visibility = View.VISIBLE

            // The values are captured when the row is bound, but the listener field is read at
            // click time. A listener set after binding is still used, and a null listener makes
            // the click do nothing.
            if (haveReply) {
                binding.act.setStyle(actRes, R.color.colorRegisterDetailHeader, null) {
                    attendListener?.invoke(id, haveReply)
                }
            } else if (!haveReply) {
                binding.act.setStyle(actRes, R.color.colorRegisterDetailHeader, null) {
                    replyListener?.invoke(id, patient, doctor, time)
                }
            }
        }

        /**
         * Passing null text keeps the label already set from statusMap.
         */
        private fun setStyleForEnd() {
            binding.status.setStyle(null, R.color.colorCommunicateStatusEnd, R.drawable.bg_status_end)
            binding.act.visibility = View.GONE
        }

        /**
         * The button is hidden first, then shown again only when canJoin is true.
         */
        private fun setStyleForNormal(canJoin: Boolean) {
            binding.act.visibility = View.GONE
            binding.status.setStyle(null, R.color.colorCommunicateStatusReady, R.drawable.bg_status_ready)

            when(canJoin) {
                true -> {
                    binding.act.visibility = View.VISIBLE

                    binding.act.setStyle(R.string.communicate_act_wait, R.color.colorMainContentText)
                    // setStyle without a click action leaves any existing listener in place.
                    // Clearing it here stops a recycled row's "join" or "reply" handler from
                    // firing on the "wait" button.
                    binding.act.setOnClickListener(null)
                }
                false -> {
                    binding.act.visibility = View.GONE
                }
            }
        }

        /**
         * The room values are written into App.instance only on click, so the shared fields hold
         * the room of the row clicked last. joinListener then receives the clicked view.
         */
        private fun setStyleForStart(mibevoPin: String, mibevoRoomID: String, mibevoRoomUrl: String ) {
            binding.act.visibility = View.VISIBLE

            binding.status.setStyle(null, R.color.colorStatusOngoing, R.drawable.bg_status_ongoing)

            binding.act.setStyle(R.string.communicate_act_join, R.color.colorRegisterDetailHeader, null) {
                App.instance.mibevoPin = mibevoPin
                App.instance.mibevoRoomID = mibevoRoomID
                App.instance.mibevoRoomUrl = mibevoRoomUrl

                joinListener?.invoke(it)
            }
        }

    }

}

/**
 * Applies text, colour, background and click handler to a TextView. Each null argument leaves that
 * property as it was, which is why callers set badge text separately or clear the listener
 * themselves. The colour argument is always applied.
 */
private fun TextView.setStyle(@StringRes textRes: Int? = null, @ColorRes color: Int, @DrawableRes background: Int? = null, act:((View) -> Unit)? = null) {
    textRes?.let { text = context.getString(it) }
    setTextColor(ContextCompat.getColor(context, color))
    background?.let { setBackgroundResource(it) }
    // Wraps the action in a new click listener, replacing any earlier one.
    act?.let { setOnClickListener { view -> act(view) } }
}
