/*
 * Runs work on the Android main thread: directly when already on it, otherwise by posting to a
 * main-looper handler, optionally waiting until it finishes. Native code reaches the waiting path
 * by passing a function and data pointer that come back to a native callback.
 */
package com.mibevo.LmiUi

import android.os.Handler
import android.os.Looper
import java.util.concurrent.FutureTask

private val handler = Handler(Looper.getMainLooper())

fun runOnMainThread(runnable: Runnable) {

    val looper = handler.looper
    if (looper.isCurrentThread) {
        // Already in the main thread
        runnable.run()
    } else {
        handler.post(runnable)
    }
}

fun runOnMainThreadBlocking(runnable: Runnable) {
    val looper = handler.looper
    if (looper.isCurrentThread) {
        // Already in the main thread
        runnable.run()
    } else {
        // Wrapping in a FutureTask lets get() block the caller until the main thread has run it,
        // and rethrows any failure wrapped in ExecutionException.
        FutureTask<Any?>(runnable, null).run {
            handler.post(this)
            get()
        }
    }
}

@Suppress("unused")
private fun runOnMainThreadBlockingNative(function: Long, userData: Long) {
    runOnMainThreadBlocking(Runnable{
        onMainThreadCallbackNative(function, userData)
    })
}

private external fun onMainThreadCallbackNative(function: Long, userData: Long)
