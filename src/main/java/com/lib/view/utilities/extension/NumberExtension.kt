/*
 * Converts between dp and px by system density; dpToPx rounds, pxToDp stays Float.
 */
package com.lib.view.utilities.extension

import android.content.res.Resources

val Number.dpToPx
    get() = (toFloat() * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

val Number.pxToDp
    get() = (toFloat() / Resources.getSystem().displayMetrics.density)
