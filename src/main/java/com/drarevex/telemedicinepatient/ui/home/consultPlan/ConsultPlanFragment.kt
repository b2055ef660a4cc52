/*
 * Displays the consultation plans of one company and routes the user from them to a company info
 * screen or a schedule screen. In onCreate it reads the navigation arguments `company` and
 * `tagIds` and passes them to `ConsultPlanViewModel`. onCreateView builds the adapter and observes
 * `consultPlanList`, mapping each `LoadApiState` onto the progress bar, the list, the empty view
 * or a snackbar. onViewCreated later attaches that adapter to the list. Row callbacks from the
 * adapter lead to navigation only.
 */
package com.drarevex.telemedicinepatient.ui.home.consultPlan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentConsultPlanBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.chooseDept.ChooseDeptFragmentDirections
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.ui.home.schedule.ScheduleType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.SearchCompanyFragmentDirections
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

class ConsultPlanFragment : HomeSubFragment() {

    private var _binding: FragmentConsultPlanBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because `_binding` is null.
     */
    private val binding get() = _binding!!
    lateinit var viewModel: ConsultPlanViewModel
    lateinit var adapter: ConsultPlanAdapter

    companion object {
        fun newInstance() = ConsultPlanFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, and `setCompanyInfo` runs on every onCreate,
        // including after recreation, with the same arguments.
        viewModel = ViewModelProvider(this)[ConsultPlanViewModel::class.java]
        // The delegate resolves the arguments through `ConsultPlanFragmentArgs.fromBundle` when
        // `args` is first read, so a missing `company` fails here.
        val args: ConsultPlanFragmentArgs by navArgs()
        viewModel.setCompanyInfo(args.company,args.tagIds)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentConsultPlanBinding.inflate(inflater, container, false)
        // This must run before initView in onViewCreated, because it creates the lateinit
        // `adapter` that initView attaches.
        initViewModel()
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

    /**
     * 初始化 view model
     */
    fun initViewModel(){
        // The first callback receives a company's info data; the second receives the outpatient
        // ids of a plan.
        adapter = ConsultPlanAdapter(
            ConsultPlanAdapter.ConsultPlanListener(
                { infoData ->
                    showInfoDialog(infoData)
                },
                { outpatientIds ->
                    LogUtil.d(TAG,"checkScheduleListener: $outpatientIds")
                    checkConsultPlanSchedule(outpatientIds, viewModel.companyName)
                }
            )
        )

        // The observer is bound to the view lifecycle, so it stops at onDestroyView, before
        // `_binding` is cleared.
        viewModel.consultPlanList.observe(viewLifecycleOwner){

            // This runs for every state, so any state other than Loading hides the progress bar.
            binding.progressBar.isLoading(it is LoadApiState.Loading)

            when (it) {
                is LoadApiState.Success -> {
                    LogUtil.d(TAG, "[chooseItemList]Success: ${it.data}")
                    adapter.submitList(it.data)
                    // On Fail, neither the list nor the empty view is touched, so the last shown
                    // content stays on screen under the snackbar.
                    binding.emptyView.visibility = View.GONE
                }
                is LoadApiState.Fail -> {
                    DialogUtil.showAlertSnackBar(binding.root, it.errorMsg)
                }
                is LoadApiState.Empty -> {
                    LogUtil.d(TAG, "[chooseItemList]Empty: ${viewModel.defaultItemList}")
                    // The empty view is shown only in the commit callback, after the default list
                    // has been applied to the adapter.
                    adapter.submitList(viewModel.defaultItemList) {
                        binding.emptyView.visibility = View.VISIBLE
                    }
                }
                is LoadApiState.Initial -> {
                    /*初始*/
                }
                is LoadApiState.Loading -> {
                    /*載入*/
                }
            }
        }
    }

    /**
     * 初始化元件
     */
    fun initView(){
        binding.header.initHeader(getString(R.string.action_back)){
            requireActivity().onBackPressed()
        }

        binding.resultList.adapter = adapter
    }

    /**
     * 顯示機構的資訊
     */
    private fun showInfoDialog(infoData: CompanyInfoData){
        findNavController().navigate(
            SearchCompanyFragmentDirections.actionToCompanyInfo(infoData)
        )
    }

    /**
     * 檢查門診時段
     */
    private fun checkConsultPlanSchedule(outpatientIds: List<String>, hospitalName: String){
        // The plan's outpatient ids are paired with the ViewModel's company name, which becomes
        // the hospital name on the schedule screen.
        val schedule = ScheduleType.ConsultSchedule(outpatientIds, hospitalName)
        findNavController().navigate(ChooseDeptFragmentDirections.actionToSchedule(schedule))
    }
}
