package com.drarevex.telemedicinepatient.task

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import com.drarevex.telemedicinepatient.R
import java.util.TimerTask

/**
 * Reloads R.anim.rotate and plays it on the view each time the timer fires.
 */
class RotateTask(val context: Context, val view: View) : TimerTask() {
    override fun run() {
        view.post {
            view.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.rotate
                )
            )
        }
    }
}
