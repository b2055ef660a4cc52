/*
 * Shows a three-step guide screen for linking a health device through Health Connect; each step's
 * button logs a click event and then launches an outside app. The view binding exists only from
 * onCreateView to onDestroyView. initView, run from onCreateView, fills the toolbar from the
 * navigation arguments and wires the buttons. Every launch tries a direct intent first and falls
 * back to a store listing when no app can handle it.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.googleconnect

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.databinding.FragmentGoogleConnectBinding
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData
import com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth.BluetoothDeviceFragmentArgs
import com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth.BluetoothDeviceViewModel
import com.drarevex.telemedicinepatient.util.TrackingHelper

class GoogleConnectFragment : HomeSubFragment() {
    private var _binding: FragmentGoogleConnectBinding? = null
    /**
     * Non-null accessor that works only while the view exists; reading it before onCreateView or
     * after onDestroyView throws NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: BluetoothDeviceViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, since the fragment machinery adds the returned root to the
        // container itself.
        _binding = FragmentGoogleConnectBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a launched app logs the screen again.
        TrackingHelper.screen("DeviceSyncPage/GoogleConnect")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep destroyed views while it sits on the
        // back stack.
        _binding = null
    }

    private fun initView() {
        // The navArgs delegate builds the args lazily from this fragment's arguments bundle on
        // first read, which happens on the next line.
        val args: BluetoothDeviceFragmentArgs by navArgs()
        val deviceData = args.deviceData
        binding.toolBar.setHeader(deviceData.nameRes)
        // Back goes through the host activity's own back handling; outside HomeActivity the as?
        // cast yields null and the tap does nothing.
        binding.toolBar.setBackListener {
            (activity as? HomeActivity)?.onBackPressed()
        }

        binding.guideStep1.setButtonClickListener {
            // 打開 google play -> i fora O²
            // Tracking code
            TrackingHelper.click("\u7acb\u5373\u4e0b\u8f09")
            openAppInPlayStore(requireContext(), "com.foracare.tdlink.o2")
        }

        binding.guideStep2.setButtonClickListener {
            // 打開 i fora O² App
            // Tracking code
            TrackingHelper.click("\u958b\u555fAPP")
            openIforaO2AppOrDownload()
        }

        binding.guideStep3.setButtonClickListener {
            // 打開 google health access page (Same to settings)
            // Tracking code
            TrackingHelper.click("\u524d\u5f80\u8a2d\u5b9aGoogle\u5065\u5eb7")
            openHealthConnectAppAccessPage()
        }
    }

    private fun openIforaO2AppOrDownload() {
        // Custom-scheme link with no package named, so any installed app that handles this scheme
        // can open it.
        val url = "foraO2://?o2only"
        val launchIntent = Uri.parse(url)
        // Any exception, such as ActivityNotFoundException when nothing handles the scheme, sends
        // the user to the companion app's store page instead.
        try {
            Intent(Intent.ACTION_VIEW, launchIntent).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                requireContext().startActivity(this)
            }
        } catch (e: Exception) {
            // App is not installed, open Google Play Store
            openAppInPlayStore(requireContext(), "com.foracare.tdlink.o2")
        }
    }

    private fun openAppInPlayStore(context: Context, packageName: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).apply {
                // NEW_TASK lets the launch work even when the context passed in is not an
                // Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        } catch (exception: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    private fun openHealthConnectAppAccessPage() {
        try {
            // Started by action alone, so any installed component that declares this Health
            // Connect settings action handles it; when none does, the catch opens Health Connect's
            // store listing.
            val intent = Intent("androidx.health.ACTION_HEALTH_CONNECT_SETTINGS").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Uses the fragment's own startActivity, which needs the fragment to be attached to a
            // host.
            startActivity(intent)
        } catch (e: Exception) {
            // Health Connect is not installed, open Google Play Store
            openAppInPlayStore(requireContext(), "com.google.android.apps.healthdata")
        }
    }

    companion object {
        /**
         * Builds the fragment without navigation and stores the data under "deviceData", the key
         * GoogleConnectFragmentArgs reads; the cast throws ClassCastException if the data is not
         * Parcelable.
         */
        fun newInstance(data: HealthDeviceData): GoogleConnectFragment {
            return GoogleConnectFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("deviceData", data as Parcelable)
                }
            }
        }
    }
}
