/*
 * Shows a list of strings as radio buttons in a RecyclerView where at most one can be checked at a
 * time, and tapping the checked one clears it. The selected index lives in lastSelectPosition,
 * with -1 meaning nothing is selected, and getSelectItemPosition exposes it to the owner.
 */
package com.drarevex.telemedicinepatient.util

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.drarevex.telemedicinepatient.R

/**
 * 單選按鈕 Recyclerview 之 Adapter
 */
class SingleSelectAdapter(private var list: List<String>) :
    RecyclerView.Adapter<SingleSelectAdapter.ViewHolder>() {

    private var lastSelectPosition: Int = -1

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.radio_button)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_select_dialog, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.radioButton.text = list[position]
        // Checked state is set from lastSelectPosition on every bind, because recycled holders
        // keep the previous row's checked state.
        holder.radioButton.isChecked = position == lastSelectPosition
        holder.radioButton.setOnClickListener {
            if (lastSelectPosition == position) {
                lastSelectPosition = -1
                notifyItemChanged(position)
            } else {
                val lastPos = lastSelectPosition
                lastSelectPosition = position
                // Both rows are rebound so that the old one unchecks and the new one checks.
                notifyItemChanged(lastPos)
                notifyItemChanged(position)
            }
        }
    }

    fun getSelectItemPosition(): Int {
        return lastSelectPosition
    }
}
