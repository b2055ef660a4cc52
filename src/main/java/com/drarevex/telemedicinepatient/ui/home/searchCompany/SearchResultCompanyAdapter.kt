/*
 * Renders company search results as RecyclerView cards from a list given to submitList. The button
 * labels come from the adapter's outpatient type when a row is inflated. Each bind then fills in
 * the name, the thumbnail and the vhc status row. Clicks go out through SearchHospitalListener,
 * which wraps three callbacks supplied by the screen. HospitalDiffCallback matches rows by
 * companyId and rebinds them when equality fails.
 */
package com.drarevex.telemedicinepatient.ui.home.searchCompany

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemSearchResultCompanyBinding
import com.drarevex.telemedicinepatient.network.model.response.QueryCompanyResult
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class SearchResultCompanyAdapter(
    private val type: OutpatientType,
    private val listener: SearchHospitalListener
) :
    ListAdapter<QueryCompanyResult, SearchResultCompanyAdapter.ViewHolder>(HospitalDiffCallback()) {

    /**
     * Wraps the caller's lambdas behind named methods; the info and department callbacks get the
     * company's CompanyInfoData, the guide callback gets nothing.
     */
    class SearchHospitalListener(
        val checkInfoListener: (CompanyInfoData) -> Unit,
        val checkDepartmentListener: (CompanyInfoData) -> Unit,
        val checkVhcGuideListener: () -> Unit

    ) {
        fun checkInfo(data: CompanyInfoData) {
            checkInfoListener(data)
        }

        fun checkDepartment(data: CompanyInfoData) {
            checkDepartmentListener(data)
        }

        fun checkVhcGuide() {
            checkVhcGuideListener()
        }
    }

    /**
     * Inner so bind can read the adapter's type and listener.
     */
    inner class ViewHolder(val binding: ItemSearchResultCompanyBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(company: QueryCompanyResult) {
            val context = binding.root.context
            binding.apply {
                this.name.setText(company.displayName)
                // Records a screen event through TrackingHelper, then passes the company's
                // CompanyInfoData to the listener; the department button below follows the same
                // pattern.
                this.checkInfoButton.setOnSingleClickListener {
                    TrackingHelper.screen("院所介紹")
                    listener.checkInfo(company.companyInfo)
                }
                this.checkDepartmentButton.setOnSingleClickListener {
                    TrackingHelper.screen("找科別")
                    listener.checkDepartment(company.companyInfo)
                }
                //相片
                val imageResourceId: Any? = company.thumbnailGlideUrl ?: R.drawable.ic_hospital_default
                Glide.with(context)
                    .load(imageResourceId)
                    .placeholder(R.drawable.ic_hospital_default)
                    .error(R.drawable.ic_hospital_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.icon)

                //vhc
                if (type == OutpatientType.GENERAL) {
                    this.vhcLayout.isVisible = true
                    // Comparing with true treats a null flag as not accepted.
                    if (company.isUseVhcHospitalToken == true) {
                        this.vhcText.text = context.getString(R.string.vhc_accept)
                        this.vhcImage.setImageResource(R.drawable.ic_vhc)
                        this.vhcGuideButton.isVisible = true
                    } else {
                        this.vhcText.text = context.getString(R.string.vhc_not_accept)
                        this.vhcImage.setImageResource(R.drawable.ic_vhc_not_accept)
                        this.vhcGuideButton.isVisible = false
                    }
                } else {
                    this.vhcLayout.isVisible = false
                }
                // Set on every bind, but the button is only visible when the company accepts the
                // vhc token.
                this.vhcGuideButton.setOnSingleClickListener {
                    listener.checkVhcGuide()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemSearchResultCompanyBinding.inflate(layoutInflater, parent, false)
        // The labels depend only on the adapter's fixed type, so they are set once at inflation
        // rather than on every bind.
        binding.checkDepartmentButton.setText(type.checkDepartmentRes)
        binding.checkInfoButton.setText(type.checkInfoRes)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class HospitalDiffCallback : DiffUtil.ItemCallback<QueryCompanyResult>() {
        override fun areItemsTheSame(
            oldItem: QueryCompanyResult,
            newItem: QueryCompanyResult
        ): Boolean {
            // The same companyId counts as the same row, so DiffUtil updates it in place instead
            // of removing and inserting it.
            return oldItem.companyId == newItem.companyId
        }

        override fun areContentsTheSame(
            oldItem: QueryCompanyResult,
            newItem: QueryCompanyResult
        ): Boolean {
            // Rebinds the row whenever the equality check reports a difference.
            return oldItem == newItem
        }
    }
}
