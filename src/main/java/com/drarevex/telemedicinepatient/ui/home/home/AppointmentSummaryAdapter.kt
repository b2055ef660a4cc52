/*
 * Shows appointment summaries as fixed-width cards in a RecyclerView and reports taps on a card's
 * button with that appointment's id. Lists arrive through ListAdapter, which diffs them with
 * AppointmentDiffCallback; onCreateViewHolder inflates the card binding, and onBindViewHolder
 * hands each item to ViewHolder.bind, which sizes the card, sets its margins, fills the text and
 * thumbnail, then wires the button to the listener.
 */
package com.drarevex.telemedicinepatient.ui.home.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemAppointmentSummaryBinding
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class AppointmentSummaryAdapter(
    private val listener: AppointmentSummaryListener
) :
    ListAdapter<AppointmentSummaryData, AppointmentSummaryAdapter.ViewHolder>(AppointmentDiffCallback()) {
    /**
     * Wraps a lambda so the card button can pass the tapped appointment's id back to whoever built
     * the adapter.
     */
    class AppointmentSummaryListener(
        val openAppointmentRecordListener: (appointmentId: String) -> Unit
    ) {
        fun openAppointmentRecord(appointmentId: String) =
            openAppointmentRecordListener(appointmentId)
    }

    class AppointmentDiffCallback : DiffUtil.ItemCallback<AppointmentSummaryData>() {
        override fun areItemsTheSame(
            oldItem: AppointmentSummaryData,
            newItem: AppointmentSummaryData
        ): Boolean {
            // A matching id means the same appointment, so DiffUtil treats the row as moved or
            // changed rather than removed and re-inserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: AppointmentSummaryData,
            newItem: AppointmentSummaryData
        ): Boolean {
            // Data class equality compares all seven constructor fields; a change in any of them
            // rebinds the row.
            return oldItem == newItem
        }
    }

    inner class ViewHolder(val binding: ItemAppointmentSummaryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(appointment: AppointmentSummaryData) {
            val context = binding.root.context
            // Card width is 320/374 of the screen width
            var screenWidth = context.resources.displayMetrics.widthPixels
            // Integer math truncates: on a 1080 px wide screen, 1080 * 320 / 374 gives 924 px.
            screenWidth = screenWidth * 320 / 374
            val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = screenWidth
            binding.root.layoutParams = layoutParams
            // A lone card is centred, e.g. (1080 - 924) / 2 = 78 px on each side; the last of
            // several cards gets a 16 dp end margin (48 px at density 3), and all others get none.
            if (itemCount == 1) {
                layoutParams.marginStart =
                    (context.resources.displayMetrics.widthPixels - screenWidth) / 2
                layoutParams.marginEnd = layoutParams.marginStart
            } else if (position == itemCount - 1) {
                layoutParams.marginStart = 0
                layoutParams.marginEnd =
                    (16 * context.resources.displayMetrics.density).toInt()
            } else {
                layoutParams.marginStart = 0
                layoutParams.marginEnd = 0
            }
            binding.dateText.text = appointment.date
            binding.departmentDoctorText.text =
                context.getString(
                    R.string.department_doctor, appointment.department, appointment.doctor
                )
            binding.hospitalText.text = appointment.company
            binding.timeText.text = appointment.time
            // A null thumbnail URL falls back to the default hospital drawable, which Glide loads
            // as a resource; the same drawable also shows while loading and on failure.
            val glideUrl: Any = appointment.companyThumbnailGlideUrl ?: R.drawable.ic_hospital_default
            LogUtil.d("companyImage", "companyImage: $glideUrl")
            Glide.with(context)
                .load(glideUrl)
                .placeholder(R.drawable.ic_hospital_default)
                .error(R.drawable.ic_hospital_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.image)
            // The click closure captures the appointment passed to this bind call, and that
            // appointment's id is what reaches the listener.
            binding.button.setOnSingleClickListener {
                listener.openAppointmentRecord(appointment.id)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemAppointmentSummaryBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
