/*
 * Shows an appointment's charge breakdown and lets the patient pay for it. Navigation arguments
 * seed ChargeDetailViewModel in onCreateView. The fragment then observes three event streams from
 * it: progress steps, appointment creation status and file upload results. The pay button either
 * asks the view model to create the appointment first or opens the payment web page directly. When
 * creation succeeds, the back stack is rebuilt as appointment result followed by a fresh charge
 * detail page, and the payment web view is shown on top of it.
 */
package com.drarevex.telemedicinepatient.ui.home.chargeDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.HomeNavDirections
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentChargeDetailBinding
import com.drarevex.telemedicinepatient.manager.file.FileUploadState
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.MainFragmentType
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.AppointmentResultFragmentDirections
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.WebViewUriKey
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class ChargeDetailFragment : HomeSubFragment() {

    private var _binding: FragmentChargeDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException because _binding is null.
     */
    private val binding
        get() = _binding!!

    private lateinit var viewModel: ChargeDetailViewModel

    /**
     * Read lazily from the fragment's arguments bundle on first access, which here happens inside
     * initViewModel.
     */
    private val args: ChargeDetailFragmentArgs by navArgs()

    companion object {
        fun newInstance() = ChargeDetailFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChargeDetailBinding.inflate(inflater, container, false)

        // Must run before initView, which reads viewModel.chargeDetail and flags from viewModel.
        // The observers use viewLifecycleOwner, so they are removed together with the view.
        initViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("ChargeDetailPage")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[ChargeDetailViewModel::class.java]
        // pendingFileList arrives as a nullable array and is passed on as a list, or as null.
        viewModel.initAppointment(args.chargeDetailData, args.setUpAppointmentData, args.pendingFileList?.toList())

        // A null payload hides the progress view; a non-null payload shows it and hands the data
        // to initProgress.
        viewModel.progressStep.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let { progressData ->
                if (progressData == null) {
                    binding.progressView.visibility = View.GONE
                } else {
                    binding.progressView.visibility = View.VISIBLE
                    binding.progressView.initProgress(progressData)
                }
            }
        })

        viewModel.setUpAppointmentStatus.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let { status ->

                LogUtil.d(TAG, "[setUpAppointmentStatus] state = $status")

                // The spinner shows only while the state is Loading; every other state, including
                // Success and Fail, hides it.
                binding.progressBar.isLoading(status is LoadApiState.Loading)

                when (status) {
                    is LoadApiState.Success -> {
                        TrackingHelper.event(event = "預約/掛號成功", parms = viewModel.appointmentId)
                        // Missing values fall back to an empty outpatient id and an amount of 0.0,
                        // so tracking still fires when setup data or the total is absent.
                        TrackingHelper.addToCart(
                            args.setUpAppointmentData?.outpatientId ?: "",
                            "",
                            args.chargeDetailData.outpatientType.code,
                            viewModel.chargeDetail.totalAmount?.toDouble() ?: 0.0
                        )
                        TrackingHelper.begin_checkout(args.setUpAppointmentData?.outpatientId ?: "", viewModel.chargeDetail.totalAmount?.toDouble()?:0.0)
                        // Runs after tracking so the events are recorded before this fragment is
                        // popped off the back stack.
                        refreshPageAfterAppointmentSuccess()
                    }
                    is LoadApiState.Fail -> {
                        TrackingHelper.event(event = "預約/掛號失敗", parms = status.errorMsg)
                        showAppointmentFailDialog(status.errorMsg)
                    }
                    else -> {
                        // do nothing...
                    }
                }
            }
        })

        viewModel.uploadFileStatus.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let { data ->

                LogUtil.d(TAG, "[setUpAppointmentData] data = $data")

                // Only batch failures reach the user; every other upload state is just logged.
                if (data is FileUploadState.BatchFail) {
                    // Each failure becomes one line, e.g. files a.jpg and b.pdf give "a.jpg
                    // (msg1)\nb.pdf (msg2)".
                    val message = data.failures.joinToString("\n") { "${it.fileName} (${it.message})" }
                    DialogUtil.showSimpleAlertDialog(
                        homeActivity,
                        getString(R.string.error_file_upload_fail),
                        message
                    )
                }
            }
        })

    }

    private fun initView() {
        binding.header.initHeader(getString(R.string.action_back)) {
            // Delegates to the activity's back handling instead of popping the nav controller
            // directly.
            homeActivity.onBackPressed()
        }

        // 費用明細
        binding.chargeDetail.setData(viewModel.chargeDetail)

        // 付款按鈕
        binding.confirmButton.setOnSingleClickListener {
            TrackingHelper.click("付款")
            // With no appointment yet, paying first creates one; the Success branch of the status
            // observer then reaches the payment page through refreshPageAfterAppointmentSuccess.
            if (viewModel.appointmentNotCreated) {
                viewModel.setUpAppointment()
            } else {
                toCreditCardInfoPage()
            }
        }
        // Set once when the view is created; none of the observers above change it later.
        binding.confirmButton.isEnabled = viewModel.isPaymentEnable

    }

    /**
     * 前往醫囑單什麼支付頁面
     */
    private fun toCreditCardInfoPage() {
        // With appointmentId "A1" and chargeTransactionId "T9", the result is PHR_URL followed by
        // "/telehealth/order/payment?appointmentId=A1&chargeTransactionId=T9". A null id is
        // formatted as "null".
        val url = buildString {
            append(WebViewUriKey.PHR_URL)
            append(String.format("/telehealth/order/payment?appointmentId=%s&chargeTransactionId=%s", viewModel.appointmentId, viewModel.chargeTransactionId))
        }
        // Passed as the web view action's third argument.
        val eventName = if (viewModel.isAppointmentFinished) "PAYMENT_APPOINTMENT_FINISH" else "PAYMENT_APPOINTMENT_NOT_FINISH"
        findNavController().navigate(ChargeDetailFragmentDirections.actionToWebView(url, null, eventName))
    }

    /**
     * 預約/掛號失敗
     */
    private fun showAppointmentFailDialog(errorMsg: String) {
        // The first button only closes the dialog through an empty lambda; the second leaves this
        // page and switches the main page to Home.
        DialogUtil.showDialog(
            homeActivity,
            R.drawable.img_alert,
            errorMsg,
            null,
            getString(R.string.action_already_known),
            {},
            getString(R.string.action_to_home),
            {
                // Popping first removes this charge page from the stack before the main page
                // changes.
                findNavController().popBackStack()
                homeActivity.navToMainPage(MainFragmentType.Home)
            }
        )
    }

    /**
     * 設置預約成功後重新整理當前頁面
     */
    private fun refreshPageAfterAppointmentSuccess() {

        val navController = findNavController()

        // Navigate to 預約/掛號成功
        navController.navigate(
            ChargeDetailFragmentDirections.actionToAppointmentResult(Appointment(viewModel.appointmentId)),
            NavOptions.Builder().setPopUpTo(R.id.home_nav, true).setLaunchSingleTop(true).build()
        )

        // Navigate to 費用明細
        val chargeDetailData = ChargeDetailArgs(viewModel.appointmentId, viewModel.chargeTransactionId, viewModel.chargeDetail, viewModel.isAppointmentFinished, viewModel.outpatientType)
        // Pushes a new charge detail page for the now-known appointment id, with no setup data and
        // the same pending files. Backing out of payment therefore lands on that page.
        navController.navigate(AppointmentResultFragmentDirections.actionToChargeDetail(
            chargeDetailData,
            null,
            viewModel.pendingFile.toTypedArray()
        ))

        // Navigate to 支付
        val url = buildString {
            append(WebViewUriKey.PHR_URL)
            append(String.format("/telehealth/order/payment?appointmentId=%s&chargeTransactionId=%s", viewModel.appointmentId, viewModel.chargeTransactionId))
        }
        val eventName = if (viewModel.isAppointmentFinished) "PAYMENT_APPOINTMENT_FINISH" else "PAYMENT_APPOINTMENT_NOT_FINISH"
        // totalAmount goes in as text; a null total becomes the string "null".
        homeActivity.showSubFragment(HomeNavDirections.actionToWebView(url, null, eventName, totalAmount = "${viewModel.chargeDetail.totalAmount}" ), fromHome = true)

    }

}
