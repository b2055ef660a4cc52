/*
 * Shows keyword suggestions in a RecyclerView and reports a tapped keyword through the constructor
 * callback. Rows are created from the item binding and filled in bind, which also sets the click
 * handler. List updates go through DiffUtil, using the data class's equality.
 */
package com.drarevex.telemedicinepatient.ui.custom.searchBar

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.databinding.ItemSearchSuggestBinding
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class SearchSuggestAdapter(private val searchListener: ((query: String) -> Unit)) :
    ListAdapter<SuggestSuggestData, SearchSuggestAdapter.ViewHolder>(SearchSuggestDiffCallback()) {

    inner class ViewHolder(val binding: ItemSearchSuggestBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SuggestSuggestData) {
            // The listener is replaced on every bind, so a recycled row reports the keyword of the
            // item it currently shows.
            binding.root.setOnSingleClickListener {
                searchListener.invoke(item.keyword)
            }
            binding.titleText.text = item.keyword
            binding.subTitleText.text = item.note
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSearchSuggestBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Both checks use data-class equality on keyword and note, so a row whose text changes is
     * treated as removed and inserted rather than updated in place.
     */
    class SearchSuggestDiffCallback : DiffUtil.ItemCallback<SuggestSuggestData>() {
        override fun areItemsTheSame(
            oldItem: SuggestSuggestData,
            newItem: SuggestSuggestData
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: SuggestSuggestData,
            newItem: SuggestSuggestData
        ): Boolean {
            return oldItem == newItem
        }
    }
}
