package com.mibevo.lmi

import android.util.Log

/** Levels of the SDK's log lines, with the Android log priority each is written at. */
enum class LogLevel(val priority: Int) {
    Debug(Log.DEBUG),
    Info(Log.INFO),
    Warning(Log.WARN),
    Error(Log.ERROR);

    fun printLogMessage(message: String) = printLogMessage(this, message)
}

fun printLogMessage(level: LogLevel, message: String) {
    Log.println(level.priority, "MibevoClient", message)
}
