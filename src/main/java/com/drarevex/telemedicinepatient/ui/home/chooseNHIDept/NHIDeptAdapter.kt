/*
 * Shows a mixed list of button, chip-group and banner rows in a RecyclerView, picking each row's
 * layout from the runtime class of its item in itemList. getItemViewType turns each item into one
 * of three type constants, and onCreateViewHolder inflates the matching binding into a holder.
 * onBindViewHolder then casts the item at that position back to the class its holder expects. Chip
 * taps from any chip row go to the single chipListener given to the adapter, while button and
 * banner clicks call lambdas carried by the items themselves.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseNHIDept

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.databinding.ViewButtonIconTextBinding
import com.drarevex.telemedicinepatient.databinding.ViewChipChooseBinding
import com.drarevex.telemedicinepatient.databinding.ViewHeaderHomeSubBinding
import com.drarevex.telemedicinepatient.ui.custom.chipChoose.ChipChooseAdapter
import com.drarevex.telemedicinepatient.ui.custom.chipChoose.DepartmentTagData
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class NHIDeptAdapter(
    private val itemList: List<Any>,
    private val chipListener: (DepartmentTagData) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These constants are the viewType values passed from getItemViewType to onCreateViewHolder,
     * so each must stay distinct.
     */
    companion object {
        const val TYPE_BUTTON = 0
        const val TYPE_CHIPS = 1
        const val TYPE_BANNER = 2
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes from the item's class, so an element that is not a ButtonItem, ChipsItem
        // or BannerItem throws as soon as the RecyclerView asks for its type.
        return when (itemList[position]) {
            is ButtonItem -> TYPE_BUTTON
            is ChipsItem -> TYPE_CHIPS
            is BannerItem -> TYPE_BANNER
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_BUTTON -> {
                // Inflating with attachToRoot false lets the RecyclerView add the view itself
                // while still using the parent's layout params.
                val binding = ViewButtonIconTextBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                ButtonViewHolder(binding)
            }
            TYPE_CHIPS -> {
                val binding = ViewChipChooseBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                TitleViewHolder(binding, chipListener)
            }
            TYPE_BANNER -> {
                val binding = ViewHeaderHomeSubBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                BannerViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast holds only because this holder was created for the type that getItemViewType
        // reported for the same position.
        when (holder) {
            is ButtonViewHolder -> holder.bind(itemList[position] as ButtonItem)
            is TitleViewHolder -> holder.bind(itemList[position] as ChipsItem)
            is BannerViewHolder -> holder.bind(itemList[position] as BannerItem)

        }
    }

    override fun getItemCount(): Int = itemList.size

    // ViewHolder for button items
    class ButtonViewHolder(val binding: ViewButtonIconTextBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ButtonItem) {
            binding.title.text = item.title
            binding.icon.setImageResource(item.icon)
            binding.root.setOnSingleClickListener{item.onClick()}
        }
    }

    // ViewHolder for chip list items
    class TitleViewHolder(
        val binding: ViewChipChooseBinding,
        private val chipListener: (DepartmentTagData) -> Unit
    ) : RecyclerView.ViewHolder(binding.root){

        private lateinit var adapter: ChipChooseAdapter


        fun bind(item: ChipsItem) {
            // A fresh ChipChooseAdapter is built on every bind, so a recycled holder does not keep
            // the previous row's chip list.
            adapter = ChipChooseAdapter { index ->
                chipListener(index)
            }
            binding.title.text = item.title
            binding.emptyText.text = item.emptyMessage
            binding.chipGroup.adapter = adapter

            if (item.data.isEmpty()) {
                binding.emptyText.visibility = View.VISIBLE
                binding.chipGroup.visibility = View.GONE
            } else {
                // Visibility changes only in submitList's commit callback, after the list is
                // applied. Until then, a holder reused from an empty row keeps its empty text
                // shown and its chip group hidden.
                adapter.submitList(item.data) {
                    binding.emptyText.visibility = View.GONE
                    binding.chipGroup.visibility = View.VISIBLE
                }
            }
        }
    }

    class BannerViewHolder(val binding: ViewHeaderHomeSubBinding) :
        RecyclerView.ViewHolder(binding.root){
        fun bind(item: BannerItem) {
            binding.headerText.text = item.headerText
            binding.backButton.text = item.backText
            binding.backButton.setOnClickListener {  item.backListener()}
        }
    }
}
