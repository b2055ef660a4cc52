/*
 * Shows a schedule list that mixes title rows, time-slot rows and doctor rows. Each time-slot row
 * and each doctor row holds its own nested list, built by a child adapter. The selection is stored
 * here, not in the child adapters: one pair serves time-slot rows and one serves doctor rows, and
 * each pair holds the parent row position and the chosen child index. When a child is tapped, the
 * holder stores the new pair and rebinds the old and new parent rows, so each row builds a child
 * adapter with the right preselection. It then passes the chosen outpatient to the
 * ScheduleListener.
 */
package com.drarevex.telemedicinepatient.ui.home.schedule

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.databinding.ItemScheduleByDoctorBinding
import com.drarevex.telemedicinepatient.databinding.ItemScheduleByTimeBinding
import com.drarevex.telemedicinepatient.databinding.ViewTitleTextBinding
import com.drarevex.telemedicinepatient.network.model.response.Outpatient
import com.drarevex.telemedicinepatient.ui.home.info.DoctorInfoData

class ScheduleAdapter(
    private val scheduleListener: ScheduleListener
) : ListAdapter<ScheduleItem, RecyclerView.ViewHolder>(DiffCallback()) {
    val TAG = javaClass.simpleName

    // Selected entries as (parent position, child position); -1 means nothing selected
    private var selectedDoctorMap = Pair(-1, -1)
    /**
     * This pair is separate from selectedDoctorMap, so a time-slot row and a doctor row can each
     * show a selection at the same time; doctor rows read and write this one.
     */
    private var selectedTimeMap = Pair(-1, -1)

    /**
     * Maps each item subtype to one of the companion's view type constants, and onCreateViewHolder
     * must handle the same three values.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is ScheduleItem.TitleItem -> TYPE_TITLE
            is ScheduleItem.ScheduleItemByTime -> TYPE_SCHEDULE_BY_TIME
            is ScheduleItem.ScheduleItemByDoctor -> TYPE_SCHEDULE_BY_DOCTOR
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE -> {
                TitleHolder(
                    ViewTitleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            TYPE_SCHEDULE_BY_TIME -> {
                ScheduleByTimeViewHolder(
                    ItemScheduleByTimeBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ), scheduleListener
                )
            }
            TYPE_SCHEDULE_BY_DOCTOR -> {
                ScheduleByDoctorViewHolder(
                    ItemScheduleByDoctorBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ), scheduleListener
                )
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The casts rely on getItemViewType having created the holder type that matches the item at
     * this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is TitleHolder -> holder.bind(item as ScheduleItem.TitleItem)
            is ScheduleByTimeViewHolder -> {
                holder.bind(item as ScheduleItem.ScheduleItemByTime, position)
            }
            is ScheduleByDoctorViewHolder -> {
                holder.bind(item as ScheduleItem.ScheduleItemByDoctor, position)
            }
        }
    }

    /**
     * Only resets the stored pairs; rows already on screen keep their checked state until they are
     * bound again, for example after a notify call or a new list.
     */
    fun clearSelectedMap() {
        selectedDoctorMap = Pair(-1, -1)
        selectedTimeMap = Pair(-1, -1)
    }

    inner class TitleHolder(val binding: ViewTitleTextBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ScheduleItem.TitleItem) {
            binding.title.text = item.title
        }
    }

    inner class ScheduleByTimeViewHolder(
        val binding: ItemScheduleByTimeBinding,
        val listener: ScheduleListener
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ScheduleItem.ScheduleItemByTime, parentPosition: Int) {
            val data = item.data
            // A new child adapter is built on every bind. It gets the stored child index only when
            // this row is the selected parent and -1 otherwise, so the checked state follows the
            // pair and not the child adapter's own memory.
            val adapter = ScheduleByTimeAdapter({ doctorInfoData ->
                listener.checkDoctorInfo(doctorInfoData)
            }, if (selectedDoctorMap.first == parentPosition) selectedDoctorMap.second else -1) { position ->
                val prePosition = selectedDoctorMap.first
                // Reads the holder's current position instead of the parentPosition captured at
                // bind time, because the list may have shifted since then.
                val currentPosition = adapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) return@ScheduleByTimeAdapter
                // Example: with (1, 0) stored, tapping child 2 in row 4 stores (4, 2); rows 1 and
                // 4 then rebind, row 1 passing -1 and row 4 passing 2 to their new child adapters.
                selectedDoctorMap = Pair(currentPosition, position)
                notifyItemChanged(prePosition)
                notifyItemChanged(currentPosition)
                // The child index lines up with outpatientList because that same list is submitted
                // to the child adapter below.
                val outpatient = data.outpatientList[position]
                listener.selectOutpatient(outpatient)
            }
            binding.timeTitle.text = String.format("%s - %s", data.getStartTimeText(), data.getEndTimeText())
            binding.outpatientDoctorList.adapter = adapter
            adapter.submitList(data.outpatientList)
        }
    }

    inner class ScheduleByDoctorViewHolder(
        val binding: ItemScheduleByDoctorBinding,
        val listener: ScheduleListener
    ) : RecyclerView.ViewHolder(binding.root) {
        val context: Context = binding.root.context

        fun bind(item: ScheduleItem.ScheduleItemByDoctor, parentPosition: Int) {
            val data = item.data
            // Follows the same steps as the time-slot holder but keeps its state in
            // selectedTimeMap, so the two row kinds never reset each other's selection.
            val adapter = ScheduleByDoctorAdapter(if (selectedTimeMap.first == parentPosition) selectedTimeMap.second else -1) { position ->
                val prePosition = selectedTimeMap.first
                val currentPosition = adapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) return@ScheduleByDoctorAdapter
                selectedTimeMap = Pair(currentPosition, position)
                notifyItemChanged(prePosition)
                notifyItemChanged(currentPosition)
                val selectedOutpatient = data.outpatientList[position]
                // Copies the parent doctor's thumbnailURL onto the selected outpatient's doctor
                // before passing it on, which changes the object inside outpatientList itself.
                selectedOutpatient.also {
                    it.doctorId.thumbnailURL = data.doctorId.thumbnailURL
                }
                listener.selectOutpatient(selectedOutpatient)
            }
            // The info callback reads the department and company from the first outpatient, so it
            // expects outpatientList to hold at least one entry.
            binding.doctorCard.initData(
                doctorName = data.doctorId.name,
                doctorImageUrl = data.doctorId.thumbnailGlideUrl,
                departmentName = data.doctorId.typesText,
                infoListener = {
                    listener.checkDoctorInfo(
                        DoctorInfoData(
                            departmentName = data.outpatientList[0].departmentId.name,
                            companyName = data.outpatientList[0].doctorId.companyId.displayName,
                            doctorId = data.doctorId.id,
                            doctorName = data.doctorId.name,
                            doctorThumbnailURL = data.doctorId.thumbnailURL,
                        )
                    )
                },
            )

            binding.timeList.adapter = adapter
            adapter.submitList(data.outpatientList)
        }
    }

    /**
     * Wraps two lambdas so the holders can call named methods: one opens doctor info, the other
     * reports a picked outpatient slot.
     */
    class ScheduleListener(
        val checkDoctorInfoListener: (DoctorInfoData) -> Unit,
        val checkScheduleListener: (Outpatient) -> Unit
    ) {
        fun checkDoctorInfo(data: DoctorInfoData) = checkDoctorInfoListener(data)

        fun selectOutpatient(outpatient: Outpatient) = checkScheduleListener(outpatient)
    }

    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_SCHEDULE_BY_TIME = 1
        const val TYPE_SCHEDULE_BY_DOCTOR = 2
    }

    /**
     * Decides identity per row kind: titles by their text, time-slot rows by start and end time,
     * and doctor rows by doctor id. Rows of different kinds never count as the same item.
     */
    class DiffCallback : DiffUtil.ItemCallback<ScheduleItem>() {
        override fun areItemsTheSame(oldItem: ScheduleItem, newItem: ScheduleItem): Boolean {
            return when {
                oldItem is ScheduleItem.TitleItem && newItem is ScheduleItem.TitleItem -> {
                    oldItem.title == newItem.title
                }
                oldItem is ScheduleItem.ScheduleItemByTime && newItem is ScheduleItem.ScheduleItemByTime -> {
                    oldItem.data.startTime == newItem.data.startTime && oldItem.data.endTime == newItem.data.endTime
                }
                oldItem is ScheduleItem.ScheduleItemByDoctor && newItem is ScheduleItem.ScheduleItemByDoctor -> {
                    oldItem.data.doctorId.id == newItem.data.doctorId.id
                }
                else -> false
            }
        }

        /**
         * Relies on the item classes' equals; any difference makes DiffUtil rebind the row, which
         * also rebuilds its child adapter.
         */
        override fun areContentsTheSame(oldItem: ScheduleItem, newItem: ScheduleItem): Boolean {
            return oldItem == newItem
        }
    }
}
