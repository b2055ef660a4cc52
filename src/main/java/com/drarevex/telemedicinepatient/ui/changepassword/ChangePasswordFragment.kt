/*
 * A change-password form that keeps its state in a fragment-scoped view model. Each text change is
 * trimmed and passed to the view model. Observed LiveData then sets each field's status and the
 * confirm button's enabled state. The update result triggers handleBaseStatus, whose callback
 * navigates back.
 */
package com.drarevex.telemedicinepatient.ui.changepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.databinding.FragmentChangePasswordBinding
import com.drarevex.telemedicinepatient.handleBaseStatus
import com.drarevex.telemedicinepatient.ui.MainActivity

class ChangePasswordFragment : Fragment() {

    companion object {
        fun newInstance() = ChangePasswordFragment()
    }

    private lateinit var viewModel: ChangePasswordViewModel
    private var _binding: FragmentChangePasswordBinding? = null
    /**
     * Throws if it is read outside the window between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChangePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model must exist before listeners are attached, because every listener calls
        // into it.
        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        (requireActivity() as MainActivity).setToolBar()
        viewModel = ViewModelProvider(this).get(ChangePasswordViewModel::class.java)

        // Panning keeps focused fields visible above the keyboard without resizing the window.
        requireActivity().window.setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        viewModel.apply {
            // Observers tied to viewLifecycleOwner stop when the view is destroyed, so they never
            // write to a cleared binding.
            getOldPasswordStatus().observe(viewLifecycleOwner){
                binding.oldPassword.status = it
            }
            getNewPasswordStatus().observe(viewLifecycleOwner){
                binding.newPassword.status = it
            }
            getConfirmPasswordStatus().observe(viewLifecycleOwner){
                binding.confirmPassword.status = it
            }
            getEnableChange().observe(viewLifecycleOwner){
                binding.confirm.isEnabled = it
            }
            getUpdatePasswordStatus().observe(viewLifecycleOwner){
                // A null event, or content that contentIfNotHandled does not return, is ignored.
                it?.contentIfNotHandled?.let {status->
                    handleBaseStatus(status){
                        requireActivity().onBackPressed()
                    }
                }
            }
        }
    }

    private fun initListener() {
        binding.oldPassword.addTextChangedListener {
            // The input is trimmed, so leading or trailing spaces never reach the view model.
            viewModel.setOldPassword(it.toString().trim())
        }
        binding.newPassword.addTextChangedListener {
            viewModel.setNewPassword(it.toString().trim())
        }
        binding.confirmPassword.addTextChangedListener {
            viewModel.setConfirmPassword(it.toString().trim())
        }
        binding.confirm.setOnClickListener {
            // The button is only clickable while getEnableChange reports true.
            viewModel.changePassword()
        }
        binding.back.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released so the fragment does not hold onto a destroyed view hierarchy.
        _binding = null
    }

}
