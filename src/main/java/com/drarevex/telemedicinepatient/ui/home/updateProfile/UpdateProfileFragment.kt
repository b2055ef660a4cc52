/*
 * Shows a profile edit screen whose name, birthday and identification inputs start from
 * App.instance.userData, passed through an activity-scoped UpdateProfileViewModel. onCreateView
 * inflates the binding and sets up the view model before onViewCreated wires the inputs, so the
 * lateinit viewModel exists by the time initView reads it. Each input reports its status to the
 * view model, and its isProfileComplete enables or disables the finish button. Pressing finish
 * sends the inputs' current values to updateProfile. The resulting load states then drive the
 * progress bar, a startup check on success, or an error message on failure.
 */
package com.drarevex.telemedicinepatient.ui.home.updateProfile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.databinding.FragmentUpdateProfileBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class UpdateProfileFragment : HomeSubFragment() {

    companion object {
        fun newInstance(): UpdateProfileFragment {
            return UpdateProfileFragment()
        }
    }

    private var _binding: FragmentUpdateProfileBinding? = null

    /**
     * Throws if read while no view exists, that is, before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: UpdateProfileViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUpdateProfileBinding.inflate(inflater, container, false)

        initViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment holds no reference to the destroyed view.
        _binding = null
    }

    fun initViewModel() {
        // Scoped to the activity, so every fragment of that activity that requests this class gets
        // the same view model instance.
        viewModel = ViewModelProvider(requireActivity())[UpdateProfileViewModel::class.java]

        with(App.instance.userData) {
            val identification = identificationType

            // The user's firstName is what fills the profile name.
            viewModel.initProfileData(
                UpdateProfileData(
                    firstName,
                    birthday,
                    identification,
                    identificationNo
                )
            )
        }

        viewModel.isProfileComplete.observe(viewLifecycleOwner) { isProfileComplete ->
            LogUtil.d(TAG, "[observe] isProfileComplete: $isProfileComplete")
            binding.finishButton.isEnabled = isProfileComplete
        }

        // Events whose contentIfNotHandled is null are ignored. The progress bar shows only while
        // the status is Loading and is hidden for any other status.
        viewModel.updateProfileStatus.observe(viewLifecycleOwner, Observer { event ->
            event?.contentIfNotHandled?.let { status ->
                binding.progressBar.isLoading(status is LoadApiState.Loading)

                if(status is LoadApiState.Success) {
                    homeActivity.checkStartupEvent()
                } else if (status is LoadApiState.Fail) {
                    // Low-priority failures get a snackbar, and all other failures get a full
                    // error dialog.
                    if(status.isLowPriority) {
                        DialogUtil.showAlertSnackBar(binding.root, status.errorMsg)
                    } else {
                        DialogUtil.showFullErrorMsgDialog(homeActivity, errorMsg = status.errorMsg)
                    }
                }
            }
        })
    }

    fun initView() {
        LogUtil.d(TAG, "initView")

        binding.name.initData(
            viewModel.name
        ) { nameStatus ->
            viewModel.setNameStatus(nameStatus)
        }

        binding.birthday.initData(viewModel.birthday, childFragmentManager) { birthdayStatus ->
            viewModel.setBirthdayStatus(birthdayStatus)
        }

        binding.identification.initData(
            viewModel.identificationType,
            viewModel.identificationNo
        ) { identificationStatus ->
            viewModel.setIdentificationStatus(identificationStatus)
        }

        binding.finishButton.setOnSingleClickListener {
            // Values are read from the widgets at click time, not from the view model.
            val currentName = binding.name.getCurrentName()
            val currentBirthday = binding.birthday.getCurrentDate()
            val currentIdentification = binding.identification.getCurrentIdentification()
            LogUtil.d(TAG, "currentName: $currentName, currentBirthday: $currentBirthday, currentIdentification: $currentIdentification")

            // The identification pair's first element is passed before its second, after name and
            // birthday.
            viewModel.updateProfile(
                currentName,
                currentBirthday,
                currentIdentification.first,
                currentIdentification.second
            )
        }
    }

}
