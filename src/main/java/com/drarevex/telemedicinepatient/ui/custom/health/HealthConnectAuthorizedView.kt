/*
 * Shows a header and an authorization status line beside a button for a health data connection.
 * The header id is read from XML and applied in init. The status text and its color change only
 * through setAuthorizedState.
 */
package com.drarevex.telemedicinepatient.ui.custom.health

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.LayoutHealthConnectAuthorizedBinding

class HealthConnectAuthorizedView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private val binding = LayoutHealthConnectAuthorizedBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var headerText = -1
    var isAuthorized = false

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.HealthConnectAuthorizedStyle, 0, 0)
        try {
            headerText = a.getResourceId(R.styleable.HealthConnectAuthorizedStyle_headerText, -1)
            // This value is read from XML but not passed to setAuthorizedState here, so the status
            // line stays as the layout defines it until a caller sets the state.
            isAuthorized = a.getBoolean(R.styleable.HealthConnectAuthorizedStyle_isAuthorized, false)
            setView()
        } finally {
            a.recycle()
        }
    }

    private fun setView() {
        binding.header.setText(headerText)
    }

    fun setAuthorizedState(authorized: Boolean) {
        when (authorized) {
            true -> {
                binding.status.text = binding.status.context.getString(R.string.health_connect_has_authorized)
                binding.status.setTextColor(binding.status.context.getColor(R.color.blue_ball))
            }
            false -> {
                binding.status.text = binding.status.context.getString(R.string.health_connect_not_authorized)
                binding.status.setTextColor(binding.status.context.getColor(R.color.grey_dawn))
            }
        }
    }

    /**
     * Attaches the handler to the inner button only. Because it takes a Kotlin function, it
     * overloads View.setOnClickListener instead of overriding it.
     */
    fun setOnClickListener(listener: () -> Unit) {
        binding.authorizedButton.setOnClickListener {
            listener.invoke()
        }
    }
}
