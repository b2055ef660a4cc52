/*
 * A RecyclerView ListAdapter that shows each ChargeItem as a name and an amount. DiffCallback
 * decides row identity by number and content changes by equality, so submitList only redraws rows
 * that changed. isPending is fixed at construction and applies to every row at once.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemChargeDetailBinding
import com.drarevex.telemedicinepatient.network.model.response.ChargeItem

class ChargeItemAdapter(val isPending: Boolean) :
    ListAdapter<ChargeItem, ChargeItemAdapter.ViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemChargeDetailBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ItemChargeDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ChargeItem) {
            val context = itemView.context
            binding.title.text = item.name
            val subTotal = item.subTotal
            // When pending, every row shows the same placeholder string and ignores subTotal.
            // Otherwise a null subTotal shows as "0", and a value shows its toString form, e.g.
            // 150 gives "150".
            binding.amount.text = if (isPending)
                context.getString(R.string.payment_amount_dollar_empty) else  subTotal?.toString() ?: "0"
        }
    }

    companion object DiffCallback : DiffUtil.ItemCallback<ChargeItem>() {
        override fun areItemsTheSame(oldItem: ChargeItem, newItem: ChargeItem): Boolean {
            // Items with the same number count as the same row, so a changed name or amount is
            // animated as an update, not a remove-then-insert.
            return oldItem.number == newItem.number
        }

        override fun areContentsTheSame(oldItem: ChargeItem, newItem: ChargeItem): Boolean {
            // Relies on ChargeItem's equals; any field difference rebinds the row.
            return oldItem == newItem
        }
    }
}
