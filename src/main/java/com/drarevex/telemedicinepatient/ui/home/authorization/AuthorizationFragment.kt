/*
 * Lets the user type a code, send it to AuthorizationViewModel for checking, and react to the
 * result. The view model and its observer are set up in onCreateView before the layout is
 * inflated, and the views are wired in onViewCreated. A Success result navigates on with the
 * returned data, a Fail result shows an alert, and the progress bar shows only while loading. The
 * text field shows a clear icon at its end while it holds text, and a tap on that icon empties it.
 */
package com.drarevex.telemedicinepatient.ui.home.authorization

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentAuthorizationBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.setupKeyboardDismissOnTouchOutside

/**
 * A simple [Fragment] subclass.
 * Use the [AuthorizationFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class AuthorizationFragment : HomeSubFragment() {

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentAuthorizationBinding? = null
    private val binding get() = _binding!!

    private lateinit var viewModel: AuthorizationViewModel

    private var clearIcon: Drawable? = null
    /**
     * Holds the end drawable currently set on the field, so the drawables are replaced only when
     * the icon actually changes.
     */
    private var lastEndIcon: Drawable? = null
    private var textWatcher: TextWatcher? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        initViewModel()

        _binding = FragmentAuthorizationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(AuthorizationViewModel::class.java)
        context?.also { ctx ->
            clearIcon = ContextCompat.getDrawable(ctx, R.drawable.ic_circle_cross_fill)
        }
        // Bound to the view lifecycle, so the observer runs only while the view is started, when
        // the binding already exists.
        viewModel.verifyCodeState.observe(viewLifecycleOwner, Observer {
            // Only states whose contentIfNotHandled is non-null are acted on.
            it?.contentIfNotHandled?.let { verifyCode ->
                LogUtil.d(TAG, "[observe]verifyCode: $verifyCode")
                // Any state other than Loading, including Success and Fail, hides the progress
                // bar.
                binding.progressBar.isLoading((verifyCode is LoadApiState.Loading))
                if (verifyCode is LoadApiState.Success) {
                    LogUtil.d(TAG, "[onClick]verifyCode: ${verifyCode.data}")
                    val action = AuthorizationFragmentDirections.actionToAuthorizationSuccess(verifyCode.data)
                    findNavController().navigate(action)
                } else if (verifyCode is LoadApiState.Fail) {
                    context?.let { ctx -> DialogUtil.showAlertDialog(ctx, verifyCode.errorMsg) }
                }
            }
        })
    }

    private fun initView() {
        binding.header.initHeader(getString(R.string.authorization_title), getString(R.string.action_back)) { requireActivity().onBackPressed() }
        setupKeyboardDismissOnTouchOutside(requireActivity())

        binding.confirmButton.setOnSingleClickListener { view ->
            val code = binding.editText.text.toString().trim()
            viewModel.verifyCode(code)
        }

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                LogUtil.d(TAG, "afterTextChanged: $s")
                binding.editText.updateClearIcon(s, true)
                // An empty or null text disables the confirm button.
                binding.confirmButton.isEnabled = !(s.isNullOrEmpty())
            }
        }

        binding.editText.apply {
            addTextChangedListener(textWatcher)
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // In the relative array index 2 is the end drawable, which is non-null only
                    // while the clear icon is shown.
                    compoundDrawablesRelative[2]?.let {
                        // The icon's hit area runs from here to the right edge; with width 400,
                        // paddingEnd 16 and a 48-wide icon, a release at x 352 or more clears the
                        // text.
                        val clearBtnStart = width - paddingEnd - it.intrinsicWidth
                        if (event.x >= clearBtnStart) {
                            // Clearing triggers afterTextChanged, which removes the icon and
                            // disables the button.
                            text.clear()
                        }
                    }
                }
                // Returning false lets the EditText handle the touch as usual, such as moving
                // focus and the cursor.
                return@setOnTouchListener false
            }
            setOnFocusChangeListener { _, hasFocus ->
                LogUtil.d(TAG, "onFocusChange: $hasFocus")
                if (hasFocus) {
                    // Posted to the view's queue so the icon update runs after the current focus
                    // callback has returned.
                    post {
                        binding.editText.updateClearIcon(binding.editText.text, true)
                    }
                } else {
                    // Losing focus closes the soft keyboard.
                    hideSoftKeyboard()
                }
            }
        }
    }

    fun EditText.updateClearIcon(text: Editable?, editing: Boolean) {
        // When editing is false the icon is always removed. Both callers here pass true.
        val isNotEmpty = editing && !text.isNullOrEmpty()
        LogUtil.d(TAG, "updateClearIcon: $isNotEmpty")
        val endIcon = if (isNotEmpty) clearIcon else null
        // Compared by reference against the cached drawable, so repeated keystrokes with text
        // present do no work.
        if (endIcon != lastEndIcon) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, endIcon, null)
            lastEndIcon = endIcon
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment AuthorizationFragment.
         */
        fun newInstance() = AuthorizationFragment()
    }
}
