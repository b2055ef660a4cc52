/*
 * Shows an incoming-call screen over the lock screen and rings, but only reveals the call controls
 * after an app-version check and then a login check pass. The version result from LaunchViewModel
 * decides whether checkLoginStatus runs; that either auto-logs in, with the result coming back
 * through autoLoginStatus, or opens the login page. Only a successful or XMPP-failed login shows
 * the call screen and wires accept and decline. Accepting leads, through replyInviteState, to the
 * meeting page. onDestroy stops the ringing and clears the notification timer.
 */
package com.drarevex.telemedicinepatient.ui.calling

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.drarevex.telemedicinepatient.databinding.ActivityCallingBinding
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.manager.notification.service.NotificationTask
import com.drarevex.telemedicinepatient.manager.notification.ui.NotificationTrigger
import com.drarevex.telemedicinepatient.network.model.response.UpdateLevelType
import com.drarevex.telemedicinepatient.ui.launch.LaunchViewModel
import com.drarevex.telemedicinepatient.ui.login.LoginActivity
import com.drarevex.telemedicinepatient.ui.mibevo.MibevoActivity
import com.drarevex.telemedicinepatient.util.DeviceUtil
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import kotlinx.coroutines.launch

class CallingActivity : AppCompatActivity() {
    private val TAG = javaClass.simpleName
    private lateinit var binding: ActivityCallingBinding
    private lateinit var viewModel: LaunchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCallingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        DeviceUtil.addLockScreenFlags(this)
        // The posted notification is removed while this screen takes over, and the custom sound
        // started next keeps ringing until onDestroy stops it.
        NotificationTrigger.dismissNotify()
        NotificationTrigger.showCustomNotificationSound()
        init()
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("CallingPage")
    }

    private fun init() {
        App.getInstance().initFCM()
        AppProperty.initAppProperty()
        initViewModel()

        // Launched in lifecycleScope, so the cache clearing is cancelled if the activity is
        // destroyed before it finishes.
        lifecycleScope.launch {
            App.getInstance().clearCache()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        NotificationTrigger.stopNotificationSound()
        NotificationTrigger.clearTimer()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(LaunchViewModel::class.java)
        // The check starts before the observers below are attached; the result is still delivered
        // because a LiveData observer receives the current value when it starts observing.
        viewModel.checkAppVersion()
        viewModel.checkAppVersionStatus.observe(this, {
            // With ?.run, nothing happens when getContentIfNotHandled yields null.
            it?.getContentIfNotHandled()?.run {
                if (this is LoadApiState.Success<*>) {
                    when (data) {
                        // An optional update shows a dismissible dialog whose callback continues
                        // to the login check.
                        UpdateLevelType.UPDATE ->
                            DialogUtil.showUpdateVersionDialog(
                                this@CallingActivity,
                                false
                            ) {
                                checkLoginStatus()
                            }
                        // A forced update's callback is empty, so the flow stops here and the call
                        // screen is never reached.
                        UpdateLevelType.FORCE_UPDATE ->
                            DialogUtil.showUpdateVersionDialog(
                                this@CallingActivity,
                                true
                            ) {
                            }
                        else -> {
                            checkLoginStatus()
                        }
                    }
                } else if (this is LoadApiState.Empty) {
                    // No version data is treated like no update.
                    checkLoginStatus()
                } else if (this is LoadApiState.Fail) {
                    // A failed version check shows an error and goes no further.
                    DialogUtil.showFullErrorMsgDialog(this@CallingActivity, errorMsg = errorMsg)
                }
            }
        })
        viewModel.autoLoginStatus.observe(this, {
            it?.getContentIfNotHandled()?.run {
                if (this is LoginManager.LoginStatus.Success) {
                    onLoginSuccess()
                } else if (this is LoginManager.LoginStatus.FailOnXMPP) {
                    // An XMPP failure still counts as logged in, so the call screen is shown.
                    onLoginSuccess()
                } else if (this is LoginManager.LoginStatus.FailOnLogin) {
                    // Passing the message makes LoginActivity receive it as the "isForceLogout"
                    // extra.
                    toLoginPage(errorMsg)
                } else if (this is LoginManager.LoginStatus.FailOnProfile) {
                    toLoginPage(errorMsg)
                }
            }
        })
        viewModel.replyInviteState.observe(this, {
            it?.getContentIfNotHandled()?.run {
                LogUtil.d(TAG, "[replyInviteState] state = $this")
                if (this is LoadApiState.Success<*>) {
                    // Reached only after the accept button has called replyCalling.
                    toMeetingPage()
                } else if (this is LoadApiState.Fail) {
                    DialogUtil.showErrorAlertDialog(this@CallingActivity, this.errorMsg)
                }
            }
        })
    }

    fun toMeetingPage() {
        val intent = Intent(this, MibevoActivity::class.java)
        // The meeting page becomes the only activity in a fresh task, so pressing back cannot
        // return to this call screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    fun checkLoginStatus() {
        LogUtil.d(TAG, "checkLoginStatus")
        // A stored session triggers autoLogin, whose result arrives through the autoLoginStatus
        // observer.
        if (LoginManager.getInstance().isLogin()) {
            viewModel.autoLogin()
        } else {
            toLoginPage()
        }
    }

    private fun onLoginSuccess() {
        LogUtil.d(TAG, "toCallPage")
        binding.callScreen.visibility = View.VISIBLE
        // A missing "title" extra gives null, which leaves the title empty.
        binding.titles.text = this.intent.getStringExtra("title")
        // The event type is read once. As on the home screen's calling dialog, only an appointment's
        // invite replies to the server, on accept and on decline.
        val isAppointment = NotificationType.getNotificationType(MeetingManager.event) == NotificationType.INVITE_TO_JOIN_MEETING
        // The safe cast means the activity is only attached when the trigger's task is a
        // NotificationTask.
        val task = NotificationTrigger.task as? NotificationTask
        task?.activity = this
        binding.notificationAcceptCall.setOnSingleClickListener {
            viewModel.replyCalling(isAppointment)
        }
        binding.notificationDeclineCall.setOnSingleClickListener {
            // The screen closes only when rejectCalling invokes this callback.
            viewModel.rejectCalling(isAppointment) {
                finish()
            }
        }
    }

    private fun toLoginPage(errorMessage: String? = "") {
        LogUtil.d(TAG, "toLoginPage")
        val intent = Intent(this, LoginActivity::class.java)
        // With the empty default, no extra is added and a plain login page opens.
        if (!errorMessage.isNullOrEmpty()) {
            intent.putExtra("isForceLogout", errorMessage)
        }
        startActivity(intent)
        finish()
    }
}
