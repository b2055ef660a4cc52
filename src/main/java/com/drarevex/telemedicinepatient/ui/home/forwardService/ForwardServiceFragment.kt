/*
 * Shows the user's current forward services in a list and lets them join another one by typing a
 * join code. Typed text goes into the view model, which enables the add button. Pressing the
 * button, or arriving with a join code from navigation, requests service info; success opens the
 * join dialog. A later successful join clears the input. List and info results pass through
 * contentIfNotHandled, and only a non-null result is acted on.
 */
package com.drarevex.telemedicinepatient.ui.home.forwardService

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentForwardServiceBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.setupKeyboardDismissOnTouchOutside
import kotlinx.coroutines.launch

class ForwardServiceFragment : HomeSubFragment() {
    companion object {
        fun newInstance() = ForwardServiceFragment()
        /**
         * Marker stored in the fragment's arguments so the navigation join code is applied once,
         * not again each time the view is rebuilt.
         */
        private const val KEY_JOIN_CODE_HANDLED = "joinCodeHandled"
    }

    private var _binding: FragmentForwardServiceBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; using it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    lateinit var viewModel: ForwardServiceViewModel
    lateinit var adapter: ForwardServiceAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentForwardServiceBinding.inflate(inflater, container, false)
        // Must run after inflation because initViewModel writes the adapter into the binding and
        // updates binding views from its observers.
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("ForwardServicePage")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the view model outlives view recreation while the fragment
        // itself lives.
        viewModel = ViewModelProvider(this)[ForwardServiceViewModel::class.java]

        adapter = ForwardServiceAdapter()
        viewModel.fetchCurrentServiceList()
        binding.serviceList.adapter = adapter
        viewModel.currentServiceList.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { status ->
                LogUtil.d(TAG, "[observe] currentServiceList status: $status")
                // The progress bar shows only for Loading; every other status hides it.
                binding.progressBar.isLoading(status is LoadApiState.Loading)

                when (status) {
                    is LoadApiState.Success -> {
                        adapter.submitList(status.data)
                        binding.emptyText.visibility = View.GONE
                    }

                    is LoadApiState.Empty -> {
                        adapter.submitList(listOf())
                        binding.emptyText.visibility = View.VISIBLE
                    }

                    is LoadApiState.Fail -> {
                        // If the fragment has no context, the error is dropped and no dialog
                        // appears.
                        this.context?.let { context ->
                            DialogUtil.showErrorAlertDialog(context, status.errorMsg)
                        }
                    }

                    else -> {}
                }
            }
        }
        viewModel.joinCode.observe(viewLifecycleOwner) {
            LogUtil.d(TAG, "[observe]joinCode changed: $it")
            // A blank code disables the button: typing "  " reaches here as "" because the text
            // watcher trims it.
            binding.addButton.isEnabled = !it.isNullOrBlank()
        }
        viewModel.serviceInfo.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { status ->
                LogUtil.d(TAG, "[observe]serviceInfo changed: $status")
                binding.progressBar.isLoading(status is LoadApiState.Loading)

                when (status) {
                    is LoadApiState.Success -> {
                        // Shown through the child fragment manager, so the dialog belongs to this
                        // fragment.
                        JoinForwardServiceDialog().show(childFragmentManager, "JoinForwardServiceDialog")
                    }

                    is LoadApiState.Fail -> {
                        this.context?.let { context ->
                            DialogUtil.showErrorAlertDialog(context, status.errorMsg)
                        }
                    }

                    else -> {}
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and restarts when it returns, so
            // the binding is only touched while the view exists.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.joinServiceStatus.collect {
                    LogUtil.d(TAG, "[collect] fragment-joinServiceStatus: $it")
                    // Clearing the field on Success fires onTextChanged with empty text, so
                    // setJoinCode gets "" and the joinCode observer disables the add button.
                    when (it) {
                        is LoadApiState.Success -> {
                            // 加入服務，清空輸入框
                            binding.joinCode.text?.clear()
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    fun initView() {
        // Assumes the fragment is attached; a null activity makes this cast throw.
        setupKeyboardDismissOnTouchOutside(activity = activity as Activity)

        binding.header.initHeader(
            header = getString(R.string.forward_service_title),
            backText = getString(R.string.setting_page),
            listener = {
                homeActivity.onBackPressed()
            }
        )

        binding.joinCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trims before storing, so " AB12 " is saved as "AB12".
                viewModel.setJoinCode(s.toString().trim())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.addButton.setOnSingleClickListener {
            // Sends the view model's trimmed code rather than the raw field text, or "" if none
            // was stored yet.
            viewModel.getServiceInfo(viewModel.joinCode.value ?: "")
        }

        val args: ForwardServiceFragmentArgs by navArgs()
        // Acts only when navigation supplied a non-blank code that has not been handled yet. The
        // flag is set first, so a rebuilt view skips this block.
        if (!args.joinCode.isNullOrBlank() && arguments?.getBoolean(KEY_JOIN_CODE_HANDLED) != true) {
            arguments?.putBoolean(KEY_JOIN_CODE_HANDLED, true)
            // setText fires the text watcher, which stores the trimmed code and enables the add
            // button.
            binding.joinCode.setText(args.joinCode)
            // Starts the lookup at once, without waiting for the add button.
            viewModel.getServiceInfo(args.joinCode ?: "")
        }
    }
}
