/*
 * Shows a full-screen confirmation after an appointment is cancelled, with a title that depends on
 * the refund outcome passed in the navigation arguments. onCreateView inflates the binding,
 * onViewCreated fills it in through initView, and onDestroyView clears it, so the binding is
 * usable only between those calls. Each outcome logs a tracking event keyed by the appointment id,
 * and a failed refund also opens an alert that shows the refund error.
 */
package com.drarevex.telemedicinepatient.ui.home.fullMessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentFullMessageBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.MainFragmentType
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.RefundState
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class AppointmentCancelFragment : HomeSubFragment() {


    private var _binding: FragmentFullMessageBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentFullMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("SchedulePage/AppointmentCancel")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
    }

    private fun initView() {

        // navArgs reads this fragment's arguments bundle through
        // AppointmentCancelFragmentArgs.fromBundle, so a missing "refund" or "appointmentId" key
        // throws here.
        val args : AppointmentCancelFragmentArgs by navArgs()
        val refund = args.refund
        val isRefundSuccess = refund is RefundState.Success
        // Only RefundState.Success gets the cancel-and-refund title; Fail and any other state get
        // the plain cancellation title.
        val message = if (isRefundSuccess) {
            R.string.appointment_cancel_and_refund_success
        } else {
            R.string.appointment_cancel_success
        }
        
        // The smart cast makes refund.error available. If the fragment has no context, the dialog
        // is skipped but the event is still logged.
        if (refund is RefundState.Fail) {
            TrackingHelper.event("退費失敗", "${args.appointmentId}")
            context?.also{
                DialogUtil.showSimpleAlertDialog(it, getString(R.string.error_refund_fail), refund.error)
            }
        }
        if (isRefundSuccess) {
            TrackingHelper.event("已取消預約並進行退費", "${args.appointmentId}")
        } else {
            TrackingHelper.event("已取消預約", "${args.appointmentId}")
        }


        // Swallow touches so they don't reach views underneath
        binding.root.setOnTouchListener { v, event -> true }

        binding.image.setImageResource(R.drawable.img_information)
        binding.titleText.text = getString(message)
        binding.positiveButton.text = getString(R.string.action_to_appointment_history)
        binding.negativeButton.text = getString(R.string.action_to_home)

        binding.positiveButton.setOnSingleClickListener {
            TrackingHelper.click("查看預約紀錄")
            // Leaves through the activity's back handling rather than through this fragment's
            // NavController.
            homeActivity.onBackPressed()
        }

        binding.negativeButton.setOnSingleClickListener {
            TrackingHelper.click("回首頁")
            // Pops this screen off the back stack before switching the main page to Home.
            findNavController().popBackStack()
            homeActivity.navToMainPage(MainFragmentType.Home)
        }

    }
}
