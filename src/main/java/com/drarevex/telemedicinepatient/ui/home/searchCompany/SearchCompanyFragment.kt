/*
 * Shows a search screen for hospitals or institutions, labelled according to the OutpatientType
 * that SearchCompanyViewModel takes from navigation arguments in onCreate. Typing in the search
 * bar requests suggestions and submitting requests results. Both come back as LoadApiState
 * LiveData, which the fragment observes to drive the progress bar, the suggestion list, the result
 * adapter and the empty view. Each result row offers info, department and VHC-guide actions that
 * navigate elsewhere, and the department destination depends on the type.
 */
package com.drarevex.telemedicinepatient.ui.home.searchCompany

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentSearchNameBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.chooseResult.ChooseResultFragmentDirections
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper

class SearchCompanyFragment : HomeSubFragment() {

    companion object {
        fun newInstance(): SearchCompanyFragment = SearchCompanyFragment()
    }

    private lateinit var viewModel: SearchCompanyViewModel
    private var _binding: FragmentSearchNameBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the getter throws outside that window, so
     * callbacks that can outlive the view must not use it.
     */
    private val binding get() = _binding!!
    private val args: SearchCompanyFragmentArgs by navArgs()
    private lateinit var resultAdapter: SearchResultCompanyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the fragment rather than its view, so the type and isOnFocusDone survive view
        // recreation, such as returning from a destination on the back stack.
        viewModel = ViewModelProvider(this)[SearchCompanyViewModel::class.java]
        // Must run before initViewModel and initView, since both read viewModel.type for the
        // adapter and every label.
        viewModel.setOutpatientType(args.outpatientType)

        //先取得一次位置信息
        App.getInstance().getLocation({}, {})
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before the binding exists, but the observers deliver only once the view lifecycle
        // is started, by which point the binding is set. Each view creation builds a new adapter,
        // and LiveData replays its latest value to the new observers, so earlier results reappear.
        initViewModel()

        _binding = FragmentSearchNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("SchedulePage/SearchCompany")
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun initViewModel() {
        val listener = SearchResultCompanyAdapter.SearchHospitalListener(
            checkInfoListener = { data ->
                showInfoDialog(data)
            },
            checkDepartmentListener = { data ->
                checkDepartment(data)
            },
            checkVhcGuideListener = {
                showVHCGuide()
            }
        )
        resultAdapter = SearchResultCompanyAdapter(viewModel.type, listener)

        viewModel.searchSuggest.observe(viewLifecycleOwner) {
            LogUtil.d(TAG, "[observe]searchSuggest: $it")
            // Only Loading shows the spinner; every other state hides it.
            binding.progressBar.isLoading(it is LoadApiState.Loading)

            when (it) {
                is LoadApiState.Empty -> {
                    binding.searchBar.submitList(emptyList())
                }
                is LoadApiState.Success -> {
                    // A Success carrying null data is shown as an empty suggestion list.
                    binding.searchBar.submitList(it.data ?: listOf())
                }

                is LoadApiState.Fail -> {
                    DialogUtil.showAlertSnackBar(binding.root, it.errorMsg)
                }
                else -> Unit
            }

        }
        viewModel.searchResult.observe(viewLifecycleOwner) {
            LogUtil.d(TAG, "[observe]searchResult: $it")
            binding.progressBar.isLoading(it is LoadApiState.Loading)

            when (it) {
                is LoadApiState.Empty -> {
                    resultAdapter.submitList(emptyList())
                    // On Fail neither the list nor the empty view changes; only a snackbar
                    // appears, so results from the previous search stay visible.
                    binding.emptyView.isVisible = true
                }

                is LoadApiState.Success -> {
                    binding.emptyView.isVisible = false
                    resultAdapter.submitList(it.data)
                }

                is LoadApiState.Fail -> {
                    DialogUtil.showAlertSnackBar(binding.root, it.errorMsg)
                }
                else -> Unit
            }
        }
    }

    private fun initView() {
        binding.header.initHeader(
            header = getString(viewModel.type.companyHeaderRes),
            backText = getString(viewModel.type.backRes)
        ) {
            requireActivity().onBackPressed()
        }

        binding.searchBar.initSearchBar(
            hint = getString(viewModel.type.searchHintRes),
            searchSuggestListener = {
                viewModel.searchSuggest(it)
            },
            searchResultListener = {
                TrackingHelper.search(it)
                viewModel.searchResult(it)
            }
        )
        // Focus is requested only on the first view creation; because the flag lives in the view
        // model, coming back to this screen does not refocus the search field.
        if (!viewModel.isOnFocusDone) {
            binding.searchBar.focusOn()
            viewModel.isOnFocusDone = true
        }

        binding.resultRecyclerView.apply {
            adapter = resultAdapter
        }

        // Tapping outside the search field, on the root or the list, removes its focus.
        binding.root.setOnClickListener {
            binding.searchBar.clearEditFocus()
        }
        binding.resultRecyclerView.setOnClickListener {
            binding.searchBar.clearEditFocus()
        }

        binding.emptyView.setMessage(getString(viewModel.type.emptyCompanyRes))
    }

    private fun showInfoDialog(data: CompanyInfoData) {
        // Passes the tapped row's CompanyInfoData to the info destination.
        findNavController().navigate(
            SearchCompanyFragmentDirections.actionToCompanyInfo(data)
        )
    }


    private fun checkDepartment(data: CompanyInfoData) {
        // The when covers both entries: GENERAL opens department selection and CONSULT opens
        // consult plan selection. Adding an entry requires a branch here.
        when (viewModel.type) {
            OutpatientType.GENERAL -> {
                LogUtil.d(TAG, "checkGeneralDepartment: $data")
                findNavController().navigate(
                    SearchCompanyFragmentDirections.actionToChooseDept(data)
                )
            }

            OutpatientType.CONSULT -> {
                LogUtil.d(TAG, "checkConsultDepartment: $data")
                findNavController().navigate(
                    SearchCompanyFragmentDirections.actionToConsultPlan(data)
                )
            }
        }
    }

    private fun showVHCGuide() {
        // Opens the guide page in the web view destination with a localized title, reusing the
        // direction defined for ChooseResultFragment.
        findNavController().navigate(
            ChooseResultFragmentDirections.actionToWebView(
                "https://www.nhi.gov.tw/ch/cp-1941-f7d2d-3255-1.html",
                getString(R.string.vhc_web_guide)
            )
        )
    }
}
