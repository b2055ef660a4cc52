/*
 * Shows forward-service records in a RecyclerView list, one row per record with company name,
 * service name, a date range and a status badge. ListAdapter diffs each submitted list against the
 * current one using DiffCallback, so only changed rows are rebound. onCreateViewHolder inflates a
 * row binding, and onBindViewHolder hands the item at a position to ViewHolder.bind. bind fills
 * the text fields and picks the badge colour and outline from the raw status code. Dates pass
 * through formatDateRange, which reformats them and drops any value that cannot be parsed.
 */
package com.drarevex.telemedicinepatient.ui.home.forwardService

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemForwardServiceBinding
import com.drarevex.telemedicinepatient.network.model.response.GetForwardServiceJoinedResponse
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class ForwardServiceAdapter :
    ListAdapter<GetForwardServiceJoinedResponse, ForwardServiceAdapter.ViewHolder>(DiffCallback()) {
    val TAG = this::class.java.simpleName

    class DiffCallback : DiffUtil.ItemCallback<GetForwardServiceJoinedResponse>() {
        /**
         * Rows are matched by uuid, so a record whose uuid stays the same is treated as the same
         * row even if its other fields change.
         */
        override fun areItemsTheSame(
            oldItem: GetForwardServiceJoinedResponse,
            newItem: GetForwardServiceJoinedResponse
        ): Boolean = oldItem.uuid == newItem.uuid

        /**
         * Relies on the response type's equals; when this returns false for a matched row, that
         * row is rebound.
         */
        override fun areContentsTheSame(
            oldItem: GetForwardServiceJoinedResponse,
            newItem: GetForwardServiceJoinedResponse
        ): Boolean = oldItem == newItem
    }

    /**
     * Turns "yyyy-MM-dd" input into "yyyy/MM/dd" text and joins the parts with "~". With both
     * dates the result is "start~end", with only a start it is "start~", with only an end it is
     * "~end", and with neither it is an empty string.
     */
    fun formatDateRange(effectiveDate: String?, expireDate: String?): String {
        val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val outputFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd")

        val startDate = parseDate(inputFormatter, effectiveDate)?.format(outputFormatter)
        val endDate = parseDate(inputFormatter, expireDate)?.format(outputFormatter)

        return when {
            startDate != null && endDate != null -> "$startDate~$endDate"
            startDate != null -> "$startDate~"
            endDate != null -> "~$endDate"
            else -> ""
        }
    }

    /**
     * Returns null for null or blank input without parsing. It also returns null for any parse
     * exception, such as text with a time part or a different separator, so one bad field hides
     * only its own side of the range.
     */
    private fun parseDate(formatter: DateTimeFormatter, dateStr: String?): LocalDate? {
        return if (dateStr.isNullOrBlank()) {
            null
        } else {
            try {
                LocalDate.parse(dateStr, formatter)
            } catch (e: Exception) {
                null
            }
        }
    }

    inner class ViewHolder(val binding: ItemForwardServiceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: GetForwardServiceJoinedResponse) {

            with(binding) {
                hospital.text = item.companyName
                serviceName.text = item.serviceName
                time.text = formatDateRange(item.effectiveDate, item.expireDate)
                // A null displayStatus clears the text, but the badge is still styled below from
                // the status code.
                status.text = item.displayStatus ?: ""
                // 背景渲染依 status 對應
                when (item.status) {
                    "0" -> status.apply {
                        // The codes "0", "E" and "NE" all share the grey style, and "R" gets
                        // red-orange.
                        setTextColor(ContextCompat.getColor(context, R.color.grey_soft_peach))
                        background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.bg_outline_round_grey_soft_peach
                            )
                    }

                    "R" -> status.apply {
                        setTextColor(ContextCompat.getColor(context, R.color.red_orange))
                        background =
                            ContextCompat.getDrawable(context, R.drawable.bg_outline_round_red_orange)
                    }

                    "E" -> status.apply {
                        setTextColor(ContextCompat.getColor(context, R.color.grey_soft_peach))
                        background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.bg_outline_round_grey_soft_peach
                            )
                    }

                    "NE" -> status.apply {
                        setTextColor(ContextCompat.getColor(context, R.color.grey_soft_peach))
                        background =
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.bg_outline_round_grey_soft_peach
                            )
                    }

                    else -> status.apply {
                        // This branch handles a null status and any unlisted code. Every branch
                        // sets both the text colour and the background, so a recycled row never
                        // keeps the previous item's badge style.
                        setTextColor(ContextCompat.getColor(context, R.color.blue_ball))
                        background =
                            ContextCompat.getDrawable(context, R.drawable.bg_outline_round_blue_ball)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding =
            ItemForwardServiceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem reads from the list most recently committed by submitList.
        holder.bind(getItem(position))
    }
}
