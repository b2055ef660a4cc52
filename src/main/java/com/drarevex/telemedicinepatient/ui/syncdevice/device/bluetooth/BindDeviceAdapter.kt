/*
 * Shows bound devices in a RecyclerView. Each row has an identifier picked by idType, an optional
 * user line and an unbind button. The constructor flags apply to every row, and the unbind
 * callback gets the row's uuid. DiffCallback lets submitList work out the changes: rows with the
 * same uuid count as the same device, and they are rebound when equals reports a difference.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemBindDeviceBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.DeviceData

class BindDeviceAdapter(
    private val showUser: Boolean,
    private val idType: IdType,
    private val unbindListener: (String) -> Unit
) : ListAdapter<DeviceData, BindDeviceAdapter.ViewHolder>(DiffCallback) {

    inner class ViewHolder(private val binding: ItemBindDeviceBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DeviceData) {
            // This when expression has no else branch, so adding an IdType value needs a new
            // branch here before it compiles.
            binding.serialNumber.text = when (idType) {
                IdType.SEQ_NO -> item.deviceSeqNo
                IdType.MAC -> item.MAC
            }
            binding.user.apply {
                // The text is set only when shown. A recycled row that hides it keeps its old
                // text, but it is not visible.
                if (showUser) {
                    text = App.getInstance().getString(R.string.health_device_user, item.userSeq)
                }
                isVisible = showUser
            }
            // The listener is replaced on every bind, so a recycled holder always reports the uuid
            // of the item it shows now.
            binding.unbindButton.setOnClickListener { unbindListener(item.uuid) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        ItemBindDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object DiffCallback : DiffUtil.ItemCallback<DeviceData>() {
        /**
         * Identity is by uuid only, so a device whose other fields change is updated in place
         * rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: DeviceData, newItem: DeviceData): Boolean = oldItem.uuid == newItem.uuid
        override fun areContentsTheSame(oldItem: DeviceData, newItem: DeviceData): Boolean = oldItem == newItem
    }
}
