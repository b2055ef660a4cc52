package com.drarevex.telemedicinepatient.xmpp

import android.content.Intent
import android.text.SpannableStringBuilder
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.fcm.NotificationTrigger
import com.drarevex.telemedicinepatient.fcm.NotificationType
import com.drarevex.telemedicinepatient.forceLogout
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.ui.mibevo.FMibevoFragment
import com.drarevex.telemedicinepatient.ui.mibevo.MibevoActivity
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Events of the older (2.5.1) shell: XMPP messages, push broadcasts and the call and invite dialogs.
 * The meeting in progress is kept on the root App (as the push receivers fill it); replies go
 * through the retrofit ApiHelper, and an answered call opens the meeting screen.
 */
object MedicalEventHandler {

    private val TAG = MedicalEventHandler::class.java.simpleName

    /**
     * key is the prefix XMPP matched in the message body. An invite is stored on App and handed
     * to the screen as the push broadcast ("FCMPush") that receiver.BroadcastReceiver shows.
     */
    fun onEvent(act: FragmentActivity?, key: String, body: String) {
        LogUtil.d(TAG, "onEvent key = $key body = $body")
        when {
            key.startsWith(NotificationType.INVITE_TO_JOIN_MEETING.event) -> {
                val result = Gson().fromJson(body, XmppLoginResult::class.java)
                result?.data?.let { data ->
                    App.instance.event = NotificationType.INVITE_TO_JOIN_MEETING.event
                    App.instance.doctorName = data.name
                    App.instance.mibevoRoomUrl = data.mibevoRoomUrl
                    App.instance.mibevoPin = data.mibevoPin
                    App.instance.mibevoRoomID = data.mibevoRoomID
                    App.instance.showSystemNotificationSound()
                    LocalBroadcastManager.getInstance(App.instance).sendBroadcast(
                        Intent("FCMPush").putExtra("type", App.instance.event)
                    )
                }
            }
            key.startsWith("cancelCalling") -> {
                App.instance.stopNotificationSound()
                NotificationTrigger.clearTimer()
                NotificationTrigger.dismissNotify()
                act?.runOnUiThread { DialogUtil.dismissDialog() }
                App.instance.clearMeetingData()
            }
            key.startsWith("requestLogout") -> forceLogout(act)
        }
    }

    /** The account signed in elsewhere: the older shell's forced logout, on the UI thread. */
    fun forceLogout(activity: FragmentActivity?) {
        activity?.runOnUiThread { activity.forceLogout() }
    }

    fun showCallingDialog(
        ctx: FragmentActivity,
        type: NotificationType,
        header: String,
        yesButtonListener: () -> Unit,
        noButtonListener: () -> Unit
    ) {
        DialogUtil.showDialog(
            ctx, false, type.icon, header, type.content,
            type.positive, { yesButtonListener() },
            type.negative, { noButtonListener() }
        )
    }

    /** The call is answered: a meeting invite is accepted at the server, then the meeting opens. */
    fun replyCalling(ctx: FragmentActivity, isByNotify: Boolean = false) {
        App.instance.stopNotificationSound()
        CoroutineScope(Dispatchers.Main).launch {
            if (NotificationTrigger.notificationType == NotificationType.INVITE_TO_JOIN_MEETING) {
                val result = withContext(Dispatchers.IO) { getReplyInviteResult(true) }
                if (result?.success != true) {
                    DialogUtil.showNormalMsgDialog(ctx, result?.message?.zh_TW)
                    return@launch
                }
            }
            MeetingManager.event = App.instance.event
            MeetingManager.title = App.instance.doctorName
            MeetingManager.mibevoRoomUrl = App.instance.mibevoRoomUrl
            MeetingManager.mibevoPin = App.instance.mibevoPin
            MeetingManager.mibevoRoomID = App.instance.mibevoRoomID
            val intent = Intent(ctx, MibevoActivity::class.java)
            if (isByNotify) {
                // From the call screen: the meeting starts a fresh task and the call screen closes.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                ctx.startActivity(intent)
                ctx.finish()
            } else {
                ctx.startActivity(intent)
            }
        }
    }

    suspend fun getReplyInviteResult(isAccept: Boolean): BaseResponse<String>? =
        ApiHelper.Outpatient.replyInvite(isAccept, App.instance.mibevoRoomUrl, App.instance.mibevoPin)

    /** The call is declined: only a meeting invite is answered at the server. */
    fun rejectInvite(activity: FragmentActivity, isByNotify: Boolean = false) {
        App.instance.stopNotificationSound()
        NotificationTrigger.clearTimer()
        NotificationTrigger.dismissNotify()
        CoroutineScope(Dispatchers.IO).launch {
            if (NotificationTrigger.notificationType == NotificationType.INVITE_TO_JOIN_MEETING) {
                getReplyInviteResult(false)
            }
            App.instance.clearMeetingData()
        }
        if (isByNotify) activity.finish()
    }

    /** The activity when a meeting is shown in it, so that leaving would cut the call; else null. */
    fun isInterruptedCall(activity: FragmentActivity): FragmentActivity? =
        activity.takeIf {
            it.supportFragmentManager.findFragmentByTag(FMibevoFragment::class.java.simpleName)?.isAdded == true
        }

    fun showCommunicationScheduleDialog(
        ctx: FragmentActivity,
        type: NotificationType,
        content: SpannableStringBuilder,
        yesButtonListener: () -> Unit,
        noButtonListener: () -> Unit
    ) {
        showCommunicationScheduleDialog(ctx, type, type.title, content, yesButtonListener, noButtonListener)
    }

    fun showCommunicationScheduleDialog(
        act: FragmentActivity,
        type: NotificationType,
        title: String = type.title,
        content: SpannableStringBuilder,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        DialogUtil.showSpannableDialog(
            act, type.icon, title, content,
            type.positive, { onConfirm() },
            type.negative, { onCancel() }
        )
    }

    /** Answers a scheduled communication; a refusal by the server is shown. */
    fun replyReserve(ctx: FragmentActivity, reserveId: String, isAttend: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            val result = ApiHelper.Communicate.replyReserve(reserveId, isAttend)
            App.instance.cleanInviteData()
            if (result?.success != true) {
                DialogUtil.showNormalMsgDialog(ctx, result?.message?.zh_TW)
            }
        }
    }

    /** Signs out at the server and closes the XMPP connection; the caller then clears the stored user. */
    suspend fun logout() {
        ApiHelper.Account.logout(AppProperty.fcmToken)
        XMPP.instance.close()
        App.instance.cleanInviteData()
    }
}
