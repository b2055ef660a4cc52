/*
 * Shows a full-screen, frameless prompt asking whether to share the health diary, then reports the
 * choice to the parent fragment manager. onCreateView inflates the binding and onViewCreated wires
 * the share and cancel buttons. Either button calls sendResult, which posts a fragment result and
 * dismisses the dialog. In onStart the back key is intercepted so it backgrounds the task rather
 * than closing the dialog. onDestroyView clears the binding.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentResult

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogShareHealthDiaryBinding
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class ShareHealthDiaryDialog : DialogFragment(){
    private var _binding: DialogShareHealthDiaryBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding get() = _binding!!
    private val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle_Light)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogShareHealthDiaryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun sendResult(isAgree: Boolean) {
        val result = if (isAgree) "AGREE_SHARE" else "CANCEL_SHARE"
        val bundle = bundleOf("UPDATE_TYPE" to result)
        // A listener registered for this key on the parent fragment manager receives UPDATE_TYPE
        // as AGREE_SHARE or CANCEL_SHARE.
        parentFragmentManager.setFragmentResult("update_data_request", bundle)
        dismiss()
    }

    fun initView() {
        binding.shareButton.setOnSingleClickListener(action = {
            sendResult(true)
        })
        binding.cancelButton.setOnSingleClickListener(action = {
            sendResult(false)
        })
    }

    override fun onStart() {
        super.onStart()
        // Back key sends the app to the background instead of closing the dialog
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                activity?.moveTaskToBack(true)
                return@setOnKeyListener true
            } else {
                // Returning false leaves every other key, and the back key's down event, to the
                // dialog's default handling.
                return@setOnKeyListener false
            }
        }
    }

    override fun onDestroyView() {
        LogUtil.d(TAG, "[onDestroyView]")
        // Drops the view references because the fragment instance can outlive its view.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance() =
            ShareHealthDiaryDialog()
    }
}
