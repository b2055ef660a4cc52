/*
 * Runs the patient's side of a video meeting: it binds the activity-scoped FMibevoViewModel's
 * LiveData to the layout's video containers, labels and buttons. Each observer passes incoming
 * cameras, share streams and names back to the view model's add methods, together with a container
 * chosen by switchToShare. In share mode the screen is landscape, with the share in
 * share_videoView and the master camera in master_videoView. In doctor mode it is portrait, with
 * the master camera in share_videoView and any share in the small item_shareView tile. When leave
 * fires, the fragment looks up the ended appointment, opens HomeActivity and finishes its host.
 */
package com.drarevex.telemedicinepatient.ui.mibevo

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.notification.ui.NotificationTrigger
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.response.ChargeStatus
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.mibevo.data.MeetingConnectState
import com.drarevex.telemedicinepatient.util.DeviceUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FMibevoFragment : Fragment() {
    private val TAG = FMibevoFragment::class.java.simpleName
    /**
     * Set in onViewCreated from the host activity's ViewModelProvider, so it outlives this
     * fragment's view; reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: FMibevoViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_f_mibevo, container, false)
    }

    /**
     * viewModel is first assigned in onViewCreated, which the fragment lifecycle always runs
     * before onStart, so registerMibevo sees an initialised view model.
     */
    override fun onStart() {
        super.onStart()
        viewModel.registerMibevo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        NotificationTrigger.stopNotificationSound()

        // Scoping to requireActivity() means every fragment of the same activity shares this
        // instance and its LiveData state.
        viewModel = ViewModelProvider(requireActivity())[FMibevoViewModel::class.java]
        view.findViewById<TextView>(R.id.self_name).text = App.instance.getFullName()
        // The host must be a MibevoActivity; any other host throws ClassCastException here.
        viewModel.activity = requireActivity() as MibevoActivity

        // A null camera is ignored; a non-null one is attached to self_videoView each time the
        // value is emitted.
        viewModel.localCamera.observe(viewLifecycleOwner) { localCamera ->
            localCamera?.let {
                viewModel.assignViewToLocalCamera(localCamera, view.findViewById(R.id.self_videoView))
            }
        }

        // The first remote camera hides the waiting text; its container depends on the mode at
        // emission time, so in share mode it lands in master_videoView, otherwise in the large
        // share_videoView.
        viewModel.masterRemoteCamera.observe(viewLifecycleOwner) { remoteCamera ->
            remoteCamera?.let {
                lifecycleScope.launch {
                    view.findViewById<TextView>(R.id.wait_textView).visibility = View.GONE
                    if (viewModel.switchToShare.value == true) {
                        viewModel.addMasterDoctorCamera(remoteCamera, view.findViewById(R.id.master_videoView))
                    } else {
                        viewModel.addMasterDoctorCamera(remoteCamera, view.findViewById(R.id.share_videoView))
                    }
                }
            }
        }

        // Only the label for the current mode is written here; setShareView and setDoctorView read
        // masterDoctorName again when the mode changes, so the other label catches up then.
        viewModel.masterDoctorName.observe(viewLifecycleOwner) { name ->
            name?.let {
                if (viewModel.switchToShare.value == true) {
                    view.findViewById<TextView>(R.id.master_name).text = name
                } else {
                    view.findViewById<TextView>(R.id.doctor_name).text = name
                }
            }
        }

        // The emitted list itself is not passed on; any non-null emission makes the view model
        // rebuild the other doctors' cameras into attend_list.
        viewModel.attendListDataLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                viewModel.addOtherDoctorCamera(view.findViewById(R.id.attend_list))
            }
        })

        // A null value falls into the else branch, so the portrait doctor view is the default.
        viewModel.switchToShare.observe(viewLifecycleOwner) {
            if (it == true) {
                setShareView()
            } else {
                setDoctorView()
            }
        }

        // Four cases: a share in share mode fills share_videoView; a share in doctor mode shows
        // the small tile and expand button; a null share in share mode asks the view model to
        // leave share mode; a null share in doctor mode hides the tile and button.
        viewModel.shareView.observe(viewLifecycleOwner, Observer { share ->
            lifecycleScope.launch {
                if (share != null) {
                    if (viewModel.switchToShare.value == true) {
                        viewModel.addRemoteShareView(share, view.findViewById(R.id.share_videoView))
                    } else {
                        view.findViewById<FrameLayout>(R.id.item_shareView).visibility = View.VISIBLE
                        view.findViewById<Button>(R.id.expand_img).visibility = View.VISIBLE
                        viewModel.addRemoteShareView(share, view.findViewById(R.id.item_shareView))
                    }
                } else {
                    if (viewModel.switchToShare.value == true) {
                        viewModel.switchToShareView(false)
                    } else {
                        view.findViewById<FrameLayout>(R.id.item_shareView).visibility = View.GONE
                        view.findViewById<Button>(R.id.expand_img).visibility = View.GONE
                    }
                }
            }
        })

        viewModel.leave.observe(viewLifecycleOwner) { leave ->
            if (leave) lifecycleScope.launch {
                // The ended appointment goes to HomeActivity: its page while the bill is still to
                // come (post-charge, no transaction yet), else its id for the rating survey.
                val endId = MeetingManager.appointmentId
                // An empty appointment id skips the network lookup; a null response, null data or
                // empty list also leaves ended null.
                val ended = if (endId.isEmpty()) null else ApiHelper.AppointmentService
                    .getAppointmentHistory(GetAppointmentHistoryRequest(appointmentId = endId))?.data?.appointmentList?.firstOrNull()
                // The appointment is passed as pending payment only when its charge status equals
                // ChargeStatus.PostCharge(); otherwise that extra is null, while endId is passed
                // in every case.
                val left = MeetingConnectState.LeaveMeetingSuccess(false, ended?.takeIf { ChargeStatus.getChargeStatus(it) == ChargeStatus.PostCharge() }, endId)
                val intent = Intent(requireContext(), HomeActivity::class.java)
                // A Home below the meeting (the call taken on its dialog) comes back and takes this in onNewIntent.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                // HomeActivity receives the current MeetingManager.event under FROM_MEETING_TYPE.
                intent.putExtra("FROM_MEETING_TYPE", MeetingManager.event)
                intent.putExtra("argsAppointmentPendingPayment", left.appointmentPendingPayment)
                intent.putExtra("argsAppointmentEndId", left.appointmentEndId)
                // HomeActivity is started first, then onLeftDone is called, then the host is
                // finished; if the fragment is already detached, activity is null and finish is
                // skipped.
                startActivity(intent)
                viewModel.onLeftDone()
                activity?.finish()
            }
        }

        // Mirrors the live flag into App.instance.inMeeting for code outside this screen; null
        // emissions leave the flag unchanged.
        viewModel.isMibevoLive.observe(viewLifecycleOwner) { isMibevoLive ->
            isMibevoLive?.let {
                App.instance.inMeeting = it
            }
        }

        view.findViewById<Button>(R.id.expand_img).setOnClickListener {
            viewModel.switchToShareView(true)
        }

        view.findViewById<ImageView>(R.id.n_expand_img).setOnClickListener {
            viewModel.switchToShareView(false)
        }

        view.findViewById<ImageView>(R.id.handup_button).setOnClickListener {
            showLeaveMeetingDialog()
        }

        view.findViewById<ImageView>(R.id.video_button).setOnClickListener {
            // The icon is chosen from openLocalVideo as read before toggleCamera runs: true sets
            // ic_video_normal, false sets ic_video_disable.
            if (viewModel.openLocalVideo) requireView().findViewById<ImageView>(R.id.video_button).setImageResource(R.mipmap.ic_video_normal)
            else requireView().findViewById<ImageView>(R.id.video_button).setImageResource(R.mipmap.ic_video_disable)
            viewModel.toggleCamera(requireView().findViewById(R.id.self_videoView))
        }

        view.findViewById<ImageView>(R.id.voice_button).setOnClickListener {
            // As with the camera button, mMicrophonePrivacy is read before toggleMicrophone
            // changes it: true sets ic_voice_normal, false sets ic_voice_disable.
            if (viewModel.mMicrophonePrivacy) requireView().findViewById<ImageView>(R.id.voice_button).setImageResource(R.mipmap.ic_voice_normal)
            else requireView().findViewById<ImageView>(R.id.voice_button).setImageResource(R.mipmap.ic_voice_disable)
            viewModel.toggleMicrophone()
        }

        view.findViewById<ImageView>(R.id.converse_img).setOnClickListener {
            viewModel.converseClicked()
        }
    }

    private fun setShareView() {
        lifecycleScope.launch {
            /**
             * 進SETOrientation
             */
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            /**
             * 延遲100毫秒後再更新畫面
             */
            delay(100)

            // Observers place a stream only in the container for the mode current when it arrived,
            // so the current share, master camera and name are re-attached here to the share-mode
            // containers.
            viewModel.shareView.value?.run {
                viewModel.addRemoteShareView(this, requireView().findViewById(R.id.share_videoView))
            }

            viewModel.masterRemoteCamera.value?.run {
                viewModel.addMasterDoctorCamera(this, requireView().findViewById(R.id.master_videoView))
            }

            viewModel.masterDoctorName.value?.run {
                requireView().findViewById<TextView>(R.id.master_name).text = this
            }

            // The small tile and its expand button are hidden, because the share now fills
            // share_videoView; n_expand_img becomes the way back.
            requireView().findViewById<FrameLayout>(R.id.item_shareView).visibility = View.GONE
            requireView().findViewById<Button>(R.id.expand_img).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.doctor_name).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.n_expand_img).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.master_videoView_container).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.master_videoView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.master_name).visibility = View.VISIBLE
        }
    }

    private fun setDoctorView() {
        lifecycleScope.launch {
            // Portrait is requested, then after the same 100 ms pause the layout is rebuilt for
            // the doctor view.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            delay(100)

            requireView().findViewById<TextView>(R.id.doctor_name).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.n_expand_img).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.master_videoView_container).visibility = View.GONE

            // The master camera moves back from master_videoView into the large share_videoView,
            // whose container was hidden just above.
            viewModel.masterRemoteCamera.value?.run {
                viewModel.addMasterDoctorCamera(this, requireView().findViewById(R.id.share_videoView))
            }

            viewModel.masterDoctorName.value?.run {
                requireView().findViewById<TextView>(R.id.doctor_name).text = this
            }

            // The small share tile and expand button are shown only while a share stream exists,
            // and the share is re-attached to the tile.
            if (viewModel.shareView.value != null) {
                requireView().findViewById<FrameLayout>(R.id.item_shareView).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.expand_img).visibility = View.VISIBLE
                viewModel.shareView.value!!.run {
                    viewModel.addRemoteShareView(this, requireView().findViewById(R.id.item_shareView))
                }
            } else {
                requireView().findViewById<FrameLayout>(R.id.item_shareView).visibility = View.GONE
                requireView().findViewById<Button>(R.id.expand_img).visibility = View.GONE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The self preview is paused on every pause; onResume restarts it only when openLocalVideo
        // is false.
        viewModel.pauseSelfCamera(requireView().findViewById(R.id.self_videoView))
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity()
        // Lock-screen flags are reapplied on every resume, so the meeting screen can show again
        // after the device was locked.
        DeviceUtil.addLockScreenFlags(activity)
        if (!viewModel.openLocalVideo) {
            viewModel.resumeSelfCamera(requireView().findViewById(R.id.self_videoView))
        }
    }

    private fun showLeaveMeetingDialog() {
        // Passes the possibly null activity straight through; the view model builds and handles
        // the leave dialog.
        viewModel.showLeaveMeetingDialog(activity)
    }
}
