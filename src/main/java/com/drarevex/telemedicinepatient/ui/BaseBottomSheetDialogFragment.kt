/*
 * Base for bottom sheet dialogs that applies a shared theme at creation and, on every start, sets
 * the sheet's peek height from its BottomSheetType. onStart registers a logging callback and then
 * computes minimumHeight from the visible window frame, so subclasses see the real value only
 * after onStart.
 */
package com.drarevex.telemedicinepatient.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.util.LogUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 一般的 BottomSheetDialogFragment 父介面
 */
abstract class BaseBottomSheetDialogFragment(val type: BottomSheetType) : BottomSheetDialogFragment() {

    var TAG = this::class.java.simpleName

    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            LogUtil.d(
                TAG,
                "onStateChanged: $newState"
            )
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            LogUtil.d(
                TAG,
                "onSlide: $slideOffset"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is created, which is why it runs here.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_App_BottomSheetDialog)
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog as BottomSheetDialog
        val behavior = dialog.behavior
        // Removing first keeps a single registration when onStart runs again.
        behavior.removeBottomSheetCallback(sheetCallback)
        behavior.addBottomSheetCallback(sheetCallback)

        behavior.isHideable = true
        val rect = Rect()
        // Peek height is a fraction of the visible window height
        val window = this.dialog?.window ?: return
        window.decorView.getWindowVisibleDisplayFrame(rect)
        // Example: a 2000 px visible frame with MEDIUM gives 1720.
        minimumHeight = (rect.height() * type.percent).toInt()
        behavior.peekHeight = minimumHeight
    }

    var minimumHeight = 0
}
