/*
 * Binds each step label to a row with an icon and two connecting lines, and marks steps at or
 * before currentStep as done. AppointmentProgressBar supplies currentStep, totalWidth and
 * stepCount at construction. setProgressStep changes the step and rebinds every row, because the
 * labels themselves do not change.
 */
package com.drarevex.telemedicinepatient.ui.custom.progressBar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewProgressStepBinding
import com.drarevex.telemedicinepatient.util.LogUtil

class ProgressStepAdapter(
    var currentStep: Int,
    var totalWidth: Int, // 這個是包含所有 List 元素的
    var stepCount: Int
) : ListAdapter<String, ProgressStepAdapter.ViewHolder>(DiffCallback) {

    /**
     * Labels serve as their own identity, so two equal labels count as the same item when a new
     * list is diffed.
     */
    companion object DiffCallback: DiffUtil.ItemCallback<String>() {

        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ViewProgressStepBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    fun setProgressStep(stepIndex: Int) {
        currentStep = stepIndex
        notifyDataSetChanged()
    }

    inner class ViewHolder(private var binding: ViewProgressStepBinding): RecyclerView.ViewHolder(binding.root) {

        val iconSize = binding.icon.drawable.intrinsicWidth
        /**
         * Each line gets half of the width left per step after the icons, less one. For example,
         * totalWidth 1000, iconSize 50 and stepCount 5 give ((750/5)-1)/2 = 74 with integer
         * division. It is computed once per holder.
         */
        val lineWidth = ((totalWidth-(iconSize*stepCount))/stepCount-1)/2

        fun bind(item: String, position: Int) {

            LogUtil.d(
                "ProgressStepAdapter",
                "iconSize: $iconSize, totalWidth: $totalWidth, stepCount: $stepCount"
            )

            binding.label.text = item

            val isDone = position <= currentStep
            // The first step has no start line and the last has no end line; they are made
            // INVISIBLE rather than removed, so they still take space and the rows stay aligned.
            binding.startLine.visibility = if (position == 0) {
                View.INVISIBLE
            } else View.VISIBLE

            binding.endLine.visibility = if (position == stepCount-1) {
                View.INVISIBLE
            } else View.VISIBLE

            val icon = if (isDone) {
                R.drawable.ic_circle_check_blue
            } else R.drawable.ic_circle_check_grey

            val startLineColor = if (isDone) {
                R.color.blue_ball
            } else {
                R.color.grey_silver_chalice
            }

            // An end line turns blue only between two done steps. With currentStep 2, rows 0 and 1
            // get blue end lines, while row 2 keeps a blue start line and gets a grey end line.
            val endLineColor = if (isDone && position != currentStep) {
                R.color.blue_ball
            } else {
                R.color.grey_silver_chalice
            }

            binding.icon.setImageResource(icon)
            binding.startLine.setBackgroundResource(startLineColor)
            binding.endLine.setBackgroundResource(endLineColor)

            val sLineLP = binding.startLine.layoutParams
            val eLineLP = binding.endLine.layoutParams
            sLineLP.width = lineWidth
            eLineLP.width = lineWidth
            binding.startLine.layoutParams = sLineLP
            binding.endLine.layoutParams = eLineLP
        }
    }
}
