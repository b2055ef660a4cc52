/*
 * Shows record items as expandable cards in a RecyclerView, matching rows by id and redrawing them
 * when items are no longer equal. Each bind fills the texts from string resources and hides empty
 * payment lines. A tap on the bottom bar flips the item's own isCollapse flag and rebinds that
 * row, which switches its height and arrow. A tap on the file button passes the item id to the
 * supplied listener.
 */
package com.drarevex.telemedicinepatient.ui.record

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemRecordListBinding
import com.drarevex.telemedicinepatient.ui.schedule.AppointmentStatus

class RecordAdapter(private val onClickListener: OnClickListener) :
    ListAdapter<RecordItem, RecordAdapter.RecordViewHolder>(DiffCallback) {

    /**
     * Wraps a plain lambda so each holder can report which appointment's files were requested
     * without knowing who handles it.
     */
    class OnClickListener(val getFileListener: (appointmentId: String) -> Unit) {
        fun getFile(appointmentId: String) = getFileListener.invoke(appointmentId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        val binding = ItemRecordListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RecordViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position, onClickListener)
    }

    /**
     * Rows with the same id are treated as one row, and that row is redrawn only when equals
     * reports a change.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<RecordItem>() {
        override fun areItemsTheSame(oldItem: RecordItem, newItem: RecordItem) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: RecordItem, newItem: RecordItem) = oldItem == newItem

    }

    inner class RecordViewHolder(private var binding: ItemRecordListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Cached from the row view and used for every string and dimension lookup during bind.
         */
        private val context: Context = itemView.context

        fun bind(item: RecordItem, position: Int, listener: OnClickListener) {
            binding.apply {
                hospital.text = item.hospital
                timeInfo.text =
                    context.getString(R.string.record_time_info, item.date, item.timeType)
                doctorInfo.text = context.getString(
                    R.string.record_doctor_info,
                    item.department,
                    item.doctor
                )
                // The sequence number is turned into a string first because the format resource
                // takes it as text.
                sequence.text =
                    context.getString(R.string.schedule_sequence_no_expected_time, item.sequence.toString())
                packageName.setPaymentText(R.string.package_name, item.packageName)
                totalAmount.setPaymentText(R.string.total_amount, item.price)
                debitStatus.setPaymentText(R.string.debit_status, item.debitStatus)
                // The flag is changed on the item object itself, so the rebind below reads the new
                // state and picks the matching height branch.
                itemBottom.setOnClickListener {
                    item.isCollapse = !item.isCollapse
                    notifyItemChanged(position)
                }
                // Only ended or cancelled appointments get a label; any other status value leaves
                // the text blank.
                status.text = when (item.appointmentStatus) {
                    AppointmentStatus.END.value -> context.getString(R.string.communicate_status_end)
                    AppointmentStatus.CANCEL.value -> context.getString(R.string.status_already_cancel)
                    else -> ""
                }
                // Collapsed rows are fixed to a dimension resource with the arrow at 0 degrees,
                // while expanded rows wrap their content with the arrow turned 180 degrees.
                if (item.isCollapse) {
                    itemContent.layoutParams.height =
                        context.resources.getDimensionPixelOffset(R.dimen.schedule_item_collapse)
                    expandButton.rotation = 0f
                } else {
                    itemContent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    expandButton.rotation = 180f
                }
                // A positive fileAmount shows the button; zero or a negative count removes it from
                // layout.
                if (item.fileAmount > 0) {
                    fileButton.visibility = View.VISIBLE
                } else {
                    fileButton.visibility = View.GONE
                }
                fileButton.setOnClickListener {
                    listener.getFile(item.id)
                }
            }
        }

        // Shows the formatted payment line only when there is a value for it
        private fun TextView.setPaymentText(res: Int, text: String) {
            if (text.isNotEmpty()) {
                visibility = View.VISIBLE
                // Qualified with this@RecordViewHolder because inside a TextView extension a bare
                // context would resolve to the TextView's own.
                this.text = this@RecordViewHolder.context.getString(res, text)
            } else {
                visibility = View.GONE
            }
        }

    }


}
