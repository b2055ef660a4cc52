/*
 * Shows a full-screen dialog asking the user to accept an agreement's terms or skip them, and
 * sends either choice through InviteEventViewModel. The confirm button is enabled only while the
 * checkbox is checked. A clickable phrase in the checkbox label opens the terms in a
 * WebViewDialog. A successful sign, or any completed skip, clears the pending agreement, lets
 * HomeActivity continue its start-up handling and closes the dialog. A successful sign also opens
 * the health diary web page. The Back key sends the app to the background instead of closing the
 * dialog.
 */
package com.drarevex.telemedicinepatient.ui.home.inviteEvent

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.drarevex.telemedicinepatient.HomeNavDirections
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogInviteEventBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.webview.WebViewDialog
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.WebViewUriKey
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

/**
 * 發起事件Dialog
 */
class InviteEventDialog : DialogFragment() {
    private val TAG = InviteEventDialog::class.java.name
    private lateinit var viewModel: InviteEventViewModel

    /**
     * Holds the view binding only from onCreateView until onDestroyView. Reading binding outside
     * that window throws.
     */
    private var _binding: DialogInviteEventBinding? = null
    private val binding
        get() = _binding!!


    companion object {
        fun newInstance(): InviteEventDialog {
            return InviteEventDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless full-screen style takes up the whole window. The visible panel is narrowed
        // later in onStart.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle_Light)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogInviteEventBinding.inflate(inflater, container, false)
        // The ViewModel is created here, before initView runs in onViewCreated, so the click
        // listeners find the lateinit viewModel already set.
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        // The panel takes 80% of the screen width, so a 1080-pixel-wide screen gives 864 pixels.
        val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
        binding.background.layoutParams.width = width
        // Back is consumed only on key release (return true), so the dialog is not cancelled. Any
        // other key returns false and gets default handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                activity?.moveTaskToBack(true)
                true
            } else {
                false
            }
        }
    }

    override fun onDestroyView() {
        LogUtil.d(TAG,"[onDestroyView]")
        // Clearing the binding here keeps the destroyed view hierarchy from staying referenced.
        _binding = null
        super.onDestroyView()
    }

    fun initViewModel() {
        viewModel = ViewModelProvider(this)[InviteEventViewModel::class.java]

        // These observers follow the fragment's own lifecycle. A value is acted on only when
        // getContentIfNotHandled yields it. Initial and Loading fall into the empty branch.
        viewModel.signAgreementState.observe(this) { result ->
            result?.getContentIfNotHandled()?.let { loadApiState ->
                when (loadApiState) {
                    is LoadApiState.Success -> {
                        LogUtil.d(TAG, "同意條款成功")
                        // Dismissal clears the pending agreement and resumes HomeActivity's
                        // start-up handling before the web view page is pushed.
                        dismissInviteDialog()
                        val url = WebViewUriKey.PHR_URL
                        val action = HomeNavDirections.actionToWebView(
                            url,
                            getString(R.string.health_diary_title)
                        )
                        (activity as? HomeActivity)?.showSubFragment(action, true)
                    }
                    is LoadApiState.Fail -> {
                        LogUtil.d(TAG, "同意條款失敗")
                        // The snackbar is shown only while the fragment still has a context.
                        if(context != null){
                            DialogUtil.showAlertSnackBar(binding.root,loadApiState.errorMsg)
                        }
                    }
                    else -> {

                    }
                }
            }
        }

        viewModel.discardAgreementState.observe(this) { result ->
            result?.getContentIfNotHandled()?.let { loadApiState ->
                when(loadApiState){
                    is LoadApiState.Success->{
                        LogUtil.d(TAG,"忽略條款成功")
                        dismissInviteDialog()
                    }
                    is LoadApiState.Fail->{
                        LogUtil.d(TAG,"忽略條款失敗")
                        // A failed skip still closes the dialog, so the user is not held at this
                        // step. The error then appears as a separate alert dialog, which needs a
                        // context.
                        dismissInviteDialog()
                        context?.let {
                            DialogUtil.showErrorAlertDialog(it,loadApiState.errorMsg)
                        }
                    }
                    else->{

                    }
                }
            }
        }
    }

    fun initView() {
        binding.confirmButton.apply {
            // The starting enabled state copies the checkbox, so a checked state restored with the
            // view still allows confirming.
            isEnabled = binding.checkbox.isChecked
            setOnSingleClickListener {
                viewModel.signAgreement()
            }
        }

        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            binding.confirmButton.isEnabled = isChecked
        }

        binding.skipButton.setOnSingleClickListener {
            viewModel.discardAgreement()
        }

        initCheckBoxText()
    }

    /**
     * Turns the agreement phrase inside the subtitle string into a link. Both texts come from
     * resources.
     */
    private fun initCheckBoxText(){

        val agreementText = getString(R.string.invite_event_mohw_phr_forward_award_check_subtitle)
        val spannableString = SpannableString(agreementText)
        val url = getString(R.string.invite_event_mohw_phr_forward_award_check_agreement)
        val startIndex = agreementText.indexOf(url)
        val endIndex = startIndex + url.length
        val clickAgreement = object : ClickableSpan() {
            override fun onClick(widget: View) {
                LogUtil.d(TAG, "click")
                openWebViewDialog()
            }
            // Link styling is underline, fake bold and, while attached, the color resource,
            // applied over the default paint.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.isFakeBoldText = true
                if (context != null) {
                    ds.color = ContextCompat.getColor(context!!, R.color.black_cow)

                }

            }
        }

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase outside the span.
        spannableString.setSpan(
            clickAgreement,
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.checkboxText.text = spannableString
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        binding.checkboxText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openWebViewDialog(){
        // The terms page opens through the parent fragment manager, beside this dialog, which
        // stays open underneath.
        WebViewDialog.newInstance(WebViewUriKey.MOHWPhrForwardAwardUrl, null, false).show(
            parentFragmentManager, "WebViewDialog"
        )
    }

    /**
     * dismiss dialog,同時將App UserData的待同意狀態清空
     */
    private fun dismissInviteDialog(){
        // The ViewModel reads code and version from this same field. It is cleared only from the
        // result observers, after the request has been built.
        App.instance.userData.mohweAgreement = null
        // The last start-up gate is passed: the start intent and a queued route follow
        (activity as? HomeActivity)?.handleAllStartupIntentCheck()
        dismiss()
    }
}
