/*
 * Runs a doctor search screen. As the user types, the search bar asks the ViewModel for
 * suggestions, and a submitted search asks it for results. Two LiveData observers turn
 * LoadApiState values into the progress bar, the suggestion list, the result list, the empty view
 * or an alert snackbar. Taps in the result adapter lead to navigation to hospital or department
 * info, doctor info, a doctor's outpatient schedule or a web guide.
 */
package com.drarevex.telemedicinepatient.ui.home.searchDoctor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentSearchNameBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.chooseResult.ChooseResultFragmentDirections
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.ui.home.info.DoctorInfoData
import com.drarevex.telemedicinepatient.ui.home.schedule.ScheduleType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper

class SearchDoctorFragment : HomeSubFragment() {
    private var _binding: FragmentSearchNameBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    companion object {

        fun newInstance(): SearchDoctorFragment {
            return SearchDoctorFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both callbacks are empty lambdas, so nothing in this fragment uses the outcome of the
        // location request.
        App.getInstance().getLocation({}, {})
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before inflation, and its observers reach binding. This works because LiveData
        // delivers only once viewLifecycleOwner is at least STARTED, and by then _binding has been
        // set.
        initViewModel()

        _binding = FragmentSearchNameBinding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("SchedulePage/SearchDoctor")
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no views after they are destroyed; any later binding
        // access throws.
        _binding = null
        super.onDestroyView()
    }

    private lateinit var viewModel: SearchDoctorViewModel
    private lateinit var resultAdapter: SearchResultDoctorAdapter

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[SearchDoctorViewModel::class.java]

        // The adapter takes four callbacks, in this order: hospital info, doctor info, outpatient
        // schedule and the VHC guide.
        resultAdapter = SearchResultDoctorAdapter(SearchResultDoctorAdapter.SearchDoctorListener({info, departmentID, departmentName ->
            showHospitalInfoDialog(
                info,
                departmentID,
                departmentName
            )
        }, { info ->
            showDoctorInfoDialog(info)
        }, { departmentID, doctorID, hospitalName, departmentName ->
            showOutpatientSchedule(
                departmentID,
                doctorID,
                hospitalName,
                departmentName
            )
        }, {
            showVHCGuide()
        }))

        viewModel.searchSuggest.observe(viewLifecycleOwner) {
            LogUtil.d(TAG, "[observe]searchSuggest: $it")
            // The progress bar shows only while the state is Loading; every other state hides it.
            binding.progressBar.isLoading(it is LoadApiState.Loading)
            when (it) {
                is LoadApiState.Empty -> {
                    binding.searchBar.submitList(emptyList())
                }
                is LoadApiState.Success -> {
                    // A Success with null data is treated like Empty and clears the suggestions.
                    binding.searchBar.submitList(it.data ?: emptyList())
                }
                is LoadApiState.Fail -> {
                    DialogUtil.showAlertSnackBar(binding.root as View, it.errorMsg)
                }
                else -> Unit
            }
        }

        viewModel.searchResult.observe(viewLifecycleOwner) {
            LogUtil.d(TAG, "[observe]searchResult: $it")
            binding.progressBar.isLoading(it is LoadApiState.Loading)

            // Loading has no branch here, so the previous results stay listed until Success or
            // Empty arrives. Fail also leaves the list untouched.
            when {
                it is LoadApiState.Success -> {
                    binding.emptyView.visibility = View.GONE
                    resultAdapter.submitList(it.data)
                }
                it is LoadApiState.Fail -> {
                    DialogUtil.showAlertSnackBar(binding.root as View, it.errorMsg)
                }
                it is LoadApiState.Empty -> {
                    resultAdapter.submitList(emptyList())
                    binding.emptyView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initView() {
        binding.header.initHeader(
            getString(R.string.search_doctor),
            getString(R.string.outpatient_page)
        ) {
            activity?.onBackPressed()
        }

        // The first lambda asks for suggestions. The second logs the search for tracking and then
        // loads the full results.
        binding.searchBar.initSearchBar(
            getString(R.string.hint_search_doctor),
            { searchKey ->
                viewModel.searchSuggest(searchKey) }, { searchKey ->
                TrackingHelper.search(searchKey)
                viewModel.searchResult(searchKey)
            })


        // The flag lives in the ViewModel, so it outlives recreated views. Focus is requested only
        // the first time, not again after returning from a child screen.
        if (!viewModel.isOnFocusDone) {
            binding.searchBar.focusOn()
            viewModel.isOnFocusDone = true
        }

        binding.resultRecyclerView.adapter = resultAdapter
        // Tapping the background or the list clears the search text focus.
        binding.root.setOnClickListener {
            binding.searchBar.clearEditFocus()
        }
        binding.resultRecyclerView.setOnClickListener {
            binding.searchBar.clearEditFocus()
        }
        binding.emptyView.setMessage(getString(R.string.empty_message_doctor))
    }

    private fun showHospitalInfoDialog(info: CompanyInfoData?, departmentID: String, departmentName: String) {
        // A null info makes the tap do nothing instead of navigating.
        info?.let { findNavController().navigate(SearchDoctorFragmentDirections.actionToDepartmentInfo(it, departmentID, departmentName)) }
    }

    private fun showDoctorInfoDialog(info: DoctorInfoData) {
        findNavController().navigate(SearchDoctorFragmentDirections.actionToDoctorInfo(info))
    }

    private fun showOutpatientSchedule(
        departmentID: String,
        doctorID: String,
        hospitalName: String,
        departmentName: String
    ) {
        LogUtil.d(TAG, "showOutpatientSchedule: $departmentID , $doctorID")
        // Bundles the four IDs and names into the schedule type that the schedule destination
        // receives as its argument.
        val scheduleType = ScheduleType.DoctorSchedule(departmentID, doctorID, hospitalName, departmentName)
        findNavController().navigate(
            SearchDoctorFragmentDirections.actionToSchedule(scheduleType)
        )
    }

    private fun showVHCGuide() {
        // Opens a web view on a fixed page, with its title taken from the vhc_web_guide string.
        findNavController().navigate(
            ChooseResultFragmentDirections.actionToWebView(
                "https://www.nhi.gov.tw/ch/cp-1941-f7d2d-3255-1.html", getString(R.string.vhc_web_guide)
            )
        )
    }
}
