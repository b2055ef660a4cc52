/*
 * Drives the login screen by binding its input fields to an activity-scoped LoginFragmentViewModel
 * and reacting to the statuses it publishes. Text and spinner edits flow into the view model as
 * trimmed strings. LiveData from the view model flows back to set field statuses, the login
 * button's enabled state, the country-code dropdown, and the progress and error dialogs. A
 * successful login hands off to MainActivity, and a fetched SMS code pushes VerifySMSFragment into
 * R.id.container. Setup has to run in a fixed order after the view exists: view model first, then
 * listeners that call into it, then the version label and the force-logout dialog.
 */
package com.drarevex.telemedicinepatient.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.BaseStatus
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.ProductFlavorType
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.addFragment
import com.drarevex.telemedicinepatient.databinding.FragmentLoginBinding
import com.drarevex.telemedicinepatient.handleBaseStatus
import com.drarevex.telemedicinepatient.ui.MainActivity
import com.drarevex.telemedicinepatient.ui.registeruser.RegisterUserFragment
import com.drarevex.telemedicinepatient.ui.schedule.Country
import com.drarevex.telemedicinepatient.ui.verifysms.VerifySMSFragment
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil

class LoginFragment : Fragment() {
    private var _binding: FragmentLoginBinding? = null
    /**
     * Non-null view of _binding. Reading it before onCreateView or after onDestroyView hits the !!
     * and throws, so only touch it while the view exists.
     */
    private val binding: FragmentLoginBinding get() = _binding!!
    private lateinit var viewModel: LoginFragmentViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * By this point the view is inflated, so binding and viewLifecycleOwner are usable.
     * initViewModel must come before initListener because the listeners call the lateinit
     * viewModel.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        initListener()
        setVerText()
        showForceLogoutDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment itself
        // lives on.
        _binding = null
    }

//region private func

    private fun initViewModel() {
        // Scoped to the activity, so every fragment of that activity asking for LoginFragmentViewModel
        // gets this same instance, and it outlives this fragment's view.
        viewModel = ViewModelProvider(requireActivity()).get(LoginFragmentViewModel::class.java)
        viewModel.accountStatus.observe(viewLifecycleOwner, Observer {
            binding.account.setStatus(it)
        })
        viewModel.passwordStatus.observe(viewLifecycleOwner, Observer {
            binding.password.setStatus(it)
        })
        viewModel.enableLogin.observe(viewLifecycleOwner, Observer {
            binding.loginButton.isEnabled = it
        })
        // When the view model reports the country-code list as ready, the dropdown adapter is
        // rebuilt from CountryCodeHelper's list and the view model is told the update is done. A
        // false value does nothing.
        viewModel.getCountryCodeStatus.observe(viewLifecycleOwner) {
            if (it) {
                val adapter = ArrayAdapter(requireContext(), R.layout.item_spinner,
                    R.id.text_spinner_title, CountryCodeHelper.DisplayName.getList())
                binding.phoneCode.setAdapter(adapter)
                viewModel.onGetCountryCodeDone()
            }
        }
        // Each Event is read through contentIfNotHandled, and a null result skips the branch.
        // LoggingIn shows the progress dialog, Success and Fail both dismiss it first, and any
        // other state is ignored.
        viewModel.loginStatus.observe(
            viewLifecycleOwner,
            Observer<Event<LoginStatus>> { it?.contentIfNotHandled?.let { status ->
                when (status) {
                    is LoginStatus.Success -> {
                        DialogUtil.dismissProgressDialog()
                        // SINGLE_TOP plus the IS_FROM_LOGIN extra tells MainActivity that it was
                        // opened from the login screen.
                        val intent = Intent(requireContext(), MainActivity::class.java).apply {
                            putExtra("IS_FROM_LOGIN", true)
                            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        }
                        startActivity(intent)
                        requireActivity().finish() // 因為已經成功登入，關閉登入畫面
                    }
                    is LoginStatus.Fail -> {
                        DialogUtil.dismissProgressDialog()
                        DialogUtil.showNormalMsgDialog(
                            requireContext(),
                            status.errorMsg
                        )
                    }
                    is LoginStatus.LoggingIn -> {
                        DialogUtil.showProgressDialog(requireContext())
                    }
                    else -> {}
                }
            } }
        )
        // The BaseStatus is passed to handleBaseStatus along with a block that opens the SMS
        // verification screen in R.id.container.
        viewModel.fetchSmsCodeStatus.observe(
            viewLifecycleOwner ,
            Observer<Event<BaseStatus>> { it?.contentIfNotHandled?.let { status ->
                handleBaseStatus(status) {
                    requireActivity().addFragment(VerifySMSFragment.newInstance(), R.id.container)
                }
            } }
        )
    }

    private fun initListener() {
        binding.forgetPassword.setOnClickListener { onClickForgetPassword() }
        binding.loginButton.setOnClickListener { viewModel.login(requireActivity()) }
        binding.registerButton.setOnClickListener {
            requireActivity().addFragment(RegisterUserFragment.newInstance(), R.id.container)
        }

        // Values are trimmed before they reach the view model, so " 0912 " is stored as "0912".
        binding.account.addTextChangedListener { viewModel.setAccount(it.toString().trim()) }
        binding.password.addTextChangedListener { viewModel.setPassword(it.toString().trim()) }
        // Tapping the header asks the view model to switch product flavor. It then clears both
        // fields and redraws the version label so the flavor suffix matches the new selection.
        binding.loginHeader.setOnClickListener {
            viewModel.selectProductFlavor()
            binding.account.setTexts("")
            binding.password.setTexts("")
            setVerText()
        }
        binding.spinnerPhoneCode.apply {
            val adapter = ArrayAdapter(requireContext(), R.layout.item_spinner,
                R.id.text_spinner_title, CountryCodeHelper.DisplayName.getList())
            binding.phoneCode.setAdapter(adapter)
            // Returning false leaves the touch unconsumed, so the dropdown still opens normally
            // after the keyboard is hidden.
            setOnTouchListener { _, _ ->
                hideSoftKeyboard()
                false
            }
            // TYPE_NULL stops the soft keyboard from editing this field, so a code can only be
            // picked from the list.
            editText?.inputType = InputType.TYPE_NULL
        }
        binding.phoneCode.apply {
            setOnTouchListener { _, _ ->
                hideSoftKeyboard()
                false
            }
        }
        // Preselects the TW entry. Passing false keeps the AutoCompleteTextView from filtering its
        // list on this programmatic text.
        binding.phoneCode.setText(CountryCodeHelper.ISO.getData(Country.TW.name).displayName, false)
        // The watcher below is registered only after this default text is set, so without this
        // line the view model would not get the initial code.
        viewModel.phoneCode.value = binding.phoneCode.text.toString().trim()
        binding.spinnerPhoneCode.editText?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                viewModel.phoneCode.value = s.toString().trim()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        } )

        // These observers only log changes to phoneCode, account and mobile. They do not drive any
        // UI.
        viewModel.phoneCode.observe(viewLifecycleOwner, {
            LogUtil.d("Robin", "phoneCode is change to $it")
        })
        viewModel.account.observe(viewLifecycleOwner, {
            LogUtil.d("Robin", "account is change to $it")
        })
        viewModel.mobile.observe(viewLifecycleOwner, {
            LogUtil.d("Robin", "mobile is change to $it")
        })
    }

    private fun hideSoftKeyboard() {
        val manager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard only when it is currently taking input. With no focused view the
        // token is null.
        if (manager.isAcceptingText) {
            manager.hideSoftInputFromWindow(requireActivity().currentFocus?.windowToken, 0)
        }
    }
