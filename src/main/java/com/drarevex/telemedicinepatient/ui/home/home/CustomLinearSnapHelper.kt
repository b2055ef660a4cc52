/*
 * Snaps a RecyclerView like LinearSnapHelper does, but scrolls only 90% of the distance to the
 * snap target on each axis.
 */
package com.drarevex.telemedicinepatient.ui.home.home

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class CustomLinearSnapHelper : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray? {
        val out = super.calculateDistanceToFinalSnap(layoutManager, targetView)
        // Shorten the snap distance to 90%
        if (out != null) {
            // toInt truncates toward zero, so 100 px becomes 90 and -55 becomes -49; a null result
            // is returned unchanged.
            out[0] = (out[0] * 0.9).toInt()
            out[1] = (out[1] * 0.9).toInt()
        }
        return out
    }
}
