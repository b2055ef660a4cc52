package com.drarevex.telemedicinepatient.network.model.response

import com.drarevex.telemedicinepatient.manager.app.App

data class TeleResponse<T>(
    var success:Boolean = false,
    var code: String = "00000",
    var message: BaseMessage = BaseMessage(),
    var data: T? = null,
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var apiException: ApiException? = null

    /** The message in the app's current language, read as a property. */
    @get:JvmName("messageStrValue")
    val messageStr: String get() = getMessageStr()

    /** Returns the message in the app's current language. */
    fun getMessageStr():String {
        return if (App.getInstance().isEnglish()) {
            message.enUS
        } else {
            message.zhTW
        }
    }

}
