/*
 * Shows a terms page in a WebView for the authorization whose id comes as a navigation argument,
 * and lets the patient accept or back out. Ticking the checkbox swaps the back button for the
 * confirm button, and confirming asks the view model to add the authorization code. The view
 * model's result event drives the progress bar, closes the screen on success and shows an alert on
 * failure. initViewModel runs in onCreateView before inflation, while its observer touches
 * binding.
 */
package com.drarevex.telemedicinepatient.ui.home.authorization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.databinding.FragmentAuthorizationAgreementBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.WebViewUriKey

class AuthorizationAgreementFragment : HomeSubFragment() {
    companion object {
        fun newInstance(): AuthorizationAgreementFragment {
            return AuthorizationAgreementFragment()
        }
    }

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter
     * throws outside that window.
     */
    private var _binding: FragmentAuthorizationAgreementBinding? = null
    private val binding get() = _binding!!
    private lateinit var viewModel: AuthorizationAgreementViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        initViewModel()

        _binding = FragmentAuthorizationAgreementBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        // The WebView is destroyed while binding is still set, since clearing _binding makes
        // binding throw afterwards.
        binding.webView.destroy()
        _binding = null
        super.onDestroyView()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[AuthorizationAgreementViewModel::class.java]

        val arg by navArgs<AuthorizationAgreementFragmentArgs>()
        //初始化 by arg
        viewModel.initData(arg.authorizationId)

        // Bound to viewLifecycleOwner, so LiveData delivers only once the view is started, after
        // binding has been inflated in onCreateView.
        viewModel.addAuthCodeState.observe(viewLifecycleOwner) { event ->
            val state = event?.contentIfNotHandled ?: return@observe
            LogUtil.d(TAG, "[observe]verifyCode: $state")
            // The spinner shows only while the state is Loading and hides for Success, Fail or
            // anything else.
            binding.progressBar.isLoading(state is LoadApiState.Loading)

            when (state) {
                is LoadApiState.Success -> activity?.onBackPressed()
                is LoadApiState.Fail -> {
                    context?.let {
                        DialogUtil.showAlertDialog(it, state.errorMsg)
                    }
                }
                else -> {}
            }
        }
    }

    private fun initView() {
        // Checked shows only the confirm button and unchecked only the back button; INVISIBLE
        // keeps each button's layout space so nothing shifts.
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            binding.positiveButton.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
            binding.negativeButton.visibility = if (isChecked) View.INVISIBLE else View.VISIBLE
        }

        binding.positiveButton.setOnSingleClickListener {
            viewModel.addAuthCode()
        }
        binding.negativeButton.setOnSingleClickListener {
            activity?.onBackPressed()
        }

        //Web View init
        val url = WebViewUriKey.PHR_URL + "/telehealth/terms/transfer"
        binding.webView.apply {
            // Called before loadUrl so it runs ahead of the page request.
            setTokenCookie()
            loadUrl(url)
        }
    }
}
