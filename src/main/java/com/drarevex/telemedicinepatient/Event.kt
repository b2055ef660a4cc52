/*
 * Observes Event-wrapped LiveData and passes content only when contentIfNotHandled returns
 * non-null.
 */
package com.drarevex.telemedicinepatient

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

//只把還沒被處理過的事件內容交給 onEventUnhandledContent
fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, onEventUnhandledContent: (T) -> Unit) {
    this.observe(owner, Observer { event ->
        //event是Event<T>，進行null檢查
        event?.contentIfNotHandled?.let(onEventUnhandledContent)
    })
}
