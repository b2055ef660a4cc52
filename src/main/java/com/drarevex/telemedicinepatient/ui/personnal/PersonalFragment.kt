/*
 * Shows the personal settings screen, whose buttons open the change-password, revise-user-data and
 * appointment-record screens, and whose logout button asks for confirmation first. Once the
 * activity is created, initViewModel runs before initListener, because the logout confirmation
 * calls viewModel.logout(). The view model's logout status LiveData then drives the exit: on
 * success, stored preferences are cleared, LoginActivity is started and the current activity is
 * finished.
 */
package com.drarevex.telemedicinepatient.ui.personnal

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.ProductFlavorType
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentPersonalBinding
import com.drarevex.telemedicinepatient.handleBaseStatus
import com.drarevex.telemedicinepatient.navigationFragment
import com.drarevex.telemedicinepatient.ui.LoginActivity
import com.drarevex.telemedicinepatient.ui.MainActivity
import com.drarevex.telemedicinepatient.ui.changepassword.ChangePasswordFragment
import com.drarevex.telemedicinepatient.ui.record.RecordFragment
import com.drarevex.telemedicinepatient.ui.registeruser.ReviseRegisterUserFragment
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.SPManager

class PersonalFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentPersonalBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in initViewModel, which must run before the logout click listener can fire.
     */
    lateinit var viewModel: PersonalViewModel

    companion object {
        fun newInstance() = PersonalFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPersonalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        (requireActivity() as MainActivity).setToolBar()
        // Scoped to this fragment, so the same view model and its status survive configuration
        // changes while the fragment exists.
        viewModel = ViewModelProvider(this).get(PersonalViewModel::class.java)
        // Tied to viewLifecycleOwner so the observer goes away with the view. Preferences are
        // cleared before LoginActivity starts, and finishing this activity keeps Back from
        // returning to it.
        viewModel.logoutStatus.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { status ->
                handleBaseStatus(status, successListener = {
                    SPManager.clearSharedPreferences()
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                    requireActivity().finish()
                })
            }
        }
    }

    private fun initListener() {
        binding.run {
            changePassword.setOnClickListener {
                requireActivity().navigationFragment(ChangePasswordFragment.newInstance())
            }

            reviseUserData.setOnClickListener {
                requireActivity().navigationFragment(ReviseRegisterUserFragment.newInstance())
            }

            appointmentRecord.setOnClickListener {
                requireActivity().navigationFragment(RecordFragment.newInstance())
            }

            // The click only opens the dialog; logout starts from the confirming lambda, so
            // cancelling changes nothing.
            logout.setOnClickListener {
                DialogUtil.showDialog(
                    requireContext(),
                    false,
                    R.mipmap.ic_question,
                    R.string.dialog_logout_hint,
                    null,
                    R.string.logout,
                    {
                        viewModel.logout()
                    },
                    R.string.dialog_cancel
                )
            }

            // The flavor name is appended only for DEV and STAGE. For example, a DEV build shows
            // the version text followed by the DEV value, and every other flavor shows the version
            // text alone.
            verText.text = "ver.2.5.1(92)" + if ((AppProperty.productFlavor == ProductFlavorType.DEV.value) ||
                (AppProperty.productFlavor == ProductFlavorType.STAGE.value)) {
                AppProperty.productFlavor
            } else {
                ""
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not kept while the fragment
        // instance lives on.
        _binding = null
    }
}
