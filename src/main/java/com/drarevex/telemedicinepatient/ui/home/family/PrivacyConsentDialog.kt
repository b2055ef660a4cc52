/*
 * Shows a full-screen consent page for adding a family member. A web view loads the terms, and a
 * checkbox gates the submit button. The member from the navigation arguments is handed to
 * PrivacyConsentViewModel in initViewModel, which runs from onCreateView before initView, so the
 * view model and binding both exist when the listeners are attached. Submitting calls addMember,
 * and the observed addMemberStatus drives the progress bar and an error alert on failure. On
 * success it sets two fragment results on the parent fragment manager and then pops this dialog
 * off the back stack.
 */
package com.drarevex.telemedicinepatient.ui.home.family

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogPrivacyConsentBinding
import com.drarevex.telemedicinepatient.ui.webview.WebViewDialog
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.WebViewUriKey

class PrivacyConsentDialog : DialogFragment() {

    val TAG: String = javaClass.simpleName

    private var _binding: DialogPrivacyConsentBinding? = null
    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView; reading it outside
     * that window throws.
     */
    private val binding get() = _binding!!
    private val args: PrivacyConsentDialogArgs by navArgs()

    lateinit var viewModel: PrivacyConsentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is applied in onCreate so that it is in place before the dialog itself is
        // created.
        setStyle(STYLE_NORMAL, R.style.FullScreenWebDialog)
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart")
        dialog?.let {
            // SOFT_INPUT_ADJUST_NOTHING leaves the layout unchanged when the keyboard opens.
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            // Makes the dialog window fill the screen in both directions once the dialog exists.
            it.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPrivacyConsentBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The web view is destroyed before the binding is cleared, because after that it can no
        // longer be reached.
        binding.webView.destroy()
        _binding = null
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(PrivacyConsentViewModel::class.java)
        // Seeds the view model with the member from the arguments, before the submit button can
        // trigger addMember.
        viewModel.initProfile(args.familyMember)

        viewModel.addMemberStatus.observe(this) {
            it?.getContentIfNotHandled()?.let { loadApiState ->
                binding.progressBar.visibility =
                    (if (loadApiState is LoadApiState.Loading) View.VISIBLE else View.GONE)

                if (loadApiState is LoadApiState.Success) {
                    onCreateFamilyCardSuccess()
                } else if (loadApiState is LoadApiState.Fail) {
                    // The alert needs a context, so nothing is shown if the fragment is no longer
                    // attached.
                    context?.let { context ->
                        DialogUtil.showErrorAlertDialog(context, loadApiState.errorMsg)
                    }
                }
            }
        }
    }

    private fun initView() {
        val dialog = this
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            dialog.binding.button.isEnabled = isChecked
        }
        binding.agree.setOnClickListener {
            // Tapping the agree text toggles the checkbox through performClick, which fires the
            // checked listener above and so updates the button.
            dialog.binding.checkbox.performClick()
        }
        // Syncs the button with the checkbox's current state, since the listener fires only on
        // later changes; for example, a box restored as checked leaves the button enabled.
        binding.button.isEnabled = binding.checkbox.isChecked
        binding.button.setOnSingleClickListener {
            dialog.viewModel.addMember()
        }
        binding.header.setCloseListener {
            dialog.findNavController().popBackStack()
        }

        val url = WebViewUriKey.PHR_URL + "/telehealth/terms/family"
        binding.webView.run {
            setTokenCookie()
            loadUrl(url)
        }
    }

    private fun onCreateFamilyCardSuccess() {
        // The empty bundle under close_family_member_dialog carries no data and serves only as a
        // signal; the second result carries success_create under member_result_status.
        val closeResult = Bundle()
        parentFragmentManager.setFragmentResult("close_family_member_dialog", closeResult)

        val bundle = bundleOf("member_result_status" to "success_create")
        parentFragmentManager.setFragmentResult("family_card_member_result", bundle)

        // Both results are set before this dialog is popped.
        findNavController().popBackStack()
    }

    companion object {
        fun newInstance(): WebViewDialog {
            return WebViewDialog()
        }
    }
}
