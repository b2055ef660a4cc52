package com.drarevex.telemedicinepatient.manager.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.map
import com.bumptech.glide.load.model.LazyHeaders
import com.drarevex.telemedicinepatient.manager.SPManager
import com.drarevex.telemedicinepatient.manager.file.CacheManager
import com.drarevex.telemedicinepatient.manager.health.RossmaxDeviceData
import com.drarevex.telemedicinepatient.manager.health.model.RossmaxType
import com.drarevex.telemedicinepatient.manager.health.model.SupportDevice
import com.drarevex.telemedicinepatient.network.model.response.DeviceData
import com.drarevex.telemedicinepatient.network.model.response.GetNHIDepartmentResponse
import com.drarevex.telemedicinepatient.util.LogUtil
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.drarevex.tracker.TrackerBuilder
import net.drarevex.tracker.extra.FetApplication
import java.util.Locale

/**
 * The application: holds the process-wide state of the signed-in user and registers the
 * activity and process lifecycle observers. Callers reach it both as App.instance and
 * App.getInstance(), and several members both as properties and as get/set/is functions.
 */
class App : FetApplication() {

    companion object {
        private lateinit var app: App

        @get:JvmName("instance")
        val instance: App get() = app

        @JvmStatic
        fun getInstance(): App = app
    }

    private val TAG = "App"
    private val appLifecycle = AppLifecycle()

    init {
        app = this
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(appLifecycle)
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppForegroundBackgroundListener)
    }

    override fun onCreateTrackerConfig(): TrackerBuilder = TrackerBuilder.createDefault(packageName)

    val currentActivity: Activity?
        get() = appLifecycle.currentActivity

    fun isAppForeground(): Boolean = AppForegroundBackgroundListener.isForeground

    /** The user that is signed in; written as userProfileData, read as userData. */
    @get:JvmName("userDataValue")
    @set:JvmName("userDataSet")
    var userData: UserProfileData = UserProfileData()

    @get:JvmName("userProfileDataValue")
    @set:JvmName("userProfileDataSet")
    var userProfileData: UserProfileData
        get() = userData
        set(value) {
            userData = value
        }

    fun getUserData(): UserProfileData = userData

    fun setUserProfileData(data: UserProfileData) {
        userData = data
    }

    @get:JvmName("fullNameValue")
    val fullName: String
        get() = "${userData.lastName}${userData.firstName}"

    fun getFullName(): String = fullName

    @get:JvmName("fcmTokenValue")
    @set:JvmName("fcmTokenSet")
    var fcmToken: String = ""
        get() = field.ifEmpty { SPManager.getFcmToken() }

    fun getFcmToken(): String = fcmToken

    /**
     * Fetches the push token and keeps it; without a configured Firebase app there is no token.
     */
    fun initFCM() {
        try {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) return@addOnCompleteListener
                fcmToken = task.result ?: ""
                SPManager.setFcmToken(fcmToken)
            }
        } catch (e: IllegalStateException) {
            LogUtil.e(TAG, "[initFCM] ${e.message}")
        }
    }

    @get:JvmName("inMeetingValue")
    @set:JvmName("inMeetingSet")
    var inMeeting: Boolean = false

    @get:JvmName("isInMeetingValue")
    val isInMeeting: Boolean
        get() = inMeeting

    fun isInMeeting(): Boolean = inMeeting

    fun setInMeeting(inMeeting: Boolean) {
        this.inMeeting = inMeeting
    }

    var autoLogin: Boolean = false
    var launchToSyncHealthData: Boolean = false
    private var announcementGot = false

    fun isAnnouncementGot(): Boolean = announcementGot

    fun setAnnouncementGot(got: Boolean) {
        announcementGot = got
    }

    var nhiDepartment: GetNHIDepartmentResponse? = null

    /** Bound devices from the server (BlueDeviceManager fills it), and each brand's share of them. */
    val deviceList: LiveData<List<DeviceData>> = MutableLiveData()
    val bleDeviceList: LiveData<List<DeviceData>> =
        deviceList.map { list: List<DeviceData>? -> list.orEmpty().filter { it.name in SupportDevice.foraBleDeviceList } }
    val rocheDeviceList: LiveData<List<DeviceData>> =
        deviceList.map { list: List<DeviceData>? -> list.orEmpty().filter { it.name in SupportDevice.rocheDeviceList } }
    val ioTDeviceList: LiveData<List<DeviceData>> =
        deviceList.map { list: List<DeviceData>? -> list.orEmpty().filter { it.modelName.isNotEmpty() || it.meterType.isNotEmpty() } }
    val rossMaxDeviceList = MediatorLiveData<List<RossmaxDeviceData>>().apply {
        addSource(deviceList) { list: List<DeviceData>? ->
            value = list.orEmpty().mapNotNull { device ->
                RossmaxType.getRossmaxTypeByDeviceName(device.name)?.let { type ->
                    RossmaxDeviceData(device.uuid, device.name, device.deviceSeqNo, device.userSeq, device.MAC, type)
                }
            }
        }
    }

    var userLat: Double? = null
    var userLng: Double? = null

    /**
     * Takes the last known position when location permission is granted and calls onSuccess;
     * otherwise calls onFail and leaves userLat/userLng as they were.
     */
    @SuppressLint("MissingPermission")
    fun getLocation(onSuccess: () -> Unit, onFail: () -> Unit) {
        val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        val locationManager = getSystemService(LocationManager::class.java)
        val location = if (granted) {
            locationManager?.getProviders(true)?.firstNotNullOfOrNull { locationManager.getLastKnownLocation(it) }
        } else null
        if (location == null) {
            onFail()
            return
        }
        userLat = location.latitude
        userLng = location.longitude
        onSuccess()
    }

    /** Headers for images served behind the access token. */
    @get:JvmName("glideHeadersValue")
    val glideHeaders: LazyHeaders
        get() = LazyHeaders.Builder()
            .addHeader("Authorization", "Bearer ${AppProperty.accessToken}")
            .build()

    fun getGlideHeaders(): LazyHeaders = glideHeaders

    @get:JvmName("trackerValue")
    val tracker: net.drarevex.tracker.Tracker?
        get() = getTracker()

    fun isEnglish(): Boolean = Locale.getDefault().language == Locale.ENGLISH.language

    suspend fun clearCache() = withContext(Dispatchers.IO) {
        CacheManager.getInstance().deleteTempDirectory()
    }

    /** Forgets the signed-in user's data (log-out), in memory and stored. */
    fun clearData() {
        AppProperty.clearAppProperty()
        SPManager.clearSharedPreferences()
        userData = UserProfileData()
        inMeeting = false
        nhiDepartment = null
        announcementGot = false
        launchToSyncHealthData = false
        (deviceList as MutableLiveData).postValue(null)
    }
}
