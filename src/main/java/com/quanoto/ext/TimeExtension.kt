/*
 * Formats a Date as "yyyy-MM-dd HH:mm" in the default locale, with one SimpleDateFormat per thread
 * because SimpleDateFormat is not thread-safe.
 */
package com.quanoto.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val mDateTimeFormat: ThreadLocal<SimpleDateFormat> = object : ThreadLocal<SimpleDateFormat>() {
    override fun initialValue(): SimpleDateFormat {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    }
}

fun Date.toDateTimeStr(): String {
    val dateFormat = mDateTimeFormat.get()
    dateFormat?.let {
        return it.format(this) ?: ""
    }
    return ""
}
