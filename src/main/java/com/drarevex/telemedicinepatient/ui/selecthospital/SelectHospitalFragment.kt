/*
 * Shows hospitals grouped by region in an expandable list, lets the user pick a department, time
 * and doctor, and then asks a shared registration view model for clinics before opening the
 * registration screen. The fragment's own view model loads the hospital list: a success fills the
 * adapter, a failure shows a message, and a forced-logout status logs the user out. The
 * registration view model is scoped to the activity, so the hospital and department names written
 * here outlive this fragment. The binding is usable only between onCreateView and onDestroyView,
 * and the adapter must be attached before the region tabs switch its area.
 */
package com.drarevex.telemedicinepatient.ui.selecthospital

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.addFragment
import com.drarevex.telemedicinepatient.databinding.FragmentSelectHospitalBinding
import com.drarevex.telemedicinepatient.forceLogout
import com.drarevex.telemedicinepatient.retrofit.model.Doctor
import com.drarevex.telemedicinepatient.ui.regeisterhospital.FetchClinicListStatus
import com.drarevex.telemedicinepatient.ui.regeisterhospital.RegisterHospitalFragment
import com.drarevex.telemedicinepatient.ui.regeisterhospital.RegisterHospitalViewModel
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.DialogUtil

class SelectHospitalFragment : Fragment() {

  /**
   * Non-null only while the view exists; reading binding outside that window throws.
   */
  private var _binding: FragmentSelectHospitalBinding? = null

  private val binding get() = _binding!!

  private lateinit var viewModel: SelectHospitalViewModel

  /**
   * Lazy so that requireContext runs only after the fragment is attached, on first use in
   * initViewModel.
   */
  private val adapter by lazy { SelectHospitalAdapter(requireContext()) }

  /**
   * Kept so the Success and ForceLogout clinic results can close the time and doctor dialog.
   */
  private var alertDialog: AlertDialog? = null

  /**
   * Obtained from the activity, so its state is shared with other screens in the same activity.
   */
  lateinit var registerHospitalViewModel: RegisterHospitalViewModel

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = FragmentSelectHospitalBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    initViewModel()

