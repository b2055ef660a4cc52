/*
 * A view with one button whose taps go, through setOnSingleClickListener, to the callback given in
 * initListener. Taps before initListener do nothing, and a later initListener call replaces the
 * earlier callback.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.databinding.ViewAppointmentVhcBinding
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class AppointmentVhcView(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    private lateinit var binding: ViewAppointmentVhcBinding
    private var onVHCGuideClick: (() -> Unit)? = null

    init {
        binding = ViewAppointmentVhcBinding.inflate(LayoutInflater.from(context), this, true)
        setView()
    }

    private fun setView() {
        binding.button.setOnSingleClickListener {
            onVHCGuideClick?.invoke()
        }
    }

    fun initListener(listener: () -> Unit) {
        onVHCGuideClick = listener
    }
}
