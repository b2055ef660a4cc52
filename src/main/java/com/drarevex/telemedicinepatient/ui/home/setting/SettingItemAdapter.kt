/*
 * A RecyclerView list adapter shows SettingItem rows and reports taps through the constructor
 * callback with the tapped item's id. onCreateViewHolder inflates a row binding and gives it that
 * callback. onBindViewHolder passes the item and whether it sits at the final position, so the
 * last row hides its divider. Submitted lists are diffed by id first and then by full equality.
 */
package com.drarevex.telemedicinepatient.ui.home.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewMenuItemBinding

class SettingItemAdapter(
    private val onItemClick: (itemId: String) -> Unit
) : ListAdapter<SettingItem, SettingItemAdapter.ItemVH>(Diff) {

    class ItemVH(
        val context: Context,
        val binding: ViewMenuItemBinding,
        private val onClick: (itemId: String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SettingItem, isLast: Boolean = false) {
            binding.icon.visibility = View.GONE
            binding.title.setText(item.title)
            // getDimension returns pixels and the textSize setter takes sp, so dividing by density
            // converts back; for example, 32px at density 2.0 gives 16.
            binding.title.textSize =
                context.resources.getDimension(R.dimen.text_size_16) / context.resources.displayMetrics.density
            binding.divider.visibility = if (isLast) View.GONE else View.VISIBLE

            // The listener is replaced on each bind, so it reports whichever item is currently
            // bound.
            itemView.setOnClickListener {
                onClick(item.id)
            }
        }
    }

    object Diff : DiffUtil.ItemCallback<SettingItem>() {
        override fun areItemsTheSame(oldItem: SettingItem, newItem: SettingItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: SettingItem, newItem: SettingItem): Boolean {
            // Uses SettingItem's equals, so a row with the same id but unequal content is rebound
            // in place.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemVH {
        val context = parent.context
        return ItemVH(
            context,
            ViewMenuItemBinding.inflate(LayoutInflater.from(context), parent, false),
            onItemClick
        )
    }

    override fun onBindViewHolder(holder: ItemVH, position: Int) {
        holder.bind(getItem(position), position == itemCount - 1)
    }
}
