/*
 * Runs callbacks on the main thread or on a new thread, blocking the caller until the work
 * finishes.
 */
package com.mibevo.lmi

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import java.util.concurrent.FutureTask

object Scheduler {
    val handler = Handler(Looper.getMainLooper())

    @Keep
    external fun onThreadCallback(function: Long, userData: Long)

    @Keep
    private fun runOnThreadBlockingNative(threadType: Int, function: Long, userData: Long) {
        when (threadType) {
            // 0 targets the main thread and 1 a new thread joined before returning; other values
            // do nothing.
            0 -> runOnMainThreadBlocking { onThreadCallback(function, userData) }
            1 -> Thread {
                onThreadCallback(function, userData)
            }.run {
                start()
                join()
            }
        }
    }

    fun runOnMainThread(runnable: Runnable) {
        if (handler.looper.isCurrentThread) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    fun <T> runOnMainThreadBlocking(block: () -> T): T {
        // Running inline on the main thread avoids posting work and then blocking the very thread
        // that must run it.
        return if (handler.looper.isCurrentThread) {
            block()
        }
        else {
            val future = FutureTask { block() }
            handler.post(future)

            // Waits for the main looper to run the task; an exception from block is rethrown
            // wrapped in ExecutionException.
            future.get()
        }
    }
}
