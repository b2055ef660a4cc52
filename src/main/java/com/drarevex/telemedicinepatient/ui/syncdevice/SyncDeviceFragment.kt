/*
 * Shows the sync-device screen as three pages in a ViewPager2 with tab labels: a device page, a
 * health-app page and a QR-code scan page. On view creation it reads the "tab" navigation argument
 * and hands it to a fragment-scoped SyncDeviceViewModel. It then builds the pager from the view
 * model's type, which picks the opening page and the sub-tab passed into DeviceFragment.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentSyncDeviceBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.syncdevice.device.DeviceFragment
import com.drarevex.telemedicinepatient.ui.syncdevice.healthapp.HealthAppFragment
import com.drarevex.telemedicinepatient.ui.syncdevice.qrcode.QRCodeScanFragment
import com.drarevex.telemedicinepatient.util.LogUtil
import com.google.android.material.tabs.TabLayoutMediator

class SyncDeviceFragment : HomeSubFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is cleared there so
     * the destroyed view hierarchy is not kept alive.
     */
    private var _binding: FragmentSyncDeviceBinding? = null

    /**
     * Throws if read outside that window, for example from a callback that runs after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    lateinit var viewModel: SyncDeviceViewModel

    /**
     * typeValue is a string code in the same form as the navigation argument (default "10").
     * pagerValue is a ViewPager2 page index, and tabValue is the value handed to
     * DeviceFragment.newInstance; for example, DEVICE_TAB_1 means page 0 with 1 passed to the
     * device page.
     */
    enum class HealthResourceType(val typeValue: String, val pagerValue: Int, val tabValue: Int) {
        DEVICE_TAB_0("10", 0, 0),
        DEVICE_TAB_1("11", 0, 1),
        HEALTH_CONNECT("20", 1, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSyncDeviceBinding.inflate(inflater, container, false)
        // The view model must exist before initView, which passes it the argument and reads its
        // type.
        initViewModel()
        initView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SyncDeviceViewModel::class.java)
    }

    private fun initView() {
        binding.toolBar.apply {
            setBackListener { activity?.onBackPressed() }
        }
        // Reads the "tab" argument through SyncDeviceFragmentArgs; when the caller supplied none,
        // it is "10".
        val args: SyncDeviceFragmentArgs by navArgs()
        viewModel.setType(args.tab)
        initViewPager()
    }

    private fun initViewPager() {

        val tabTitles = listOf(
            getString(R.string.health_device),
            getString(R.string.health_app),
            getString(R.string.health_qr_code)
        )

        binding.viewPager.apply {
            // Swiping is turned off, so pages change only when a tab is tapped.
            isUserInputEnabled = false
            adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
                override fun getItemCount(): Int {
                    return tabTitles.size
                }

                // Page 0 is built with the view model's tabValue, so the device page opens on the
                // chosen sub-tab.
                override fun createFragment(position: Int): Fragment {
                    return when (position) {
                        0 -> DeviceFragment.newInstance(viewModel.type.tabValue)
                        1 -> HealthAppFragment.newInstance()
                        2 -> QRCodeScanFragment.newInstance()
                        else -> DeviceFragment.newInstance(viewModel.type.tabValue)
                    }
                }
            }
            // Set after the adapter because ViewPager2 ignores currentItem without one; the
            // opening page then comes from the view model's pagerValue.
            currentItem = viewModel.type.pagerValue
        }

        // attach() needs the pager's adapter already set; it creates one tab per page and labels
        // it from tabTitles by position.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
            LogUtil.d("HealthDevice", "[TabLayoutMediator] tab $tab, position $position")
        }.attach()
    }

    companion object {
        const val HEALTH_RESOURCE_TYPE_VALUE = "HEALTH_RESOURCE_TYPE_VALUE"

        /**
         * Builds the fragment with typeValue stored in its arguments under
         * HEALTH_RESOURCE_TYPE_VALUE.
         */
        fun newInstance(typeValue: String): SyncDeviceFragment {
            return SyncDeviceFragment().apply {
                arguments = Bundle().apply {
                    putString(HEALTH_RESOURCE_TYPE_VALUE, typeValue)
                }
            }
        }
    }
}
