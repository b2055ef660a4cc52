/*
 * Shows a full-screen dialog that loads a URL into the layout's web view, with an optional header
 * bar that has a close button. Callers pass the url, header, close flag and payment status in the
 * arguments bundle, either through newInstance or through navigation arguments. initView reads
 * these arguments once the view exists, and onResume reads them again to report a screen name. The
 * binding is valid only between onCreateView and onDestroyView.
 */
package com.drarevex.telemedicinepatient.ui.webview

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentWebViewBinding
import com.drarevex.telemedicinepatient.util.TrackingHelper

class WebViewDialog : DialogFragment() {
    val TAG = "WebViewDialog"

    private var _binding: FragmentWebViewBinding? = null
    /**
     * Non-null accessor for _binding. It throws if used before onCreateView or after
     * onDestroyView, so touch it only while the view exists.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because DialogFragment applies it when it later builds the
        // dialog, so it must be in place before that happens.
        setStyle(STYLE_NORMAL, R.style.FullScreenWebDialog)
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart")

        // The window exists only once the dialog has been created, which is why layout is set
        // here. ADJUST_NOTHING stops the window from resizing or panning when the keyboard opens.
        // MATCH_PARENT stretches the window so the page fills the screen.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialog?.run {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // A non-null payment status marks the 3D Secure flow. WebViewDialogArgs.toBundle never
        // writes this key, so a bundle built by it reports WebViewPage. Both cases send the loaded
        // URL along with the screen name.
        if (arguments?.getString(ARGS_WEB_VIEW_PAYMENT_STATUS_KEY) == null) {
            TrackingHelper.screen("WebViewPage", arguments?.getString(ARGS_WEB_VIEW_LOAD_URL_KEY))
        } else {
            TrackingHelper.screen("3DSecurityPage", arguments?.getString(ARGS_WEB_VIEW_LOAD_URL_KEY))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment, which can outlive its view, does not keep holding the destroyed
        // view hierarchy.
        _binding = null
    }

    /**
     * Call only after onCreateView, since it reads binding. A missing closeByPhrHost, or missing
     * arguments, counts as false.
     */
    fun initView() {
        val url = arguments?.getString(ARGS_WEB_VIEW_LOAD_URL_KEY) ?: ""
        val header = arguments?.getString(ARGS_WEB_VIEW_HEADER_KEY)
        val needCheckDsp = arguments?.getBoolean(ARGS_WEB_VIEW_CLOSE_BY_PHR_HOST_KEY, false) ?: false
        val paymentState = arguments?.getString(ARGS_WEB_VIEW_PAYMENT_STATUS_KEY, null)

        binding.run {
            // A null or empty header hides the bar, and its close button with it.
            if (!header.isNullOrEmpty()) {
                this.header.visibility = View.VISIBLE
                this.header.setHeader(header)
                this.header.setCloseListener { dismiss() }
            } else {
                this.header.visibility = View.GONE
            }

            webView.run {
                setSwipeRefreshEnable(true)
                isDspCreditCardUrl(needCheckDsp)
                loadUrl(url)
                setDismissListener { dismiss() }
                // Only these two exact strings set the appointment status. Any other value,
                // including null, leaves the web view's state untouched. For example,
                // PAYMENT_APPOINTMENT_FINISH passes true.
                if (paymentState == "PAYMENT_APPOINTMENT_NOT_FINISH") {
                    setAppointmentStatus(false)
                } else if (paymentState == "PAYMENT_APPOINTMENT_FINISH") {
                    setAppointmentStatus(true)
                }
            }
        }
    }

    companion object {
        // The keys WebViewDialogArgs (action_to_webViewDialog) writes
        private const val ARGS_WEB_VIEW_LOAD_URL_KEY = "url"
        private const val ARGS_WEB_VIEW_HEADER_KEY = "header"
        private const val ARGS_WEB_VIEW_CLOSE_BY_PHR_HOST_KEY = "closeByPhrHost"
        private const val ARGS_WEB_VIEW_PAYMENT_STATUS_KEY = "paymentStatus"

        /**
         * Null header and paymentStatus are stored as null, which initView treats as no header and
         * no status.
         */
        fun newInstance(url: String, header: String? = null, closeByPhrHost: Boolean = false, paymentStatus: String? = null, totalAmount: String? = null) = WebViewDialog().apply {
            val bundle = Bundle()
            bundle.putString(ARGS_WEB_VIEW_LOAD_URL_KEY, url)
            bundle.putString(ARGS_WEB_VIEW_HEADER_KEY, header)
            bundle.putBoolean(ARGS_WEB_VIEW_CLOSE_BY_PHR_HOST_KEY, closeByPhrHost)
            bundle.putString(ARGS_WEB_VIEW_PAYMENT_STATUS_KEY, paymentStatus)
            this.arguments = bundle
        }
    }
}
