/*
 * Shows a full-screen consent dialog for joining a forwarding service, filling its texts from
 * service info already loaded into a view model shared with the parent fragment. The join code and
 * agreement version are captured once during view setup, and the positive button sends them only
 * after the checkbox enables it. While the view is started, the join result is collected: success
 * refreshes the current service list and dismisses the dialog, and failure shows an error alert.
 */
package com.drarevex.telemedicinepatient.ui.home.forwardService

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogJoinForwardServiceBinding
import com.drarevex.telemedicinepatient.network.model.response.GetForwardServiceResponse
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import kotlinx.coroutines.launch

class JoinForwardServiceDialog : DialogFragment() {

    private var _binding: DialogJoinForwardServiceBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    val TAG = javaClass.simpleName

    /**
     * Scoped to the parent fragment, so the dialog sees the same serviceInfo and joinServiceStatus
     * as its parent; it must be shown as a child of a fragment, or requireParentFragment throws.
     */
    val viewModel: ForwardServiceViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenWebDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Stretches the window to the whole screen and removes the default dialog background, so
        // only the inflated layout is drawn.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogJoinForwardServiceBinding.inflate(inflater, container, false)

        initViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so views are not referenced after the view hierarchy is destroyed.
        _binding = null
    }

    private fun initViewModel() {
        // observe the result of joining the service
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.joinServiceStatus.collect {
                    LogUtil.d(TAG, "[observe] dialog-joinServiceStatus: $it")

                    when (it) {
                        is LoadApiState.Success -> {
                            // Refreshes the parent's list through the shared view model before
                            // closing; other states, such as loading, are ignored.
                            viewModel.fetchCurrentServiceList()
                            dismiss()
                        }
                        is LoadApiState.Fail -> {
                            // Once the dialog is detached, context is null and the error is
                            // skipped.
                            context?.let { ctx -> DialogUtil.showErrorAlertDialog(ctx, it.errorMsg) }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun initView() {
        // top part
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        // content
        val serviceInfo = (viewModel.serviceInfo.value as Event<LoadApiState<GetForwardServiceResponse>>?)?.content
        LogUtil.d(TAG, "serviceInfo init: $serviceInfo")
        // These values are captured by the button listener; if data is missing, both stay empty
        // and are still sent as is.
        var sendJoinCode = ""
        var sendVersion = ""
        when (serviceInfo) {
            is LoadApiState.Success -> {
                if (serviceInfo.data != null) {
                    LogUtil.d(TAG, "serviceInfo data: ${serviceInfo.data}")
                    binding.let {
                        it.hospitalName.text = serviceInfo.data.forwardService?.companyName
                        it.serviceName.text = serviceInfo.data.forwardService?.name
                        it.content.text = serviceInfo.data.agreementContent ?: ""
                        sendJoinCode = serviceInfo.data.forwardService?.joinCode ?: ""
                        sendVersion = serviceInfo.data.agreementVersion ?: ""
                    }
                } else { // null
                    // Reached when the load succeeded but returned no data.
                    DialogUtil.showAlertSnackBar(binding.root, getString(R.string.error_data_fail_title))
                }
            }
            else -> {
                DialogUtil.showAlertSnackBar(binding.root, getString(R.string.error_data_fail_title))
            }
        }
        // bottom part
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            binding.positiveButton.isEnabled = isChecked
        }
        // Sends the values captured above; the button becomes enabled only through the checkbox
        // listener.
        binding.positiveButton.setOnSingleClickListener {
            viewModel.joinService(sendJoinCode, sendVersion)
        }
    }
}
