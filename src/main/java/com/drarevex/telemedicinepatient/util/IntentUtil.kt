/*
 * Opens a web page, or a map search for an address, in whatever app handles a VIEW intent; if no
 * app can, the failure is only logged.
 */
package com.drarevex.telemedicinepatient.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentUtil {

    fun openBrowser(context: Context, url: String) {
        startView(context, Uri.parse(url))
    }

    /** Opens a map app at the address. */
    fun openMap(context: Context, address: String) {
        // Uri.encode keeps spaces and symbols in the address inside the q query.
        startView(context, Uri.parse("geo:0,0?q=" + Uri.encode(address)))
    }

    private fun startView(context: Context, uri: Uri) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            LogUtil.exception(e)
        }
    }
}
