/*
 * Asks the user for a mobile number or an email address to bind, and sends them on to the
 * verification-code step. The navigation argument "type" chooses the mode once, in initViews. The
 * submit button then reads the account view and passes its values to navToBindVerifyCode.
 */
package com.drarevex.telemedicinepatient.ui.home.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentBindMobileAndEmailBinding
import com.drarevex.telemedicinepatient.ui.home.HomeBaseFragment
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class BindMobileAndEmailFragment : HomeBaseFragment() {
    /**
     * Assigned in onCreateView. Touching it before then throws.
     */
    private lateinit var binding: FragmentBindMobileAndEmailBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBindMobileAndEmailBinding.inflate(inflater, container, false)
        initViews()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including returns from later screens.
        TrackingHelper.screen("BindMobileAndEmailPage")
    }

    private fun initViews() {
        binding.header.setBackListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.buttonSubmit.setOnSingleClickListener {
            TrackingHelper.click("傳送驗證碼")
            val account = binding.viewAccount.getAccount().account
            // countryCode can be null, so orEmpty turns a missing code into an empty string before
            // navigating.
            val countryCode = binding.viewAccount.getAccount().countryCode
            navToBindVerifyCode(account, countryCode.orEmpty())
        }

        // Any type other than "mobile" falls into email mode, including missing arguments, where
        // args is null.
        val args = arguments?.let { BindMobileAndEmailFragmentArgs.fromBundle(it) }
        if (args?.type == "mobile") {
            binding.viewAccount.switchMobileMode()
            binding.tvTitle.text = getString(R.string.hint_mobile)
            binding.tvDescription.text = getString(R.string.bind_mobile_guide)
        } else {
            binding.viewAccount.switchEmailMode()
            binding.tvTitle.text = getString(R.string.hint_email)
            binding.tvDescription.text = getString(R.string.bind_email_guide)
        }
    }
}
