/*
 * Wraps each value in an Event inside LiveData; postEvent uses postValue from any thread, while
 * sendEvent sets value directly on the main thread.
 */
package com.drarevex.telemedicinepatient.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Event使用方針
 * */
class SingleLiveEvent<T> {

    private val _liveData = MutableLiveData<Event<T>>()
    val liveData: LiveData<Event<T>> = _liveData

    fun postEvent(content: T) {
        _liveData.postValue(Event(content))
    }

    fun sendEvent(content: T) {
        _liveData.value = Event(content)
    }

    fun observe(owner: LifecycleOwner, onEventUnhandledContent: (T) -> Unit) {
        liveData.observe(owner) {
            // Passes on only content that getContentIfNotHandled still returns.
            it?.getContentIfNotHandled()?.let { value ->
                onEventUnhandledContent(value)
            }
        }
    }
}
