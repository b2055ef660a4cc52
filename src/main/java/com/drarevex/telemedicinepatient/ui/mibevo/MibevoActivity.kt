/*
 * Hosts the video meeting screen. In onCreate it closes a duplicate launcher start, creates the
 * view model, requests meeting permissions and shows the layout. It then observes the global
 * forced-logout and incoming-call events. Last, a coroutine silences the call sound, hands this
 * activity to ConnectorPkg as its UI context, waits 500 ms and attaches FMibevoFragment.
 * Lock-screen display flags are set again on each start and on regaining focus. Back presses go to
 * backPressListener when one is set, and a tap outside the focused EditText hides the keyboard.
 */
package com.drarevex.telemedicinepatient.ui.mibevo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ActivityFMibevoBinding
import com.drarevex.telemedicinepatient.manager.GlobalEventManager
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.PermissionManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.notification.ui.NotificationTrigger
import com.drarevex.telemedicinepatient.ui.login.LoginActivity
import com.drarevex.telemedicinepatient.util.DeviceUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.mibevo.MibevoClient.Connector.ConnectorPkg

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MibevoActivity : AppCompatActivity() {
    private val TAG = javaClass.simpleName

    /**
     * Set by initViewModel early in onCreate; both global observers and the logout path call it,
     * so it must be set before initGlobalObserver runs.
     */
    internal lateinit var viewModel: FMibevoViewModel
    private lateinit var binding: ActivityFMibevoBinding
    //無會議邀請的視訊畫面
    private val fragment = FMibevoFragment()
    //權限管理
    lateinit var permissionLauncher : ActivityResultLauncher<Array<String>>

    // 返回鍵監聽，設定後返回鍵交由此回調處理
    var backPressListener: (() -> Unit)? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, "onCreate")

        // 避免app多開，當 Activity 是從點擊 App Launcher 圖示啟動（ACTION_MAIN + CATEGORY_LAUNCHER） 且 Activity 已存在（不是第一次啟動）。 就關閉當前 Activity，不再創建第二份
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action.equals(Intent.ACTION_MAIN, ignoreCase = false)) {
            // The early return skips all setup, so viewModel, binding and permissionLauncher are
            // never set in this duplicate instance.
            finish()
            return
        }

        // Must come before initGlobalObserver, whose callbacks use viewModel.
        initViewModel()
        binding = ActivityFMibevoBinding.inflate(layoutInflater)

        // 檢查會議相關權限
        checkMeetingRelatedPermission()

        // The layout must be set before the fragment transaction, which targets
        // R.id.fragment_container inside it.
        setContentView(binding.root)
        initGlobalObserver()

        // 停止通知聲音 -> 讓會議來電的提示聲停止
        lifecycleScope.launch {
            NotificationTrigger.stopNotificationSound()

            //註冊連線器,需於初始化Fragment前執行
            ConnectorPkg.setApplicationUIContext(this@MibevoActivity)
            // 等 mibevo library 處理好 才能初始化連線器FMibevoFragment
            delay(500)
            // commitAllowingStateLoss is used inside it because, after the 500 ms wait, the
            // activity may already have saved its state; a plain commit would throw
            // IllegalStateException then.
            triggerMibevoFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        //被動收集訪問頁面,須收集頁面名稱
        TrackingHelper.screen("MibevoPage")
    }

    /**
     * 檢查會議相關權限
     */
    @SuppressLint("WrongConstant")
    private fun checkMeetingRelatedPermission() {

        PermissionManager.checkMeetingPermissionState(this)

        // registerForActivityResult must be called before the activity reaches STARTED, which
        // holds here since this runs from onCreate.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            PermissionManager.handlePermissionResult(result)
        }
        PermissionManager.requestPermission(permissionLauncher)

        // Observed with this activity as lifecycle owner, so updates stop once it is destroyed.
        PermissionManager.permissionState.observe(this) {
            LogUtil.d(TAG, "🔥[observe] permissionState: $it")
        }
    }

    /** 點擊非EditText區域自動收鍵盤 */
    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A null event skips the keyboard check but is still passed to super.
        if (ev != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val view: View? = currentFocus

            view?.run {
                if (this is EditText) {
                    val outRect = Rect()
                    getGlobalVisibleRect(outRect)
                    // Only ACTION_DOWN is checked, and the test uses raw screen coordinates. If
                    // the EditText covers (0,100)-(1080,250), a touch at (500,600) hides the
                    // keyboard, while one at (500,200) keeps it.
                    if (ev.action == MotionEvent.ACTION_DOWN && !outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        imm.hideSoftInputFromWindow(windowToken, 0)
                    }
                }
            }
        }
        // The touch is always dispatched normally, so hiding the keyboard does not consume the
        // tap.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 讓Activity在螢幕鎖定狀態下，仍可顯示會議畫面
     */
    override fun onStart() {
        super.onStart()
        // A failure here is only logged, so the screen still starts without lock-screen display.
        try {
            DeviceUtil.addLockScreenFlags(this)
        } catch (e: Exception) {
            LogUtil.e(TAG, "onStart error: ${e.message}")
        }
    }

    /** 初始化ViewModel */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(FMibevoViewModel::class.java)
    }

    /** 觸發會議視訊畫面開啟 */
    private fun triggerMibevoFragment() {
        supportFragmentManager.beginTransaction().run {
            // replace removes whatever is already in the container and tags the fragment with its
            // simple class name.
            replace(R.id.fragment_container, fragment, fragment.javaClass.simpleName)
            commitAllowingStateLoss()
        }
    }

    /** 初始化全域觀察者 */
    private fun initGlobalObserver() {
        //後台強制登出
        GlobalEventManager.forceLogoutEvent.observe(this) { result ->
            result?.getContentIfNotHandled()?.let { event ->
                LogUtil.i(TAG, "[Observe] 🔥forceLogoutEvent: $event")
                LogUtil.d(
                    TAG,
                    "[Observe] currentActivity = ${App.instance.currentActivity}",
                )
                // 清掉强制登出事件
                GlobalEventManager.clearForceLogoutEvent()
                // 判斷當前畫面為本頁，才離開會議並返回登入頁
                if (App.instance.currentActivity == this && event != null) {
                    // Leaving the meeting comes before logout. Because it runs in lifecycleScope,
                    // the work is cancelled if this activity is destroyed first.
                    LogUtil.i(TAG, "[Observe] start to logout")
                    lifecycleScope.launch {
                        //離開會議
                        viewModel.leave()
                        LoginManager.getInstance().logout(event.type) {
                            // Runs as the logout completion callback, carrying the event's error
                            // text to the login page.
                            toLoginPage(event.errorMsg)
                        }
                    }
                } else {
                    LogUtil.i(TAG, "[Observe] skip handling.")
                }
            }
        }
        //會議來電提示
        GlobalEventManager.meetingCallEvent.observe(this) { result ->
            result?.getContentIfNotHandled()?.let { event ->
                LogUtil.i(TAG, "[Observe] 🔥meetingCallEvent: $event")
                LogUtil.d(TAG, "[Observe] currentActivity = ${App.instance.currentActivity}")
                // 清掉會議來電事件
                GlobalEventManager.clearMeetingCallEvent()
                // 判斷當前畫面為本頁，才顯示來電對話框
                if (App.instance.currentActivity == this && event != null) {
                    LogUtil.i(TAG, "[Observe] start to show calling dialog")
                    // Shows the calling dialog only when this activity is the current one;
                    // otherwise the event is dropped, since it was already cleared above.
                    viewModel.handleCallingEvent(this, event)
                } else {
                    LogUtil.i(TAG, "[Observe] skip handling.")
                }
            }
        }
    }

    /**
     * 被動被登出時，需進入登入頁(回到最初始畫面)
     * @param errorMessage 登出消息
     */
    internal fun toLoginPage(errorMessage: String? = "") {
        LogUtil.d(TAG, "toLoginPage: $errorMessage")
        Intent(this, LoginActivity::class.java).apply {
            // With the default empty string or null, no isForceLogout extra is added.
            if (!errorMessage.isNullOrEmpty()) {
                putExtra("isForceLogout", errorMessage)
            }
            startActivity(this)
        }
        // Finishing after startActivity keeps this meeting screen out of the back stack.
        finish()
    }

    /**
     * 取得焦點時，重新加上鎖屏顯示的設定
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Unlike onStart, this call is not wrapped in try/catch, so an exception here is not
        // caught.
        if (hasFocus) DeviceUtil.addLockScreenFlags(this)
    }

    /**
     * 獲取当前 Fragment（已加入的 Fragment 中的最後一個）
     * **/
    fun getCurrentFragment(): Fragment? {
        // Returns null when no fragment has been added yet, for example during the 500 ms wait in
        // onCreate.
        return supportFragmentManager.fragments.lastOrNull()
    }

    /** 移除当前 Fragment */
    fun removeFragment(fragment: Fragment) {
        // Uses plain commit, so it must be called before the activity saves its state or it
        // throws.
        supportFragmentManager.beginTransaction().remove(fragment).commit()
    }

    /**
     * 攔截返回鍵,有綁定監聽時交由監聽處理事件
     * **/
    override fun onBackPressed() {
        LogUtil.d(TAG, "onBackPressed")
        // A set listener fully handles the press, and super is then skipped, so the default back
        // behaviour never runs.
        backPressListener?.let {
            it.invoke()
            return
        }
        super.onBackPressed()
    }
}
