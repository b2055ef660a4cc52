/*
 * Shows a list of departments or institutions loaded by ChooseResultViewModel and turns taps on
 * its rows into navigation. onCreate creates the view model and passes it the chooseType
 * navigation argument. onCreateView builds the adapter and observers, and onViewCreated then
 * attaches that adapter to the list. The view model's chooseItemList state drives the progress
 * bar, the list contents and the empty view. The adapter's callbacks open company info, consult
 * plans, department schedules or a web guide, and a city filter change asks the view model for a
 * new result.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseResult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentChooseResultBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.chooseDept.ChooseDeptFragmentDirections
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.ui.home.schedule.ScheduleType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.SearchCompanyFragmentDirections
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper

class ChooseResultFragment : HomeSubFragment() {

    /**
     * Assigned in onCreate, which runs before onCreateView, so initViewModel can read it.
     */
    lateinit var viewModel: ChooseResultViewModel
    /**
     * Rebuilt on every view creation in initViewModel and attached in initView, so it must not be
     * read before onCreateView.
     */
    lateinit var adapter: ChooseResultAdapter

    private var _binding: FragmentChooseResultBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance() =
            ChooseResultFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment rather than its view, so the loaded query state is kept when
        // only the view is recreated.
        viewModel = ViewModelProvider(this).get(ChooseResultViewModel::class.java)
        val args: ChooseResultFragmentArgs by navArgs()
        // If no context is attached, setQueryData is skipped and the view model never receives the
        // chooseType.
        context?.let {
            viewModel.setQueryData(it, args.chooseType)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentChooseResultBinding.inflate(inflater, container, false)
        // Runs here rather than in onViewCreated because initView, called from onViewCreated,
        // needs the adapter created here.
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("SchedulePage/ChooseResult")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy; the
        // next onCreateView inflates a new one.
        _binding = null
    }

    fun initViewModel() {
        adapter = ChooseResultAdapter(
            emphasize = viewModel.isFromDepartmentChoose(),
            filterListener = ChooseResultAdapter.FilterListener { cityCode ->
                LogUtil.d(TAG, "filterListener: $cityCode")
                // The new result is not returned here; it arrives through the chooseItemList
                // observer below.
                viewModel.getDepartmentResult(cityCode)
            },
            departmentListener = ChooseResultAdapter.DepartmentListener(
                checkInfoListener = { showInfoDialog(it) },
                checkScheduleListener = { id, cName, dName -> checkDepartmentSchedule(id, cName, dName) },
                checkVhcGuideListener = { showVHCGuide() }
            ),
            institutionListener = ChooseResultAdapter.InstitutionListener(
                checkInfoListener = { showInfoDialog(it) },
                checkPlanListener = { checkConsultPlan(it) }
            )
        )

        // Observers use viewLifecycleOwner so they are removed with the view and re-added on the
        // next onCreateView. A null word leaves the header unchanged.
        viewModel.backWord.observe(viewLifecycleOwner, { word ->
            word?.let {
                binding.header.initHeader(getString(word)) {
                    requireActivity().onBackPressed()
                }
            }
        })

        // The progress bar is shown only in the Loading state and is hidden for every other state.
        viewModel.chooseItemList.observe(viewLifecycleOwner, { result ->
            binding.progressBar.isLoading(result is LoadApiState.Loading)
            when (result) {
                is LoadApiState.Success -> {
                    LogUtil.d(TAG, "[chooseItemList]Success: ${result.data}")
                    adapter.submitList(result.data)
                    binding.emptyView.visibility = View.GONE
                }
                is LoadApiState.Empty -> {
                    // On Empty the list falls back to the view model's default items instead of
                    // being cleared.
                    LogUtil.d(TAG, "[chooseItemList]Empty: ${viewModel.defaultItemList}")
                    // Show the empty view only once the default list has been applied
                    adapter.submitList(viewModel.defaultItemList) {
                        binding.emptyView.visibility = View.VISIBLE
                    }
                }
                is LoadApiState.Fail -> {
                    // On Fail only a snackbar is shown, and the current list and empty view keep
                    // their previous state. Other states change nothing apart from hiding the
                    // progress bar.
                    DialogUtil.showAlertSnackBar(binding.root, result.errorMsg)
                }
                else -> {}
            }
        })
    }

    fun initView() {
        binding.run {
            resultList.adapter = adapter
        }
    }

    private fun showInfoDialog(info: CompanyInfoData) {
        findNavController().navigate(
            SearchCompanyFragmentDirections.actionToCompanyInfo(info)
        )
    }

    private fun checkConsultPlan(info: CompanyInfoData) {
        findNavController().navigate(
            SearchCompanyFragmentDirections.actionToConsultPlan(info, viewModel.tagIds.toTypedArray())
        )
    }

    private fun showVHCGuide() {
        findNavController().navigate(
            ChooseResultFragmentDirections.actionToWebView(
                "https://www.nhi.gov.tw/ch/cp-1941-f7d2d-3255-1.html",
                getString(R.string.vhc_web_guide)
            )
        )
    }

    /**
     * The three values are wrapped in ScheduleType.DepartmentSchedule, so the schedule screen
     * receives a single typed argument.
     */
    private fun checkDepartmentSchedule(hospitalId: String, company: String, department: String) {
        findNavController().navigate(
            ChooseDeptFragmentDirections.actionToSchedule(
                ScheduleType.DepartmentSchedule(hospitalId, company, department)
            )
        )
    }
}
