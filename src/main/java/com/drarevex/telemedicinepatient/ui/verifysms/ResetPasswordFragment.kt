package com.drarevex.telemedicinepatient.ui.verifysms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentResetPasswordBinding
import com.drarevex.telemedicinepatient.handleBaseStatus
import com.drarevex.telemedicinepatient.ui.login.LoginFragmentViewModel
import com.drarevex.telemedicinepatient.util.DialogUtil

class ResetPasswordFragment : Fragment() {

    companion object {

        fun newInstance() = ResetPasswordFragment()
    }

    private lateinit var viewModel: LoginFragmentViewModel
    private var _binding: FragmentResetPasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentResetPasswordBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        // Scoped to the activity, so this screen shares the LoginFragmentViewModel instance with other
        // fragments of the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(LoginFragmentViewModel::class.java)
        viewModel.newPasswordStatus.observe(viewLifecycleOwner) {
            binding.resetPassword.setStatus(it)
        }
        viewModel.confirmPasswordStatus.observe(viewLifecycleOwner) {
            binding.confirmPassword.setStatus(it)
        }
        viewModel.enableReset.observe(viewLifecycleOwner, {
            binding.confirm.setEnabled(it)
        })
        viewModel.resetPasswordStatus.observe(viewLifecycleOwner) {
            // Only unhandled content is acted on, so the dialog is not shown again when the
            // observer attaches a second time.
            it?.contentIfNotHandled?.let { status ->
                handleBaseStatus(
                    status,
                    successListener = {
                        DialogUtil.showNormalMsgDialog(
                            context = requireContext(),
                            titleRes = R.string.dialog_reset_password_success
                        ) {
                            backToLoginPage()
                        }
                    }
                )
            }
        }

    }

    private fun initListener() {
        binding.resetPassword.addTextChangedListener {
            viewModel.setResetPassword(it.toString().trim())
        }
        // Cleared after the listener is attached, so the view model also gets the empty value
        // instead of keeping an earlier entry.
        binding.resetPassword.findViewById<EditText>(R.id.edit_text).setText("")
        binding.confirmPassword.addTextChangedListener {
            viewModel.setConfirmPassword(it.toString().trim())
        }
        binding.confirmPassword.findViewById<EditText>(R.id.edit_text).setText("")
        binding.confirm.setOnClickListener {
            viewModel.resetPassword()
        }
        binding.cancel.setOnClickListener {
            backToLoginPage()
        }
    }

    fun backToLoginPage() {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears the whole back stack, not
        // just this fragment.
        requireActivity().supportFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold a destroyed view.
        _binding = null
    }

}
