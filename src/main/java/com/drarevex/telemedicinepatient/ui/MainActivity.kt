/*
 * Main screen after login: a bottom navigation switches between the schedule, communicate and
 * personal fragments, and the activity also drives file upload for an appointment. onCreate only
 * binds the layout and creates the local broadcast receiver; the real setup waits in
 * checkAllPemission, which the permission dispatcher calls once its permissions are granted, and
 * which builds the view model and, when logged in, the navigation. The view model's LiveData chain
 * of initial data, time types, status lists and schedule and communicate lists decides which tab
 * opens. onResume logs in to XMPP on a background thread and registers the receiver, and onPause
 * reverses that.
 */
package com.drarevex.telemedicinepatient.ui

import android.Manifest
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ActivityMainBinding
import com.drarevex.telemedicinepatient.fcm.NotificationType
import com.drarevex.telemedicinepatient.handleBaseStatus
import com.drarevex.telemedicinepatient.replaceFragment
import com.drarevex.telemedicinepatient.showWebWithChromeApp
import com.drarevex.telemedicinepatient.ui.communicate.CommunicateFragment
import com.drarevex.telemedicinepatient.ui.personnal.PersonalFragment
import com.drarevex.telemedicinepatient.ui.schedule.ScheduleFragment
import com.drarevex.telemedicinepatient.util.AuthorizationStatusHelper
import com.drarevex.telemedicinepatient.util.Const
import com.drarevex.telemedicinepatient.util.DebitStatusHelper
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.SPManager
import com.drarevex.telemedicinepatient.util.TimeTypeHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.xmpp.XMPP
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.lib.view.utilities.ViewConfig
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

const val APP_PERMISSIONS: String = "android.permission.RECORD_AUDIO\",\n" +
    "        \"android.permission.WAKE_LOCK\",\n" +
    "            \"android.permission.CAMERA\",\n" +
    "             \"android.permission.READ_EXTERNAL_STORAGE\",\n" +
    "              \"android.permission.WRITE_EXTERNAL_STORAGE"

/**
 * The extension functions in MainActivityPermissionsDispatcher call the annotated methods below
 * and supply checkAllPemissionWithPermissionCheck.
 */
@RuntimePermissions
class MainActivity : BaseActivity(), CoroutineScope by MainScope() {

    private var _binding: ActivityMainBinding? = null
    private val binding get() = _binding!!

    lateinit var navView: BottomNavigationView

    private lateinit var broadcastReceiver: BroadcastReceiver
    private lateinit var localBroadcastManager: LocalBroadcastManager

    lateinit var mainViewModel: MainViewModel

    /**
     * Set by chooseFile; when true, uploadFile does not watch the upload result in this activity.
     */
    var needRefreshFileList: Boolean = false
    /**
     * Stored by chooseFile before the picker opens, because the picked file arrives later in
     * onActivityResult; it is sent as the plain-text id part of the upload.
     */
    var appointmentId = ""

