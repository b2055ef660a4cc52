/*
 * Pairs a user id with a name for display.
 */
package com.drarevex.telemedicinepatient.retrofit.model

import com.drarevex.telemedicinepatient.AppProperty

data class UserId(
        val _id: String = "",
        val name: String = ""
) {
        /**
         * Re-read on each access, so an id matching AppProperty.userId shows the fixed self label.
         */
        val nameToShow
                get() = if (_id == AppProperty.userId) "自己" else name
}
