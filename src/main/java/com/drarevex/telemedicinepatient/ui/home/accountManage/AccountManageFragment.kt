/*
 * Shows the account-management screen within the home flow. It inflates a view binding in
 * onCreateView and fills it in onViewCreated through initView. initView sets up the header, whose
 * back action goes to the host activity, sends change-password taps to the activity's navigation,
 * and opens the delete-account dialog. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.drarevex.telemedicinepatient.ui.home.accountManage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentAccountManageBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.deleteAccount.DeleteAccountDialog
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class AccountManageFragment : HomeSubFragment() {
    /**
     * Backing reference for the binding; it is set in onCreateView and cleared in onDestroyView so
     * the destroyed view hierarchy is not kept while the fragment instance lives on.
     */
    private var _binding: FragmentAccountManageBinding? = null
    /**
     * Non-null accessor that throws NullPointerException if read before onCreateView or after
     * onDestroyView, so use it only while the view exists.
     */
    private val binding : FragmentAccountManageBinding get() = _binding!!

    companion object {
        fun newInstance() = AccountManageFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentAccountManageBinding.inflate(inflater,container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Reads binding, so it must run after onCreateView; onViewCreated meets that.
     */
    fun initView(){
        binding.header.initHeader(
            header = getString(R.string.setting_account_management),
            backText = getString(R.string.setting_page),
            listener = {homeActivity.onBackPressed()}
        )

        binding.changePassword.setOnSingleClickListener {
            homeActivity.navToChangePassword()
        }

        binding.deleteAccount.setOnSingleClickListener {
            // Uses childFragmentManager, which ties the dialog to this fragment's lifecycle; the
            // tag "DeleteAccountDialog" lets it be found later by that name.
            DeleteAccountDialog.newInstance().show(childFragmentManager, "DeleteAccountDialog")
        }
    }
}
