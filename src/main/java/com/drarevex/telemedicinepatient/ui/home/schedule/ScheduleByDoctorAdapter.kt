/*
 * Lists one doctor's outpatient slots as checkable time buttons inside a doctor row of
 * ScheduleAdapter. The checked slot is kept in selectedPosition, which the parent sets from its
 * stored pair. A tap updates that position, reports the index through onTimeClicked, then rebinds
 * the old and new buttons.
 */
package com.drarevex.telemedicinepatient.ui.home.schedule

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.databinding.ItemScheduleByDoctorChildBinding
import com.drarevex.telemedicinepatient.network.model.response.Outpatient
import com.drarevex.telemedicinepatient.util.LogUtil

class ScheduleByDoctorAdapter(
    private var selectedPosition: Int,
    private val onTimeClicked: (Int) -> Unit
) : ListAdapter<Outpatient, ScheduleByDoctorAdapter.ViewHolder>(DepartmentDiffCallback()) {
    val TAG = javaClass.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemScheduleByDoctorChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    /**
     * Slots are matched by id, and content changes are found with equals.
     */
    class DepartmentDiffCallback : DiffUtil.ItemCallback<Outpatient>() {
        val TAG = javaClass.simpleName

        override fun areItemsTheSame(oldItem: Outpatient, newItem: Outpatient): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Outpatient, newItem: Outpatient): Boolean {
            return oldItem == newItem
        }
    }

    inner class ViewHolder(val binding: ItemScheduleByDoctorChildBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: Outpatient, position: Int) {
            binding.button.text = data.getStartTimeText()
            // Full slots are disabled, so they cannot be tapped or selected.
            binding.button.isEnabled = !data.isFull
            // The checked state comes only from selectedPosition, so a recycled button never keeps
            // an old check.
            binding.button.isChecked = position == selectedPosition
            binding.button.setOnClickListener {
                // Tapping the button that is already checked does nothing, so onTimeClicked fires
                // only on a real change; the position used is the one captured at bind time.
                if (selectedPosition != position) {
                    val prePos = selectedPosition
                    selectedPosition = position
                    onTimeClicked.invoke(position)
                    notifyItemChanged(prePos)
                    notifyItemChanged(selectedPosition)
                }
            }
            LogUtil.d(
                TAG,
                "bind[[${data.getStartTimeText()} ${data.doctorName}]: ${data.isSelected}"
            )
        }
    }
}
