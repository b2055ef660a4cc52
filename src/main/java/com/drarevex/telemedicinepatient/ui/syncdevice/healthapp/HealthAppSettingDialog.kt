/*
 * Shows a bottom sheet that either opens the system Health Connect settings screen or simply
 * closes. onCreateView inflates the binding and calls initView to wire both buttons. onDestroyView
 * clears the binding, so it may only be read between those two calls.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.healthapp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.health.connect.client.HealthConnectClient

import com.drarevex.telemedicinepatient.databinding.DialogHealthConnectSettingBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class HealthAppSettingDialog : BottomSheetDialogFragment() {

    private var _binding: DialogHealthConnectSettingBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DialogHealthConnectSettingBinding.inflate(inflater,container,false)
        initView()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun initView() {
        binding.buttonSetting.setOnClickListener {
            val intent = Intent().apply {
                action = HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS
            }
            // When activity is null, no screen is opened, but the dialog still dismisses on the
            // next line.
            activity?.startActivity(intent)
            this.dismiss()
        }
        binding.buttonCancel.setOnClickListener {
            this.dismiss()
        }
    }
}
