/*
 * Runs the SMS code step, which is shared by registration and password reset. Typed text goes into
 * an activity-scoped LoginFragmentViewModel through setCode, and the buttons trigger verify or
 * resend on that model. Status LiveData observers react to the results. isFromRegister decides
 * where a successful verification leads. It is saved in onSaveInstanceState and read back in
 * onActivityCreated, so the flag must be set on a fresh instance before it is shown.
 */
package com.drarevex.telemedicinepatient.ui.verifysms

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.handleBaseStatus
import com.drarevex.telemedicinepatient.addFragment
import com.drarevex.telemedicinepatient.replaceFragment
import com.drarevex.telemedicinepatient.ui.element.CustomEditText
import com.drarevex.telemedicinepatient.ui.login.LoginFragment
import com.drarevex.telemedicinepatient.ui.login.LoginFragmentViewModel
import com.drarevex.telemedicinepatient.util.DialogUtil

class VerifySMSFragment : Fragment() {

    companion object {
        fun newInstance() = VerifySMSFragment()
        private const val KEY_IS_FROM_REGISTER = "is_from_register"
    }

    private lateinit var viewModel: LoginFragmentViewModel
    /**
     * True sends a successful check back to login with a success dialog. False moves on to
     * password reset.
     */
    var isFromRegister: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_verify_sms, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_IS_FROM_REGISTER, isFromRegister)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Falls back to the current field value when the bundle lacks the key. The flag is
        // restored before the observers that read it are registered.
        savedInstanceState?.let { isFromRegister = it.getBoolean(KEY_IS_FROM_REGISTER, isFromRegister) }
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Scoped to the activity, so the code and statuses are shared with other fragments that
        // get LoginFragmentViewModel from the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(LoginFragmentViewModel::class.java)

        // The verify button's enabled state follows enableSend from the view model.
        viewModel.enableSend.observe(viewLifecycleOwner, Observer {
            val button = requireView().findViewById<Button>(R.id.verify_code_button)
            button.isEnabled = it
        })

        viewModel.resendSMSCodeStatus.observe(viewLifecycleOwner, Observer {
            // The status goes to handleBaseStatus together with a block that shows the resend
            // dialog.
            it?.getContentIfNotHandled()?.let { status ->
                handleBaseStatus(status) {
                    DialogUtil.showNormalMsgDialog(requireContext(), R.string.dialog_resend_sms_code)
                }
            }
        })

        viewModel.verifySMSCodeStatus.observe(viewLifecycleOwner, Observer {
            it?.getContentIfNotHandled()
                ?.let { status ->
                    handleBaseStatus(status) {
                        // The flag is read when the status arrives, not when the observer was
                        // registered.
                        if (isFromRegister) {
                            DialogUtil.showRegisterSuccessfulDialog(requireActivity())
                            // After registration the login screen goes in through replaceFragment.
                            // Otherwise ResetPasswordFragment is placed with addFragment.
                            requireActivity().replaceFragment(
                                LoginFragment.newInstance(),
                                R.id.container
                            )
                        } else
                            requireActivity().addFragment(
                                ResetPasswordFragment.newInstance(),
                                R.id.container
                            )
                    }
                }
        })
    }

    private fun initListener() {
        requireView().findViewById<CustomEditText>(R.id.verify_code)
            .addTextChangedListener {
                // Trims surrounding whitespace before storing, so a code pasted with spaces still
                // reaches setCode in the same form as a typed one.
                viewModel.setCode(it.toString().trim())
            }
        (requireView().findViewById<CustomEditText>(R.id.verify_code).findViewById<EditText>(R.id.edit_text)).setText("")
        requireView().findViewById<Button>(R.id.verify_code_button).setOnClickListener {
            // Verification uses whatever code the view model last received through setCode.
            viewModel.verifySMSCode()
        }
        // Underline is added to the existing paint flags.
        requireView().findViewById<TextView>(R.id.resend_code_button).paintFlags =
            requireView().findViewById<TextView>(R.id.resend_code_button).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.resend_code_button).setOnClickListener {
            // The outcome arrives through resendSMSCodeStatus, not this click handler.
            viewModel.resendSMSCode()
        }
    }

}
