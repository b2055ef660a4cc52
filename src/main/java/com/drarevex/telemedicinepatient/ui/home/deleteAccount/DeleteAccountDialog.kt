/*
 * Full-screen dialog that asks for an email address before calling
 * DeleteAccountViewModel.deleteAccount. Each edit is trimmed, checked by
 * StringUtils.getEmailStatus and stored through setStatus. The status observer then sets the error
 * text, the confirm button's enabled state and the field's frame drawable. The deletion result
 * comes back once through deleteAccountState. Success sends a snackbar event to the
 * activity-scoped HomeViewModel, which outlives this dialog. Failure shows an error alert. Either
 * way the dialog is dismissed.
 */
package com.drarevex.telemedicinepatient.ui.home.deleteAccount

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogDeleteAccountBinding
import com.drarevex.telemedicinepatient.ui.home.home.HomeViewModel
import com.drarevex.telemedicinepatient.ui.home.home.UiEvent
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.setupKeyboardDismissOnTouchOutside

class DeleteAccountDialog : DialogFragment() {

    companion object {
        fun newInstance(): DeleteAccountDialog {
            return DeleteAccountDialog()
        }

        const val FEEDBACK_TYPE_DELETE_MY_ACCOUNT = "11000"
    }

    private val TAG = javaClass.simpleName

    /**
     * Scoped to this dialog, so its status and result state are dropped with the dialog, unlike
     * mainViewModel, which is shared with the host activity.
     */
    private val viewModel: DeleteAccountViewModel
            by lazy { ViewModelProvider(this).get(DeleteAccountViewModel::class.java) }

    private val mainViewModel: HomeViewModel by activityViewModels()

    private var _binding: DialogDeleteAccountBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var defaultFrame: Drawable? = null
    private var focusFrame: Drawable? = null
    private var errorFrame: Drawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogDeleteAccountBinding.inflate(inflater, container, false)

        initViewModel()
        initView()

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Hides the navigation bar while the dialog is shown; a swipe brings it back only briefly.
        dialog?.window?.let { window ->
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.navigationBars())
        }

        val widthPixels = resources.displayMetrics.widthPixels
        // The card takes 80% of the screen width, e.g. 1080 px wide gives 864 px.
        val width = (widthPixels * 0.8).toInt()
        binding.background.layoutParams.width = width
    }

    override fun onDestroyView() {
        // Drops the view reference so the destroyed view hierarchy is not held by the fragment.
        _binding = null
        super.onDestroyView()
    }

    fun initViewModel() {
        // The frame drawables read here are loaded by initView, which runs right after this
        // registration and before the observer becomes active.
        viewModel.status.observe(viewLifecycleOwner) {
            when (it) {
                StringUtils.CustomEditTextStatus.Empty -> {
                    binding.errorMessage.visibility = View.INVISIBLE
                    binding.positiveButton.isEnabled = false
                    // The frame follows focus here; only RegexFail forces the red frame regardless
                    // of focus.
                    binding.email.background = if (binding.email.isFocused) focusFrame else defaultFrame
                }
                StringUtils.CustomEditTextStatus.RegexPass -> {
                    binding.errorMessage.visibility = View.INVISIBLE
                    binding.positiveButton.isEnabled = true
                    binding.email.background = if (binding.email.isFocused) focusFrame else defaultFrame
                }
                StringUtils.CustomEditTextStatus.RegexFail -> {
                    binding.errorMessage.visibility = View.VISIBLE
                    binding.positiveButton.isEnabled = false
                    binding.email.background = errorFrame
                }
                else -> {}
            }
        }
        viewModel.deleteAccountState.observe(this) { event ->
            val result = event?.contentIfNotHandled ?: return@observe
            when (result) {
                is LoadApiState.Success -> {
                    val message = getString(R.string.setting_delete_account_apply_success)
                    mainViewModel.emit(UiEvent.ShowSnackBar(message))
                    dismiss()
                }
                is LoadApiState.Fail -> {
                    val message = result.errorMsg
                    context?.let {
                        DialogUtil.showErrorAlertDialog(it, message)
                    }
                    // Dismisses even on failure, so the user has to reopen the dialog to retry.
                    dismiss()
                }
                else -> {}
            }
        }
    }

    fun initView() {
        // Tapping the card clears focus and hides the keyboard; clearing focus also sends the
        // focus listener's frame update.
        binding.background.setOnClickListener {
            binding.email.clearFocus()
            binding.background.hideSoftKeyboard()
        }
        activity?.let {
            it.setupKeyboardDismissOnTouchOutside()
            // Keeps the layout's own background as the unfocused frame before any status change
            // replaces it.
            defaultFrame = binding.email.background
            focusFrame =
                AppCompatResources.getDrawable(it, R.drawable.bg_frame_black_cow_4)
            errorFrame =
                AppCompatResources.getDrawable(it, R.drawable.bg_frame_red_orange_4)
        }
        binding.email.apply {
            setOnFocusChangeListener { _, hasFocus ->
                // Keep the error frame while the input fails validation
                if (viewModel.status.value != StringUtils.CustomEditTextStatus.RegexFail) {
                    background = if (hasFocus) focusFrame else defaultFrame
                }
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val str = s.toString().trim()
                    val status = StringUtils.getEmailStatus(str)
                    viewModel.setStatus(status)
                }
            })
        }
        binding.positiveButton.setOnSingleClickListener {
            // The button is enabled only in the RegexPass state, so in normal use the submitted
            // text has passed the email check.
            viewModel.deleteAccount(binding.email.text.toString().trim())
        }
        binding.negativeButton.setOnSingleClickListener {
            dismiss()
        }
    }
}
