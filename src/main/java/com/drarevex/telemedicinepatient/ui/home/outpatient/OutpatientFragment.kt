/*
 * Home tab for outpatient services with six entry buttons. Each button records a click event
 * through TrackingHelper and then calls a navigation method inherited from HomeBaseFragment.
 * Permissions are checked through PermissionManager when the view is created and again each time
 * the fragment is shown after being hidden, and a failed check sends the user to the permission
 * screen. Screen tracking fires from onResume and from onHiddenChanged.
 */
package com.drarevex.telemedicinepatient.ui.home.outpatient

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.drarevex.telemedicinepatient.databinding.FragmentOutpatientBinding
import com.drarevex.telemedicinepatient.manager.PermissionManager
import com.drarevex.telemedicinepatient.ui.home.HomeBaseFragment
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class OutpatientFragment : HomeBaseFragment() {

  private var _binding: FragmentOutpatientBinding? = null

  /**
   * Valid only between onCreateView and onDestroyView. Reading it outside that span throws because
   * _binding is null.
   */
  private val binding get() = _binding!!

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    val viewModel = ViewModelProvider(this)[OutpatientViewModel::class.java]

    _binding = FragmentOutpatientBinding.inflate(inflater, container, false)

    getPermissionStatus()

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
  }

  override fun onResume() {
    super.onResume()
    // A hidden fragment still gets onResume, so the screen is tracked only while it is visible.
    // The hidden-to-shown case is handled in onHiddenChanged instead.
    if (isVisible) {
      TrackingHelper.screen("Home/OutpatientPage")
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared so the fragment does not keep the destroyed view hierarchy.
    _binding = null
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    if (!hidden) {
      LogUtil.d(TAG, "onHiddenChanged - getPermissionStatus")
      getPermissionStatus()
      TrackingHelper.screen("Home/OutpatientPage")
    }
  }

  fun initView() {
    binding.searchByCompany.setOnSingleClickListener {
      TrackingHelper.click("用院所名稱找")
      navToSearchByHospital()
    }

    binding.searchBySymptom.setOnSingleClickListener {
      TrackingHelper.click("用症狀找")
      navToChooseSymptom(OutpatientType.GENERAL)
    }

    binding.searchByDepartment.setOnSingleClickListener {
      TrackingHelper.click("用科別找")
      navToChooseDepartment()
    }

    binding.searchByDoctor.setOnSingleClickListener {
      TrackingHelper.click("用醫師姓名找")
      navToSearchByDoctor()
    }

    binding.appointmentRecord.setOnSingleClickListener {
      TrackingHelper.click("預約紀錄與取消")
      navToAppointmentHistory(OutpatientType.GENERAL)
    }

    binding.prescription.setOnSingleClickListener {
      TrackingHelper.click("我的處方箋")
      navToAppointmentPrescription()
    }
  }

  /** 權限檢核 */
  private fun getPermissionStatus() {
    LogUtil.i(TAG, "[getPermissionStatus]")

    // Uses the host activity from HomeBaseFragment. When the check returns false the user is sent
    // to the permission page, and otherwise nothing happens.
    if (!PermissionManager.checkPermissionState(homeActivity)) {
      navToPermission()
    }
  }

  companion object {
    fun newInstance() = OutpatientFragment()
  }
}