    initListener()
  }

  private fun initViewModel() {
    binding.hospitalList.setAdapter(adapter)

    viewModel = ViewModelProvider(this).get(SelectHospitalViewModel::class.java)

    // Success is applied on every delivery, so a recreated view refills its adapter. Fail and
    // ForceLogout check hasBeenHandled, so a redelivered value does not repeat the dialog or the
    // logout.
    viewModel.hospitalListStatus.observe(viewLifecycleOwner, Observer<Event<HospitalListStatus>> { event ->
      when (val status = event.content) {
        is HospitalListStatus.Initial, is HospitalListStatus.Fetching -> {}
        is HospitalListStatus.Success -> {
          adapter.setData(status.data)
        }
        is HospitalListStatus.Fail -> {
          if (!event.hasBeenHandled) {
            DialogUtil.showNormalMsgDialog(requireActivity(), status.msg)

            event.hasBeenHandled = true
          }
        }

        is HospitalListStatus.ForceLogout -> {
          if (!event.hasBeenHandled) {
            requireActivity().forceLogout()

            event.hasBeenHandled = true
          }
        }
      }
    })
    // Runs every time the view is created, after the observer is registered.
    viewModel.fetchHospitalList()

    registerHospitalViewModel = ViewModelProvider(requireActivity()).get(RegisterHospitalViewModel::class.java)

    // getContentIfNotHandled hands each event over at most once, and a null event is ignored.
    registerHospitalViewModel.fetchClinicListStatus.observe(viewLifecycleOwner, Observer<Event<FetchClinicListStatus>?> { event ->
      event
        ?.getContentIfNotHandled()
        ?.let { status ->
          when (status) {
            is FetchClinicListStatus.Initial -> {}
            is FetchClinicListStatus.Success -> {
              // Both dialogs close before the registration screen is pushed, so neither stays over
              // it.
              DialogUtil.dismissProgressDialog()
              alertDialog?.let {
                it.dismiss()
              }
              requireActivity().addFragment(RegisterHospitalFragment.newInstance())
            }

            is FetchClinicListStatus.Fail -> {
              // The progress dialog stays up until the user confirms the message.
              DialogUtil.showNormalMsgDialog(requireContext(), status.msg) {
                DialogUtil.dismissProgressDialog()
              }
            }

            is FetchClinicListStatus.Empty -> {
              DialogUtil.showDialog(requireContext(), false,
                R.mipmap.ic_exclamation, R.string.dialog_no_clinic,
                R.string.dialog_no_clinic_content, R.string.dialog_confirm, {
                DialogUtil.dismissProgressDialog()
              })
            }

            is FetchClinicListStatus.ForceLogout -> {
              DialogUtil.dismissProgressDialog()
              alertDialog?.let {
                it.dismiss()
              }
              requireActivity().forceLogout()
            }
            is FetchClinicListStatus.Fetching -> {
              // Every other branch dismisses this progress dialog, either right away or when its
              // message is confirmed.
              DialogUtil.showProgressDialog(requireContext())
            }
          }
        }
    })
  }

  private fun initListener() {
    binding.hospitalList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->

      val title = String.format("%s / %s", adapter.getSelectAreaData()[groupPosition].companyName,
        adapter.getSelectAreaData()[groupPosition].departmentList[childPosition].department)
      val departmentName = adapter.getSelectAreaData()[groupPosition].departmentList[childPosition].department
      val date = CalendarUtil.getRegisterHospitalDate()
      // Built as comma-joined ids with a trailing comma. For example, doctors with ids 3 and 7
      // give "3,7,".
      var doctorId = ""
      val doctorList = adapter.getSelectAreaData()[groupPosition].departmentList[childPosition].doctorList.toMutableList()
      doctorList.forEach {
        doctorId += String.format("%s,", it.doctorId)
      }
      // Leading "all doctors" entry carries every doctor id of the department
      doctorList.add(0, Doctor(doctorId, getString(R.string.dialog_all_doctor)))

      alertDialog = DialogUtil.showSelectTimeAndDoctorDialog(
        requireContext(), title, date
      ) { time ->
        registerHospitalViewModel.hospitalName.value = adapter.getSelectAreaData()[groupPosition].companyName
        registerHospitalViewModel.departmentName.value = departmentName
        // Index 0 is always the combined entry inserted above, so the request carries every doctor
        // id of the department.
        registerHospitalViewModel.fetchClinicList(CalendarUtil.getApiDate(time.startTime), doctorList[0])
      }

      // Returning true marks the child click as consumed.
      return@setOnChildClickListener true
    }

    binding.back.setOnClickListener {
      requireActivity().onBackPressed()
    }

    // North starts styled as the selected area.
    renderUnSelectArea(binding.regionSouth, binding.regionCentral, binding.regionEast)
    renderSelectArea(binding.regionNorth)

    binding.regionNorth.setOnClickListener {
      // Tapping the area that is already selected does nothing, so its expanded groups stay open.
      if (adapter.getSelectArea() == SelectHospitalAdapter.AREA.NORTH) {
        return@setOnClickListener
      }

      // Collapses before the area changes, while groupCount still counts the old area's groups, so
      // no expanded state carries over to the new data.
      collapseAllHospital()
      renderUnSelectArea(binding.regionSouth, binding.regionCentral, binding.regionEast)
      renderSelectArea(binding.regionNorth)
      adapter.selectArea(SelectHospitalAdapter.AREA.NORTH)
    }

    binding.regionCentral.setOnClickListener {
      if (adapter.getSelectArea() == SelectHospitalAdapter.AREA.CENTRAL) {
        return@setOnClickListener
      }

      collapseAllHospital()
      renderUnSelectArea(binding.regionNorth, binding.regionSouth, binding.regionEast)
      renderSelectArea(binding.regionCentral)
      adapter.selectArea(SelectHospitalAdapter.AREA.CENTRAL)
    }

    binding.regionSouth.setOnClickListener {
      if (adapter.getSelectArea() == SelectHospitalAdapter.AREA.SOUTH) {
        return@setOnClickListener
      }

      collapseAllHospital()
      renderUnSelectArea(binding.regionNorth, binding.regionCentral, binding.regionEast)
      renderSelectArea(binding.regionSouth)
      adapter.selectArea(SelectHospitalAdapter.AREA.SOUTH)
    }

    binding.regionEast.setOnClickListener {
      if (adapter.getSelectArea() == SelectHospitalAdapter.AREA.EAST) {
        return@setOnClickListener
      }

      collapseAllHospital()
      renderUnSelectArea(binding.regionSouth, binding.regionCentral, binding.regionNorth)
      renderSelectArea(binding.regionEast)
      adapter.selectArea(SelectHospitalAdapter.AREA.EAST)
    }
  }

  private fun renderSelectArea(textView: TextView) {
    textView.setBackgroundResource(R.drawable.bg_region_select)
    textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorRegionSelect))
  }

  /**
   * Clears the background and applies the unselected text colour to each label passed in.
   */
  private fun renderUnSelectArea(vararg textViews: TextView) {
    textViews.forEach {
      it.setBackgroundColor(Color.TRANSPARENT)
      it.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorRegionUnSelect))
    }
  }

  private fun collapseAllHospital() {
    // Uses the adapter's current group count, so it must run before selectArea swaps the data.
    for (i in 0 until adapter.groupCount) {
      binding.hospitalList.collapseGroup(i)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // Drops the reference so the fragment does not hold the destroyed view.
    _binding = null
  }

  companion object {
    fun newInstance(): SelectHospitalFragment {
      return SelectHospitalFragment()
    }
  }
}
