/*
 * Shows a fragment whose single button navigates to the change-password destination with the
 * argument true; its view binding exists only from onCreateView to onDestroyView.
 */
package com.drarevex.telemedicinepatient.ui.home.changePassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.drarevex.telemedicinepatient.databinding.FragmentForceChangePasswordBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class ForceChangePasswordFragment : HomeSubFragment() {

    companion object {
        fun newInstance() = ForceChangePasswordFragment()
    }

    private var _binding: FragmentForceChangePasswordBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the fragment framework adds the returned root view
        // itself.
        _binding = FragmentForceChangePasswordBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView runs before the base onViewCreated, so the click listener is set before
        // HomeSubFragment's own handling.
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no views after they are destroyed; reading binding after
        // this throws.
        _binding = null
    }


    private fun initView() {
        binding.button.setOnSingleClickListener {
            findNavController().navigate(ForceChangePasswordFragmentDirections.actionToChangePassword(true))
        }
    }

    private fun initViewModel() {

    }
}
