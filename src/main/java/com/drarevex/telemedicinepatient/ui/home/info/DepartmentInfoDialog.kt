/*
 * Shows a bottom sheet with four swipeable tabs of hospital and department information. initView
 * reads the navigation arguments, asks the view model for the department details and builds the
 * pager adapter. The observer registered earlier in initViewModel then passes the brief and rich
 * text to that adapter, or shows a snackbar when loading fails. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.drarevex.telemedicinepatient.ui.home.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogDepartmentInfoBinding
import com.drarevex.telemedicinepatient.ui.BaseBottomSheetDialogFragment
import com.drarevex.telemedicinepatient.ui.BottomSheetType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.IntentUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.google.android.material.tabs.TabLayoutMediator

class DepartmentInfoDialog : BaseBottomSheetDialogFragment(BottomSheetType.MEDIUM) {

    private var _binding: DialogDepartmentInfoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView sets _binding back to null.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: DepartmentInfoViewModel
    private lateinit var adapter: InfoViewPagerAdapter

    /**
     * Starts as a default CompanyInfoData and is replaced by the navigation argument in initView
     * before the pager or map callback read it.
     */
    var company = CompanyInfoData()
    private var departmentId = ""
    private var departmentName = ""

    companion object {
        fun newInstance() = DepartmentInfoDialog()
    }

    override fun onStart() {
        super.onStart()
        // 設定最小高度
        binding.standardBottomSheet.layoutParams.height = minimumHeight
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogDepartmentInfoBinding.inflate(inflater, container, false)
        // Runs before initView, but LiveData only delivers to an observer once the view reaches
        // STARTED, so the lateinit adapter is already assigned when the observer first runs.
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[DepartmentInfoViewModel::class.java]
        // call back
        viewModel.departmentInfo.observe(viewLifecycleOwner) { res ->
            when (res) {
                is LoadApiState.Success -> {
                    // A Success that carries null data is ignored, so the pager keeps whatever
                    // department content it already shows.
                    val departmentInfoData = res.data ?: return@observe
                    adapter.setDepartmentInfoData(departmentInfoData.brief, departmentInfoData.richText)
                }

                is LoadApiState.Fail -> DialogUtil.showAlertSnackBar(binding.root, res.errorMsg)
                else -> Unit
            }
        }
    }

    private fun initView() {
        val args: DepartmentInfoDialogArgs by navArgs()
        company = args.company
        departmentId = args.departmentId
        departmentName = args.departmentName
        // api
        viewModel.getDepartmentInfo(departmentId)
        // layout
        binding.apply {
            hospitalName.setText(company.name)
            // The qualified name is needed because inside binding.apply a bare departmentName
            // resolves to the binding's view rather than the fragment's field.
            departmentName.setText(this@DepartmentInfoDialog.departmentName)
            closeButton.setOnClickListener {
                findNavController().popBackStack()
            }
        }
        // The order must match the tab titles below. Index 0 is the hospital brief and index 3 is
        // the contact page; a fifth layout would get an empty title.
        val viewList = listOf(
            R.layout.view_company_brief, R.layout.view_department_brief,
            R.layout.view_rich_text, R.layout.view_company_contact
        )
        // The callback passes company.address to IntentUtil.openMap and does nothing while the
        // fragment has no activity.
        adapter = InfoViewPagerAdapter(viewList, company) {
            activity?.let { IntentUtil.openMap(it, company.address) }
        }
        binding.viewPager.adapter = adapter
        // The adapter has to be set on the ViewPager first, because TabLayoutMediator.attach
        // throws if the pager has no adapter.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.hospital_brief)
                1 -> getString(R.string.department_brief)
                2 -> getString(R.string.department_service)
                3 -> getString(R.string.company_contact)
                else -> ""
            }
        }.attach()
    }

}
