/*
 * Shows the patient's registered hospitals as an expandable list of companies and their doctors,
 * and starts a new clinic registration from a chosen doctor. SelectRegisteredHospitalViewModel
 * loads the records into the adapter. An activity-scoped RegisterHospitalViewModel takes the
 * picked hospital, department and date and reports clinic-list progress. Tapping a doctor opens a
 * time dialog whose callback fills that shared view model and calls fetchClinicList. The resulting
 * status drives progress and message dialogs and, on success, adds RegisterHospitalFragment.
 */
package com.drarevex.telemedicinepatient.ui.selectregisteredhospital

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.addFragment
import com.drarevex.telemedicinepatient.databinding.FragmentSelectRegisteredHospitalBinding
import com.drarevex.telemedicinepatient.forceLogout
import com.drarevex.telemedicinepatient.retrofit.model.Doctor
import com.drarevex.telemedicinepatient.retrofit.model.QueryRecordsData
import com.drarevex.telemedicinepatient.ui.regeisterhospital.FetchClinicListStatus
import com.drarevex.telemedicinepatient.ui.regeisterhospital.RegisterHospitalFragment
import com.drarevex.telemedicinepatient.ui.regeisterhospital.RegisterHospitalViewModel
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.DialogUtil

class SelectRegisteredHospitalFragment : Fragment() {

    private lateinit var viewModel: SelectRegisteredHospitalViewModel
    /**
     * Obtained from the activity's ViewModelProvider rather than this fragment's, so its values
     * and status live at activity scope and outlive this fragment's view.
     */
    internal lateinit var registerHospitalViewModel: RegisterHospitalViewModel

    private var _binding: FragmentSelectRegisteredHospitalBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Holds the time-selection dialog so that a clinic-list Success or ForceLogout can close it.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * Created on first access, which needs an attached context; initViewModel is the first to
     * touch it.
     */
    val adapter: RegisteredRecordAdapter by lazy { RegisteredRecordAdapter(requireContext()) }

    companion object {
        fun newInstance(): SelectRegisteredHospitalFragment {
            return SelectRegisteredHospitalFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSelectRegisteredHospitalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        binding.hospitalList.setAdapter(adapter)
        viewModel =
            ViewModelProvider(this)[SelectRegisteredHospitalViewModel::class.java]
        // Success is applied on every delivery, so a recreated view refills the list. Fail and
        // ForceLogout check hasBeenHandled, so their dialog or logout runs once per event. Initial
        // and Fetching match no branch and do nothing here.
        viewModel.registeredRecordStatus.observe(viewLifecycleOwner, {
            val status = it.content
            when {
                status is RegisteredRecordStatus.Success -> {
                    adapter.data = status.data
                }

                status is RegisteredRecordStatus.Fail -> {
                    if (!it.hasBeenHandled) {
                        DialogUtil.showNormalMsgDialog(requireActivity(), status.msg)
                        it.hasBeenHandled = true
                    }
                }

                status is RegisteredRecordStatus.ForceLogout -> {
                    if (!it.hasBeenHandled) {
                        requireActivity().forceLogout()
                        it.hasBeenHandled = true
                    }
                }
            }
        })
        viewModel.fetchRegisteredRecords()
        registerHospitalViewModel =
            ViewModelProvider(requireActivity())[RegisterHospitalViewModel::class.java]
        // contentIfNotHandled lets each clinic-list status act only once, even when the
        // activity-scoped LiveData redelivers it to a new view. Fetching opens the progress
        // dialog, and Success and ForceLogout close it at once. Fail and Empty leave it open until
        // the user taps the message dialog's button.
        registerHospitalViewModel.fetchClinicListStatus.observe(viewLifecycleOwner, { e ->
            e.contentIfNotHandled?.let { it ->
                when (it) {
                    is FetchClinicListStatus.Success -> {
                        DialogUtil.dismissProgressDialog()
                        alertDialog?.dismiss()
                        requireActivity().addFragment(
                            RegisterHospitalFragment.newInstance()
                        )
                    }

                    is FetchClinicListStatus.Fail -> {
                        DialogUtil.showNormalMsgDialog(requireContext(), it.msg) {
                            DialogUtil.dismissProgressDialog()
                        }
                    }

                    is FetchClinicListStatus.Empty -> {
                        DialogUtil.showDialog(
                            context = requireContext(),
                            showCloseIcon = false,
                            iconRes = R.mipmap.ic_exclamation,
                            titleRes = R.string.dialog_no_clinic,
                            contentRes = R.string.dialog_no_clinic_content,
                            positiveButtonTextRes = R.string.dialog_confirm,
                            positiveButtonListener = {
                                DialogUtil.dismissProgressDialog()
                            })
                    }

                    is FetchClinicListStatus.ForceLogout -> {
                        DialogUtil.dismissProgressDialog()
                        alertDialog?.dismiss()
                        requireActivity().forceLogout()
                    }

                    is FetchClinicListStatus.Fetching -> {
                        DialogUtil.showProgressDialog(requireContext())
                    }

                    else -> {}
                }
            }
        })
    }

    private fun initListener() {

        // The group position picks a QueryRecordsData entry and the child position picks a doctor
        // in its doctorList. The dialog title joins the two; for example, company "A" and
        // department "B" give "A / B".
        binding.hospitalList.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val doctor: Doctor =
                (adapter.data[groupPosition] as QueryRecordsData).doctorList[childPosition]

            alertDialog = DialogUtil.showSelectTimeDialog(
                requireContext(),
                String.format(
                    "%s / %s",
                    (adapter.data[groupPosition] as QueryRecordsData).companyName,
                    doctor.department
                ),
                CalendarUtil.getRegisterHospitalDate()
            ) {
                // Hospital and department names are written before fetchClinicList starts, so they
                // are already set when its status arrives. The chosen start time is converted by
                // CalendarUtil.getApiDate before it is passed on.
                registerHospitalViewModel.hospitalName.value =
                    (adapter.data[groupPosition] as QueryRecordsData).companyName
                registerHospitalViewModel.departmentName.value = doctor.department
                registerHospitalViewModel.fetchClinicList(
                    time = CalendarUtil.getApiDate(it.startTime),
                    doctor = doctor
                )
            }

            // Returning true marks the child click as consumed.
            true
        }

        binding.back.setOnClickListener {
            requireActivity().onBackPressed()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not retained while the fragment
        // object lives on, for example on the back stack.
        _binding = null
    }

}
