/*
 * Shows a horizontal step indicator for an appointment flow. The flow type and current step come
 * from XML attributes or from initProgress, and setView builds a ProgressStepAdapter from that
 * type's labels. Building the adapter is posted to the view's message queue, so the root's
 * measured width can be handed to it for sizing the lines. setProgressStep stores the new step and
 * forwards it to the adapter once one exists.
 */
package com.drarevex.telemedicinepatient.ui.custom.progressBar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewAppointmentProgressBarBinding

class AppointmentProgressBar(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    private val binding =
        ViewAppointmentProgressBarBinding.inflate(LayoutInflater.from(context), this, true)

    private var progressType = AppointmentProgressType.GENERAL

    // 目前狀態
    private var currentStep = 0

    private var progressTypeCode = 0

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AppointmentProgressBar,
            0, 0
        )
            .apply {
                try {
                    progressTypeCode = getInt(R.styleable.AppointmentProgressBar_progressType, 0)
                    currentStep = getInt(R.styleable.AppointmentProgressBar_currentStep, 0)
                    // A progressType code with no matching entry falls back to GENERAL through
                    // fromInt.
                    progressType = AppointmentProgressType.fromInt(progressTypeCode)
                } finally {
                    recycle()
                }
            }

        setView()
    }

    private var adapter: ProgressStepAdapter? = null

    private fun setView() {
        post { // 主執行緒工作
            val list = progressType.stepLabel
            val step = list.size
            val totalWidth = binding.root.measuredWidth

            adapter = ProgressStepAdapter(currentStep, totalWidth, step)
            binding.stepList.adapter = adapter
            adapter?.submitList(list)
        }
    }

    fun initProgress(data: AppointmentProgressStepData) {
        progressType = data.progressType
        currentStep = data.currentStep
        setView()
    }

    /**
     * Until the posted setView work has run, adapter is still null, so only currentStep changes
     * here; the posted work reads it when it builds the adapter.
     */
    fun setProgressStep(stepIndex: Int) {
        currentStep = stepIndex
        adapter?.setProgressStep(stepIndex)
    }
}
