/*
 * Lets a signed-in user change the password. The view model checks the old-password field on each
 * edit, and the new-password field reports its own validity. The view model folds both into
 * isAllPasswordValid, which enables the button. The button sends both entered passwords. The
 * resulting event drives a progress bar and an alert on failure. On success it either returns to
 * the previous screen or, in the forced case, clears the force flag and resumes the home
 * activity's start-up checks.
 */
package com.drarevex.telemedicinepatient.ui.home.changePassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentAccountChangePasswordBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

/**
 * 變更密碼
 * isForce: 由強制變更密碼頁進入, 成功後回到首頁
 */
class ChangePasswordFragment : HomeSubFragment() {

    companion object {
        fun newInstance() = ChangePasswordFragment()
    }

    private var _binding: FragmentAccountChangePasswordBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: ChangePasswordViewModel

    private val isForce by lazy {
        // With no arguments the screen acts as the normal, non-forced change.
        arguments?.let { ChangePasswordFragmentArgs.fromBundle(it).isForce } ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAccountChangePasswordBinding.inflate(inflater, container, false)
        // The observers are bound to the view lifecycle, so they detach when the view is
        // destroyed.
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("ChangePasswordPage")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        binding.header.initHeader(getString(R.string.change_password_title), getString(R.string.action_back)) {
            requireActivity().onBackPressed()
        }
        binding.oldPassword.addTextChangedListener {
            // Each text change goes to the view model, whose oldPasswordState comes back to set
            // this field's status.
            viewModel.checkOldPassword(it)
        }
        binding.newPassword.setStatusListener {
            viewModel.setNewPasswordValid(it)
        }
        binding.button.setOnSingleClickListener {
            TrackingHelper.click("變更密碼")
            viewModel.changePassword(binding.oldPassword.getPassword(), binding.newPassword.getPassword())
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ChangePasswordViewModel::class.java)
        viewModel.oldPasswordState.observe(viewLifecycleOwner) {
            binding.oldPassword.setStatus(it)
        }
        viewModel.isAllPasswordValid.observe(viewLifecycleOwner) {
            binding.button.isEnabled = it
        }
        // Only events not yet handled are acted on.
        viewModel.changePasswordState.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { state ->
                LogUtil.d(TAG, "[changePasswordState] $state")
                // The progress bar shows only while the state is Loading; any other state, Initial
                // included, hides it.
                binding.progressBar.isLoading(state is LoadApiState.Loading)
                when (state) {
                    is LoadApiState.Success -> {
                        // The success snackbar is attached to the home activity's root so it can
                        // stay visible after this fragment is popped. Failures use this fragment's
                        // own root.
                        DialogUtil.showSuccessSnackBar(homeActivity.binding.root, getString(R.string.success_change_password))
                        if (isForce) {
                            // The forced change is done: the start-up chain goes on (invite, start intent, queued route)
                            App.instance.userData.forceChangePassword = false
                            homeActivity.checkStartupEvent()
                        } else {
                            findNavController().popBackStack()
                        }
                    }
                    is LoadApiState.Fail -> DialogUtil.showAlertSnackBar(binding.root, state.errorMsg)
                    else -> Unit
                }
            }
        }
    }
}
