/*
 * Shows a full-screen announcement dialog for an AnnouncementData passed in through the arguments
 * bundle. newInstance stores the data, initViewModel reads it back into the view model, and
 * initView binds the text, image, skip checkbox and buttons from it. The confirm button can record
 * the dismissal for the current user, then either closes the dialog or, when the system is
 * suspended, logs out and opens the login screen. Callers set onEventButtonClick to act on the
 * optional event button.
 */
package com.drarevex.telemedicinepatient.ui.announcement

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogAnnouncementBinding
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.SPManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.ui.login.LoginActivity
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.launch

class AnnouncementDialog : DialogFragment() {

    companion object {
        fun newInstance(data: AnnouncementData): AnnouncementDialog {
            return AnnouncementDialog().apply {
                val bundle = Bundle()
                // This key must match the one initViewModel reads, or the dialog falls back to an
                // empty AnnouncementData.
                bundle.putParcelable("argsAnnouncementData", data)
                arguments = bundle
            }
        }
    }

    private val TAG = this::class.java.name
    private lateinit var viewModel: AnnouncementViewModel
    private var _binding: DialogAnnouncementBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Called with the current data just before the dialog dismisses itself; if it is null, the
     * event button only closes the dialog.
     */
    var onEventButtonClick: ((AnnouncementData) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle_Dark)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogAnnouncementBinding.inflate(inflater, container, false)
        // initViewModel must run before initView, because initView reads viewModel.data, a
        // lateinit that throws if it is unset.
        initViewModel()
        initView()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = resources.displayMetrics
        // For example, a 1080-pixel-wide screen gives a 864-pixel-wide card.
        val width = (displayMetrics.widthPixels * 0.8).toInt()
        binding.background.layoutParams.width = width

        // Back key sends the app to the background instead of closing the dialog
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                activity?.moveTaskToBack(true)
                // Returning true consumes the back release; other keys and the press itself fall
                // through to default handling.
                true
            } else {
                false
            }
        }
    }

    override fun onDestroyView() {
        LogUtil.d(TAG, "[onDestroyView]")
        // Dropping the binding lets the view tree be freed while the fragment instance may live
        // on.
        _binding = null
        super.onDestroyView()
    }

    fun initViewModel() {
        viewModel = ViewModelProvider(this)[AnnouncementViewModel::class.java]
        val args = this.arguments

        val announcementData = args?.let {
            // API 33 added the typed getParcelable; older versions use the untyped call with a
            // safe cast, which gives null for a wrong type.
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable(
                    "argsAnnouncementData",
                    AnnouncementData::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("argsAnnouncementData") as? AnnouncementData
            }
        } ?: AnnouncementData()

        LogUtil.d(TAG, "[initViewModel] announcement args: $announcementData")

        viewModel.setAnnouncementData(announcementData)
    }

    fun initView() {
        binding.title.text = viewModel.data.title
        binding.content.text = viewModel.data.content
        binding.skipCheckBox.visibility =
            if (viewModel.data.enableHideNextTime) View.VISIBLE else View.GONE
        binding.image.visibility = viewModel.imageRes?.let {
            binding.image.setImageResource(viewModel.imageRes ?: -1)
            View.VISIBLE
        } ?: View.GONE
        binding.skipCheckBox.visibility =
            if (viewModel.data.enableHideNextTime) View.VISIBLE else View.GONE

        binding.confirmButton.setOnClickListener {
            if (binding.skipCheckBox.isChecked) {
                LogUtil.d(TAG, "[initView] skipCheckBox.isChecked")
                val uuid = App.instance.userData.uuid
                // The dismissal is keyed by both user uuid and announcement uuid, so another
                // account on the device still sees it.
                SPManager.setDismissedAnnouncement(uuid, viewModel.data.uuid)
            }

            if (viewModel.data.systemSuspend) {
                LogUtil.d(TAG, "[initView] system suspend")
                toLoginPage()
            } else {
                LogUtil.d(TAG, "[initView] dialog dismiss")
                dismiss()
            }
        }

        // Both link and label must be non-null and non-empty; otherwise the event button keeps its
        // layout visibility.
        if (viewModel.data.buttonLink?.isNotEmpty() == true &&
            viewModel.data.buttonLabel?.isNotEmpty() == true
        ) {
            binding.eventButton.text = viewModel.data.buttonLabel
            binding.eventButton.visibility = View.VISIBLE
            binding.eventButton.setOnClickListener {
                onEventButtonClick?.invoke(viewModel.data)
                dismiss()
            }
        }
    }

    private fun toLoginPage() {
        // Launched in the fragment's lifecycle scope, so the work is cancelled if the fragment is
        // destroyed first.
        lifecycleScope.launch {
            val loginManager = LoginManager.instance
            loginManager.logout(LoginManager.LogoutSituationType.LOGOUT_MANUAL_OR_LOGIN_FAIL) {
                val ssoLogout = AppProperty.dspRefreshToken.isNotEmpty()
                // If the dialog is already detached when logout calls back, activity is null and
                // no navigation happens; finish keeps back from returning to this screen.
                activity?.let { act ->
                    val nextIntent = Intent(act, LoginActivity::class.java)
                    nextIntent.putExtra("ssoLogout", ssoLogout)
                    act.startActivity(nextIntent)
                    act.finish()
                }
            }
        }
    }
}
