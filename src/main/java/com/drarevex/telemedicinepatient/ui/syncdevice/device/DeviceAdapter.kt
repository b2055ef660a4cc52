/*
 * Shows health devices as rows in a RecyclerView, each with its name, image and a bound flag that
 * appears only when the device has bound devices. DiffCallback lets ListAdapter work out list
 * changes by matching rows on name resource and type, then comparing them for equality to decide
 * whether to rebind. Each bind also sets a click handler that passes the row's item to the
 * caller's lambda through DeviceClickListener.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.databinding.ItemDeviceBinding
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData
import com.drarevex.telemedicinepatient.util.LogUtil

class DeviceAdapter(private val onDeviceClickListener: DeviceClickListener):
    ListAdapter<HealthDeviceData, DeviceAdapter.ViewHolder>(DiffCallback) {
    companion object DiffCallback : DiffUtil.ItemCallback<HealthDeviceData>() {
        override fun areItemsTheSame(oldItem: HealthDeviceData, newItem: HealthDeviceData): Boolean {
            // Identity is the name resource plus the type, so a change to any other field counts
            // as a content change on the same row rather than a new row.
            return oldItem.nameRes == newItem.nameRes && oldItem.type == newItem.type
        }

        override fun areContentsTheSame(oldItem: HealthDeviceData, newItem: HealthDeviceData): Boolean {
            // Uses HealthDeviceData's equals; a false result rebinds the row in place instead of
            // removing and inserting it.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemDeviceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listener is set again on every bind, so a recycled holder always captures the item
        // at its current position.
        holder.itemView.setOnClickListener {
            LogUtil.d("Navigation", "click ${item.deviceName}")
            onDeviceClickListener.browseDetail(item)
        }
    }

    inner class ViewHolder(private var binding: ItemDeviceBinding): RecyclerView.ViewHolder(binding.root){
        fun bind(item: HealthDeviceData){
            binding.apply {
                deviceName.setText(item.nameRes)
                deviceImg.setImageResource(item.imageRes)
                // GONE takes the flag out of the layout, so a device with an empty bound list
                // leaves no blank space.
                bindFlagSet.visibility = if (item.getBindDevices().isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Wraps the caller's lambda in a named type; browseDetail forwards the item to it unchanged.
     */
    class DeviceClickListener(val browseDetailListener: (data: HealthDeviceData) -> Unit){
        fun browseDetail(data: HealthDeviceData) = browseDetailListener(data)
    }
}
