/*
 * Shows the patient's appointment history as two swipeable tabs, outpatient and consultation, fed
 * by AppointmentHistoryViewModel. The view model is created and its LiveData observed in
 * onCreateView, and the pager, tabs and list adapter are built afterwards in onViewCreated. When a
 * load finishes, the view model splits the appointments by type and each list is pushed into its
 * tab. Tapping an appointment records its type as the selected tab, then opens the appointment
 * result screen, so the same tab is reselected when the user comes back.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentAppointmentHistoryBinding
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.google.android.material.tabs.TabLayoutMediator

class AppointmentHistoryFragment : HomeSubFragment() {

    companion object {
        fun newInstance() = AppointmentHistoryFragment()

    }

    private lateinit var viewModel: AppointmentHistoryViewModel

    private var _binding: FragmentAppointmentHistoryBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it after _binding is cleared
     * throws a NullPointerException.
     */
    private val binding
        get() = _binding!!

    private val args: AppointmentHistoryFragmentArgs by navArgs()

    private lateinit var adapter: AppointmentHistoryViewPagerAdapter

    /**
     * The fragment instance survives on the back stack while its view is rebuilt, so this flag
     * keeps the navigation argument from overwriting a tab chosen later by checkPayment or
     * checkAppointmentDetail.
     */
    private var selectedTabInitialized = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentAppointmentHistoryBinding.inflate(inflater, container, false)
        // Runs before initView, but the observers below fire only once the view lifecycle reaches
        // STARTED, which is after onViewCreated has assigned adapter.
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

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[AppointmentHistoryViewModel::class.java]
        val checkType = args.checkType
        LogUtil.d(TAG, "[initViewModel] checkType: $checkType")
        // Only the first view creation seeds the tab from checkType; later recreations keep
        // whatever the view model already holds.
        if (!selectedTabInitialized) {
            viewModel.initSelectedTab(checkType)
            selectedTabInitialized = true
        }
        // Starts the load before observing; the results reach getAppointmentState and are handled
        // in the observer below.
        viewModel.getAppointment()
        viewModel.getAppointmentState.observe(viewLifecycleOwner) { eventState ->
            eventState?.getContentIfNotHandled()?.let { state ->
                LogUtil.d(TAG, "[observe]getAppointmentState: $state")
                // The spinner shows only while the state is Initial, so any other state, including
                // a failure, hides it.
                binding.progressBar.isLoading(state is LoadApiState.Initial)
                when (state) {
                    is LoadApiState.Fail -> {
                        DialogUtil.showErrorAlertDialog(requireActivity(), state.errorMsg)
                    }
                    is LoadApiState.Success -> {
                        LogUtil.d(TAG, "[observe]getAppointmentState: ${state.data}")
                        // Success and Empty both re-run the split, so an empty result still pushes
                        // lists to both tabs and clears them rather than leaving stale rows.
                        viewModel.filterAppointmentByType()
                    }
                    is LoadApiState.Empty -> {
                        LogUtil.d(TAG, "[observe]getAppointmentState: Loading")
                        viewModel.filterAppointmentByType()
                    }
                    else -> {}
                }
            }
        }
        viewModel.consultAppointment.observe(viewLifecycleOwner) { consultList ->
            LogUtil.d(TAG, "[observe]自費諮詢data: $consultList")
            // Relies on adapter from initView; see the note on initViewModel's call order.
            adapter.updateConsultList(consultList)
        }

        viewModel.generalAppointment.observe(viewLifecycleOwner) { generalList ->
            LogUtil.d(TAG, "[observe]健保門診data: $generalList")
            adapter.updateOutpatientList(generalList)
        }
    }

    private fun initView() {
        binding.header.initHeader(
            backText = getString(R.string.action_back),
            listener = {
                requireActivity().onBackPressed()
            }
        )

        val listener = AppointmentAdapter.AppointmentListener(
            { appointment ->
                checkPayment(appointment)
            }, { appointment ->
                LogUtil.d(TAG, "[checkAppointmentDetail] appointment: $appointment")
                checkAppointmentDetail(appointment)
            })
        adapter = AppointmentHistoryViewPagerAdapter(layoutInflater, listener)

        binding.viewPager.adapter = adapter
        // Position 0 is titled as the outpatient page and every other position as the consult
        // page; this order must match the selectedTab mapping below.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.outpatient_page)
                else -> getString(R.string.consult_page)
            }
        }.attach()

        LogUtil.d(TAG, "[initView] selectedTab: ${viewModel.selectedTab}")
        // For example, CONSULT maps to tab 1, while GENERAL or any other type falls back to tab 0.
        val selectedTab = when (viewModel.selectedTab) {
            OutpatientType.CONSULT -> 1
            else -> 0
        }
        // Posted so the selection runs after the mediator has populated the tabs; selecting
        // immediately could target a tab that is not yet laid out.
        binding.tabLayout.post { binding.tabLayout.selectTab(binding.tabLayout.getTabAt(selectedTab)) }
    }

    fun checkPayment(appointment: Appointment) {
        // An appointment without an outpatientId is treated as GENERAL, so returning here lands on
        // tab 0.
        val type = appointment.outpatientId?.getOutpatientType() ?: OutpatientType.GENERAL
        viewModel.initSelectedTab(type)
        findNavController().navigate(
            AppointmentHistoryFragmentDirections.actionToAppointmentResult(
                appointment,
                showShareHealthDiary = false
            )
        )
    }

    fun checkAppointmentDetail(appointment: Appointment) {
        val type = appointment.outpatientId?.getOutpatientType() ?: OutpatientType.GENERAL
        viewModel.initSelectedTab(type)
        findNavController().navigate(
            AppointmentHistoryFragmentDirections.actionToAppointmentResult(
                appointment,
                showShareHealthDiary = false
            )
        )
    }
}
