/*
 * Shows a full-screen payment-failure message in the shared full-message layout, filling its
 * image, title and two buttons with payment-specific resources. The binding lives from
 * onCreateView to onDestroyView, and initView runs once the view exists. The positive button goes
 * back one step, while the negative button pops this screen and opens the main home page.
 */
package com.drarevex.telemedicinepatient.ui.home.fullMessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentFullMessageBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.MainFragmentType
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class PaymentFailFragment : HomeSubFragment() {
    private var _binding: FragmentFullMessageBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFullMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The event is logged here rather than at creation, so it fires every time this page resumes.
     */
    override fun onResume() {
        super.onResume()

        // 手動埋點
        TrackingHelper.screen("SchedulePage/PaymentFailed")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        // Returning true consumes every touch on the root, so taps never reach views beneath this
        // layout.
        binding.root.setOnTouchListener { _, _ -> true }

        binding.image.setImageResource(R.drawable.img_error)
        binding.titleText.text = getString(R.string.error_payment_fail)
        binding.positiveButton.text = getString(R.string.action_pay_again)
        binding.negativeButton.text = getString(R.string.action_to_home)

        binding.positiveButton.setOnSingleClickListener {
            homeActivity.onBackPressed()
        }
        binding.negativeButton.setOnSingleClickListener {
            // Popping first takes this failure screen off the back stack before switching to the
            // home tab.
            findNavController().popBackStack()
            homeActivity.navToMainPage(MainFragmentType.Home)
        }
    }
}
