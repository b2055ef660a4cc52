/*
 * Shows the confirmation screen after an appointment is registered. It loads the appointment
 * detail by id, draws it as a schedule card, and polls the current queue number while the screen
 * is resumed and the card is expanded. Three LiveData streams from RegisterSuccessViewModel drive
 * the UI: the retrieve status handles the progress dialog and renders the card, the cancel status
 * reports a cancellation, and the progress result fills in the live sequence. The confirm button
 * can add a calendar entry and then clears the back stack. When the view is destroyed, the
 * activity-scoped ScheduleViewModel is asked to fetch its list again.
 */
package com.drarevex.telemedicinepatient.ui.registersuccess

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentRegisterSuccessBinding
import com.drarevex.telemedicinepatient.forceLogout
import com.drarevex.telemedicinepatient.handleBaseStatus
import com.drarevex.telemedicinepatient.ui.BaseActivity
import com.drarevex.telemedicinepatient.ui.schedule.ScheduleItem
import com.drarevex.telemedicinepatient.ui.schedule.ScheduleViewModel
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.DialogUtil

class RegisterSuccessFragment : Fragment() {
    // Read from the arguments, so the fragment the system re-creates fetches the same appointment.
    private val appointmentId: String get() = requireArguments().getString("appointmentId")!!

