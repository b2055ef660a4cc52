/*
 * Shows the terms-consent screen: the title greets the user by nickname, a checkbox enables the
 * confirm button, and the checkbox label carries two tappable links that open terms pages in the
 * web view. Tapping the button asks AgreementViewModel to sign, and the result comes back through
 * the signAgreementState observer set up in onCreateView. On success the pending agreement on the
 * app's user data is cleared and control returns to the home activity's startup check; on failure
 * an error dialog is shown. The binding exists only between onCreateView and onDestroyView.
 * initViewModel runs before initView, so the button's handler can reach the lateinit view model.
 */
package com.drarevex.telemedicinepatient.ui.home.agreement

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentAgreementBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.WebViewUriKey
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class AgreementFragment: HomeSubFragment() {

    companion object {
        fun newInstance() = AgreementFragment()
    }

    /**
     * Holds the view binding only while the view exists; it is null before onCreateView and after
     * onDestroyView.
     */
    private var _binding: FragmentAgreementBinding? = null
    /**
     * Throws NullPointerException if read outside the view's lifetime, for example from a late
     * callback after onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: AgreementViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAgreementBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference here keeps the fragment from holding the destroyed view
        // hierarchy.
        _binding = null
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[AgreementViewModel::class.java]

        // A state is handled only if contentIfNotHandled yields a non-null value; states other
        // than Success and Fail are ignored.
        viewModel.signAgreementState.observe(viewLifecycleOwner) { loadApiStateEvent ->
            loadApiStateEvent?.contentIfNotHandled?.let { loadApiState ->
                when (loadApiState) {
                    is LoadApiState.Success -> {
                        LogUtil.d(TAG, "同意條款成功")
                        // 清除待同意條款，恢復正常流程
                        App.instance.userData.pendingAgreement = null
                        homeActivity.checkStartupEvent()
                    }
                    is LoadApiState.Fail -> {
                        LogUtil.d(TAG, "同意條款失敗")
                        // If the fragment is already detached, context is null and no dialog is
                        // shown.
                        context?.let { DialogUtil.showErrorAlertDialog(it, loadApiState.errorMsg) }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun initView() {
        // Syncs the button with the checkbox's current state, including a checked state restored
        // with the view, before the listener takes over.
        binding.button.isEnabled = binding.checkbox.isChecked
        binding.title.text = getString(R.string.agreement_consent_title, App.instance.userData.nickName)

        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            binding.button.isEnabled = isChecked
        }
        binding.button.setOnSingleClickListener {
            viewModel.signAgreement()
        }
        initCheckBoxText()
    }

    private fun initCheckBoxText() {
        val checkboxText = getString(R.string.agreement_consent_check_subject)
        val checkboxSpannable = SpannableString(checkboxText)
        val membershipAgreementText = getString(R.string.agreement_consent_check_membership) // 會員條款
        val privacyText = getString(R.string.agreement_consent_check_privacy) // 隱私權

        val membershipStart = checkboxText.indexOf(membershipAgreementText)
        val membershipEnd = membershipStart + membershipAgreementText.length

        val privacyStart = checkboxText.indexOf(privacyText)
        val privacyEnd = privacyStart + privacyText.length

        // 會員條款
        val membershipClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                findNavController().navigate(
                    AgreementFragmentDirections.actionToWebView(
                        WebViewUriKey.supportTermsUrl, null
                    )
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.isFakeBoldText = true
                // The span styles itself as underlined bold text in the black_cow colour, resolved
                // through the host activity's context.
                ds.color = ContextCompat.getColor(homeActivity, R.color.black_cow)
            }
        }

        val privacyClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                findNavController().navigate(
                    AgreementFragmentDirections.actionToWebView(
                        WebViewUriKey.healthConfirmAndPrivacyUrl, null
                    )
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.isFakeBoldText = true
                ds.color = ContextCompat.getColor(homeActivity, R.color.black_cow)
            }
        }
        checkboxSpannable.setSpan(membershipClick, membershipStart, membershipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        checkboxSpannable.setSpan(privacyClick, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.checkboxText.text = checkboxSpannable
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan onClick
        // handlers.
        binding.checkboxText.movementMethod = LinkMovementMethod.getInstance()
    }
}
