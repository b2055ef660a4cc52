/*
 * Maps code "972" to "Instant", "925" to "Guide", and any other code to an empty string.
 */
package com.quanoto.ext

fun String.getDeviceModel(): String {
    return if (this == "972") "Instant" else if (this == "925") "Guide" else ""
}