    /**
     * Assigned in initViewModel, which runs from onActivityCreated, so the lifecycle callbacks
     * that follow can use it.
     */
    private lateinit var viewModel: RegisterSuccessViewModel
    /**
     * Assigned in onCreateView before any other callback reads a view through it.
     */
    private lateinit var binding: FragmentRegisterSuccessBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRegisterSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initViewModel must run before initListener, because initListener reads viewModel.detailData.
     * The empty back listener ignores back presses until backToScheduleFragment clears it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        initListener()
        (requireActivity() as BaseActivity).setOnBackListener { }
    }

    /**
     * Polling follows the resume and pause pair, so no progress requests run while the fragment is
     * not in the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.queryProgress()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopQueryProgress()
    }

    /**
     * The schedule list is refreshed on the activity-scoped ScheduleViewModel, so the screen shown
     * after the back-stack pop has current data.
     */
    override fun onDestroyView() {
        ViewModelProvider(requireActivity()).get(
            ScheduleViewModel::class.java
        ).fetchScheduleList()
        super.onDestroyView()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(RegisterSuccessViewModel::class.java)

        // Statuses come wrapped in events, and getContentIfNotHandled hands each one over only
        // once. A view that is re-created and subscribes again therefore does not show the same
        // dialog a second time.
        viewModel.retrieveAppointmentStatus.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let { status ->
                when (status) {
                    is RetrieveAppointmentStatus.Success -> {
                        DialogUtil.dismissProgressDialog()
                        renderScheduleItem(status.data)
                        // The switch's enabled state is decided again here, because the check in
                        // initListener usually runs before the detail has arrived.
                        binding.calendarSwitch.isEnabled = !TextUtils.isEmpty(viewModel.detailData.expectedStartTime)
                    }
                    is RetrieveAppointmentStatus.Fail -> {
                        // The progress dialog stays open until the user dismisses the error
                        // message.
                        DialogUtil.showNormalMsgDialog(requireContext(), status.msg) {
                            DialogUtil.dismissProgressDialog()
                        }
                    }
                    is RetrieveAppointmentStatus.Fetching -> {
                        DialogUtil.showProgressDialog(requireContext())
                    }
                    is RetrieveAppointmentStatus.ForceLogout -> {
                        DialogUtil.dismissProgressDialog()
                        requireActivity().forceLogout()
                    }
                    is RetrieveAppointmentStatus.Initial -> {}
                }
            }
        })

        // The block given to handleBaseStatus shows the cancellation-success message, and closing
        // that message returns to the schedule.
        viewModel.cancelAppointmentStatus.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let { status ->
                handleBaseStatus(status) {
                    DialogUtil.showNormalMsgDialog(requireContext(), R.string.dialog_cancel_success) {
                        backToScheduleFragment()
                    }
                }
            }
        })

        // Each poll result stamps the refresh time and replaces the " - " placeholder that
        // renderScheduleItem set with the current number.
        viewModel.queryProgressResult.observe(viewLifecycleOwner, Observer { result ->
            result?.let {
                binding.content.renewTime.text = getString(R.string.current_sequence_renew, CalendarUtil.getCurrentRefreshTime())
                binding.content.currentSequence.text = it.nowNumber.toString()
            }
        })

        viewModel.fetchDetail(appointmentId)
    }

    /**
     * Check-in, upload and cancel are always hidden on this screen. isOngoing chooses between two
     * matching sets of colours, backgrounds and icons. Both branches reset the renew text and the
     * sequence to placeholders until the first progress result arrives.
     */
    private fun renderScheduleItem(item: ScheduleItem) {
        binding.content.checkinButton.visibility = View.GONE
        binding.content.uploadLayout.visibility = View.GONE
        if (item.isOngoing) {
            binding.content.header.apply {
                text = context.getString(R.string.schedule_status_ongoing)
                setTextColor(ContextCompat.getColor(context, R.color.colorStatusOngoing))
                setBackgroundResource(R.drawable.bg_status_ongoing)
            }
            binding.content.currentSequenceBg.setBackgroundResource(R.drawable.bg_current_sequence_ongoing)
            binding.content.currentSequenceDiv.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.colorCurrentSequenceOngoing)
            )
            binding.content.itemBottom.setBackgroundResource(R.drawable.bg_bottom_ongoing)
            binding.content.expandButton.setImageResource(R.mipmap.ic_expand_ongoing)
            binding.content.renewTime.apply {
                text = getString(R.string.current_sequence_renew_empty)
                setTextColor(ContextCompat.getColor(context, R.color.colorScheduleText))
            }
            binding.content.currentSequenceHeader.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.colorScheduleText)
            )
            binding.content.currentSequence.apply {
                text = " - "
                setTextColor(ContextCompat.getColor(context, R.color.colorScheduleText))
            }
        } else {
            binding.content.header.apply {
                text = context.getString(R.string.schedule_status_not_start)
                setTextColor(ContextCompat.getColor(context, R.color.colorStatusNotStart))
                setBackgroundResource(R.drawable.bg_status_not_start)
            }
            binding.content.currentSequenceBg.setBackgroundResource(R.drawable.bg_current_sequence_not_start)
            binding.content.currentSequenceDiv.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.colorCurrentSequenceNotStart)
            )
            binding.content.itemBottom.setBackgroundResource(R.drawable.bg_bottom_not_start)
            binding.content.expandButton.setImageResource(R.mipmap.ic_expand_not_start)
            binding.content.renewTime.apply {
                text = getString(R.string.current_sequence_renew_empty)
                setTextColor(ContextCompat.getColor(context, R.color.colorScheduleTextNotStart))
            }
            binding.content.currentSequenceHeader.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.colorScheduleTextNotStart)
            )
            binding.content.currentSequence.apply {
                text = " - "
                setTextColor(ContextCompat.getColor(context, R.color.colorScheduleTextNotStart))
            }
        }

        // Collapsed cards use the fixed collapse height with the arrow at 0°. Expanded cards wrap
        // their content with the arrow turned to 180°.
        if (item.isCollapse) {
            binding.content.itemContent.layoutParams.height = requireContext().resources.getDimensionPixelOffset(R.dimen.schedule_item_collapse)
            binding.content.expandButton.rotation = 0f
        } else {
            binding.content.itemContent.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            binding.content.expandButton.rotation = 180f
        }

        binding.content.time.text = requireContext().getString(
            R.string.schedule_time_and_doctor,
            item.date,
            item.timeType,
            item.department,
            item.doctor
        )
        // For example, a suggestionTime of null or "" with sequence 12 gives the no-expected-time
        // string filled with "12". Otherwise both the number and the time are shown.
        binding.content.sequence.text = item.suggestionTime.isNullOrEmpty().let {
            if (it) requireContext().getString(R.string.schedule_sequence_no_expected_time, item.sequence.toString())
            else requireContext().getString(R.string.schedule_sequence, item.sequence.toString(), item.suggestionTime)
        }
        // A remark that is an empty string hides the field entirely, so no blank row is shown.
        if (item.remark.isEmpty()) {
            binding.content.remark.visibility = View.GONE
        } else {
            binding.content.remark.visibility = View.VISIBLE
            binding.content.remark.text = item.remark
        }
        binding.content.cancel.visibility = View.GONE
    }

    private fun initListener() {
        // The switch is disabled when there is no expected start time, so no calendar entry can be
        // requested for this appointment. The detail is usually still being fetched here, so the
        // Success status sets the switch again once it arrives.
        if (TextUtils.isEmpty(viewModel.detailData.expectedStartTime)) {
            binding.calendarSwitch.isEnabled = false
        }

        // A calendar entry is added only when the switch is on and an expected start time exists.
        // The fragment always returns to the schedule, whether or not an entry was made.
        binding.confirmAction.setOnClickListener {
            if (binding.calendarSwitch.isChecked) {
                if (!TextUtils.isEmpty(viewModel.detailData.expectedStartTime)) {
                    CalendarUtil.convertToInsertCalendar(requireContext(), viewModel.detailData)
                }
            }
            backToScheduleFragment()
        }

        // This screen offers no cancel button.
        binding.cancelAction.visibility = View.GONE

        // Toggles the item between collapsed and expanded; progress is only polled while expanded
        binding.content.itemBottom.setOnClickListener {
            // dst is the collapsed height and src is the expanded height. Both fall back to 0 when
            // the fragment has no context.
            val dst = getContext()?.resources?.getDimensionPixelOffset(R.dimen.schedule_item_collapse) ?: 0
            val src = getContext()?.resources?.getDimensionPixelOffset(R.dimen.schedule_item_expand) ?: 0
            val layoutParams = binding.content.itemContent.layoutParams
            // Any height above the collapsed size counts as expanded. Tapping then collapses the
            // card and stops polling; otherwise it expands to the expand dimension and starts
            // polling again.
            if (binding.content.itemContent.layoutParams.height > dst) {
                layoutParams.height = dst
                binding.content.itemContent.layoutParams = layoutParams
                binding.content.expandButton.rotation = 0f
                viewModel.stopQueryProgress()
            } else {
                layoutParams.height = src
                binding.content.itemContent.layoutParams = layoutParams
                binding.content.expandButton.rotation = 180f
                viewModel.queryProgress()
            }
        }
    }

    /**
     * The back listener is cleared first so that back navigation works normally again. Popping
     * with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry, not only this
     * fragment.
     */
    fun backToScheduleFragment() {
        (requireActivity() as BaseActivity).setOnBackListener(null)
        requireActivity().supportFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    companion object {

        /**
         * The id is stored in the arguments bundle so the appointmentId getter can read it. A
         * fragment created without these arguments fails when that getter runs.
         */
        fun newInstance(appointmentId: String) = RegisterSuccessFragment().apply {
            arguments = bundleOf("appointmentId" to appointmentId)
        }
    }
}
