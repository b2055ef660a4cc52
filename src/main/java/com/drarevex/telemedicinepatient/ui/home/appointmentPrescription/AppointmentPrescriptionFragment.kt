/*
 * Shows the patient's finished appointments in a single list and opens the appointment result
 * screen when an entry is tapped. onCreateView inflates the binding and then sets up the view
 * model, the list adapter, the fetch and the state observer, so the adapter already exists when
 * onViewCreated attaches it to the list. Each load state toggles the progress bar; success or
 * empty replaces the list content, and a failure shows an error dialog.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentPrescription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentAppointmentPrescriptionBinding
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.appointmentHistory.AppointmentAdapter
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

class AppointmentPrescriptionFragment : HomeSubFragment() {
    private var _binding: FragmentAppointmentPrescriptionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it after onDestroyView throws
     * because _binding is cleared there.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: AppointmentPrescriptionViewModel
    private lateinit var adapter: AppointmentAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAppointmentPrescriptionBinding.inflate(inflater, container, false)
        // Must run before onViewCreated, since initView reads the lateinit adapter created here.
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
        viewModel =
            ViewModelProvider(this).get(AppointmentPrescriptionViewModel::class.java)
        adapter = AppointmentAdapter(
            appointmentListener = AppointmentAdapter.AppointmentListener(
                checkPaymentListener = {
                    checkPayment(it)
                },
                checkAppointmentDetailListener  = {
                    LogUtil.d(TAG, "[checkAppointmentDetail] appointment: $it")
                    checkAppointmentDetail(it)
                }
            )
        )

        // The fetch is requested on every view creation, so the list is asked for again whenever
        // the view is rebuilt.
        viewModel.getFinishedAppointment()

        viewModel.getAppointmentState.observe(viewLifecycleOwner) {
            // contentIfNotHandled yields each state once, so a state already handled is not
            // replayed to a new observer; the progress bar is shown only for Loading.
            it?.contentIfNotHandled?.let { state ->
                LogUtil.d(TAG, "[observe]getAppointmentState: $state")
                binding.progressBar.isLoading(state is LoadApiState.Loading)
                when (state) {
                    is LoadApiState.Fail -> {
                        DialogUtil.showErrorAlertDialog(
                            requireActivity(),
                            state.errorMsg
                        )
                    }
                    is LoadApiState.Success -> {
                        LogUtil.d(TAG, "[observe]getAppointmentState: ${state.data}")
                        // Success hides the placeholder and Empty shows it with cleared rows; any
                        // other state only updates the progress bar.
                        binding.appointmentView.emptyLayout.isVisible = false
                        adapter.submitList(state.data)
                    }
                    is LoadApiState.Empty -> {
                        LogUtil.d(TAG, "[observe]getAppointmentState: Loading")
                        binding.appointmentView.emptyLayout.isVisible = true
                        adapter.submitList(emptyList())
                    }
                    else -> {}
                }
            }
        }
    }

    private fun initView() {
        binding.header.initHeader(getString(R.string.action_back)) {
            requireActivity().onBackPressed()
        }
        binding.appointmentView.appointmentRecordList.adapter = adapter

    }

    /**
     * checkPayment and checkAppointmentDetail both navigate to the same result destination with
     * the appointment and false.
     */
    private fun checkPayment(data: Appointment) {
        findNavController().navigate(
            AppointmentPrescriptionFragmentDirections.actionToAppointmentResult(
                data,
                false
            )
        )
    }

    fun checkAppointmentDetail(data: Appointment) {
        findNavController().navigate(
            AppointmentPrescriptionFragmentDirections.actionToAppointmentResult(
                data,
                false
            )
        )
    }

    companion object {
        fun newInstance() = AppointmentPrescriptionFragment()
    }
}
