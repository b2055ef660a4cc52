/*
 * Runs a guest's video meeting on the connector library and publishes the session state to the
 * meeting screen through LiveData. registerMibevo builds the connector, registers this object as
 * every device and participant listener, then joins the room as a guest, with a JSON-encoded
 * MedicalAttendData as the display name. Connector callbacks come back into the overrides, which
 * decode each remote participant's name JSON with getMeetingType to tell the main doctor from
 * extra attendees. The doctor's name and camera go to masterDoctorName and masterRemoteCamera,
 * attendees to the sorted attendListData map, and screen shares to shareView; the screen observes
 * these and passes its ViewGroups back to the add…View methods. disconnectRoom and leave tear the
 * session down, and the leave flag stays raised until the screen calls onLeftDone.
 */
package com.drarevex.telemedicinepatient.ui.mibevo

import android.app.Activity
import android.app.AlertDialog
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.Intent
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.manager.notification.ui.NotificationTrigger
import com.drarevex.telemedicinepatient.ui.mibevo.data.IdentityType
import com.drarevex.telemedicinepatient.ui.mibevo.data.MedicalAttendData
import com.drarevex.telemedicinepatient.ui.mibevo.data.MeetingType
import com.drarevex.telemedicinepatient.ui.mibevo.data.ParticipantData
import com.drarevex.telemedicinepatient.util.AppUtils
import com.drarevex.telemedicinepatient.util.DeviceUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.dip2px
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mibevo.MibevoClient.Connector.Connector
import com.mibevo.MibevoClient.Connector.ConnectorPkg
import com.mibevo.MibevoClient.Device.Device
import com.mibevo.MibevoClient.Device.LocalCamera
import com.mibevo.MibevoClient.Device.LocalMicrophone
import com.mibevo.MibevoClient.Device.LocalSpeaker
import com.mibevo.MibevoClient.Device.RemoteCamera
import com.mibevo.MibevoClient.Device.RemoteMicrophone
import com.mibevo.MibevoClient.Device.RemoteSpeaker
import com.mibevo.MibevoClient.Device.RemoteWindowShare
import com.mibevo.MibevoClient.Endpoint.Participant
import java.util.ArrayList
import java.util.concurrent.ConcurrentSkipListMap
import kotlin.comparisons.naturalOrder
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One instance is both the connect callback and every listener passed to the connector, so all
 * connection, device and participant events for the session arrive in this ViewModel.
 */
