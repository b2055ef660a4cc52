package com.drarevex.telemedicinepatient.ui.element

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarevex.telemedicinepatient.databinding.WebFragmentBinding
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.ui.BaseDialogFragment
import com.drarevex.telemedicinepatient.ui.schedule.CheckInItem
import com.drarevex.telemedicinepatient.ui.schedule.ScheduleAdapter
import com.drarevex.telemedicinepatient.util.WebViewManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A web page of the check-in flow (the virtual health-insurance card, the card payment) over the
 * schedule list. The page answers through WebViewManager's JavaScript interface; the answer goes
 * back to the ScheduleAdapter that opened the dialog, which carries the check-in on.
 */
class WebPostDialog : BaseDialogFragment() {

    var adapter: ScheduleAdapter? = null
    var titleText: String = ""
    var checkInItem: CheckInItem = CheckInItem()
    var url: String = ""

    private lateinit var binding: WebFragmentBinding
    private var webViewManager: WebViewManager? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WebFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = titleText
        binding.back.setOnClickListener { dismiss() }
        val activity = jActivity ?: return
        webViewManager = WebViewManager(activity, binding.web, object : WebViewManager.Listener() {
            override fun onShowWebLoading() {
                binding.webviewLoading.visibility = View.VISIBLE
            }

            override fun onDismissWebLoading() {
                binding.webviewLoading.visibility = View.GONE
            }

            override fun dismiss() {
                onPageAnswered()
            }
        }).apply { loadUrl(url) }
    }

    /**
     * A card token is stored for the appointment with the patient's ID; an authorized payment
     * completes the check-in. Any other answer only closes the page.
     */
    private fun onPageAnswered() {
        val manager = webViewManager ?: return
        val item = checkInItem
        val scheduleAdapter = adapter
        dismiss()
        if (manager.needAuthorized) {
            CoroutineScope(Dispatchers.Main).launch {
                val patientPID = ApiHelper.User.profile()?.data?.user?.personalId.orEmpty()
                scheduleAdapter?.updateVHCToken(item, patientPID)
            }
        } else if (manager.isAuthorized) {
            scheduleAdapter?.updateCheckInStatus(item)
        }
    }
}
