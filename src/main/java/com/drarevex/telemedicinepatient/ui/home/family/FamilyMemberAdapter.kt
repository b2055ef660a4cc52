/*
 * Shows family members as RecyclerView rows, each with an edit action and an optional select mode
 * that swaps the edit button for a checkbox. Submitted lists are diffed by uuid for identity and
 * by equals for content. Checked rows are tracked as uuids in selectedMembers, which all rows
 * share and which outside code reads through the public getter. onSelectMode switches the layout
 * for every row and empties the selection on entry.
 */
package com.drarevex.telemedicinepatient.ui.home.family

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.databinding.ItemFamilyMemberBinding
import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import com.drarevex.telemedicinepatient.util.dpToPx
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

/**
 * editFamilyMember receives the item of the row whose edit button was clicked.
 */
class FamilyMemberAdapter(private val editFamilyMember: (GetFamilyCardResponse) -> Unit) :
    ListAdapter<GetFamilyCardResponse, FamilyMemberAdapter.ViewHolder>(DepartmentDiffCallback()) {

    val TAG: String = javaClass.simpleName
    private var isSelectMode = false
    /**
     * Only reassignment is private; callers still get the mutable list and can change its
     * contents.
     */
    var selectedMembers: MutableList<String> = mutableListOf()
        private set

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemFamilyMemberBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(val binding: ItemFamilyMemberBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: GetFamilyCardResponse) {
            binding.name.text = item.name
            binding.editButton.setOnSingleClickListener {
                editFamilyMember(item)
            }

            // A recycled holder still carries the listener for its previous item, so setting
            // isChecked first would add or remove that old item's uuid.
            binding.checkbox.setOnCheckedChangeListener(null)
            binding.checkbox.isChecked = selectedMembers.contains(item.uuid)
            // The listener is set after the checkbox state is restored, so no listener fires
            // for that restore. Checking adds this member's uuid and unchecking removes one copy of
            // it.
            binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedMembers.add(item.uuid)
                } else {
                    selectedMembers.remove(item.uuid)
                }
            }
            // Both branches set visibility and margin on every bind because a recycled row keeps
            // whatever the last bind gave it.
            if (isSelectMode) {
                binding.checkbox.visibility = View.VISIBLE
                binding.editButton.visibility = View.INVISIBLE
                binding.editForbidButton.visibility = View.VISIBLE
                binding.name.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = (-4).dpToPx(binding.root.context)
                }
            } else {
                binding.checkbox.visibility = View.GONE
                binding.editButton.visibility = View.VISIBLE
                binding.editForbidButton.visibility = View.GONE
                binding.name.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = 16.dpToPx(binding.root.context)
                }
            }

        }
    }

    class DepartmentDiffCallback : DiffUtil.ItemCallback<GetFamilyCardResponse>() {
        override fun areItemsTheSame(
            oldItem: GetFamilyCardResponse,
            newItem: GetFamilyCardResponse
        ): Boolean {
            // Rows match by uuid, so an edited member keeps its row and is only rebound.
            return oldItem.uuid == newItem.uuid
        }

        override fun areContentsTheSame(
            oldItem: GetFamilyCardResponse,
            newItem: GetFamilyCardResponse
        ): Boolean {
            return oldItem == newItem
        }
    }

    fun onSelectMode(isSelect: Boolean) {
        isSelectMode = isSelect
        // Selection is cleared only on entering select mode, so the uuids chosen stay readable
        // after leaving it.
        if (isSelect) selectedMembers.clear()
        // Every row's layout depends on isSelectMode, so all rows must rebind rather than only the
        // changed items.
        notifyDataSetChanged()
    }
}
