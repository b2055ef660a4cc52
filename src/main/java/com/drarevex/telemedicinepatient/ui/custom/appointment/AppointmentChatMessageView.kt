/*
 * Shows a button for viewing the appointment's chat message record. The button is enabled only
 * when setMessage receives a non-empty list, and a click records a tracking event before calling
 * the listener from initListener.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewAppointmentChatMessageBinding
import com.drarevex.telemedicinepatient.network.model.response.Message
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.setUnderlinedText

class AppointmentChatMessageView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val binding: ViewAppointmentChatMessageBinding =
        ViewAppointmentChatMessageBinding.inflate(LayoutInflater.from(context), this, true)

    private var onClick: (() -> Unit)? = null

    init {
        setView()
    }

    private fun setView() {
        // The tracking call runs on every click, even when no listener has been set.
        binding.viewButton.setOnSingleClickListener {
            TrackingHelper.click("檢視訊息紀錄")
            onClick?.invoke()
        }
    }

    fun initListener(listener: (() -> Unit)?) {
        onClick = listener
    }

    /**
     * An empty list gets the label as plain text and a non-empty one gets it underlined; the final
     * line then sets the enabled state for both cases.
     */
    fun setMessage(message: List<Message>) {
        if (message.isEmpty()) {
            binding.viewButton.text = context.getString(R.string.action_chat_message_view)
            binding.viewButton.isEnabled = false
        } else {
            binding.viewButton.setUnderlinedText(R.string.action_chat_message_view)
        }

        binding.viewButton.isEnabled = message.isNotEmpty()
    }
}
