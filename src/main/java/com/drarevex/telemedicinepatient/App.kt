/*
 * Application subclass that holds process-wide state: a static reference to itself, login
 * credentials, meeting and room details, an unread count and one shared MediaPlayer for alert
 * sounds. The reference is set during construction, and onCreate then prepares shared preferences
 * and the notification channel. The two clearing methods each reset a different subset of the
 * meeting fields. Both sound entry points resolve a URI and pass it to showNotificationSound.
 */
package com.drarevex.telemedicinepatient

import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.multidex.MultiDexApplication
import com.drarevex.telemedicinepatient.fcm.NotificationTrigger
import com.drarevex.telemedicinepatient.util.SharedPreferencesUtil
import com.drarevex.telemedicinepatient.xmpp.MedicalAttendData

class App : MultiDexApplication() {

    companion object {
        /**
         * Set only in init, so reading instance before the App object exists throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance_: App
        val instance get() = instance_
        /**
         * The instance getter already compiles to getInstance, so this function needs a different
         * JVM name to avoid a clash.
         */
        @JvmName("getAppInstance")
        fun getInstance() = instance_
        val ACCOUNT_TAG = ""
        val REGISTER_ACCOUNT_TAG = ""
        val BIRTHDAY_TAG = ""
        val PW_TAG = ""
    }

    init {
        instance_ = this
    }

    override fun onCreate() {
        super.onCreate()
        SharedPreferencesUtil.getSharedPreferences(applicationContext)
        NotificationTrigger.buildChannel()
    }

    var isForeground: Boolean = false

    /**
     * Renamed because the isForeground property getter already has this JVM name; the same applies
     * to the setters and getter below.
     */
    @JvmName("isForegroundNow")
    fun isForeground() = isForeground

    /**
     * Null when no sound has been started, or after stopNotificationSound.
     */
    var mp: MediaPlayer? = null

    var updateCancel: Boolean = false

    private var getUpcomingMeeting: Boolean = false

    //Login Info
    //-----------------------
    var account: String = ""
    var password: String = ""

    @JvmName("setAccountValue")
    fun setAccount(account: String) {
        this.account = account
    }

    @JvmName("setPasswordValue")
    fun setPassword(password: String) {
        this.password = password
    }
    val attendData = MedicalAttendData()

    //Meeting Info
    //-----------------------
    var mibevoRoomUrl: String = ""
    var mibevoPin: String = ""
    var mibevoRoomID: String = ""
    var VHCToken: String = ""

    @JvmName("getVHCTokenValue")
    fun getVHCToken() = VHCToken

    @JvmName("setVHCTokenValue")
    fun setVHCToken(token: String) {
        VHCToken = token
    }
    var event: String = ""
    var GetUpcomingMeeting: Boolean
        get() = getUpcomingMeeting
        set(mGetUpcomingMeeting) {
            getUpcomingMeeting = mGetUpcomingMeeting
        }
    var meetingStartTime: String = ""
    var meetingEndTime: String = ""
    var reserveId: String = ""

    //Room Info
    //-----------------------
    var doctorName: String = ""
    var patientName: String = ""
    /**
     * Starts at 0 so observers get a value right away.
     */
    val sizeOfNotReply = MutableLiveData<Int>().apply { value = 0 }


    /**
     * Meeting times, reserveId, patientName and VHCToken are kept.
     */
    fun clearMeetingData() {
        event = ""
        doctorName = ""
        mibevoRoomUrl=""
        mibevoPin=""
        mibevoRoomID=""

    }

    /**
     * Room URL, pin and ID are kept, unlike in clearMeetingData.
     */
    fun cleanInviteData() {
        event = ""
        meetingStartTime = ""
        meetingEndTime = ""
        reserveId = ""
        doctorName = ""
        patientName = ""
    }

    fun showCustomNotificationSound() {
        val soundUri = NotificationTrigger.customSound()
        showNotificationSound(soundUri)
    }

    private fun showNotificationSound(uri: Uri) {

        // While a sound is playing, later calls do nothing, so sounds never overlap.
        if (mp == null || mp?.isPlaying == false) {
            stopNotificationSound()
            // MediaPlayer.create returns null on failure, so the start call is then skipped.
            mp = MediaPlayer.create(instance, uri)
            mp?.start()
        }
    }

    fun showSystemNotificationSound() {
        val notification = RingtoneManager.getDefaultUri(
            RingtoneManager.TYPE_RINGTONE
        )

        showNotificationSound(notification)
    }

    fun stopNotificationSound() {
        // stop throws IllegalStateException in some player states; catching it lets reset and
        // release still run.
        try {
            mp?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mp?.reset()
        mp?.release()
        // Cleared so the next call creates a new player.
        mp = null
    }
}