//endregion ----------------

//region click listener

    private fun onClickForgetPassword() {
        // The forgot-password dialog only appears when the account passes the view model's regex,
        // and its button triggers forgetPassword. Otherwise the user is asked for a phone number
        // instead.
        if (viewModel.isAccountRegexPass()) {
            DialogUtil.showDialog(
                requireContext(),
                true,
                R.mipmap.ic_question,
                R.string.dialog_forget_password_title,
                R.string.dialog_forget_password_content,
                R.string.dialog_forget_password_button,
                { viewModel.forgetPassword() }
            )
        } else {
            DialogUtil.showNormalMsgDialog(requireContext(), R.string.dialog_please_input_phone_number)
        }
    }
//endregion ----------------

//region other util

    private fun setVerText() {
        binding.verText.apply {
            var productType = ""
            AppProperty.productFlavor.apply {
                // The suffix is set only for the DEV or STAGE flavor values. For a DEV build the
                // label reads the fixed version text followed by that value, and for any other
                // flavor the suffix stays empty.
                if (this == ProductFlavorType.DEV.value || this == ProductFlavorType.STAGE.value) {
                    productType = this
                }
            }
            val strVersion = "ver.2.5.1(92)${productType}"
            text = strVersion
        }
    }

    private fun showForceLogoutDialog() {
        // Comparing with true covers both null arguments and a missing key, and neither one shows
        // the dialog.
        if (arguments?.getBoolean("IS_FORCE_LOGOUT") == true) {
            // Removed from the arguments and the activity intent so a later read of either does
            // not raise the dialog again.
            arguments?.remove("IS_FORCE_LOGOUT")
            activity?.intent?.removeExtra("IS_FORCE_LOGOUT")
            // Skips the dialog when the fragment is not attached to a context. The dialog is
            // non-cancelable, has no title and no click handlers, and uses the confirm string as
            // its button.
            context?.let { context ->
                DialogUtil.showNormalMsgDialogWithoutAutoDismiss(
                    context,
                    false,
                    R.mipmap.ic_exclamation,
                    getContext()?.getString(R.string.dialog_repeated_login) ?: "",
                    null,
                    getContext()?.getString(R.string.dialog_confirm),
                    null
                )
            }
        }
    }
//endregion ----------------

    companion object {
        /**
         * Creates the fragment without arguments. A caller that wants the force-logout dialog must
         * add the IS_FORCE_LOGOUT argument itself.
         */
        fun newInstance() = LoginFragment()
    }
}
