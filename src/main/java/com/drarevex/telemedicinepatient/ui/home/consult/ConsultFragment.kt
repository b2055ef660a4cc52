/*
 * Consultation home tab that shows three entry points (search by institution, search by symptom,
 * appointment records) and checks permissions. Each entry logs a click event and then calls a
 * navigation helper from HomeBaseFragment. The permission check runs when the view is created and
 * again each time the fragment is unhidden; it opens the permission screen when the check fails.
 * The view binding exists only from onCreateView until onDestroyView. Screen tracking fires from
 * onResume while visible and from onHiddenChanged when the tab is shown again.
 */
package com.drarevex.telemedicinepatient.ui.home.consult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.databinding.FragmentConsultBinding
import com.drarevex.telemedicinepatient.manager.PermissionManager
import com.drarevex.telemedicinepatient.ui.home.HomeBaseFragment
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class ConsultFragment : HomeBaseFragment() {

    private var _binding: FragmentConsultBinding? = null

    /**
     * Non-null accessor that throws if used before onCreateView or after onDestroyView, so call it
     * only while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val consultViewModel = ViewModelProvider(this)[ConsultViewModel::class.java]
        getPermissionStatus()

        _binding = FragmentConsultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A tab hidden with hide() is not visible, so only the showing tab logs the screen here.
        // Reshowing a hidden tab does not call onResume, so onHiddenChanged logs it instead.
        if (isVisible) {
            TrackingHelper.screen("Home/ConsultPage")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs only when the fragment becomes shown, so the permissions are checked again each
        // time the user returns to this tab.
        if (!hidden) {
            LogUtil.d(TAG, "onHiddenChanged - getPermissionStatus")
            getPermissionStatus()
            TrackingHelper.screen("Home/ConsultPage")
        }
    }

    /**
     * Uses binding, so it must run after onCreateView has inflated the view, as onViewCreated
     * guarantees.
     */
    fun initView() {
        binding.apply {
            searchByCompany.setOnSingleClickListener {
                TrackingHelper.click("用機構名稱找")
                navToSearchByInstitution()
            }
            searchBySymptom.setOnSingleClickListener {
                TrackingHelper.click("用症狀找")
                navToChooseSymptom(OutpatientType.CONSULT)
            }
            appointmentRecord.setOnSingleClickListener {
                TrackingHelper.click("預約紀錄與取消")
                navToAppointmentHistory(OutpatientType.CONSULT)
            }
        }
    }

    /**
     * If checkPermissionState returns false for the host activity, it sends the user to the
     * permission screen.
     */
    private fun getPermissionStatus() {
        LogUtil.i(TAG, "[getPermissionStatus]")
        if (!PermissionManager.checkPermissionState(homeActivity)) {
            navToPermission()
        }
    }

    companion object {

        fun newInstance(): ConsultFragment = ConsultFragment()
    }
}
