/*
 * Runs the last screen of the appointment-booking flow. It gathers the consultation method,
 * complaint text, attached files and health-diary sharing consent, shows charge and appointment
 * info, and then asks the view model to submit the booking. Draft state lives in an
 * AppointmentCreateViewModel scoped to the appointment_nav graph, so it is shared with that
 * graph's other destinations and outlives this view. An activity-scoped HomeViewModel delivers the
 * results of the camera and document pickers. Observers are registered in onCreateView and views
 * are seeded in onViewCreated; the submit result either navigates to the result and success pages
 * or opens a failure dialog.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentCreate

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentAppointmentCreateBinding
import com.drarevex.telemedicinepatient.manager.file.ChooseFileState
import com.drarevex.telemedicinepatient.manager.file.FileUploadState
import com.drarevex.telemedicinepatient.manager.file.UploadFileType
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentChargeSummaryView
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentInfoViewData
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentMethodType
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressStepData
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.MainFragmentType
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.AppointmentResultFragmentDirections
import com.drarevex.telemedicinepatient.ui.home.chargeDetail.ChargeDetailArgs
import com.drarevex.telemedicinepatient.ui.home.chargeDetail.ChargeDetailData
import com.drarevex.telemedicinepatient.ui.home.home.HomeViewModel
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.openFileDocument
import com.drarevex.telemedicinepatient.util.openGallery
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.setupKeyboardDismissOnTouchOutside
import com.drarevex.telemedicinepatient.util.takePicture
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AppointmentCreateFragment: HomeSubFragment() {
    private var _binding: FragmentAppointmentCreateBinding? = null
    /**
     * Throws IllegalStateException whenever _binding is null, that is before onCreateView assigns
     * it or after onDestroyView clears it, so any callback that reaches binding outside that
     * window will crash.
     */
    private val binding get() = checkNotNull(_binding)
    /**
     * Resolved from the appointment_nav back stack entry, so every destination in that graph gets
     * the same instance and it lives until the graph leaves the back stack.
     */
    val viewModel: AppointmentCreateViewModel by navGraphViewModels(R.id.appointment_nav)
    private lateinit var homeViewModel: HomeViewModel
    /**
     * Set only when the camera option returns a URI; the FileFromCamera branch below reads this
     * field rather than anything carried by the event.
     */
    private var imageUri: Uri? = null

    companion object {
        /**
         * Bundle key under which a "GET_FILE_LIST" fragment result carries the parcelable
         * GetFileListResponse list.
         */
        const val FILE_LIST_KEY = "file_list"

        fun newInstance(): AppointmentProfileFragment = AppointmentProfileFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentAppointmentCreateBinding.inflate(inflater, container, false)
        // Observers subscribed here use the view lifecycle, and LiveData only delivers values once
        // that owner is started, so initView in onViewCreated seeds the views before any observer
        // fires.
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener detached here is re-attached by recoverListener in onStart and onResume, so
        // the check state that initView sets while the view is being built is applied with no
        // listener attached.
        binding.shareHealthDiary.removeListener()
        initView()
        // Results for "update_data_request" arrive only while this fragment is started, and
        // UPDATE_TYPE picks the branch; unknown types are ignored. For GET_FILE_LIST, API 33 and
        // above use the class-typed getParcelableArrayList, and older releases use the untyped
        // overload.
        parentFragmentManager.setFragmentResultListener(
            "update_data_request", this) { _, result ->
            when (result.getString("UPDATE_TYPE")) {
                "GET_FILE_LIST" ->
                    viewModel.pendingFile.value =
                        if (Build.VERSION.SDK_INT >= 33) result.getParcelableArrayList(FILE_LIST_KEY, GetFileListResponse::class.java)
                        else result.getParcelableArrayList<GetFileListResponse>(FILE_LIST_KEY)
                "AGREE_SHARE" -> {
                    // The view model holds the consent and the checkbox mirrors it; initView
                    // restores the checkbox from this flag when the view is rebuilt.
                    viewModel.agreeShareHealthDiary = true
                    binding.shareHealthDiary.setShareCheckState(true)
                }
                "CANCEL_SHARE" -> {
                    viewModel.agreeShareHealthDiary = false
                    binding.shareHealthDiary.setShareCheckState(false)
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    fun initViewModel() {
        // viewModel
        homeViewModel = ViewModelProvider(homeActivity)[HomeViewModel::class.java]

        // Observed with the view as owner rather than the fragment. contentIfNotHandled makes each
        // event act once, even if more than one observer is attached.
        homeViewModel.chooseFileState.observe(viewLifecycleOwner) {
            // A null wrapper or an event that was already consumed returns early, so a picker
            // result is never saved twice.
            val state = it?.contentIfNotHandled ?: return@observe
            when (state) {
                is ChooseFileState.FileFromCamera -> {
                    LogUtil.d(TAG, "[chooseFileState] FileFromCamera = $imageUri")
                    // If no camera URI was stored from this screen, the camera result is dropped.
                    imageUri?.let { viewModel.savePendingFile(it) }
                }
                is ChooseFileState.FileFromDocument -> {
                    LogUtil.d(TAG, "[chooseFileState] FileFromDocument = ${state.uri}")
                    viewModel.savePendingFile(state.uri)
                }
                is ChooseFileState.Fail -> {
                    // context is null once the fragment is detached, and in that case the error is
                    // not shown.
                    context?.let { ctx -> DialogUtil.showAlertDialog(ctx, state.errMsg) }
                }
                else -> {}
            }
        }

        viewModel.pendingFileStatus.observe(viewLifecycleOwner) {
            val state = it?.contentIfNotHandled ?: return@observe
            // The first when only drives the spinner: Initial leaves it alone, Loading shows it,
            // and every other state hides it.
            when (state) {
                FileUploadState.Initial -> {}
                is FileUploadState.Loading -> binding.progressBar.visibility = View.VISIBLE
                else -> binding.progressBar.visibility = View.GONE
            }
            // The second when maps each error state to a snackbar; non-error states show nothing
            // beyond the spinner change above.
            when (state) {
                is FileUploadState.FileError ->
                    DialogUtil.showAlertSnackBar(binding.root, R.string.error_file_read_fail)
                is FileUploadState.FileTooLarge ->
                    DialogUtil.showAlertSnackBar(binding.root, R.string.error_file_too_large)
                is FileUploadState.TypeNotSupport ->
                    DialogUtil.showAlertSnackBar(binding.root, getString(R.string.error_file_type_not_support))
                is FileUploadState.UploadFail ->
                    DialogUtil.showAlertSnackBar(binding.root, getString(R.string.error_file_upload_fail) + ":" + state.errMsg)
                else -> {}
            }
        }

        viewModel.pendingFile.observe(viewLifecycleOwner) {
            LogUtil.d(TAG, "[pendingFile] size: ${it?.size}")
            // A null list becomes empty, which clears the files shown in the upload view.
            binding.fileUpload.setFileList(it.orEmpty())
        }

        viewModel.retrieveOutpatientStatus.observe(viewLifecycleOwner) {
            val state = it?.contentIfNotHandled ?: return@observe
            LogUtil.d(TAG, "[retrieveOutpatientStatus] status: $state")
            when (state) {
                is LoadApiState.Success -> {
                    // The VHC entry shows only when isApplyToVHC is exactly true; null data or
                    // false hides it.
                    binding.vhc.visibility = if (state.data?.isApplyToVHC == true) View.VISIBLE else View.GONE
                }
                is LoadApiState.Fail -> DialogUtil.showAlertSnackBar(binding.root, state.errorMsg)
                else -> {}
            }
        }

        viewModel.infoData.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { infoViewData -> initAppointmentInfoView(infoViewData) }
        }

        viewModel.chargeDetailState.observe(viewLifecycleOwner) {
            val state = it?.contentIfNotHandled ?: return@observe
            // A null charge hides the summary and shows bottomLayout instead; see
            // setChargeSummary.
            setChargeSummary(binding.chargeSummary, state)
        }

        viewModel.setUpAppointmentStatus.observe(viewLifecycleOwner) {
            val state = it?.contentIfNotHandled ?: return@observe
            LogUtil.d(TAG, "[setUpAppointmentStatus] state = $state")
            binding.progressBar.isLoading(state is LoadApiState.Loading)
            when (state) {
                is LoadApiState.Success -> {
                    // On success, data is treated as the new appointment id string, and the
                    // tracking calls report a zero price.
                    TrackingHelper.event("預約/掛號成功", state.data.toString())
                    TrackingHelper.addToCart(viewModel.outpatientId.orEmpty(),"", if (viewModel.isConsult) OutpatientType.CONSULT.code else OutpatientType.GENERAL.code, 0.toDouble())
                    TrackingHelper.begin_checkout((state.data as String?).orEmpty(), 0.toDouble())
                    TrackingHelper.purchase((state.data as String?).orEmpty(), "0", 0.toDouble())
                    showAppointmentSuccessPage(state.data as String?)
                }
                is LoadApiState.Fail -> {
                    TrackingHelper.event("預約/掛號失敗", state.errorMsg)
                    showAppointmentFailDialog(state.errorMsg)
                }
                else -> {}
            }
        }

        viewModel.uploadFileStatus.observe(viewLifecycleOwner) {
            val state = it?.contentIfNotHandled ?: return@observe
            LogUtil.d(TAG, "[setUpAppointmentData] data = $state")
            if (state is FileUploadState.BatchFail) {
                // Lists each failure on its own line, e.g. two failures become "a.jpg
                // (timeout)\nb.pdf (too large)". States other than BatchFail are only logged.
                val failMessage = state.failures.joinToString("\n") { failure ->
                    "${failure.fileName} (${failure.message})"
                }
                DialogUtil.showSimpleAlertDialog(
                    homeActivity,
                    getString(R.string.error_file_upload_fail),
                    failMessage
                )
            }
        }
    }

    fun initView() {
        setupKeyboardDismissOnTouchOutside(homeActivity)

        binding.header.initHeader(getString(R.string.action_back)) { homeActivity.onBackPressed() }

        val progressStepData = AppointmentProgressStepData(viewModel.progressType, 2)
        binding.progressView.initProgress(progressStepData)

        // Method chooser
        binding.methodChooser.apply {
            initChooserListener { type -> viewModel.methodSelected = type }
            // A null method list falls back to offering only ONLINE.
            setMethodChooserData(viewModel.methodChooserList ?: listOf(AppointmentMethodType.ONLINE), viewModel.methodSelected)
        }

        // Complaint
        binding.complaint.apply {
            // Each edit is written back to the view model, so the text survives view recreation
            // and is available when the booking is submitted.
            initListener { viewModel.complaint = it }
            setComplaint(viewModel.complaint, true)
        }

        // File upload
        binding.fileUpload.apply {
            initListener(
                isUploadLimit = true,
                chooseFileListener = {
                    TrackingHelper.click("上傳檔案")
                    openFileChooser()
                },
                viewFileListener = {
                    TrackingHelper.click("檢視已上傳檔案")
                    openFileListDialog()
                }
            )
            setEditable(true)
            // Seeds the list from the current value straight away; the pendingFile observer
            // refreshes it again later.
            setFileList(viewModel.pendingFile.value?.toList().orEmpty())
        }


        binding.shareHealthDiary.apply {
            initListener(
                fragmentManager = parentFragmentManager,
                checkListener = { isChecked ->
                    TrackingHelper.click("分享健康日誌")
                    LogUtil.d(TAG, "[shareHealthDiary] ❤️isChecked: $isChecked")
                    showShareHealthDiaryDialog()
                },
                showBadge = false
            )
            // Restores the checkbox from the view model, which is the only copy that outlives this
            // view.
            setShareCheckState(viewModel.agreeShareHealthDiary)
            // --- 控制可見性 ---
            // Check whether the selected patient is the user.
            val isSelf = (viewModel.patientSelected.value?.isSelf ?: true)
            // The view is only visible if the consultation is "for myself".
            // If "for someone else", it should be hidden.
            this.visibility = if (isSelf) View.VISIBLE else View.GONE

        }

        // Charge detail
        binding.chargeSummary.apply {
            initListener { chargeDetail -> showChargeDetailPage(chargeDetail) }
            // Reads content directly and ignores the handled flag, so a rebuilt view still shows
            // the last charge even though its event was already consumed.
            setChargeSummary(binding.chargeSummary, viewModel.chargeDetailState.value?.content)
        }

        // VHC
        binding.vhc.apply {
            initListener {
                findNavController().navigate(
                    AppointmentResultFragmentDirections.actionToWebView(
                        url = "https://www.nhi.gov.tw/ch/cp-1941-f7d2d-3255-1.html",
                        header = getString(R.string.vhc_web_guide)
                    )
                )
            }
            // Same direct read of content as the charge summary: after view recreation the last
            // loaded outpatient status still decides whether VHC is visible.
            visibility = if (
                viewModel.retrieveOutpatientStatus.value?.content
                    .let { it is LoadApiState.Success && it.data?.isApplyToVHC == true }
            ) View.VISIBLE else View.GONE
        }

        // Info
        viewModel.infoData.value?.content?.let { initAppointmentInfoView(it) }

        // To next step
        binding.positiveButton.setOnSingleClickListener {
            TrackingHelper.click("確認送出")
            // The outcome comes back through the setUpAppointmentStatus and uploadFileStatus
            // observers, not from this call.
            viewModel.setUpAppointment()
        }
    }

    private fun setChargeSummary(chargeSummary: AppointmentChargeSummaryView, charge: ChargeDetailData?) {
        // The summary and bottomLayout are mutually exclusive; exactly one of them is visible
        // after each call.
        if (charge != null) {
            chargeSummary.visibility = View.VISIBLE
            chargeSummary.setData(charge)
            binding.bottomLayout.visibility = View.GONE
        } else {
            chargeSummary.visibility = View.GONE
            binding.bottomLayout.visibility = View.VISIBLE
        }
    }

    private fun initAppointmentInfoView(infoViewData: AppointmentInfoViewData) {
        // Overwrites patientName on the given data with the currently selected patient's name, or
        // empty if none is selected, before it is bound to the view.
        infoViewData.patientName = viewModel.patientSelected.value?.name.orEmpty()
        binding.info.apply {
            visibility = View.VISIBLE
            initListener(
                data = infoViewData,
                doctorInfoListener = { findNavController().navigate(AppointmentResultFragmentDirections.actionToDoctorInfo(it)) },
                transferListener = { },
                cancelListener = { }
            )
        }
    }

    // File choose bottom dialog
    private fun openFileChooser() {
        val activity = homeActivity
        val items = arrayOf<CharSequence>(
            homeActivity.getString(R.string.choose_file_from_camera),
            homeActivity.getString(R.string.choose_file_from_gallery),
            homeActivity.getString(R.string.choose_file_from_directory)
        )

        // AlertDialog
        val dialog = MaterialAlertDialogBuilder(
            homeActivity,
            R.style.ThemeOverlay_App_MaterialAlertDialog
        )
            .setTitle(homeActivity.getString(R.string.choose_file_title))
            .setItems(items) { _, item ->
                when (item) {
                    // Item indexes follow the items array: 0 is the camera, 1 the gallery, and any
                    // other index the directory picker. If takePicture returns null, the previous
                    // imageUri is kept.
                    0 -> takePicture(homeActivity, UploadFileType.UPLOAD)?.let { imageUri = it }
                    1 -> openGallery(homeActivity, UploadFileType.UPLOAD)
                    else -> openFileDocument(homeActivity, UploadFileType.UPLOAD)
                }
            }
            .create()
        // Bottom gravity is set on the window before show so the chooser opens anchored to the
        // bottom of the screen.
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.show()
    }

    // File detail
    private fun openFileListDialog() {
        val pendingFiles = viewModel.pendingFile.value.orEmpty()
        // Uploading from the list screen is allowed only below five files: with 4 pending files
        // enableUpload is true, with 5 it is false.
        val editable = pendingFiles.size < 5

        // appointmentId is null because the appointment does not exist yet; a changed list comes
        // back through the "GET_FILE_LIST" result handled in onViewCreated.
        findNavController().navigate(
            AppointmentResultFragmentDirections.actionToFileList(
                appointmentId = null,
                isByPatient = true,
                enableUpload = editable,
                fileList = pendingFiles.toTypedArray()
            )
        )
    }

    //Charge detail
    private fun showChargeDetailPage(data: ChargeDetailData?) {
        // A null charge shows an error snackbar instead of navigating.
        if (data != null) {
            // The outpatient type passed here is chosen by isConsult; the current draft
            // appointment data and pending files are sent along with it.
            val chargeDetail = ChargeDetailArgs(
                null, null, data, false, if (viewModel.isConsult) OutpatientType.CONSULT else OutpatientType.GENERAL
            )
            LogUtil.d(TAG, "🌷[showChargeDetailPage] chargeDetail = ${chargeDetail.chargeTransactionId}")
            findNavController().navigate(
                AppointmentResultFragmentDirections.actionToChargeDetail(
                    chargeDetailData = chargeDetail,
                    setUpAppointmentData = viewModel.getSetUpAppointmentData(),
                    pendingFileList = viewModel.pendingFile.value?.toTypedArray()
                )
            )
        } else
            DialogUtil.showNormalSnackBar(binding.root, getString(R.string.error_data_fail_title))
    }

    // Share health diary
    private fun showShareHealthDiaryDialog() {
        findNavController().navigate(AppointmentProfileFragmentDirections.actionToShareHealthDiary())
    }

    // Next step
    private fun showAppointmentSuccessPage(appointmentId: String?) {
        // Captured before navigating, so the posted second navigation uses this controller instead
        // of looking it up from a fragment that the first navigation has popped.
        val navController = findNavController()
        // popUpTo home_nav inclusive clears the whole booking flow from the back stack, and
        // singleTop avoids stacking a duplicate result page.
        navController.navigate(
            directions = AppointmentCreateFragmentDirections.actionToAppointmentResult(Appointment(appointmentId)),
            navOptions = NavOptions.Builder()
                .setPopUpTo(R.id.home_nav, true)
                .setLaunchSingleTop(true)
                .build()
        )

        // Posting defers the success page to a later turn of the main loop so it lands on top of
        // the result page; if the view is already gone, nothing is posted.
        view?.post {
            navController.navigate(AppointmentResultFragmentDirections.actionToAppointmentSuccess())
        }
    }

    private fun showAppointmentFailDialog(message: String) {
        DialogUtil.showDialog(
            homeActivity,
            R.drawable.img_alert,
            message,
            null,
            getString(R.string.action_already_known),
            {},
            getString(R.string.action_to_home),
            {
                // Leaves this screen first, then switches the main page to Home.
                findNavController().popBackStack()
                homeActivity.navToMainPage(MainFragmentType.Home)
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so late callbacks fail through the binding getter instead of holding
        // on to destroyed views.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Screen and item views are reported on every resume, including returns from dialogs and
        // child pages.
        TrackingHelper.screen("SchedulePage/AppointmentCreate")
        TrackingHelper.viewItem(viewModel.outpatientId.orEmpty(),
            "",
            if (viewModel.isConsult) OutpatientType.CONSULT.code
            else OutpatientType.GENERAL.code, 0.toDouble())
        // Re-attaches the share listener removed in onViewCreated; it is called both here and in
        // onStart.
        binding.shareHealthDiary.recoverListener()
    }

    override fun onStart() {
        super.onStart()
        // Re-attaches the share listener at start as well, before any pending fragment results are
        // delivered.
        binding.shareHealthDiary.recoverListener()
    }
}
