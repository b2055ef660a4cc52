/*
 * Wraps android.util.Log so that every call is dropped unless isDebug is true, and isDebug is
 * fixed to false here. The one-argument i, d and e calls build their tag from the calling code's
 * source file name and line number, read from the current thread's stack trace. The two-argument
 * calls pass the given tag straight through, and exception logs a throwable's full stack trace at
 * debug level.
 */
package com.drarevex.telemedicinepatient.util

import android.util.Log

object LogUtil {
    private val isDebug = false
    private const val STACK_TRACE_LEVELS_UP = 5

    private val TAG = LogUtil::class.java.simpleName

    private val fullTraceInfo: String
        get() {
            return "[${className}-${lineNumber}] "
        }

    private val className: String
        get() {
            val thread = Thread.currentThread()
            // Index 5 counts back past the stack-walking frames, this getter, fullTraceInfo and
            // the public log method, so it lands on the code that called LogUtil; an extra wrapper
            // layer would shift it.
            val st = thread.stackTrace[STACK_TRACE_LEVELS_UP]
            val callerClazzName = st.fileName
            // Drops the last three characters, so "MainActivity.kt" becomes "MainActivity".
            val indexEnd = callerClazzName.length - 3
            return callerClazzName.substring(0, indexEnd)
        }

    private val lineNumber: Int
        get() {
            val thread = Thread.currentThread()
            // - 5 one more call in layers this wrapper
            val st = thread.stackTrace[STACK_TRACE_LEVELS_UP]
            return st.lineNumber
        }

    fun i(msg: String) {
        if (isDebug) Log.i(fullTraceInfo, msg)
    }

    fun i(tag: String, msg: String) {
        if (isDebug) Log.i(tag, msg)
    }

    fun d(msg: String) {
        if (isDebug) Log.d(fullTraceInfo, msg)
    }

    fun d(tag: String, msg: String) {
        if (isDebug) Log.d(tag, msg)
    }

    fun w(tag: String, msg: String) {
        if (isDebug) Log.w(tag, msg)
    }

    fun e(error: String) {
        if (isDebug) Log.e(fullTraceInfo, error)
    }

    fun e(tag: String, msg: String) {
        if (isDebug) Log.e(tag, msg)
    }

    fun exception(throwable: Throwable) {
        if (isDebug) Log.d(TAG, Log.getStackTraceString(throwable))
    }

    fun exception(tag: String, throwable: Throwable) {
        if (isDebug) Log.d(tag, Log.getStackTraceString(throwable))
    }
}
