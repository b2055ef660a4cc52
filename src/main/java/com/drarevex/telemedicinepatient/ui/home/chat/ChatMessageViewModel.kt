/*
 * Loads the chat messages of one appointment and publishes each outcome as an Event-wrapped
 * LoadApiState. setInitData must run first: it stores the ChatMessageData whose appointmentId is
 * sent, then starts the load. getChatMessage posts Loading, calls the read-message API, and then
 * posts Success, Empty or a failure. Calling getChatMessage again repeats the whole sequence and
 * can be used to refresh.
 */
package com.drarevex.telemedicinepatient.ui.home.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.ReadMessageRequest
import com.drarevex.telemedicinepatient.network.model.response.Message
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlinx.coroutines.launch

class ChatMessageViewModel : ViewModel() {

    val TAG: String = this::class.java.simpleName

    /**
     * Each state is wrapped in an Event, so observers get a fresh Event object on every post.
     */
    private val _chatMessageState = MutableLiveData<Event<LoadApiState<List<Message>>>>()
    val chatMessageState: LiveData<Event<LoadApiState<List<Message>>>> get() = _chatMessageState

    var chatMessage: ChatMessageData? = null

    fun setInitData(data: ChatMessageData) {
        LogUtil.d(TAG, "setInitData: chatMessage: $data")
        chatMessage = data
        getChatMessage()
    }

    fun getChatMessage() {
        viewModelScope.launch {
            // postValue hands the value to the main thread later, and if two posts happen before
            // it is delivered, only the last one reaches observers.
            _chatMessageState.postValue(Event(LoadApiState.Loading))

            val response = ApiHelper.Chat.readMessage(
                request = ReadMessageRequest(
                    appointmentId = chatMessage?.appointmentId ?: ""
                )
            )

            if (response?.success == true) {
                val messages = response.data?.messages
                // A successful response with a null or empty message list becomes Empty, so
                // Success always carries at least one message.
                val state = if (!messages.isNullOrEmpty()) {
                    LoadApiState.Success(messages)
                } else {
                    LoadApiState.Empty
                }
                _chatMessageState.postValue(Event(state))
            } else {
                // This branch covers both a null response and one whose success flag is not true.
                // Either way, the response is passed to getFailResult as it is.
                _chatMessageState.postValue(Event(LoadApiState.getFailResult(response)))
            }
        }
    }
}
