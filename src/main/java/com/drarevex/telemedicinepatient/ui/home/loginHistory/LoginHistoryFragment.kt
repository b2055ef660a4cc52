/*
 * Fetches the login log through LoginHistoryViewModel and shows it in a list under a header that
 * has a back action. onCreateView inflates the binding, then starts the fetch and begins observing
 * its status. onViewCreated then builds the header and the LoginTimeAdapter that results are
 * submitted to. A loading status shows the progress bar, success fills the list, and failure shows
 * an error dialog.
 */
package com.drarevex.telemedicinepatient.ui.home.loginHistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentLoginHistoryBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

class LoginHistoryFragment : HomeSubFragment() {

    companion object {
        fun newInstance() = LoginHistoryFragment()
    }

    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentLoginHistoryBinding? = null

    private lateinit var viewModel: LoginHistoryViewModel
    private lateinit var adapter: LoginTimeAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginHistoryBinding.inflate(inflater, container, false)
        initViewModel()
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

    fun initViewModel() {
        // The view model is scoped to the fragment rather than its view, so it is reused when the
        // view is recreated. getLoginLog still runs again on every onCreateView.
        viewModel = ViewModelProvider(this).get(LoginHistoryViewModel::class.java)
        viewModel.getLoginLog()
        // The observer is registered before initView assigns the adapter. This works because
        // LiveData delivers only once the view lifecycle reaches started, which comes after
        // onViewCreated, so the adapter is set by then.
        viewModel.getLoginLogStatus.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { status ->
                binding.progressBar.isLoading(status is LoadApiState.Loading)
                when (status) {
                    is LoadApiState.Success -> {
                        LogUtil.d(TAG, "getLoginLogStatus: ${status.data}")
                        adapter.submitList(status.data)
                    }
                    is LoadApiState.Fail -> {
                        // The error dialog is skipped when the fragment no longer has a context.
                        context?.let { ctx ->
                            DialogUtil.showErrorAlertDialog(ctx, status.errorMsg)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    fun initView() {
        binding.header.initHeader(
            getString(R.string.setting_recent_login_history),
            getString(R.string.setting_page),
        ) {
            requireActivity().onBackPressed()
        }
        adapter = LoginTimeAdapter()
        binding.loginHistoryList.adapter = adapter
    }
}
