// Stand-in for the Firebase Analytics Kotlin accessor (not served by this Maven repository).
package com.google.firebase.analytics

import com.google.firebase.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.requireInstance()
