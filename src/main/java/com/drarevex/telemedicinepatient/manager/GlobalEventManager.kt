/*
 * Acts as an app-wide bus for three kinds of events: meeting calls, forced logouts and new chat
 * messages. Each is exposed as read-only LiveData backed by a private MutableLiveData. Senders
 * call a receive or forceLogout method to post a wrapped value, and the matching clear method
 * posts an Event holding null so observers can reset. All writes go through postValue, so callers
 * may be on any thread, but delivery happens later on the main thread, and several posts made
 * before delivery collapse into the last one.
 */
package com.drarevex.telemedicinepatient.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LogUtil

object GlobalEventManager {

    /**
     * Resolves to GlobalEventManager at runtime and tags every log line below.
     */
    val TAG: String = this::class.java.simpleName

    // Meeting Call
    private val _meetingCallEvent =
        MutableLiveData<Event<NotificationType>>()
    val meetingCallEvent: LiveData<Event<NotificationType>> = _meetingCallEvent

    // Force Logout
    private val _forceLogoutEvent =
        MutableLiveData<Event<ForceLogoutEvent?>>()
    val forceLogoutEvent: LiveData<Event<ForceLogoutEvent?>> = _forceLogoutEvent

    // Chat
    private val _newChatMessageEvent =
        MutableLiveData<Event<String>>()
    val newChatMessageEvent: LiveData<Event<String>> = _newChatMessageEvent

    /**
     * Seeds each stream with a null-content Event so observers receive an initial value once the
     * posts reach the main thread. Observers must therefore treat null content as no event.
     */
    init {
        _meetingCallEvent.postValue(Event(null))
        _forceLogoutEvent.postValue(Event(null))
        _newChatMessageEvent.postValue(Event(null))
    }


    /**
     * Pairs the logout situation with the message to show; a null ForceLogoutEvent inside the
     * Event means the logout was cleared.
     */
    data class ForceLogoutEvent(
        val type: LoginManager.LogoutSituationType,
        val errorMsg: String
    )

    // Force Logout
    fun forceLogout(
        type: LoginManager.LogoutSituationType,
        errorMsg: String
    ) {
        LogUtil.i(TAG, "forceLogout: $type")
        val event = ForceLogoutEvent(type, errorMsg)
        /**
         * postValue keeps only the latest pending value, so calling clearForceLogoutEvent before
         * this reaches the main thread replaces it and observers never see the logout.
         */
        _forceLogoutEvent.postValue(Event(event))
    }

    // Force Logout
    fun clearForceLogoutEvent() {
        LogUtil.i(TAG, "clearForceLogoutEvent")
        _forceLogoutEvent.postValue(Event(null))
    }

    // Meeting Call
    fun receiveMeetingCallEvent(type: NotificationType) {
        LogUtil.i(TAG, "receiveMeetingCallEvent: $type")
        _meetingCallEvent.postValue(Event(type))
    }

     // Meeting Call
    fun clearMeetingCallEvent() {
        LogUtil.i(TAG, "clearMeetingCallEvent")
        _meetingCallEvent.postValue(Event(null))
    }

    // Chat
    fun receiveNewChatMessageEvent(data: String) {
        // The full message payload is written to the log.
        LogUtil.i(TAG, "receiveNewChatMessageEvent: $data")
        _newChatMessageEvent.postValue(Event(data))
    }

    // Chat
    fun clearChatMessageEvent() {
        LogUtil.i(TAG, "clearChatMessageEvent")
        _newChatMessageEvent.postValue(Event(null))
    }
}
