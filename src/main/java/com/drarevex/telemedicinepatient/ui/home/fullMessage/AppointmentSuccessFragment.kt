/*
 * Shows a full-screen success screen built from the generic full-message layout, with the image,
 * title, subtitle and both buttons filled in code. The binding exists from onCreateView until
 * onDestroyView, and initView fills it once per view in onViewCreated. A screen event is logged
 * each time the fragment resumes. The positive button steps back through the activity, while the
 * negative one leaves this screen and switches the main page to Home.
 */
package com.drarevex.telemedicinepatient.ui.home.fullMessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentFullMessageBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.MainFragmentType
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class AppointmentSuccessFragment : HomeSubFragment() {
  private var _binding: FragmentFullMessageBinding? = null
  /**
   * This getter gives non-null access to _binding, but it throws if read before onCreateView or
   * after onDestroyView, so use it only while the view exists.
   */
  private val binding: FragmentFullMessageBinding
    get() = _binding!!

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentFullMessageBinding.inflate(inflater, container, false)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // initView runs before the superclass's onViewCreated, so the views are already filled when
    // that call runs.
    initView()
    super.onViewCreated(view, savedInstanceState)
  }

  override fun onResume() {
    super.onResume()
    TrackingHelper.screen("SchedulePage/AppointmentSuccess")
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the binding once the view is destroyed stops the fragment from holding the old view
    // tree; binding must not be read after this.
    _binding = null
  }

  private fun initView() = with(binding) {
    // Swallow touches so they don't reach the views underneath
    root.setOnTouchListener { _, _ -> true }
    image.setImageResource(R.drawable.img_success)
    titleText.text = getString(R.string.success_make_appointment)
    titleText.setTextColor(ContextCompat.getColor(homeActivity, R.color.blue_ball))
    // The shared layout's subtitle is made visible explicitly here.
    subTitleText.isVisible = true
    subTitleText.text = getString(R.string.success_message_make_appointment)
    positiveButton.text = getString(R.string.action_to_appointment_history)
    negativeButton.text = getString(R.string.action_to_home)

    positiveButton.setOnSingleClickListener {
      TrackingHelper.click("查看預約紀錄")
      // Goes back through the activity's back handling instead of navigating to a destination
      // directly.
      homeActivity.onBackPressed()
    }

    negativeButton.setOnSingleClickListener {
      TrackingHelper.click("回首頁")
      // Pops this screen off the back stack first, then asks the activity to show the Home main
      // page.
      findNavController().popBackStack()
      homeActivity.navToMainPage(MainFragmentType.Home)
    }
  }
}
