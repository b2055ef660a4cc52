/*
 * Shows a list of DepartmentTagData items as chips in a RecyclerView and passes the tapped item to
 * the listener given to the constructor. Each submitted list is diffed with the nested callback,
 * so only changed rows are rebound.
 */
package com.drarevex.telemedicinepatient.ui.custom.chipChoose

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.databinding.ItemChipChooseBinding
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class ChipChooseAdapter(
    private val clickListener: (DepartmentTagData) -> Unit
): ListAdapter<DepartmentTagData, ChipChooseAdapter.ViewHolder>(
    SearchSuggestDiffCallback()
) {
    val TAG = "ChipChooseAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemChipChooseBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = getItem(position)
        holder.bind(data)
    }

    class SearchSuggestDiffCallback : DiffUtil.ItemCallback<DepartmentTagData>() {
        override fun areItemsTheSame(oldItem: DepartmentTagData, newItem: DepartmentTagData): Boolean {
            // Identity is the id alone, so an item renamed under the same id counts as the same
            // row and then goes to the contents check.
            return oldItem.id == newItem.id
        }
        override fun areContentsTheSame(oldItem: DepartmentTagData, newItem: DepartmentTagData): Boolean {
            return oldItem.isContentEqual(newItem)
        }
    }

    inner class ViewHolder(
        val binding: ItemChipChooseBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: DepartmentTagData) {
            binding.chip.text = data.name
            // This is replaced on every bind, so a recycled holder reports the item it now shows,
            // not one it was bound to earlier.
            binding.chip.setOnSingleClickListener {
                clickListener.invoke(data)
            }
        }
    }
}
