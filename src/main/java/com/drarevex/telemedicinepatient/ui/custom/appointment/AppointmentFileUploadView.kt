/*
 * An upload button and a button to view uploaded files, with an empty-state text shown in place of
 * the view button when there are no files. setView sets that empty state and routes taps to the
 * two callbacks. initListener supplies the callbacks and the upload-limit flag. setFileList reads
 * that flag, so initListener must come first for the limit to apply. setEditable shows or hides
 * the upload button.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewAppointmentFileUploadBinding
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.setUnderlinedText

class AppointmentFileUploadView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    private val binding =
        ViewAppointmentFileUploadBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setView()
    }

    val TAG: String = this::class.java.simpleName

    var onFileUploadClick: (() -> Unit)? = null
    var onFileListClick: (() -> Unit)? = null

    /**
     * When true, setFileList enables uploading only while fewer than 5 files exist.
     */
    var isUploadLimit = false // 上傳數量限制

    val activity: FragmentActivity? = null

    private fun setView() {
        // Matches the empty state that setFileList uses for an empty list.
        binding.viewButton.visibility = GONE
        binding.emptyText.visibility = VISIBLE

        binding.uploadButton.setOnSingleClickListener {
            TrackingHelper.click("上傳檔案")
            onFileUploadClick?.invoke()
        }
        binding.viewButton.setOnSingleClickListener {
            TrackingHelper.click("檢視已上傳檔案")
            onFileListClick?.invoke()
        }
    }

    fun initListener(
        isUploadLimit: Boolean = false,
        chooseFileListener: () -> Unit,
        viewFileListener: () -> Unit,
    ) {
        this.isUploadLimit = isUploadLimit
        onFileUploadClick = chooseFileListener
        onFileListClick = viewFileListener
    }

    fun setEditable(isEditable: Boolean) {
        // Any value other than true hides the upload button.
        binding.uploadButton.visibility = when (isEditable) {
            true -> VISIBLE
            else -> GONE
        }
    }

    fun setFileList(file: List<GetFileListResponse>) {
        if (file.isEmpty()) {
            binding.viewButton.visibility = GONE
            binding.emptyText.visibility = VISIBLE
        } else {
            binding.viewButton.visibility = VISIBLE
            // Underlined label with the current file count.
            binding.viewButton.setUnderlinedText(R.string.action_file_uploaded_view, file.size)
            binding.emptyText.visibility = GONE
        }
        if (isUploadLimit) {
            // Example: 4 files enable the button, 5 disable it; with the flag off, the enabled
            // state is left unchanged here.
            binding.uploadButton.isEnabled = file.size < 5
        }
    }
}
