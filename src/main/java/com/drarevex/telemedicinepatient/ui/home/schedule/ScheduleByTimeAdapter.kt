/*
 * Shows outpatient schedule entries as doctor cards and tracks one selected row. The ListAdapter
 * diffs each submitted list with DepartmentDiffCallback, and each ViewHolder binds one card. A
 * card's info tap hands a DoctorInfoData to the caller, and its schedule tap moves the selection.
 * selectedPosition lives in the adapter and all holders share it, so a change redraws just two
 * rows.
 */
package com.drarevex.telemedicinepatient.ui.home.schedule

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.databinding.ItemScheduleByTimeChildBinding
import com.drarevex.telemedicinepatient.network.model.response.Outpatient
import com.drarevex.telemedicinepatient.ui.home.info.DoctorInfoData
import com.drarevex.telemedicinepatient.util.LogUtil

/**
 * selectedPosition is a row index, not an item id, so after a new list is submitted it points at
 * whatever item then sits at that index.
 */
class ScheduleByTimeAdapter(
    private val onInfoClicked: (DoctorInfoData) -> Unit,
    private var selectedPosition: Int,
    private val onOutpatientClicked: (position: Int) -> Unit
) :
    ListAdapter<Outpatient, ScheduleByTimeAdapter.ViewHolder>(DepartmentDiffCallback()) {
    val TAG = javaClass.simpleName

    class DepartmentDiffCallback : DiffUtil.ItemCallback<Outpatient>() {
        val TAG = javaClass.simpleName

        /**
         * Rows count as the same item when their ids match, which lets DiffUtil move rows instead
         * of recreating them.
         */
        override fun areItemsTheSame(oldItem: Outpatient, newItem: Outpatient): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Outpatient, newItem: Outpatient): Boolean {
            // Uses Outpatient's equals, so any differing field makes DiffUtil rebind that row.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemScheduleByTimeChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val schedule = getItem(position)
        holder.bind(schedule, position)
    }

    inner class ViewHolder(val binding: ItemScheduleByTimeChildBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: Outpatient, position: Int) {
            // Only the row whose position equals selectedPosition shows as selected.
            binding.doctorCardView.setButtonSelected(position == selectedPosition)
            binding.doctorCardView.apply {
                initData(
                    data.doctorName,
                    data.doctorId.thumbnailGlideUrl,
                    data.getHospitalDepartmentString(),
                    infoListener = {
                        DoctorInfoData(
                            companyName = data.doctorId.companyId.displayName,
                            departmentName = data.departmentId.name,
                            doctorId = data.doctorId.id,
                            doctorName = data.doctorName,
                            doctorThumbnailURL = data.doctorId.thumbnailURL,
                        ).also { info ->
                            this@ScheduleByTimeAdapter.onInfoClicked(info)
                        }
                    },
                    scheduleListener = { isSelected ->
                        if (selectedPosition != position) {
                            // Say row 2 is selected and row 5 is tapped: 2 is kept,
                            // selectedPosition becomes 5, the caller gets 5, then rows 2 and 5 are
                            // rebound so the old highlight clears. Tapping the already selected
                            // row does nothing.
                            val lastSelectedPosition = selectedPosition
                            selectedPosition = position
                            onOutpatientClicked(position)
                            notifyItemChanged(lastSelectedPosition)
                            notifyItemChanged(selectedPosition)
                        }
                    },
                    isEnable = !data.isFull
                )
            }
            LogUtil.d(TAG, "bind[[${data.getStartTimeText()} - ${data.getEndTimeText()}] ${data.doctorName}]: ${data.isSelected}")
        }
    }
}