class FMibevoViewModel : ViewModel(), Connector.IConnect,
    Connector.IRegisterLocalCameraEventListener,
    Connector.IRegisterLocalMicrophoneEventListener,
    Connector.IRegisterLocalSpeakerEventListener,
    Connector.IRegisterParticipantEventListener,
    Connector.IRegisterRemoteSpeakerEventListener,
    Connector.IRegisterRemoteMicrophoneEventListener,
    Connector.IRegisterRemoteCameraEventListener,
    Connector.IRegisterRemoteWindowShareEventListener{
    internal val TAG = FMibevoViewModel::class.java.simpleName
    /**
     * Reused for every participant-name parse; each parse creates a new Gson from it.
     */
    private val gsonBuilder = GsonBuilder()
    /**
     * Null until registerMibevo constructs it, and left null if construction throws. Calls below
     * use safe calls and do nothing while it is null, except registerListener, which runs only
     * right after construction.
     */
    private var mibevoConnector: Connector? = null
    /**
     * Room URL and pin passed to MeetingManager.replyInvite when disconnecting. startVideoView
     * saves them on join, and disconnectRoom refreshes them unless the disconnect is an
     * interruption.
     */
    var url = ""
    var pin = ""
    /**
     * Set by the screen and used as the parent of the hang-up dialog when the connector fails or
     * disconnects.
     */
    var activity: MibevoActivity? = null
    /**
     * Filled by startVideoView and sent as JSON in the display-name slot. Remote participants'
     * names are decoded back into this same type.
     */
    private val attendData = MedicalAttendData()
    private val comparator = naturalOrder<String>()

    internal val connector: Connector?
        get() = mibevoConnector
    /**
     * Lazily created holders: the last local camera added or selected, the main doctor's remote
     * camera, the doctor's decoded name, and the current remote window share (null once it is
     * removed).
     */
    val localCamera by lazy { MutableLiveData<LocalCamera>() }
    val masterRemoteCamera by lazy { MutableLiveData<RemoteCamera>() }
    val masterDoctorName by lazy { MutableLiveData<String>() }
    val shareView by lazy { MutableLiveData<RemoteWindowShare>() }
    /**
     * Chooses the layout. When true, the share fills its view and the doctor's camera shrinks to a
     * tile; when false, the roles are reversed.
     */
    private val _switchToShare = MutableLiveData(false)
    val switchToShare: LiveData<Boolean>
        get() = _switchToShare

    /**
     * Attendees keyed by participant id, kept sorted by the keys' string form. The order is
     * lexical, so ids "10" and "9" iterate with "10" first. addOtherDoctorCamera draws tiles in
     * this order.
     */
    internal val attendListData = ConcurrentSkipListMap<String, ParticipantData>(Comparator <Any>{ o1: Any, o2: Any ->
        comparator.compare(o1.toString(), o2.toString())
    })
    /**
     * Always holds the same map instance. Each change reassigns it so observers are notified even
     * though the reference is unchanged.
     */
    val attendListDataLiveData by lazy { MutableLiveData<ConcurrentSkipListMap<String, ParticipantData>>().apply {
        value = attendListData } }

    /**
     * Raised by leave so the screen can close. It is reset through onLeftDone, because LiveData
     * re-delivers the last value to new observers.
     */
    private val _leave = MutableLiveData(false)
    val leave: LiveData<Boolean>
        get() = _leave

    /**
     * Becomes true in onSuccess and false when disconnectRoom starts.
     */
    private val _isMibevoLive = MutableLiveData(false)
    val isMibevoLive: LiveData<Boolean>
        get() = _isMibevoLive

    /**
     * Decodes a participant name as MedicalAttendData JSON and maps it to a MeetingType.
     * INVITE_PATIENT and INVITE_DOCTOR count only when the identity is DOCTOR. Anything else that
     * is not BE_INVITED or SHARE, such as INVITE_PATIENT with a PATIENT identity, falls back to
     * BE_INVITED. A parse exception returns null, which every caller's when ignores.
     */
    internal fun getMeetingType(userName: String): MeetingType? {
        return try {
            val data: MedicalAttendData = gsonBuilder.create().fromJson(userName, MedicalAttendData::class.java)
            if (data.meetingType == MeetingType.INVITE_PATIENT.value && data.identity == IdentityType.DOCTOR.value) {
                MeetingType.INVITE_PATIENT
            } else if (data.meetingType == MeetingType.INVITE_DOCTOR.value && data.identity == IdentityType.DOCTOR.value) {
                MeetingType.INVITE_DOCTOR
            } else if (data.meetingType == MeetingType.BE_INVITED.value) { // 被邀請者
                MeetingType.BE_INVITED
            } else if (data.meetingType == MeetingType.SHARE.value) {
                MeetingType.SHARE
            } else {
                // Unknown types and non-doctor invite types are treated as extra attendees.
                MeetingType.BE_INVITED
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the name field of the decoded JSON, or an empty string when parsing throws. Used for
     * tile labels and to match the main doctor in onRemoteCameraAdded.
     */
    internal fun getDoctorName(userName: String): String = try {
        val data: MedicalAttendData = gsonBuilder.create().fromJson(userName, MedicalAttendData::class.java)
        data.name
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    /**
     * Does nothing unless ConnectorPkg.initialize succeeds and the app is not already in a
     * meeting. The order construct, register, join matters: registerListener dereferences
     * connector with !!, and listeners are in place before the join starts. Construction errors
     * are only logged, which leaves connector null.
     */
    fun registerMibevo() {
        if(ConnectorPkg.initialize() && !App.instance.inMeeting) {
            try {
                Log.d(TAG, "Constructing Connector")
                // No view is passed at construction; video views are attached later through the
                // assignViewTo… calls. The log file comes from AppUtils.configLogFile.
                mibevoConnector = Connector(null, Connector.ConnectorViewStyle.MIBEVO_CONNECTORVIEWSTYLE_Default,
                    7, "debug@MibevoClient debug@MibevoConnector info warning",
                    AppUtils.configLogFile(App.instance), 0)
                Log.d(TAG, "mibevoVersion:" + connector?.version)
                registerListener()
                requestPermissionAndStartPreview()
            } catch (e: Exception) {
                Log.d(TAG, "Connector Construction failed")
                Log.d(TAG, e.message ?: e.toString())
            }
        }
    }

    /**
     * Only launches startVideoView in viewModelScope, which uses the main dispatcher. No
     * permission request happens here.
     */
    private fun requestPermissionAndStartPreview() {
        Log.d(TAG, "requestPermissionAndStartPreview")
        viewModelScope.launch {
            startVideoView()
        }
    }

    /**
     * A false return from any registration is only logged, and the remaining registrations still
     * run.
     */
    private fun registerListener() {
        if (!connector!!.registerRemoteCameraEventListener(this)) {
            Log.d(TAG, "registerLocalCameraEventListener failed")
        }

        if (!connector!!.registerParticipantEventListener(this)) {
            Log.d(TAG, "registerLocalCameraEventListener failed")
        }

        if (!connector!!.registerLocalCameraEventListener(this)) {
            Log.d(TAG, "registerLocalCameraEventListener failed")
        }

        if (!connector!!.registerLocalMicrophoneEventListener(this)) {
            Log.d(TAG, "registerLocalMicrophoneEventListener failed")
        }

        if (!connector!!.registerLocalSpeakerEventListener(this)) {
            Log.d(TAG, "registerLocalSpeakerEventListener failed")
        }

        if (!connector!!.registerRemoteSpeakerEventListener(this)) {
            Log.d(TAG, "registerRemoteSpeakerEventListener failed")
        }

        if (!connector!!.registerRemoteMicrophoneEventListener(this)) {
            Log.d(TAG, "registerRemoteMicrophoneEventListener failed")
        }

        if (!connector!!.registerRemoteWindowShareEventListener(this)) {
            Log.d(TAG, "registerRemoteWindowShareEventListener failed")
        }
    }

    /**
     * Builds this user's attendance record and joins as a guest. The meeting type follows the
     * notification event that opened the meeting: INVITE_TO_JOIN_COMMUNICATE gives BE_INVITED, and
     * every other event gives INVITE_PATIENT. Identity is always PATIENT.
     */
    private fun startVideoView() {
        NotificationTrigger.stopNotificationSound()
        Log.d(TAG, "startVideoViewSizeListener")
        when(MeetingManager.event) {
            NotificationType.INVITE_TO_JOIN_MEETING.event -> attendData.meetingType = MeetingType.INVITE_PATIENT.value
            NotificationType.INVITE_TO_JOIN_COMMUNICATE.event -> attendData.meetingType = MeetingType.BE_INVITED.value
            else -> attendData.meetingType = MeetingType.INVITE_PATIENT.value
            }
        attendData.identity = IdentityType.PATIENT.value
        attendData.id = App.instance.userData.uuid
        attendData.name = App.instance.getFullName()
        attendData.displayname = MeetingManager.displayname
        attendData.date = System.currentTimeMillis().toString()
            // For a room URL shaped like P/join/K, the first argument is P (text before the first
            // "/join") and the room key is K (text after the last slash). The JSON record travels
            // in the display-name slot, and this object receives the connect result.
            connector?.connectToRoomAsGuest(
                MeetingManager.mibevoRoomUrl.substringBefore("/join"),
                Gson().toJson(attendData),
                MeetingManager.mibevoRoomUrl.substring(MeetingManager.mibevoRoomUrl.lastIndexOf("/") + 1),
                MeetingManager.mibevoPin,
                this@FMibevoViewModel
            )
            // Saved so disconnectRoom can reply for this room.
            url = MeetingManager.mibevoRoomUrl
            pin = MeetingManager.mibevoPin
    }

    /**
     * The flag is written inside viewModelScope so the LiveData setValue runs on the main thread.
     */
    override fun onSuccess() {
        Log.d(TAG, "onSuccess ")
        viewModelScope.launch {
            _isMibevoLive.value = true
        }
    }

    /**
     * A failed join offers only the hang-up dialog; no retry is attempted.
     */
    override fun onFailure(reason: Connector.ConnectorFailReason?) {
        Log.d(TAG, "onFailure " + reason?.name)
        showLeaveMeetingDialog(activity)
    }

    /**
     * A normal disconnect and an unexpected one show the same dialog; only the log text differs.
     */
    override fun onDisconnected(reason: Connector.ConnectorDisconnectReason?) {
        Log.d(TAG, "onDisconnected " + reason?.name)
        if (reason == Connector.ConnectorDisconnectReason.MIBEVO_CONNECTORDISCONNECTREASON_Disconnected) {
            Log.d(TAG, "onDisconnected: successfully disconnected, reason = " + reason)
            showLeaveMeetingDialog(activity)
        } else {
            showLeaveMeetingDialog(activity)
            Log.d(TAG, "onDisconnected: unexpected disconnection, reason = " + reason)
        }
    }

    //2秒鐘內避免重複送出
    var timeStamp = 0L
    /**
     * True while the local camera is in privacy mode. It starts false, meaning video is shown, and
     * only toggleCamera flips it.
     */
    var openLocalVideo: Boolean = false

    /**
     * Sends replyInvite(false, url, pin), then disables and disconnects the connector and releases
     * the local camera, microphone and speaker. The reply is skipped within 2000 ms of the
     * previous call, but the mark is reset on every call. Example: a first call sends; a second
     * 1500 ms later skips; a third 2500 ms after that sends again. The teardown itself always
     * runs.
     */
    fun disconnectRoom(isInterrupt: Boolean = false) {
        if (!isInterrupt) {
            url = MeetingManager.mibevoRoomUrl
            pin = MeetingManager.mibevoPin
        }
        viewModelScope.launch {
            _isMibevoLive.value = false
            // abs makes a clock that moved backwards by more than 2 s also count as time elapsed.
            if(abs(System.currentTimeMillis() - timeStamp) > 2000) MeetingManager.replyInvite(false, url, pin)
            timeStamp = System.currentTimeMillis()
            connector?.disable()
            connector?.disconnect()
            connector?.selectLocalCamera(null)
            connector?.selectLocalMicrophone(null)
            connector?.selectLocalSpeaker(null)
        }
    }

    /**
     * Ends the session, shuts the connector package down, and raises the leave flag for the
     * screen.
     */
    fun leave() {
        disconnectRoom(false)
        ConnectorPkg.uninitialize()
        _leave.value = true
    }

    /**
     * Called by the screen after it handles leave, so the flag is not delivered again.
     */
    fun onLeftDone() {
        _leave.value = false
    }

    /**
     * Shows a hang-up confirmation. It returns early if the activity is already finishing.
     * Confirming calls leave; cancelling re-applies the lock-screen flags through DeviceUtil.
     */
    fun showLeaveMeetingDialog(activity: Activity?) {
        viewModelScope.launch {
            if (activity != null && activity.isFinishing) {
                return@launch
            }
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("您確定要掛斷通話嗎？")
                .setPositiveButton("掛斷"
                ) { _, _ ->
                    leave()
                }.setNegativeButton(
                    "取消"
                ) { _, _ ->
                    if (activity != null) {
                        DeviceUtil.addLockScreenFlags(activity)
                    }
                }.create().show()
        }
    }

    /**
     * Selects the camera, binds it into the view, hides the view label, and places the rendering
     * at the view's current bounds. Those bounds are read when the coroutine runs, so they reflect
     * the layout at that moment.
     */
    fun assignViewToLocalCamera(camera: LocalCamera?, selfVideoView: ViewGroup) {
        viewModelScope.launch(Dispatchers.Main) {
            connector?.selectLocalCamera(camera)
            connector?.assignViewToLocalCamera(selfVideoView, camera, true, false)
            connector?.showViewLabel(selfVideoView, false);
            connector?.showViewAt(
                selfVideoView, selfVideoView.left, selfVideoView.top,
                selfVideoView.width, selfVideoView.height
            )
        }
    }

    /*
     * onParticipantJoined handler to dynamically update the UI by adding a user
     * on a new Participant joined
     */
    override fun onParticipantJoined(participant: Participant?) {
        // Doctor-type names set masterDoctorName, so the most recent doctor to join is the one
        // whose camera onRemoteCameraAdded accepts. BE_INVITED participants join the attendee
        // list. SHARE and unparseable names are ignored.
        viewModelScope.launch {
            if(participant?.name != null) {
                LogUtil.d(TAG, "onParticipantJoined participant = " + participant + ", " +
                        "getMeetingType = " + (getMeetingType(participant.name)).toString() +
                        ", name =" + participant.name)
                when(getMeetingType(participant.name)) {
                    MeetingType.INVITE_PATIENT, MeetingType.INVITE_DOCTOR -> {
                        masterDoctorName.value = (getDoctorName(participant.name))
                    }
                    MeetingType.BE_INVITED -> {
                        addParticipantList(participant)
                    }
                    MeetingType.SHARE -> {

                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Stores a fresh entry with no remote camera under the participant id, replacing any earlier
     * entry for that id together with its addTime.
     */
    internal fun addParticipantList(participant: Participant) {
        val participantData = ParticipantData()
        participantData.addTime = System.currentTimeMillis()
        participantData.participant = participant
        participantData.participant?.let {
            LogUtil.d(TAG, "addParticipantList participant id = " + it.id)
            attendListData[it.id] = participantData
            attendListDataLiveData.value = attendListData
        }
    }

    /**
     * Observers are notified only when an entry for the id existed.
     */
    internal fun removeParticipantList(participant: Participant) {
        attendListData[participant.id]?.let {
            attendListData.remove(participant.id)
            attendListDataLiveData.value = attendListData
        }
    }

    /*
     * onParticipantLeft handler to dynamically update the UI by removing a user
     * when a current Participant left
     */
    override fun onParticipantLeft(participant: Participant?) {
        // When a doctor-type participant leaves, this user leaves the whole session. Attendees are
        // only dropped from the list.
        viewModelScope.launch {
            if(participant?.name != null) {
                LogUtil.d(TAG, "onParticipantLeft participant = " + participant + ", " +
                        "getMeetingType = " + (getMeetingType(participant.name)).toString())
                when(getMeetingType(participant.name)) {
                    MeetingType.INVITE_PATIENT, MeetingType.INVITE_DOCTOR -> {
                        leave()
                    }
                    MeetingType.BE_INVITED -> {
                        removeParticipantList(participant);
                    }
                    MeetingType.SHARE -> {

                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * From the initial false, the first tap sets privacy on and blacks out the view, and the
     * second tap restores the video. The pause and resume helpers set privacy again, to the same
     * value.
     */
    fun toggleCamera(view: ViewGroup) {
        openLocalVideo = !openLocalVideo
        connector?.setCameraPrivacy(openLocalVideo)
        if (openLocalVideo) {
            pauseSelfCamera(view)
        } else {
            resumeSelfCamera(view)
        }
    }

    /**
     * Privacy is set before hiding the rendering, and the black background remains visible in its
     * place.
     */
    fun pauseSelfCamera(view: ViewGroup) {
        connector?.setCameraPrivacy(true)
        view.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.black))
        hideSelfView(view)
    }

    /**
     * Rebinds through assignViewToLocalCamera using the last camera reported by onLocalCameraAdded
     * or onLocalCameraSelected; null is passed if none has been reported yet.
     */
    fun resumeSelfCamera(view: ViewGroup) {
        connector?.setCameraPrivacy(false)
        view.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.transparent))
        showSelfView(view)
    }

    /**
     * Asks the connector to move to the next available local camera.
     */
    fun converseClicked() {
        connector?.cycleCamera()
    }

    /**
     * Starts false; each toggleMicrophone call inverts it and sends the new value to the
     * connector.
     */
    var mMicrophonePrivacy = false
    /*
     * Toggle microphone privacy
     */
    fun toggleMicrophone() {
        mMicrophonePrivacy = !mMicrophonePrivacy

        connector?.setMicrophonePrivacy(mMicrophonePrivacy)
    }

    /**
     * Runs directly on the caller's thread, unlike the share and attendee methods. In share mode
     * the doctor becomes a 110×142 dp tile at the view's position; otherwise the rendering fills
     * the whole display from 0,0, using screen pixel size rather than the view's size.
     */
    fun addMasterDoctorCamera(remoteCamera: RemoteCamera, shareVideoView: ViewGroup) {
        connector?.assignViewToRemoteCamera(shareVideoView, remoteCamera, true, true)
        connector?.showViewLabel(shareVideoView, false)
                if(_switchToShare.value == true) {
                    connector?.showViewAt(
                        shareVideoView, shareVideoView.left, shareVideoView.top,
                        dip2px(110f), dip2px(142f)
                    )
                } else {
                    connector?.showViewAt(
                        shareVideoView, 0, 0,
                        App.instance.resources.displayMetrics.widthPixels, App.instance.resources.displayMetrics.heightPixels
                    )
                }
    }

    /**
     * Rebuilds the attendee strip from scratch: it clears all children, then inflates one tile per
     * entry in key order. The values are copied into an ArrayList first, so the loop works on a
     * snapshot even if the map changes. Each tile shows the decoded name and the stored remote
     * camera at 110×142 dp.
     */
    fun addOtherDoctorCamera(attendList: ViewGroup) {
        LogUtil.d(TAG, "addOtherDoctorCamera attendList = " + attendList)
        viewModelScope.launch {
            attendList.removeAllViews()
            attendList.invalidate()
            ArrayList(attendListData.values).forEach { data ->
                val itemView = LayoutInflater.from(App.instance).inflate(R.layout.item_mibevo_meeting_attend, null)
                val doctorName = itemView.findViewById<TextView>(R.id.name)
                val shareView = itemView.findViewById<View>(R.id.item_videoView)
                doctorName.text = getDoctorName(data.participant?.name ?: "")
                // childCount is read before addView, so tiles get ids 1, 2, 3 and so on in
                // insertion order.
                itemView.id = attendList.childCount + 1
                connector?.assignViewToRemoteCamera(shareView, data.remoteCamera, true, true)
                attendList.addView(itemView)
                connector?.showViewLabel(shareView, false)
                // Measures the tile with unspecified (0) specs before the rendering is positioned.
                itemView.measure(0, 0)
                connector?.showViewAt(
                    shareView, shareView.left, shareView.top,
                    dip2px(110f), dip2px(142f)
                )
                // Keeps the name label drawn above the video rendering.
                doctorName.bringToFront()
            }
        }
    }

    /**
     * Mirrors addMasterDoctorCamera. In share mode the share fills the view's own size from 0,0;
     * otherwise it becomes a 110×142 dp tile. Together the two methods swap which stream is shown
     * large.
     */
    fun addRemoteShareView(remoteWindowShare: RemoteWindowShare, shareVideoView: ViewGroup) {
        viewModelScope.launch {
            connector?.assignViewToRemoteWindowShare(shareVideoView, remoteWindowShare, true, true)
            connector?.showWindowSharePreview(true)
            connector?.showViewLabel(shareVideoView, false)
            if(_switchToShare.value == true) {
                connector?.showViewAt(
                    shareVideoView, 0, 0,
                    shareVideoView.width, shareVideoView.height
                )
            } else {
                connector?.showViewAt(
                    shareVideoView, shareVideoView.left, shareVideoView.top,
                    dip2px(110f), dip2px(142f)
                )
            }
        }
    }

    private fun hideSelfView(view: ViewGroup) {
        connector?.hideView(view)
    }

    private fun showSelfView(selfVideoView: ViewGroup) {
        assignViewToLocalCamera(localCamera.value, selfVideoView)
    }

    /**
     * The parameter shadows the LiveData field, hence the this@ qualifier. Both the added and the
     * selected callbacks write the same LiveData, so the latest event wins.
     */
    override fun onLocalCameraAdded(localCamera: LocalCamera?) {
        if (localCamera != null) {
            this@FMibevoViewModel.localCamera.value = localCamera!!
        }
    }

    override fun onLocalCameraSelected(localCamera: LocalCamera?) {
        if (localCamera != null) {
            this@FMibevoViewModel.localCamera.value = localCamera!!
        }
    }

    /**
     * This and the other empty overrides below exist because the listener interfaces require them.
     * They do not change any state.
     */
    override fun onLocalCameraRemoved(localCamera: LocalCamera?) {

    }
    override fun onLocalCameraStateUpdated(localCamera: LocalCamera?, state: Device.DeviceState?) {

    }

    /**
     * A doctor's camera is kept only if its decoded name equals masterDoctorName, so that doctor's
     * join event must already have been handled; otherwise the camera is dropped. An attendee's
     * camera creates a new entry under the participant id with the camera attached. Observers are
     * notified even when the id is null and nothing was stored.
     */
    override fun onRemoteCameraAdded(remoteCamera: RemoteCamera?, participant: Participant?) {
        LogUtil.d(TAG, "onRemoteCameraAdded init participant = " + participant + ", remoteCamera = " + remoteCamera)
        viewModelScope.launch {
            if(participant?.name != null) {
                LogUtil.d(TAG, "onRemoteCameraAdded launch participant = " + participant.name + ", " +
                        "remoteCamera = " + remoteCamera + ", " +
                        "getMeetingType = " + (getMeetingType(participant.name)).toString())
                when(getMeetingType(participant.name)) {
                    MeetingType.INVITE_PATIENT, MeetingType.INVITE_DOCTOR -> {
                        if (getDoctorName(participant.name) == masterDoctorName.value) {
                            if (remoteCamera != null) {
                                masterRemoteCamera.value = remoteCamera
                            }
                        }
                    }
                    MeetingType.BE_INVITED -> {
                        val participantData = ParticipantData()
                        participantData.addTime = System.currentTimeMillis()
                        participantData.participant = participant
                        participantData.remoteCamera = remoteCamera
                        participant.id?.let {
                            attendListData[it] = participantData
                        }
                        attendListDataLiveData.value = attendListData
                    }
                    MeetingType.SHARE -> {

                    }
                    else -> Unit
                }
            }
        }
    }

    override fun onRemoteCameraStateUpdated(remoteCamera: RemoteCamera?, participant: Participant?,
                                            state: Device.DeviceState?) {

    }

    /**
     * Camera removal does not touch masterRemoteCamera or attendListData; only onParticipantLeft
     * prunes the list.
     */
    override fun onRemoteCameraRemoved(remoteCamera: RemoteCamera?, participant: Participant?) {

    }

    override fun onLocalMicrophoneSelected(localMicrophone: LocalMicrophone?) {

    }

    override fun onLocalMicrophoneAdded(localMicrophone: LocalMicrophone?) {

    }

    override fun onLocalMicrophoneRemoved(localMicrophone: LocalMicrophone?) {

    }

    override fun onLocalMicrophoneStateUpdated(localMicrophone: LocalMicrophone?, state: Device.DeviceState?) {

    }

    override fun onLocalSpeakerSelected(localSpeaker: LocalSpeaker?) {

    }

    override fun onLocalSpeakerAdded(localSpeaker: LocalSpeaker?) {

    }

    override fun onLocalSpeakerRemoved(localSpeaker: LocalSpeaker?) {

    }

    override fun onLocalSpeakerStateUpdated(localSpeaker: LocalSpeaker?, state: Device.DeviceState?) {

    }

    /**
     * Loudest-speaker and dynamic-participant changes are ignored, so the layout does not follow
     * who is speaking.
     */
    override fun onLoudestParticipantChanged(participant: Participant?, audioOnly: Boolean) {

    }

    override fun onDynamicParticipantChanged(participants: java.util.ArrayList<Participant>?) {

    }

    override fun onRemoteSpeakerAdded(remoteSpeaker: RemoteSpeaker?) {

    }

    override fun onRemoteSpeakerRemoved(remoteSpeaker: RemoteSpeaker?) {

    }

    override fun onRemoteSpeakerStateUpdated(remoteSpeaker: RemoteSpeaker?, state: Device.DeviceState?) {

    }

    override fun onRemoteMicrophoneAdded(remoteMicrophone: RemoteMicrophone?, participant: Participant?) {

    }

    override fun onRemoteMicrophoneRemoved(remoteMicrophone: RemoteMicrophone?, participant: Participant?) {

    }

    override fun onRemoteMicrophoneStateUpdated(remoteMicrophone: RemoteMicrophone?, participant: Participant?, state: Device.DeviceState?) {

    }

    /**
     * postValue queues the update to the main thread. The screen observes shareView to place the
     * share.
     */
    override fun onRemoteWindowShareAdded(remoteWindowShare: RemoteWindowShare?, participant: Participant?) {
        viewModelScope.launch {
            LogUtil.d(TAG, "onRemoteWindowShareAdded = " + remoteWindowShare)
            shareView.postValue(remoteWindowShare)
        }
    }

    override fun onRemoteWindowShareRemoved(remoteWindowShare: RemoteWindowShare?, participant: Participant?) {
        viewModelScope.launch {
            LogUtil.d(TAG, "onRemoteWindowShareRemoved= " + remoteWindowShare)
            // null tells observers that the share has ended.
            shareView.postValue(null)
        }
    }

    override fun onRemoteWindowShareStateUpdated(remoteWindowShare: RemoteWindowShare?, participant: Participant?, state: Device.DeviceState?) {

    }

    /**
     * postValue queues the change, so reading switchToShare right after this call may still return
     * the old value.
     */
    fun switchToShareView(switchToShare: Boolean) {
        _switchToShare.postValue(switchToShare)
    }

    /**
     * A call that comes in during the meeting: answering leaves this room (declining it as an
     * interrupted call) and opens the meeting page again for the new one; cancelling declines the
     * new invite.
     */
    fun handleCallingEvent(activity: MibevoActivity, type: NotificationType) {
        // Notification types that are not calling types are ignored.
        if (!type.isCalling) return
        // Only a meeting invite needs an accept reply before the page reopens.
        val isInvite = type == NotificationType.INVITE_TO_JOIN_MEETING
        AlertDialog.Builder(activity)
            .setTitle(NotificationType.getCallingTitle(activity, type))
            .setPositiveButton(R.string.dialog_accept) { _, _ ->
                viewModelScope.launch {
                    NotificationTrigger.stopNotificationSound()
                    // Passing true keeps the url and pin saved when the current room was joined,
                    // instead of reading MeetingManager's current values for the decline reply.
                    disconnectRoom(true)
                    // For an invite, the page reopens only if the accept reply returns Success.
                    // Otherwise the user stays on this activity with the old room already torn
                    // down.
                    if (!isInvite || MeetingManager.replyInvite(true) is LoadApiState.Success<*>) {
                        val intent = Intent(activity, MibevoActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK starts the activity in a fresh task
                        // and discards the current one; finish() also closes this instance.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        activity.startActivity(intent)
                        activity.finish()
                    }
                }
            }
            .setNegativeButton(R.string.dialog_cancel) { _, _ ->
                viewModelScope.launch {
                    NotificationTrigger.stopNotificationSound()
                    // Cancelling declines only a meeting invite; other calling types need no
                    // reply.
                    if (isInvite) MeetingManager.replyInvite(false)
                }
            }.create().show()
    }
}
