/*
 * Drives a two-page pager: position 0 lists outpatient appointments and position 1 lists consult
 * appointments, each page inflated as a ViewAppointmentHistoryBinding with its own inner list.
 * Callers push data through updateOutpatientList or updateConsultList, which store the list and
 * refresh only that page. onBindViewHolder then hands the stored list to the page's holder, which
 * attaches the matching long-lived AppointmentAdapter and submits the list to it.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentHistory

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.databinding.ViewAppointmentHistoryBinding
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.util.LogUtil

class AppointmentHistoryViewPagerAdapter(
    private val inflater: LayoutInflater,
    private val appointmentListener: AppointmentAdapter.AppointmentListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val TAG = javaClass.simpleName
    /**
     * Stays null until the first update call; a page bound before then submits null and leaves its
     * empty layout as inflated.
     */
    private var outpatientList: List<Appointment>? = null
    private var consultList: List<Appointment>? = null
    /**
     * Created once per pager adapter, so the inner list adapter outlives holder recycling; both
     * inner adapters forward clicks to the same appointmentListener.
     */
    val outpatientAdapter = AppointmentAdapter(appointmentListener)
    val consultAdapter = AppointmentAdapter(appointmentListener)

    /**
     * The type follows the position one to one, e.g. position 1 gives VIEW_TYPE_CONSULT; any other
     * position throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_OUTPATIENT
            1 -> VIEW_TYPE_CONSULT
            else -> {
                throw IllegalArgumentException("Invalid position: $position")
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ViewAppointmentHistoryBinding.inflate(inflater, parent, false)
        return when (viewType) {
            VIEW_TYPE_OUTPATIENT -> OutpatientAppointmentViewHolder(binding)
            VIEW_TYPE_CONSULT -> ConsultAppointmentViewHolder(binding)
            else -> {
                throw IllegalArgumentException("Invalid viewType: $viewType")
            }
        }
    }

    /**
     * Dispatch is by holder class, not by position, so a holder created for type 0 always receives
     * outpatientList.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is OutpatientAppointmentViewHolder -> {
                holder.bind(data = outpatientList)
            }
            is ConsultAppointmentViewHolder -> {
                holder.bind(data = consultList)
            }
            else -> {
                throw IllegalArgumentException("Invalid viewHolder: $holder")
            }
        }
    }

    override fun getItemCount(): Int {
        // The page count stays 2 even when both lists are empty or null.
        return 2
    }

    fun updateOutpatientList(newList: List<Appointment>) {
        outpatientList = newList
        // Only page 0 is rebound; the consult page keeps its current content.
        notifyItemChanged(0)
    }

    fun updateConsultList(newList: List<Appointment>) {
        consultList = newList
        notifyItemChanged(1)
    }

    inner class OutpatientAppointmentViewHolder(val binding: ViewAppointmentHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The adapter is reassigned on every bind so a recycled holder points at the outpatient
         * adapter; the empty layout changes only for non-null data, so an empty list shows it and
         * null keeps its previous visibility.
         */
        fun bind(data: List<Appointment>?) {
            binding.appointmentRecordList.adapter = outpatientAdapter
            outpatientAdapter.submitList(data)
            data?.let {
                binding.emptyLayout.isVisible = it.isEmpty()
            }
            LogUtil.d(TAG, "健保門診data: $data")
        }
    }

    inner class ConsultAppointmentViewHolder(val binding: ViewAppointmentHistoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: List<Appointment>?) {
            LogUtil.d(TAG, "自費諮詢data: $data")
            binding.appointmentRecordList.adapter = consultAdapter
            consultAdapter.submitList(data)
            data?.let {
                binding.emptyLayout.isVisible = it.isEmpty()
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_OUTPATIENT = 0
        private const val VIEW_TYPE_CONSULT = 1
    }
}
