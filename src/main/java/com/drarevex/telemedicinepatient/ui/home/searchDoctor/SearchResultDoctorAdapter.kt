/*
 * Shows doctor search results as a list, one row per doctor in a department of a hospital, and
 * forwards taps on each row to callbacks that the caller supplies. ListAdapter diffs each new list
 * with DiffCallback, so only changed rows are rebound. onCreateViewHolder inflates a row, and
 * ViewHolder.bind fills it from one SearchDoctorData. Every click handler builds its arguments
 * from that row's data and passes them to the SearchDoctorListener given to the constructor.
 */
package com.drarevex.telemedicinepatient.ui.home.searchDoctor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemSearchResultDoctorBinding
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.ui.home.info.DoctorInfoData
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class SearchResultDoctorAdapter(
    private val listener: SearchDoctorListener
) : ListAdapter<SearchDoctorData, SearchResultDoctorAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Holds four caller-supplied lambdas, and each method only invokes its lambda. The adapter
     * itself does no navigation.
     */
    class SearchDoctorListener(
        val checkHospitalInfoListener: (CompanyInfoData, String, String) -> Unit,
        val checkDoctorInfoListener: (DoctorInfoData) -> Unit,
        val checkOutpatientScheduleListener: (String, String, String, String) -> Unit,
        val checkVhcGuideListener: () -> Unit
    ) {
        fun checkHospitalInfo(
            info: CompanyInfoData,
            departmentId: String,
            departmentName: String
        ) = checkHospitalInfoListener(info, departmentId, departmentName)

        fun checkDoctorInfo(info: DoctorInfoData) = checkDoctorInfoListener(info)

        /**
         * The argument order is department, doctor, hospital name, department name. bind passes
         * companyName as the hospital name.
         */
        fun checkOutpatientSchedule(
            departmentId: String,
            doctorId: String,
            hospitalName: String,
            departmentName: String
        ) = checkOutpatientScheduleListener(departmentId, doctorId, hospitalName, departmentName)

        fun checkVhcGuide() = checkVhcGuideListener()
    }

    /**
     * Inner, so that bind can reach the adapter's listener. The context is used only for string
     * lookups.
     */
    inner class ViewHolder(
        val binding: ItemSearchResultDoctorBinding,
        val context: Context
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Holders are recycled, so every call resets all listeners and view state from the given
         * item. Otherwise a row could keep the previous item's values.
         */
        fun bind(data: SearchDoctorData) {
            binding.hospitalName.text = data.companyName
            binding.hospitalInfoButton.setOnSingleClickListener {
                // CompanyInfoData is built when the button is tapped, from the item captured in
                // this bind.
                listener.checkHospitalInfo(
                    CompanyInfoData(
                        data.companyId,
                        data.companyName,
                        data.companyThumbnailURL,
                        data.companyBrief,
                        data.address,
                        data.phone
                    ),
                    data.departmentId,
                    data.departmentName
                )
            }
            // The card shows doctorImageUrl, while the info callback passes doctorThumbnailURL.
            // These are two separate fields.
            binding.doctorCardView.initData(
                data.doctorName,
                data.doctorImageUrl,
                data.departmentName,
                infoListener = {
                    listener.checkDoctorInfo(
                        DoctorInfoData(
                            data.companyName,
                            data.departmentName,
                            data.doctorId,
                            data.doctorName,
                            data.doctorThumbnailURL
                        )
                    )
                },
                scheduleListener = {
                    listener.checkOutpatientSchedule(
                        data.departmentId,
                        data.doctorId,
                        data.companyName,
                        data.departmentName
                    )
                }
            )

            // Both branches set the text, the image and the button visibility, so a recycled row
            // never keeps the other state.
            if (data.isUseVhcHospitalToken) {
                binding.vhcText.text = context.getString(R.string.vhc_accept)
                binding.vhcImage.setImageResource(R.drawable.ic_vhc)
                binding.vhcGuideButton.visibility = View.VISIBLE
            } else {
                binding.vhcText.text = context.getString(R.string.vhc_not_accept)
                binding.vhcImage.setImageResource(R.drawable.ic_vhc_not_accept)
                binding.vhcGuideButton.visibility = View.GONE
            }

            // The listener is set in both cases, but it can only be tapped when the button is
            // visible, that is, when isUseVhcHospitalToken is true.
            binding.vhcGuideButton.setOnSingleClickListener {
                listener.checkVhcGuide()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSearchResultDoctorBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(
            binding, parent.context
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class DiffCallback : DiffUtil.ItemCallback<SearchDoctorData>() {
        /**
         * A row's identity is the combination of hospital, department and doctor IDs. The same
         * doctor listed under two departments gives two distinct rows.
         */
        override fun areItemsTheSame(
            oldItem: SearchDoctorData,
            newItem: SearchDoctorData
        ): Boolean =
            oldItem.companyId == newItem.companyId && oldItem.departmentId == newItem.departmentId && oldItem.doctorId == newItem.doctorId

        /**
         * Uses equals of SearchDoctorData. Any field difference triggers a rebind.
         */
        override fun areContentsTheSame(
            oldItem: SearchDoctorData,
            newItem: SearchDoctorData
        ): Boolean = oldItem == newItem
    }
}
