/*
 * Shows Department names in a RecyclerView and lets ListAdapter diff new lists by id and by
 * content. A tap passes the department's id and name to clickListener. emphasize is fixed for the
 * adapter and switches every row to bold text.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseResult

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemDepartmentNameBinding
import com.drarevex.telemedicinepatient.network.model.response.Department
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class DepartmentAdapter(
    private val emphasize: Boolean,
    private val clickListener: (String, String) -> Unit
) : ListAdapter<Department, DepartmentAdapter.ViewHolder>(DepartmentDiffCallback()) {

    val TAG = javaClass.simpleName

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDepartmentNameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Applied once when the holder is created, since every row shares the same flag.
        if (emphasize) binding.name.setTextAppearance(R.style.Widget_App_TextAppearance_Bold)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(val binding: ItemDepartmentNameBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Department) {
            binding.name.text = item.name
            // Set again on each bind, so a recycled holder reports the item it now shows.
            binding.button.setOnSingleClickListener {
                clickListener(item.id, item.name)
            }
        }
    }

    class DepartmentDiffCallback : DiffUtil.ItemCallback<Department>() {
        override fun areItemsTheSame(oldItem: Department, newItem: Department): Boolean {
            // Rows match by id; isContentEqual then decides whether a matched row is rebound.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Department, newItem: Department): Boolean {
            return oldItem.isContentEqual(newItem)
        }
    }
}
