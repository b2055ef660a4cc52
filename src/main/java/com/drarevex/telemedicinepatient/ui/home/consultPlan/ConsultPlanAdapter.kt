/*
 * Renders a mixed list of ConsultPlanItem values, where institution entries become banner rows and
 * plan entries become plan rows. getItemViewType maps each subtype to a view type, and
 * onCreateViewHolder builds the matching holder with a lambda that forwards clicks to
 * ConsultPlanListener. onBindViewHolder then casts the item to its subtype. A banner click passes
 * its CompanyInfoData to checkInfo, and a plan button passes that plan's outpatientIdList to
 * checkSchedule. DiffCallback lets submitList work out which rows changed.
 */
package com.drarevex.telemedicinepatient.ui.home.consultPlan

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemSearchResultPlanBinding
import com.drarevex.telemedicinepatient.databinding.ViewCompanyBannerBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.GetConsultingPlanResult
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

/**
 * A single listener is shared by every holder this adapter creates.
 */
class ConsultPlanAdapter(
    private val listener: ConsultPlanListener
) : ListAdapter<ConsultPlanItem, RecyclerView.ViewHolder>(DiffCallback()) {

    companion object {
        const val TYPE_BANNER = 0
        const val TYPE_PLAN = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Any ConsultPlanItem other than the two handled subtypes throws here, before a holder is
        // ever created.
        return when (getItem(position)) {
            is ConsultPlanItem.InstitutionItem -> TYPE_BANNER
            is ConsultPlanItem.PlanItem -> TYPE_PLAN
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * viewType comes from getItemViewType, so only TYPE_BANNER (0) and TYPE_PLAN (1) arrive here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_BANNER -> {
                val binding = ViewCompanyBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BannerViewHolder(binding) { item ->
                    listener.checkInfo(item)
                }
            }
            TYPE_PLAN -> {
                val binding = ItemSearchResultPlanBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PlanViewHolder(binding) { list ->
                    listener.checkSchedule(list)
                }
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The casts hold because a holder's type was chosen from the same item's subtype in
     * getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is BannerViewHolder -> holder.bind((item as ConsultPlanItem.InstitutionItem).data)
            is PlanViewHolder -> holder.bind((item as ConsultPlanItem.PlanItem).data)
        }
    }

    class BannerViewHolder(
        val binding: ViewCompanyBannerBinding,
        val listener: (CompanyInfoData) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        private val context = binding.root.context

        fun bind(item: CompanyInfoData) {
            binding.apply {
                title.text = item.name
                // The click handler is set again on every bind, so a recycled holder reports the
                // item it currently shows, not an earlier one.
                button.setOnSingleClickListener {
                    listener.invoke(item)
                }
                button.setText(R.string.action_institution_info)
            }

            // A null or empty thumbnailURL loads the default drawable directly; any other value
            // loads through GlideUrl with the app-wide headers. The placeholder and error images
            // are that same default, so a failed load also shows it.
            Glide.with(context)
                .load(
                    if (item.thumbnailURL.isNullOrEmpty()) {
                        R.drawable.ic_hospital_default
                    } else {
                        GlideUrl(item.thumbnailURL, App.instance.glideHeaders)
                    }
                )
                .placeholder(R.drawable.ic_hospital_default)
                .error(R.drawable.ic_hospital_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.image)
        }
    }

    class PlanViewHolder(
        val binding: ItemSearchResultPlanBinding,
        val listener: (List<String>) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        private val context = binding.root.context

        fun bind(item: GetConsultingPlanResult) {
            binding.apply {
                name.text = item.department
                // Both null and 0 fall through to the "not set" text; for example, 15 minutes is
                // formatted into consult_plan_time with the value 15.
                time.text = if (item.expectedCountdownTimeInMinutes != null && item.expectedCountdownTimeInMinutes != 0) {
                    context.getString(R.string.consult_plan_time, item.expectedCountdownTimeInMinutes)
                } else {
                    context.getString(R.string.consult_plan_time_not_set)
                }
                // packageAmount is passed as the format argument of consult_plan_price.
                price.text = context.getString(R.string.consult_plan_price, item.packageInfo.packageAmount)
                // The button hands over only this plan's outpatient ID list, not the whole plan.
                binding.button.setOnSingleClickListener {
                    listener.invoke(item.outpatientIdList)
                }
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<ConsultPlanItem>() {
        /**
         * Institution rows match by id, so a renamed institution is updated in place. Plan rows
         * match only when the whole items are equal. A row of one subtype never matches a row of
         * the other.
         */
        override fun areItemsTheSame(oldItem: ConsultPlanItem, newItem: ConsultPlanItem): Boolean {
            return when {
                oldItem is ConsultPlanItem.InstitutionItem && newItem is ConsultPlanItem.InstitutionItem ->
                    oldItem.data.id == newItem.data.id
                oldItem is ConsultPlanItem.PlanItem && newItem is ConsultPlanItem.PlanItem ->
                    oldItem == newItem
                else -> false
            }
        }

        /**
         * DiffUtil calls this only for pairs that areItemsTheSame accepted. For plans it is
         * therefore always true, and for institutions it detects changes to fields other than id.
         */
        override fun areContentsTheSame(oldItem: ConsultPlanItem, newItem: ConsultPlanItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Groups the two click callbacks so the adapter receives them as one constructor argument;
     * each method simply invokes its lambda.
     */
    class ConsultPlanListener(
        val checkInfoListener: (CompanyInfoData) -> Unit,
        val checkScheduleListener: (List<String>) -> Unit,
    ) {
        fun checkInfo(data: CompanyInfoData) {
            checkInfoListener.invoke(data)
        }

        fun checkSchedule(outpatientIds: List<String>) {
            checkScheduleListener.invoke(outpatientIds)
        }
    }

    val TAG = "ConsultPlanAdapter"
}
