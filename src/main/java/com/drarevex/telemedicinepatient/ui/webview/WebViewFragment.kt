/*
 * Shows a web page inside a home sub-screen and configures its custom web view from navigation
 * arguments: URL, optional header, token flag and payment status. The view binding exists only
 * between onCreateView and onDestroyView, and initView runs from onViewCreated inside that window.
 * onResume and onPause start and stop device discovery on three health-device managers, but only
 * for URLs matching the phrweb pattern. onResume also records a screen view tagged with the URL.
 * File picks from the page go to homeActivity, and file previews open a dialog owned by this
 * fragment.
 */
package com.drarevex.telemedicinepatient.ui.webview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.databinding.FragmentWebViewBinding
import com.drarevex.telemedicinepatient.manager.health.BlueDeviceManager
import com.drarevex.telemedicinepatient.manager.health.RocheManager
import com.drarevex.telemedicinepatient.manager.health.RossmaxManager
import com.drarevex.telemedicinepatient.ui.file.FileViewerData
import com.drarevex.telemedicinepatient.ui.file.FileViewerDialog
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.WebViewUriKey

class WebViewFragment : HomeSubFragment() {

    private var _binding: FragmentWebViewBinding? = null
    /**
     * Throws if touched before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    companion object {
        /**
         * These two values are the only payment statuses initView acts on.
         */
        const val PAYMENT_APPOINTMENT_NOT_FINISH = "PAYMENT_APPOINTMENT_NOT_FINISH"
        const val PAYMENT_APPOINTMENT_FINISH = "PAYMENT_APPOINTMENT_FINISH"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun navToFileViewer(data: FileViewerData) {
        LogUtil.d(TAG, "navToFileViewer")
        val dialog = FileViewerDialog.newInstance(data)
        // Using childFragmentManager ties the dialog to this fragment rather than to the activity.
        dialog.show(childFragmentManager, "FileViewerDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // The navArgs delegate is lazy, so the arguments bundle is read on the first access to
        // mArgs.url.
        val mArgs: WebViewFragmentArgs by navArgs()
        if (mArgs.url.matches("^https://phrweb.*\\.service\\.example/?$".toRegex())) {
            // Discovery starts only when enableBluetooth returns true. Otherwise nothing is
            // scanned on this resume.
            if (BlueDeviceManager.instance.enableBluetooth()) {
                triggerBleConnection()
            }
        }

        // 紀錄頁面瀏覽
        TrackingHelper.screen("WebViewPage", mArgs.url)
    }

    override fun onPause() {
        super.onPause()
        val mArgs: WebViewFragmentArgs by navArgs()
        if (mArgs.url.matches("^https://phrweb.*\\.service\\.example/?$".toRegex())) {
            // Stopping is not gated by enableBluetooth, so the stop calls run even if discovery
            // never started on resume.
            stopBleConnection()
        }
    }

    fun initView() {
        // Any exception, including one from binding, is printed and swallowed. The rest of the
        // setup is then skipped, so if it fails before loadUrl the page never loads.
        try {
            val mArgs: WebViewFragmentArgs by navArgs()
            val url = mArgs.url
            val header = mArgs.header
            val paymentStatus = mArgs.paymentStatus

            if (header != null) {
                binding.header.visibility = View.VISIBLE
                binding.header.setHeader(header)
                binding.header.setCloseListener {
                    homeActivity.onBackPressed()
                }
            } else {
                binding.header.visibility = View.GONE
            }

            with(binding.webView) {
                val urlHost = Uri.parse(url).host
                if (mArgs.hasToken) {
                    // The token cookie is set only when hasToken is true and the URL's host is in
                    // HOST_PHR_ARRAY. It runs before loadUrl.
                    if (WebViewUriKey.HOST_PHR_ARRAY.contains(urlHost)) {
                        setTokenCookie()
                    }
                }
                setSwipeRefreshEnable(true)
                loadUrl(url)
                setFileListener(
                    { param ->
                        homeActivity.onFilePathCallback(param)
                    },
                    { fileData ->
                        navToFileViewer(fileData)
                    }
                )
                setDismissListener {
                    homeActivity.onBackPressed()
                }
                // Any other value, such as the "null" string default, leaves the appointment
                // status untouched.
                if (paymentStatus == PAYMENT_APPOINTMENT_NOT_FINISH) {
                    setAppointmentStatus(false)
                } else if (paymentStatus == PAYMENT_APPOINTMENT_FINISH) {
                    setAppointmentStatus(true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun triggerBleConnection() {
        BlueDeviceManager.instance.startDiscovery()
        RossmaxManager.instance.startDiscovery()
        RocheManager.discovery()
    }

    /**
     * Stops the same three managers that triggerBleConnection starts, in the same order.
     */
    private fun stopBleConnection() {
        BlueDeviceManager.instance.stopDiscovery()
        RossmaxManager.instance.stopScan()
        RocheManager.stopScan()
    }

}
