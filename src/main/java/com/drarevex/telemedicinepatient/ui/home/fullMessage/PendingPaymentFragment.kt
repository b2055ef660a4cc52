/*
 * Shows a pending-payment notice after an appointment ends, using the shared full-message layout
 * with its own image, texts and two buttons. initView runs from onViewCreated, after onCreateView
 * has inflated the binding, and reads the appointment and an optional end id from the navigation
 * arguments. The positive button replaces this screen with the appointment result. The negative
 * button can pass the end id to the home activity's view model, asks it for the rating survey
 * state and returns to the home page. The binding is cleared in onDestroyView, so views may only
 * be used between these callbacks.
 */
package com.drarevex.telemedicinepatient.ui.home.fullMessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentFullMessageBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.MainFragmentType
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class PendingPaymentFragment : HomeSubFragment() {
    private var _binding: FragmentFullMessageBinding? = null
    /**
     * This getter throws if it is read while _binding is null, that is, before onCreateView or
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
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

        // The screen name is recorded on every resume, including when the user comes back to this
        // screen from the back stack.
        TrackingHelper.screen("SchedulePage/PendingQuotation")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        // navArgs reads this fragment's arguments, so the appointment and end id reflect what the
        // caller passed to actionToPendingPayment.
        val args: PendingPaymentFragmentArgs by navArgs()
        val appointment = args.appointment
        val appointmentEndId = args.appointmentEndId
        // The listener returns true, which consumes every touch on the root so that none passes
        // through to views underneath.
        binding.root.setOnTouchListener { _, _ -> true }
        binding.apply {
            image.setImageResource(R.drawable.img_typing)
            titleText.text = getString(R.string.pending_payment_meeting_end)
            subTitleText.isVisible = true
            subTitleText.text = getString(R.string.pending_payment_message)
            positiveButton.text = getString(R.string.action_check_pending_payment_progress)
            negativeButton.text = getString(R.string.action_to_home)
            positiveButton.setOnSingleClickListener {
                // The back stack is popped before navigating, so pressing back on the result
                // screen does not return to this notice.
                findNavController().popBackStack()
                findNavController().navigate(
                    PendingPaymentFragmentDirections.actionToAppointmentResult(
                        appointment = appointment,
                        showShareHealthDiary = false
                    )
                )
            }
            negativeButton.setOnSingleClickListener {
                // The view model is changed only when an end id was passed. The id is stored
                // before getRatingSurveyState is called.
                if (appointmentEndId != null) {
                    homeActivity.viewModel.appointmentEndId = appointmentEndId
                    homeActivity.viewModel.getRatingSurveyState()
                }
                // This screen is popped first, then the home activity switches its main page to
                // Home.
                findNavController().popBackStack()
                homeActivity.navToMainPage(MainFragmentType.Home)
            }
        }
    }
}
