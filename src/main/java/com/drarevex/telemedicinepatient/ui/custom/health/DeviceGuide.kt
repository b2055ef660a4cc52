/*
 * Shows one numbered step of a device-connection guide: a step number, a header and body text,
 * plus an optional image, action button and hint. Resource ids and the image size come from XML
 * attributes in init, where -1 means not set. The private setView then pushes these values into
 * the inflated views. The public setView and setImage overwrite some of those fields and rerun the
 * same rendering. setButtonClickListener attaches a tap handler to the action button.
 */
package com.drarevex.telemedicinepatient.ui.custom.health

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.LayoutDeviceGuideBinding
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceConnectGuideData

class DeviceGuide(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val binding = LayoutDeviceGuideBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * These are resource ids read from XML or set by setView(data). A value of -1 means unset, and
     * the image, button and hint hide themselves when they see it.
     */
    var stepNumber = -1
    var headerText = -1
    var contentText = -1
    var contentImage = -1
    /**
     * These are pixel sizes from getDimension. The image is resized only when both are set; for
     * example, 120.5f and 80f give layout params of 120 by 80 after truncation to Int.
     */
    var contentWidth = -1f
    var contentHeight = -1f
    var actionButtonText = -1
    var actionHintText = -1


    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.DeviceGuideStyle, 0, 0)
        try {
            stepNumber = a.getResourceId(R.styleable.DeviceGuideStyle_stepNumber, -1)
            headerText = a.getResourceId(R.styleable.DeviceGuideStyle_headerText, -1)
            contentText = a.getResourceId(R.styleable.DeviceGuideStyle_contentText, -1)
            contentImage = a.getResourceId(R.styleable.DeviceGuideStyle_contentImage, -1)
            contentWidth = a.getDimension(R.styleable.DeviceGuideStyle_contentWidth, -1f)
            contentHeight = a.getDimension(R.styleable.DeviceGuideStyle_contentHeight, -1f)
            actionButtonText = a.getResourceId(R.styleable.DeviceGuideStyle_actionButtonText, -1)
            actionHintText = a.getResourceId(R.styleable.DeviceGuideStyle_actionHintText, -1)
            setView()
        } finally {
            a.recycle()
        }
    }

    private fun setView() {
        if (contentImage == -1) {
            binding.guideContentImage.visibility = View.GONE
        } else {
            binding.guideContentImage.visibility = View.VISIBLE
            binding.guideContentImage.setImageResource(contentImage)

            if (contentWidth != -1f && contentHeight != -1f) {
                binding.guideContentImage.layoutParams.width = contentWidth.toInt()
                binding.guideContentImage.layoutParams.height = contentHeight.toInt()
            }
        }

        if (actionButtonText == -1) {
            binding.guideActionButton.visibility = View.GONE
        } else {
            binding.guideActionButton.visibility = View.VISIBLE
            binding.guideActionButton.setText(actionButtonText)
        }

        if (actionHintText == -1) {
            binding.guideActionHint.visibility = View.GONE
        } else {
            binding.guideActionHint.visibility = View.VISIBLE
            binding.guideActionHint.setText(actionHintText)
        }

        binding.stepNumber.setText(stepNumber)
        binding.guideHeader.setText(headerText)
        binding.guideContent.setText(contentText)
    }

    /**
     * stepNumber and the image size are left as they were, so a guide loaded from data keeps the
     * step number and dimensions from XML.
     */
    fun setView(data: HealthDeviceConnectGuideData) {
        headerText = data.headerText
        contentText = data.contentText
        contentImage = data.contentImage
        actionButtonText = data.actionButtonText
        actionHintText = data.actionHintText
        setView()
    }

    /**
     * Every other field is kept, so only the image changes; passing -1 hides it.
     */
    fun setImage(image: Int) {
        contentImage = image
        setView()
    }

    fun setButtonClickListener(listener: () -> Unit) {
        binding.guideActionButton.setOnClickListener {
            listener.invoke()
        }
    }
}
