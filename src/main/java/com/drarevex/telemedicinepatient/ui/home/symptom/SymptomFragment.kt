/*
 * Shows two chip lists of symptom topics and two fixed department buttons, and sends the user's
 * choice to a results screen. onCreate requests the topic list for general outpatients.
 * onCreateView inflates the binding and observes the list, filling both chip groups. onViewCreated
 * wires the header, the buttons and the chips. Each button or chip click builds a ChooseResultType
 * and navigates with the same action. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.drarevex.telemedicinepatient.ui.home.symptom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentSymptomBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.NHIDepartment
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.chooseNHIDept.ChooseNHIDeptFragmentDirections
import com.drarevex.telemedicinepatient.ui.home.chooseResult.ChooseResultType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.ui.custom.chipChoose.DepartmentTagData
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class SymptomFragment: HomeSubFragment() {
    private var _binding: FragmentSymptomBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so listeners and observers must
     * not outlive the view.
     */
    private val binding: FragmentSymptomBinding get() = _binding!!
    lateinit var viewModel: SymptomViewModel
    companion object {
        fun newInstance() = SymptomFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, so onCreate runs this request once per
        // fragment instance, not each time the view is rebuilt.
        viewModel = ViewModelProvider(this)[SymptomViewModel::class.java]
        viewModel.getTopicList(OutpatientType.GENERAL)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSymptomBinding.inflate(inflater, container, false)
        // Must follow the inflate above, because the observer writes to the binding as soon as
        // LiveData delivers a value.
        initViewModel()
        LogUtil.d(TAG, "onCreateView")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun initViewModel() {
        // Bound to viewLifecycleOwner so the observer is removed with the view and never touches a
        // nulled binding.
        viewModel.getTopicList().observe(viewLifecycleOwner) {
            // The progress bar shows only in the Loading state; every other state hides it.
            binding.progressBar.isLoading(it is LoadApiState.Loading)
            when(it) {
                is LoadApiState.Success -> {
                    // Either list may be null when the response lacks it; that null goes straight
                    // to submitList.
                    binding.chronicConditionTopic.submitList(it.data?.chronicCondition)
                    binding.commonTopic.submitList(it.data?.common)
                }
                is LoadApiState.Fail -> {
                    DialogUtil.showAlertSnackBar(binding.root, it.errorMsg)
                }
                is LoadApiState.Empty -> {
                    // Empty clears both chip groups so topics from an earlier result are not left
                    // on screen.
                    binding.chronicConditionTopic.submitList(emptyList())
                    binding.commonTopic.submitList(emptyList())
                }
                else -> {}
            }
        }
    }

    fun initView() {
        binding.header.initHeader(getString(R.string.choose_symptom), getString(R.string.outpatient_page)) {
            requireActivity().onBackPressed()
        }
        binding.pediatricsButton.setOnSingleClickListener {
            TrackingHelper.click("18歲以下小兒科")
            val department = App.instance.nhiDepartment?.pediatrics
            // True when the cached department data is absent, the list is null, or it is empty;
            // the user gets a snackbar and no navigation happens.
            if (department.isNullOrEmpty()) {
                DialogUtil.showAlertSnackBar(binding.root, getString(R.string.empty_message_pediatrics_department))
            } else {
                searchDepartment(getString(R.string.department_pediatrics), department)
            }
        }
        binding.familyMedicineButton.setOnSingleClickListener {
            TrackingHelper.click("找無症狀")
            val department = App.instance.nhiDepartment?.familyMedicine
            if (department.isNullOrEmpty()) {
                DialogUtil.showAlertSnackBar(binding.root, getString(R.string.empty_message_family_medicine))
            } else {
                searchDepartment(getString(R.string.department_family_medicine), department)
            }
        }
        binding.chronicConditionTopic.setChipClickListener {
            searchSymptom(it)
        }
        binding.commonTopic.setChipClickListener {
            searchSymptom(it)
        }
    }

    private fun searchDepartment(topic: String, item: List<NHIDepartment>) {
        // Keeps department order, so two departments yield their two codes in the same order.
        val deptIds = item.map { it.nhiDeptCode }
        LogUtil.d(TAG,"searchDepartment: $item -> $deptIds")
        val type = ChooseResultType.SymptomToDepartmentResult(
                topic,
                deptIds
        )
        // Uses the same navigation action as searchSymptom, but with a SymptomToDepartmentResult
        // argument.
        findNavController().navigate(ChooseNHIDeptFragmentDirections.actionToChooseResult(type))
    }

    private fun searchSymptom(item: DepartmentTagData) {
        // A chip with null tagIds still navigates, with an empty id list.
        val deptIds = item.tagIds?.map { it.id } ?: emptyList()
        LogUtil.d(TAG, "searchSymptom: $item -> $deptIds")
        // The tracking label joins the chip's name and id with a slash.
        TrackingHelper.click("${item.name}/${item.id}")
        val type = ChooseResultType.OutpatientSymptomResult(item.name, deptIds)
        findNavController().navigate(ChooseNHIDeptFragmentDirections.actionToChooseResult(type))
    }
}
