/*
 * A LifecycleOwner moved straight to RESUMED by a post to the main thread; it stays INITIALIZED
 * until that post runs and never changes state afterwards.
 */
package com.mibevo.lmi.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.mibevo.lmi.Scheduler

class CustomLifecycleOwner : LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        Scheduler.runOnMainThread {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        }
    }

    override val lifecycle: Lifecycle get() = lifecycleRegistry
}