    /**
     * Guards checkAllPemission, which can be reached from both onStart and the permission result,
     * so its setup runs once per activity instance.
     */
    private var isMainSetupDone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launcher start while this activity is not the task root finishes this copy; finish
        // from onCreate skips onStart, onResume and onPause, so the lateinit fields they use are
        // never read on this path.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action.equals(
                Intent.ACTION_MAIN
            )
        ) {
            finish()
            return
        }

        AppProperty.initAppProperty()

        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Created here but registered only in onResume, for the "FCMPush" action.
        broadcastReceiver = com.drarevex.telemedicinepatient.receiver.BroadcastReceiver(this)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        _binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewConfig.adjustFontScale(this)
        ViewConfig.adjustDisplayScale(this)

        val action = intent.action
        val data = intent.data

    }

    /**
     * PermissionsDispatcher runs checkAllPemission only once the storage permissions are granted.
     * The navigation and view model setup inside it depend on that, and onStart retries it until
     * it has run once.
     */
    override fun onStart() {
        super.onStart()
        // Requests all five permissions of the dispatcher, not only the two storage permissions
        // named on checkAllPemission.
        checkAllPemissionWithPermissionCheck()
    }

    @NeedsPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )
    fun checkAllPemission() {
        if (isMainSetupDone) return
        isMainSetupDone = true
        // Inside this callback the two storage permissions are checked again and, if either is
        // missing, requested one after the other with request code 1, which the dispatcher's
        // result handler does not act on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                1
            )
        }

        navView = findViewById(R.id.nav_view)
        // Coming straight from login, the FCM token and the login check are skipped and the
        // navigation is always wired; otherwise navigation is wired only when a user token is
        // stored.
        if (intent.extras?.getBoolean(IS_FROM_LOGIN) == true) {
            initViewModel()
            initBottomNavView()
        } else {
            initFCM()
            AppProperty.initAppProperty()
            initViewModel(isLogin())
            if (isLogin()) {
                initBottomNavView()
            }
        }
    }

    @OnPermissionDenied(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )
    /**
     * Denied and never-ask-again both end in the same dialog that sends the user to this app's
     * system settings page.
     */
    fun onPermissionDenied() {
        toAppPermissionSettingPage()
    }

    @OnNeverAskAgain(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    )
    fun onPermissionNeverAskAgain() {
        toAppPermissionSettingPage()
    }

    internal fun toLoginPage() {
        startClearTopIntent(LoginActivity::class.java)
        finish()
    }

    @JvmOverloads
    fun startClearTopIntent(inclass: Class<out FragmentActivity>, isCloseStartActivity: Boolean = true) {
        val intent = Intent(this, inclass)
        startActivity(Intent.makeRestartActivityTask(intent.component))
        if (isCloseStartActivity) {
            finish()
        }
    }

    private fun toAppPermissionSettingPage() {
        // The dialog cannot be cancelled, so the only way out is its button, which opens the app
        // details settings page for this package.
        AlertDialog.Builder(this).setMessage("遠距視訊需要您行動裝置的麥克風與照相機權限")
            .setCancelable(false).setNegativeButton("好") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }.create().show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the dispatcher's extension, which acts only on its own request code
        // 0.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ViewConfig.adjustFontScale(this)
        ViewConfig.adjustDisplayScale(this)
    }

    /**
     * The receiver is unregistered here, paired with the registration in onResume. XMPP stays
     * connected while a Mibevo session is live, so an ongoing call survives backgrounding.
     */
    override fun onPause() {
        super.onPause()
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
        if (!XMPP.getInstance().isMibevoLive) {
            XMPP.getInstance().disconnect()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting _binding to null drops the view hierarchy; binding must not be read after this
        // point.
        DialogUtil.dismissProgressDialog()
        _binding = null
    }

    private fun initFCM() {
        // On failure the stored token stays as it was; a null result is stored as an empty string
        // in AppProperty and passed to SPManager.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@addOnCompleteListener
            }

            val token = task.result
            Log.d("FCM", "Push token is $token")
            AppProperty.fcmToken = token ?: ""
            SPManager.setFcmToken(AppProperty.fcmToken)
        }
    }

    private fun isLogin(): Boolean {
        // Logged in means any user token other than the empty string.
        return AppProperty.userToken != ""
    }

    private fun initBottomNavView() {
        // Returning true marks the tapped item selected; an unknown id returns false and the
        // selection stays as it was.
        navView.setOnNavigationItemSelectedListener {
            if (it.isChecked) {
                Log.i("TEST", "TEST")
            }
            when (it.itemId) {
                R.id.navigation_schedule -> {
                    replaceFragment(ScheduleFragment.newInstance())
                    true
                }
                R.id.navigation_communicate -> {
                    replaceFragment(CommunicateFragment.newInstance())
                    true
                }
                R.id.navigation_personal -> {
                    replaceFragment(PersonalFragment.newInstance())
                    true
                }
                else -> {
                    false
                }
            }
        }
        setUpBadge()
    }

    override fun onResume() {
        super.onResume()
        Thread {
            Log.d("BaseRepository", "MainActivity onResume time = ${System.currentTimeMillis()}")
            // The login runs on a new thread on every resume, keeping it off the main thread; its
            // result is only logged.
            val isCompleteXmppLogin = XMPP.getInstance().login(this)
            Log.d(TAG, "MainActivity isCompleteXmppLogin: $isCompleteXmppLogin")
        }.start()
        // Paired with the unregister call in onPause.
        localBroadcastManager.registerReceiver(broadcastReceiver, IntentFilter("FCMPush"))
        ViewConfig.adjustFontScale(this)
        ViewConfig.adjustDisplayScale(this)
    }

    private fun isCommunicateNotification() {
        // Three cases: a communicate invite extra opens the communicate tab with a notification
        // argument and marks GetUpcomingMeeting; if upcoming meetings have not been fetched yet,
        // the schedule tab opens and the fetch starts; otherwise the tab comes from
        // FROM_MEETING_TYPE.
        if (intent.extras?.getBoolean(IS_COMMUNICATE_INVITE) == true) {
            val fragment = CommunicateFragment.newInstance()
            fragment.arguments = bundleOf("IS_FROM_NOTIFICATION" to true)
            App.getInstance().GetUpcomingMeeting = true
            // Once the navigation listener is installed, setting selectedItemId runs it and swaps
            // in a plain CommunicateFragment; the replace on the next line then puts the fragment
            // carrying the notification argument in its place.
            navView.selectedItemId = R.id.navigation_communicate
            replaceFragment(fragment)
            // The extra is removed so a later pass through this method does not reopen the invite.
            intent.removeExtra(IS_COMMUNICATE_INVITE)
        } else if (!App.getInstance().GetUpcomingMeeting) {
            navView.selectedItemId = R.id.navigation_schedule
            replaceFragment(ScheduleFragment.newInstance())
            mainViewModel.fetchUpcomingMeeting()
        } else {
            getMeetingType()
        }
    }

    private fun getMeetingType() {
        LogUtil.d("Chloee", "FROM_MEETING_TYPE = ${intent.getStringExtra(FROM_MEETING_TYPE)}")
        val notifyType = intent.getStringExtra(FROM_MEETING_TYPE);
        // A missing or unmatched type leaves the current tab, and the extra is cleared either way
        // so it is acted on only once.
        if (notifyType == NotificationType.INVITE_TO_JOIN_MEETING.event) {
            navView.selectedItemId = R.id.navigation_schedule
            replaceFragment(ScheduleFragment.newInstance())
        } else if (notifyType == NotificationType.INVITE_TO_JOIN_COMMUNICATE.event) {
            navView.selectedItemId = R.id.navigation_communicate
            replaceFragment(CommunicateFragment.newInstance())
        }
        intent.removeExtra(FROM_MEETING_TYPE)
    }

    internal fun getInitData() {
        // Chains the two loads: when time types arrive the status lists are fetched if either map
        // is empty, and when those arrive the start tab is chosen; each flag is acknowledged
        // through its on...Done call before acting.
        mainViewModel.getTimeTypeDone.observe(this) {
            if (it) {
                mainViewModel.onGetTimeTypeDone()
                if (AuthorizationStatusHelper.getMap().isNullOrEmpty() // 清單全部都要取
                    || DebitStatusHelper.getMap().isNullOrEmpty()
                ) {
                    mainViewModel.getStatusList()
                }
            }
        }
        mainViewModel.getStatusListDone.observe(this) {
            if (it) {
                mainViewModel.onGetStatusListDone()
                isCommunicateNotification()
            }
        }
    }

    private fun initViewModel(isLogin: Boolean = true) {
        // ViewModelProvider(this) returns the same MainViewModel across configuration changes of
        // this activity.
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        findViewById<ImageView>(R.id.inform).setOnSingleClickListener {
            showWebWithChromeApp(Const.TUTORIAL_URL)
        }
        mainViewModel.fetchInitialData(isLogin)
        // Status lists are only checked once the time types are available
        if (!TimeTypeHelper.getMap().isNullOrEmpty()) {
            // With both status maps already filled the start tab is chosen at once; otherwise the
            // status lists are requested first.
            if (AuthorizationStatusHelper.getMap().isNullOrEmpty()
                || DebitStatusHelper.getMap().isNullOrEmpty()
            ) {
                mainViewModel.getStatusList()
            } else {
                isCommunicateNotification()
            }
        }
        // Only the fail and update-cancel outcomes are handled here: both set updateCancel, then
        // either start the data chain through getInitData when logged in or go to the login page.
        mainViewModel.fetchInitialDataStatus.observe(this) {
            it?.getContentIfNotHandled()?.let { status ->
                handleBaseStatus(
                    status,
                    failListener = {
                        App.getInstance().updateCancel = true
                        if (isLogin) {
                            getInitData()
                        } else if (!isLogin){
                            toLoginPage()
                        }
                    },
                    updateCancelListener = {
                        App.getInstance().updateCancel = true
                        if (isLogin) {
                            getInitData()
                        } else if (!isLogin){
                            toLoginPage()
                        }
                    }
                )
            }
        }
        // The schedule observer is attached only after the communicate list succeeds, and
        // removeObservers first keeps a repeated success from stacking observers; naviType then
        // picks the communicate tab, or a reply prompt whose text gets sizeToReply as a string,
        // e.g. 3 becomes "3".
        mainViewModel.fetchCommunicateListSuccess.observe(this) {
            if (it) {
                mainViewModel.fetchScheduleListSuccess.removeObservers(this)
                mainViewModel.fetchScheduleListSuccess.observe(this) {
                    if (it) {
                        when (mainViewModel.naviType) {
                            NaviType.COMMUNICATE -> {
                                navView.selectedItemId = R.id.navigation_communicate
                                replaceFragment(CommunicateFragment.newInstance())
                            }
                            NaviType.NEED_REPLY -> {
                                DialogUtil.showDialog(
                                    this,
                                    false,
                                    R.mipmap.ic_communicate_invite,
                                    getString(R.string.communicate_invite_header),
                                    resources.getString(
                                        R.string.communicate_invite_normal_phase,
                                        mainViewModel.sizeToReply.toString()
                                    ),
                                    resources.getString(R.string.communicate_invite_confirm),
                                    {
                                        navView.selectedItemId = R.id.navigation_communicate
                                        replaceFragment(
                                            CommunicateFragment.newInstance()
                                        )
                                    }
                                )
                            }
                            else -> {
                            }
                        }
                        // Acknowledged after every naviType, including SCHEDULE, which changes
                        // nothing here.
                        mainViewModel.onFetchUpcomingMeetingDone()
                    }
                }
            }
        }
        mainViewModel.refreshTokenSuccess.observe(this) { it ->
            if (it) {
                // A refreshed token triggers a new XMPP login on a background thread.
                loginXmpp()
                mainViewModel.onRefreshTokenDone()
            }
        }
    }

    fun getCurrentPageUpdate() {
        // Nothing happens unless the fragment found under ScheduleFragment's simple name really is
        // a ScheduleFragment.
        getHistoryFragment(ScheduleFragment::class.java.simpleName)?.let {
            if (it is ScheduleFragment) {
                it.fetchScheduleList()
            }
        }
    }

    private fun setUpBadge() {
        navView.getOrCreateBadge(R.id.navigation_communicate).apply {
            maxCharacterCount = 99
            horizontalOffset = 20
            verticalOffset = 20
            backgroundColor = ContextCompat.getColor(
                this@MainActivity, R.color.colorSelectDoctorFull
            )
            // The observer is tied to this activity's lifecycle and is removed when it is
            // destroyed. A null or zero count hides the badge.
            App.getInstance().sizeOfNotReply.observe(this@MainActivity) {
                if (it != null && it != 0) {
                    this.isVisible = true
                    this.number = it
                } else {
                    this.isVisible = false
                }
            }
        }
    }

    private fun loginXmpp() {
        Thread { XMPP.getInstance().login() }.start()
    }

    fun setToolBar() {
        // The header is shown when any of the three tab fragments is found and hidden on all other
        // screens.
        val scheduleFragment = getCurrentFragment(ScheduleFragment::class.java.simpleName)
        val communicateFragment = getCurrentFragment(CommunicateFragment::class.java.simpleName)
        val personalFragment = getCurrentFragment(PersonalFragment::class.java.simpleName)
        if (scheduleFragment is ScheduleFragment || communicateFragment is CommunicateFragment || personalFragment is PersonalFragment)
            binding.header.root.visibility = View.VISIBLE
        else {
            binding.header.root.visibility = View.GONE
        }
    }


    override fun onBackPressed() {
        val scheduleFragment = getCurrentFragment(ScheduleFragment::class.java.simpleName)
        val communicateFragment = getCurrentFragment(CommunicateFragment::class.java.simpleName)
        val personalFragment = getCurrentFragment(PersonalFragment::class.java.simpleName)
        if (scheduleFragment is ScheduleFragment || communicateFragment is CommunicateFragment || personalFragment is PersonalFragment)
            // On a tab screen back moves the task to the background instead of finishing, keeping
            // the activity alive; with false the move happens only if this activity is the task
            // root, and deeper screens go back normally.
            moveTaskToBack(false)
        else
            super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)

        when {
            // Any result other than OK, including a cancelled picker, does nothing.
            resultCode != RESULT_OK -> {
                return
            }
            // Request code 0 is the file picker started by chooseFile.
            requestCode == 0 -> {
                resultIntent?.takeIf { it.data != null }?.data?.let { uri ->
                    contentResolver.query(uri, null, null, null, null).use { cursor ->
                        if (cursor != null) {
                            // Only the first row is read, taking the display name and byte size
                            // from OpenableColumns.
                            cursor.moveToFirst()
                            //get the file name
                            val name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                            val size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))

                            // The limit is 10 × 1024 × 1024 = 10,485,760 bytes and the test is
                            // strict, so a file of exactly that size gets the message dialog
                            // instead of an upload.
                            if (size < 10 * 1024 * 1024) {
                                uploadFile(name, uri)
                            } else {
                                DialogUtil.showNormalMsgDialog(this, "檔案需限制在10MB內")
                            }
                        }
                    }
                }
            }
        }
    }

    private fun uploadFile(fileName: String, uri: Uri) {
        // The content is copied into the cache first because asRequestBody needs a File.
        val file = copyFromSource(fileName, uri)
        val mimeType = contentResolver.getType(uri)
        LogUtil.d("UploadFile", "file = $file uri = $uri, type = $mimeType, name= $fileName")
        // If the resolver reports no MIME type nothing is uploaded, although the cache copy has
        // already been made.
        mimeType?.let {
            val requestBody: RequestBody =
                file.asRequestBody(it.toMediaTypeOrNull())
            val fileBody = MultipartBody.Part.createFormData("file", fileName, requestBody)
            // The appointment id travels as a text/plain part next to the "file" form part.
            val id: RequestBody = appointmentId.toRequestBody("text/plain".toMediaTypeOrNull())
            mainViewModel.uploadFile(fileBody, id)
        }
        // Only when needRefreshFileList is false does this activity watch the result, showing a
        // success toast and refreshing the schedule list.
        if (!needRefreshFileList) {
            mainViewModel.uploadFileDone.observe(this) {
                it?.getContentIfNotHandled()?.let { status ->
                    CoroutineScope(Dispatchers.Main).launch {
                        handleBaseStatus(
                            status, successListener = {
                                Toast.makeText(this@MainActivity, "上傳成功", Toast.LENGTH_SHORT).show()
                                getCurrentPageUpdate()
                            }
                        )
                    }
                }
            }
        }
    }

    fun chooseFile(appointmentId: String, needRefreshFileList: Boolean = false) {
        // The picker asks for any type but passes EXTRA_MIME_TYPES, narrowing the choice to the
        // five listed types.
        val chooseFile = Intent(Intent.ACTION_GET_CONTENT).apply {
            val mimeTypes = arrayOf("image/jpeg", "image/jpg", "image/png", "application/pdf", "video/mp4")
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        this.appointmentId = appointmentId
        this.needRefreshFileList = needRefreshFileList
        // Request code 0 matches the branch in onActivityResult.
        ActivityCompat.startActivityForResult(
            this,
            chooseFile,
            0,
            null
        )
    }

    private fun copyFromSource(name: String, uri: Uri): File {
        // A provider returning null from openInputStream raises a RuntimeException naming the uri.
        val input: InputStream =
            contentResolver.openInputStream(uri) ?: throw RuntimeException("Cannot open for reading $uri")
        val target = cacheFileFor(name)
        val source = BufferedInputStream(input)
        val destination = BufferedOutputStream(
            FileOutputStream(
                target
            )
        )
        val buf = ByteArray(8 * 1024)
        var len = 0
        // Copies in 8 KiB chunks until read returns -1 at end of stream.
        while (source.read(buf).also { len = it } != -1) {
            destination.write(buf, 0, len)
            destination.flush()
        }
        destination.flush()
        input.close()
        source.close()
        destination.close()
        return target
    }

    private fun cacheFileFor(name: String): File {
        val base = cacheDir.canonicalFile
        // File(name).name keeps only the last path segment and the canonical check rejects
        // anything still resolving outside cacheDir; e.g. "../../x.pdf" becomes "x.pdf" in the
        // cache, and two uploads with the same name share one file, the later copy overwriting the
        // earlier.
        val target = File(base, File(name).name).canonicalFile
        if (target.parentFile != base) {
            throw IllegalArgumentException("Invalid file name $name")
        }
        return target
    }

    companion object {
        /**
         * Intent extra keys read by this activity when it chooses its start tab.
         */
        const val IS_COMMUNICATE_INVITE = "IS_COMMUNICATE_INVITE"
        const val FROM_MEETING_TYPE = "FROM_MEETING_TYPE"
        const val IS_FROM_LOGIN = "IS_FROM_LOGIN"
    }


}
