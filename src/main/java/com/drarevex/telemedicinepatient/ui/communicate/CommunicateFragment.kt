/*
 * Shows the patient's list of communication reservations and lets them reply to invitations or
 * join a meeting room. Once the activity exists, it first shows a schedule dialog if the arguments
 * mark it as opened from a notification. It then builds the view model and adapter and observes
 * fetchCommunicateListStatus, turning each CommunicateStatus into progress bar, empty-text and
 * list changes. The adapter's join, attend and reply callbacks go to toMeetingRoom or
 * viewModel.replyReserve. The list is fetched in onResume only after the status map is filled, and
 * viewModel.cancel runs in onPause.
 */
package com.drarevex.telemedicinepatient.ui.communicate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentCommunicateBinding
import com.drarevex.telemedicinepatient.fcm.NotificationType
import com.drarevex.telemedicinepatient.forceLogout
import com.drarevex.telemedicinepatient.ui.MainActivity
import com.drarevex.telemedicinepatient.ui.MibevoActivity
import com.drarevex.telemedicinepatient.util.CommunicateStatusTypeHelper
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.xmpp.MedicalEventHandler

/**
 * Use the [CommunicateFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CommunicateFragment : Fragment() {
    /**
     * Assigned only in initViewModel, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: CommunicateViewModel
    private lateinit var binding: FragmentCommunicateBinding
    private lateinit var adapter: CommunicateAdapter

    companion object {
        const val IS_FROM_NOTIFICATION = "IS_FROM_NOTIFICATION"

        fun newInstance() = CommunicateFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCommunicateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs before initViewModel, but its callbacks read viewModel only when the user
        // answers the dialog, and viewModel is assigned by then.
        isInviteShow()
        initViewModel()
    }

    private fun isInviteShow() {
        // A missing arguments bundle or a missing key both yield false, so no dialog is shown.
        val isShow = arguments?.getBoolean(IS_FROM_NOTIFICATION) == true
        if (isShow) {
            MedicalEventHandler.showCommunicationScheduleDialog(
                requireActivity(),
                NotificationType.SCHEDULE_TO_COMMUNICATION,
                content = StringUtils.changeTextAppearance(
                    App.instance.patientName,
                    App.instance.doctorName,
                    App.instance.meetingStartTime
                ),
                onConfirm = {
                    arguments?.putBoolean(IS_FROM_NOTIFICATION, false)
                    viewModel.replyReserve(App.instance.reserveId, true)
                },
                onCancel = {
                    arguments?.putBoolean(IS_FROM_NOTIFICATION, false)
                    viewModel.replyReserve(App.instance.reserveId, false)
                }
            )
        }
    }

    fun initViewModel() {
        (requireActivity() as MainActivity).setToolBar()

        viewModel = ViewModelProvider(this).get(CommunicateViewModel::class.java)
        adapter = CommunicateAdapter()
        // Status names are requested only while the helper's map is null or empty, and onResume
        // also skips the list fetch in that case.
        if (CommunicateStatusTypeHelper.getMap().isNullOrEmpty()) {
            viewModel.getStatusList()
        }
        adapter.setStatusList()
        binding.communicateList.adapter = adapter
        adapter.setJoinListener {
            toMeetingRoom()
        }
        adapter.setAttendListener { communicateId: String, isAttend: Boolean ->
            viewModel.replyReserve(communicateId, isAttend)
        }
        // Unlike the notification path, the dialog text here comes from the tapped row's patient,
        // doctor and time, and the reply uses that row's id.
        adapter.setReplyListener { id, patient, doctor, time ->
            MedicalEventHandler.showCommunicationScheduleDialog(
                requireActivity(),
                NotificationType.SCHEDULE_TO_COMMUNICATION,
                title = getString(R.string.communicate_invite_header),
                content = StringUtils.changeTextAppearance(patient, doctor, time),
                onConfirm = {
                    viewModel.replyReserve(id, true)
                },
                onCancel = {
                    viewModel.replyReserve(id, false)
                }
            )
        }

        // The observer is tied to the view lifecycle, so a new view gets the latest event again.
        // Fail and ForceLogout check hasBeenHandled so their dialog or logout happens only once
        // per event, while the other states simply redraw.
        viewModel.fetchCommunicateListStatus.observe(viewLifecycleOwner, Observer {
            it.content.let { status ->
                when (status) {
                    is CommunicateStatus.Initial -> {}
                    is CommunicateStatus.Fetching -> {
                        binding.progressbarInitial.visibility = View.VISIBLE
                        binding.noReserveText.visibility = View.GONE
                    }
                    is CommunicateStatus.HasData -> {
                        binding.progressbarInitial.visibility = View.GONE
                        binding.noReserveText.visibility = View.GONE
                        adapter.submitList(status.list)
                        adapter.notifyDataSetChanged()
                    }
                    is CommunicateStatus.Empty -> {
                        binding.progressbarInitial.visibility = View.GONE
                        // The empty message fills AppProperty.name into the communicate_no_reserve
                        // format string.
                        binding.noReserveText.text = getString(
                            R.string.communicate_no_reserve,
                            AppProperty.name
                        )
                        binding.noReserveText.visibility = View.VISIBLE
                        // Submitting an empty list clears any rows left from an earlier HasData
                        // result.
                        adapter.submitList(listOf())
                        adapter.notifyDataSetChanged()
                    }
                    is CommunicateStatus.Fail -> {
                        binding.progressbarInitial.visibility = View.GONE
                        binding.noReserveText.visibility = View.GONE
                        if (!it.hasBeenHandled) {
                            DialogUtil.showNormalMsgDialog(requireContext(), status.msg)
                            it.hasBeenHandled = true
                        }
                    }
                    is CommunicateStatus.ForceLogout -> {
                        binding.progressbarInitial.visibility = View.GONE
                        binding.noReserveText.visibility = View.GONE
                        if (!it.hasBeenHandled) {
                            requireActivity().forceLogout()
                            it.hasBeenHandled = true
                        }
                    }
                }
            }
        })
    }

    /**
     * Finishing the host activity after starting MibevoActivity means Back from the meeting room
     * does not return to this list.
     */
    private fun toMeetingRoom() {
        // The event is stored on App before startActivity, so it is already set when MibevoActivity
        // is created.
        App.instance.event = NotificationType.INVITE_TO_JOIN_COMMUNICATE.event
        startActivity(Intent(requireContext(), MibevoActivity::class.java))
        requireActivity().finish()
    }

    override fun onResume() {
        super.onResume()
        // While the status map is still empty the list is not fetched, so rows are not shown
        // without their status names.
        if (CommunicateStatusTypeHelper.getMap().isNotEmpty()) {
            viewModel.fetchCommunicateList()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancelling on pause stops viewModel work while the fragment is not in the foreground,
        // and onResume starts a fresh fetch.
        viewModel.cancel()
    }
}
