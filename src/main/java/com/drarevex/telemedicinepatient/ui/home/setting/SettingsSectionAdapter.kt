/*
 * Shows the settings screen as a column of sections, each with an icon, a title and its own inner
 * RecyclerView of items whose clicks reach the onItemClick callback passed in. ListAdapter diffs
 * section lists by title, and every inner list shares one view pool, so item rows made for one
 * section can be reused by another.
 */
package com.drarevex.telemedicinepatient.ui.home.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.databinding.ItemMenuRowSectionBinding

/* ────────────────────── Section Adapter ────────────────────── */
class SettingsSectionAdapter(
    private val onItemClick: (String) -> Unit,
    private val sharedPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
) : ListAdapter<SettingSection, SettingsSectionAdapter.SectionVH>(Diff) {

    object Diff : DiffUtil.ItemCallback<SettingSection>() {
        /**
         * Same title means same row, so a changed icon or item list rebinds that row instead of
         * replacing it.
         */
        override fun areItemsTheSame(o: SettingSection, n: SettingSection) = o.title == n.title
        override fun areContentsTheSame(o: SettingSection, n: SettingSection) = o == n
    }

    class SectionVH(
        val binding: ItemMenuRowSectionBinding,
        onItemClick: (String) -> Unit,
        pool: RecyclerView.RecycledViewPool
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Created once per holder and kept across binds; bind only swaps the list it shows.
         */
        private val itemAdapter = SettingItemAdapter(onItemClick)
        init {
            binding.menuItems.apply {
                adapter = itemAdapter
                setRecycledViewPool(pool)
                setHasFixedSize(false)
                isNestedScrollingEnabled = false
            }
        }
        fun bind(section: SettingSection) = with(binding) {
            icon.setImageResource(section.icon)
            title.setText(section.title)
            itemAdapter.submitList(section.items)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionVH {
        val binding = ItemMenuRowSectionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SectionVH(binding, onItemClick, sharedPool)
    }

    override fun onBindViewHolder(holder: SectionVH, position: Int) =
        holder.bind(getItem(position))
}
