/*
 * A button that opens the file list and shows the file count in its label, disabled when there are
 * no files. setView starts the label at 0 and wires taps to onFileListClick. setFileList then
 * updates the count, using plain text and a disabled button for an empty list, and underlined text
 * with an enabled button otherwise.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewAppointmentFileDoctorBinding
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.setUnderlinedText

class AppointmentFileDoctorView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    private val binding =
        ViewAppointmentFileDoctorBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setView()
    }

    /**
     * Null until initListener or a direct assignment, so earlier taps do nothing.
     */
    var onFileListClick: (() -> Unit)? = null

    private fun setView() {
        binding.viewButton.text = context.getString(R.string.action_file_view, 0)
        // Tapping calls onFileListClick, which is null until set.
        binding.viewButton.setOnSingleClickListener {
            TrackingHelper.click("檢視檔案")
            onFileListClick?.invoke()
        }
    }

    fun initListener(viewFileListener: () -> Unit) {
        onFileListClick = viewFileListener
    }

    fun setFileList(file: List<GetFileListResponse>) {
        if (file.isEmpty()) {
            // Same label as setView's initial one, since the size is 0 here.
            binding.viewButton.text = context.getString(R.string.action_file_view, file.size)
            binding.viewButton.isEnabled = false
        } else {
            binding.viewButton.setUnderlinedText(R.string.action_file_view, file.size)
            binding.viewButton.isEnabled = true
        }
    }
}
