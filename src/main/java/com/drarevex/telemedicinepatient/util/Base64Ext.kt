package com.drarevex.telemedicinepatient.util

import android.util.Base64

/** Decodes Base64 text (standard or URL-safe alphabet) into a UTF-8 string. */
fun String.base64Decode(): String =
    String(Base64.decode(replace('-', '+').replace('_', '/'), Base64.DEFAULT), Charsets.UTF_8)
