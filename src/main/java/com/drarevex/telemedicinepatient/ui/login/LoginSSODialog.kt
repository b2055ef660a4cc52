/*
 * Shows the SSO login page in a bottom-sheet web view. The sheet loads the SSO login URL as its
 * view is created. The close button and the web view's own dismiss callback both destroy the web
 * view and then close the sheet. The binding is only valid between onCreateView and onDestroyView.
 */
package com.drarevex.telemedicinepatient.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.databinding.DialogLoginSsoBinding
import com.drarevex.telemedicinepatient.ui.BaseBottomSheetDialogFragment
import com.drarevex.telemedicinepatient.ui.BottomSheetType
import com.drarevex.telemedicinepatient.util.WebViewUriKey

class LoginSSODialog: BaseBottomSheetDialogFragment(BottomSheetType.HIGH) {

    companion object {
        fun newInstance() = LoginSSODialog()
    }

    private var _binding: DialogLoginSsoBinding? = null
    /**
     * checkNotNull makes any access outside the view lifecycle fail fast with
     * IllegalStateException instead of acting on a stale view.
     */
    private val binding: DialogLoginSsoBinding
        get() = checkNotNull(_binding)

    private lateinit var viewModel: LoginViewModel

    override fun onStart() {
        super.onStart()
        // onStart runs after onCreateView, so the binding exists here. The sheet's height is reset
        // to the base class's minimumHeight each time the dialog starts.
        binding.standardBottomSheet.layoutParams.height = minimumHeight
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogLoginSsoBinding.inflate(inflater, container, false)
        initViewModel()
        initView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.webView.destroy()
        _binding = null
    }

    private fun initViewModel() {
        // Using requireActivity as the owner gives the activity's LoginViewModel instance rather
        // than one tied to this fragment.
        viewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    private fun initView() {
        binding.closeButton.setOnClickListener {
            binding.webView.destroy()
            dismiss()
        }

        val ssoLoginUrl = WebViewUriKey.SSO_LOGIN_URL

        with(binding.webView) {
            loadUrl(ssoLoginUrl)
            setDismissListener {
                binding.webView.destroy()
                dismiss()
            }
        }
    }

}
