/*
 * Shows a mixed list of search results, made of text rows, a city filter row, hospital cards with
 * their departments, and institution cards, in one RecyclerView. DiffCallback decides which old
 * and new rows match. getItemViewType turns each item subtype into a view-type constant, and
 * onCreateViewHolder uses that constant to inflate the matching holder. onBindViewHolder then
 * casts the item for that holder. User actions leave the adapter through three small listener
 * classes that forward to lambdas supplied by the caller. The city filter reports an empty string
 * for "all" or the codes of the chosen city.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseResult

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemSearchResultCompanyBinding
import com.drarevex.telemedicinepatient.databinding.ItemSearchResultDepartmentBinding
import com.drarevex.telemedicinepatient.databinding.ViewCityFilterBinding
import com.drarevex.telemedicinepatient.databinding.ViewPlainTextBinding
import com.drarevex.telemedicinepatient.manager.helper.CityHelper
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ChooseResultAdapter(
    private val emphasize: Boolean,
    private val filterListener: FilterListener,
    private val departmentListener: DepartmentListener? = null,
    private val institutionListener: InstitutionListener? = null,
) : ListAdapter<ChooseResultItem, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Rows match only when both items have the same subtype. Text rows match by text, and
     * department or institution rows match by companyId. Two filter items always match, so the
     * filter row is updated in place instead of being removed and re-added. A DepartmentData and
     * an InstitutionData with the same companyId never match, because they fall to the else
     * branch.
     */
    class DiffCallback : DiffUtil.ItemCallback<ChooseResultItem>() {
        override fun areItemsTheSame(
            oldItem: ChooseResultItem,
            newItem: ChooseResultItem
        ): Boolean {
            return when {
                oldItem is ChooseResultItem.TextItem && newItem is ChooseResultItem.TextItem -> {
                    oldItem.text == newItem.text
                }
                oldItem is ChooseResultItem.FilterItem && newItem is ChooseResultItem.FilterItem -> true
                oldItem is ChooseResultItem.DepartmentData && newItem is ChooseResultItem.DepartmentData -> {
                    oldItem.result.companyId == newItem.result.companyId
                }
                oldItem is ChooseResultItem.InstitutionData && newItem is ChooseResultItem.InstitutionData -> {
                    oldItem.result.companyId == newItem.result.companyId
                }
                else -> false
            }
        }

        override fun areContentsTheSame(
            oldItem: ChooseResultItem,
            newItem: ChooseResultItem
        ): Boolean {
            // Uses the equals defined by the item types, so a matched row is rebound whenever
            // equals reports a difference.
            return oldItem == newItem
        }
    }

    val TAG = ChooseResultAdapter::class.java.simpleName


    // 定義視圖類型常數
    companion object {
        /**
         * getItemViewType produces these values and onCreateViewHolder consumes them, so the two
         * when blocks must stay in step when a type is added.
         */
        const val TYPE_TEXT_VIEW = 0
        const val TYPE_FILTER = 1
        const val TYPE_DEPARTMENT = 2
        const val TYPE_INSTITUTION = 3
    }

    // 根據位置返回視圖類型
    override fun getItemViewType(position: Int): Int {
        // Any item subtype not listed here throws, so a new subtype needs a branch both here and
        // in onCreateViewHolder.
        return when (getItem(position)) {
            is ChooseResultItem.TextItem -> TYPE_TEXT_VIEW
            is ChooseResultItem.FilterItem -> TYPE_FILTER
            is ChooseResultItem.DepartmentData -> TYPE_DEPARTMENT
            is ChooseResultItem.InstitutionData -> TYPE_INSTITUTION
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    // 創建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TEXT_VIEW -> {
                val binding = ViewPlainTextBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TextViewHolder(binding)
            }
            TYPE_FILTER -> {
                val binding = ViewCityFilterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                FilterViewHolder(binding, filterListener)
            }
            TYPE_DEPARTMENT -> {
                val binding = ItemSearchResultDepartmentBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                QueryResultViewHolder(binding, emphasize, departmentListener)
            }
            TYPE_INSTITUTION -> {
                val binding = ItemSearchResultCompanyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // Institution cards hide the VHC section and take their button labels from
                // OutpatientType.CONSULT once, at creation. bind never changes these views, so a
                // recycled holder keeps them.
                binding.vhcLayout.visibility = View.GONE
                binding.checkDepartmentButton.setText(OutpatientType.CONSULT.checkDepartmentRes)
                binding.checkInfoButton.setText(OutpatientType.CONSULT.checkInfoRes)
                InstitutionViewHolder(binding, institutionListener)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    // 綁定數據到 ViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Each cast relies on getItemViewType having picked this holder class for the same
        // position, so a mismatch would fail with a ClassCastException. FilterViewHolder ignores
        // the item entirely.
        when (holder) {
            is TextViewHolder -> holder.bind(item as ChooseResultItem.TextItem)
            is FilterViewHolder -> holder.bind()
            is QueryResultViewHolder -> holder.bind(item as ChooseResultItem.DepartmentData)
            is InstitutionViewHolder -> holder.bind(item as ChooseResultItem.InstitutionData)
            else -> Unit
        }
    }

    // TextViewHolder 用來顯示文字視圖
    class TextViewHolder(val binding: ViewPlainTextBinding)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ChooseResultItem.TextItem) {
            binding.textView.setText(item.text)
        }
    }

    // FilterViewHolder 用來顯示過濾視圖
    class FilterViewHolder(
        val binding: ViewCityFilterBinding,
        private val filterListener: FilterListener
    ) : RecyclerView.ViewHolder(binding.root) {
        val context: Context = binding.root.context

        fun bind() {
            // The click handler is set again on every bind. Tapping the whole filter row opens the
            // city picker.
            binding.root.setOnSingleClickListener {
                showCityPickerDialog()
            }
        }

        private fun showCityPickerDialog() {
            // The list is copied so that the "all" entry can be inserted at index 0 without
            // changing the city names held by CityHelper. Index 0 therefore always means no city
            // filter.
            val cityList = CityHelper.getCityNames().toMutableList()
            cityList.add(0, context.getString(R.string.department_all))
            // The dialog always opens with index 0 checked, even if a city was picked earlier.
            MaterialAlertDialogBuilder(
                context,
                R.style.ThemeOverlay_App_MaterialAlertDialog
            )
                .setTitle(context.getString(R.string.city_chooser))
                .setSingleChoiceItems(
                    cityList.toTypedArray<CharSequence>(),
                    0
                ) { dialog, index ->
                    val city = cityList[index]
                    LogUtil.d("ChooseResultAdapter", "check item = ($index)$city")
                    // The dialog closes first, then the row label shows the picked name and the
                    // listener is told.
                    dialog.dismiss()
                    binding.typeText.setText(city)
                    // For a list of [all, A, B], tapping index 0 sends an empty string, while
                    // tapping index 2 sends the codes CityHelper returns for B.
                    val cities = if (index == 0) {
                        ""
                    } else {
                        CityHelper.getCityCodes(city)
                    }
                    filterListener.filter(cities)
                }
                .show()
        }
    }

    // QueryResultViewHolder 用來顯示科別資料
    class QueryResultViewHolder(
        val binding: ItemSearchResultDepartmentBinding,
        val emphasize: Boolean,
        val listener: DepartmentListener?
    ) : RecyclerView.ViewHolder(binding.root) {
        private val context = binding.root.context

        /**
         * bind sets every view from the item so that a recycled card shows nothing from the
         * hospital it showed before.
         */
        fun bind(item: ChooseResultItem.DepartmentData) {
            val result = item.result
            binding.hospitalName.setText(result.displayName)
            // The listener may be null, in which case taps on this card do nothing.
            binding.hospitalInfoButton.setOnSingleClickListener {
                listener?.checkInfo(result.companyInfo)
            }
            // Glide loads the default hospital icon whenever thumbnailGlideUrl is null. It also
            // shows that icon while loading and after a failed load.
            Glide.with(context)
                .load(result.thumbnailGlideUrl ?: R.drawable.ic_hospital_default)
                .placeholder(R.drawable.ic_hospital_default)
                .error(R.drawable.ic_hospital_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.hospitalIcon)
            // Both branches set the text, the image and the guide button visibility together, so a
            // recycled card never mixes the accepted and not-accepted states.
            if (result.isUseVhcHospitalToken) {
                binding.vhcText.setText(context.getString(R.string.vhc_accept))
                binding.vhcImage.setImageResource(R.drawable.ic_vhc)
                binding.vhcGuideButton.visibility = View.VISIBLE
            } else {
                binding.vhcText.setText(context.getString(R.string.vhc_not_accept))
                binding.vhcImage.setImageResource(R.drawable.ic_vhc_not_accept)
                binding.vhcGuideButton.visibility = View.GONE
            }
            // The handler is attached in both cases, but it can only be triggered when the button
            // is visible, that is, when the hospital accepts VHC.
            binding.vhcGuideButton.setOnSingleClickListener {
                listener?.checkVhcGuide()
            }
            // A new DepartmentAdapter is created on each bind. Its callback supplies only the
            // department id and name, and this lambda adds the hospital name from
            // result.companyInfo.name before forwarding to the listener.
            val adapter = DepartmentAdapter(emphasize) { departmentId, departmentName ->
                listener?.checkSchedule(departmentId, result.companyInfo.name, departmentName)
            }
            binding.departmentList.adapter = adapter
            adapter.submitList(result.departmentList)
        }
    }

    class InstitutionViewHolder(
        val binding: ItemSearchResultCompanyBinding,
        val listener: InstitutionListener?
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each button logs a tracking click first and then forwards the hospital's companyInfo to
         * the optional listener.
         */
        fun bind(item: ChooseResultItem.InstitutionData) {
            val data = item.result
            val context = binding.root.context
            // The name is set directly, while the labels for both buttons were fixed in
            // onCreateViewHolder.
            binding.name.text = data.displayName
            binding.checkInfoButton.setOnSingleClickListener {
                TrackingHelper.click("機構介紹")
                listener?.checkInfo(data.companyInfo)
            }
            binding.checkDepartmentButton.setOnSingleClickListener {
                TrackingHelper.click("選擇方案")
                listener?.checkPlan(data.companyInfo)
            }
            Glide.with(context)
                .load(data.thumbnailGlideUrl ?: R.drawable.ic_hospital_default)
                .placeholder(R.drawable.ic_hospital_default)
                .error(R.drawable.ic_hospital_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.icon)
        }
    }

    /**
     * Wraps the caller's three lambdas so that QueryResultViewHolder can call named methods. Each
     * method only invokes its lambda.
     */
    class DepartmentListener(
        val checkInfoListener: (data: CompanyInfoData) -> Unit,
        val checkScheduleListener: ((departmentId: String, hospitalName: String,
                                     departmentName: String) -> Unit),
        val checkVhcGuideListener: () -> Unit
    ) {
        fun checkInfo(data: CompanyInfoData) {
            checkInfoListener.invoke(data)
        }

        /**
         * Arguments are passed on in order: department id, hospital name, department name.
         */
        fun checkSchedule(departmentId: String, hospitalName: String,
                          departmentName: String) {
            checkScheduleListener.invoke(departmentId, hospitalName, departmentName)
        }

        fun checkVhcGuide() {
            checkVhcGuideListener.invoke()
        }
    }

    /**
     * Receives either the empty string chosen for "all" or the value returned by
     * CityHelper.getCityCodes for the picked city.
     */
    class FilterListener(
        val listener: (counties: String) -> Unit
    ) {
        fun filter(counties: String) {
            listener.invoke(counties)
        }
    }

    /**
     * Wraps the two institution actions, company introduction and plan choice. Both actions
     * receive the same CompanyInfoData taken from the bound item.
     */
    class InstitutionListener(
        val checkInfoListener: (data: CompanyInfoData) -> Unit,
        val checkPlanListener: (data: CompanyInfoData) -> Unit,
    ) {
        fun checkInfo(data: CompanyInfoData) {
            checkInfoListener.invoke(data)
        }

        fun checkPlan(data: CompanyInfoData) {
            checkPlanListener.invoke(data)
        }
    }
}
