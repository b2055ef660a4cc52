/*
 * Shows a full-screen success message after an authorization, reusing the
 * FragmentFullMessageBinding layout and filling its image, texts and two buttons in initView. The
 * positive button opens the appointment result when an Appointment came in through the navigation
 * arguments. Otherwise it returns to the home page with an error snackbar. The negative button
 * always returns home. The view binding exists only between onCreateView and onDestroyView.
 */
package com.drarevex.telemedicinepatient.ui.home.authorization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentFullMessageBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.MainFragmentType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class AuthorizationSuccessFragment : HomeSubFragment() {

    private var _binding: FragmentFullMessageBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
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

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        _binding = null
    }

    private fun initView() {
        val args: AuthorizationSuccessFragmentArgs by navArgs()
        val appointment = args.appointment
        // Returning true consumes every touch on the root, so touches do not fall through to views
        // behind this full-screen message.
        binding.root.setOnTouchListener { _, _ -> true }

        binding.image.setImageResource(R.drawable.img_success)

        binding.titleText.text = getString(R.string.success_authorization)
        context?.let {
            binding.titleText.setTextColor(ContextCompat.getColor(it, R.color.blue_ball))
        }

        binding.subTitleText.visibility = View.VISIBLE
        binding.subTitleText.text = getString(R.string.success_message_make_appointment)

        binding.positiveButton.text = getString(R.string.action_to_this_appointment)
        binding.negativeButton.text = getString(R.string.action_to_home)

        binding.positiveButton.setOnSingleClickListener {
            LogUtil.d(TAG, "[onClick]positiveButton: $appointment")
            // The appointment argument is nullable. When it has a value, this opens that
            // appointment's result with showShareHealthDiary set to false.
            appointment?.let {
                findNavController().navigate(
                    AuthorizationSuccessFragmentDirections.actionToAppointmentResult(
                        appointment, false
                    )
                )
            } ?: run {
                // With no appointment there is nothing to open, so the user goes home and the
                // error is reported in a snackbar on this root view.
                homeActivity.navToMainPage(MainFragmentType.Home)
                DialogUtil.showAlertSnackBar(binding.root, R.string.error_data_fail_title)
            }
        }

        binding.negativeButton.setOnSingleClickListener {
            homeActivity.navToMainPage(MainFragmentType.Home)
        }
    }
}
