package com.drarevex.telemedicinepatient.task

import com.drarevex.telemedicinepatient.util.DialogUtil
import java.util.TimerTask

/**
 * Closes the dialog shown through DialogUtil when the timer delay elapses.
 */
class CallingDialogTask : TimerTask() {
    override fun run() {
        DialogUtil.dismissDialog()
    }
}
