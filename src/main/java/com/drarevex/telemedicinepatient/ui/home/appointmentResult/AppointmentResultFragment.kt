/*
 * Shows the detail screen for one appointment taken from the navigation arguments, with sections
 * for its info, chief complaint, files, chat messages, health diary sharing, VHC, charges and
 * prescription. onCreateView inflates the binding and registers every observer before the view is
 * returned, and each observer turns a one-shot event from AppointmentViewModel into the visibility
 * and content of one section. The editType event fans out into the loads of files, chat messages
 * and charge details, whose results come back through their own observers. Uploads go out through
 * openFileChooser, return through the activity-scoped HomeViewModel's chooseFileState, pass to
 * uploadFile and end in a refresh of the file list. Other screens ask for refreshes by posting a
 * fragment result under UPDATE_DATA_REQUEST_CODE with one of the TYPE_ values.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentResult

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentAppointmentResultBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.file.ChooseFileState
import com.drarevex.telemedicinepatient.manager.file.FileUploadState
import com.drarevex.telemedicinepatient.manager.file.UploadFileType
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.network.model.response.ChargeStatus
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.network.model.response.Message
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentInfoViewData
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.EditViewType
import com.drarevex.telemedicinepatient.ui.home.chargeDetail.ChargeDetailArgs
import com.drarevex.telemedicinepatient.ui.home.chargeDetail.ChargeDetailData
import com.drarevex.telemedicinepatient.ui.home.chat.ChatMessageData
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

class AppointmentResultFragment : HomeSubFragment() {
    /**
     * Scoped to this fragment, so it holds the appointment and its loaded data for as long as this
     * screen is alive.
     */
    private lateinit var viewModel: AppointmentViewModel
    /**
     * Scoped to the activity, so picker results that the activity receives can reach this screen
     * through chooseFileState.
     */
    private lateinit var homeViewModel: HomeViewModel

    /**
     * Holds the camera output URI from takePicture until a FileFromCamera event arrives; that
     * branch uploads this field instead of a URI carried by the event.
     */
    private var imageUri: Uri? = null
    /**
     * Kept on the fragment instance rather than the view, so the automatic share dialog is not
     * shown again when the view is rebuilt on return from another destination.
     */
    private var shareHealthDiaryAutoShown = false
    private var _binding: FragmentAppointmentResultBinding? = null

    /**
     * Throws if it is read before onCreateView or after onDestroyView, so callbacks must only run
     * while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Keys for the fragment result protocol: a bundle posted under UPDATE_DATA_REQUEST_CODE
     * carries one of the TYPE_ values under UPDATE_TYPE_KEY.
     */
    companion object {
        const val UPDATE_TYPE_KEY = "UPDATE_TYPE"
        const val TYPE_GET_APPOINTMENT_DATA = "GET_APPOINTMENT_DATA"
        const val TYPE_AGREE_SHARE = "AGREE_SHARE"
        const val TYPE_CANCEL_SHARE = "CANCEL_SHARE"
        const val TYPE_GET_FILE_LIST = "GET_FILE_LIST"
        const val UPDATE_DATA_REQUEST_CODE = "update_data_request"

        fun newInstance() = AppointmentResultFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before initViewModel runs, because the observers registered there
        // write to binding views.
        _binding = FragmentAppointmentResultBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Called before initView; the matching recoverListener calls are in onStart and onResume,
        // so the share switch's listener is restored each time the screen becomes visible again.
        binding.shareHealthDiary.removeListener()
        initView()
        // 有資料需要更新，重新整理資料
        parentFragmentManager.setFragmentResultListener(
            UPDATE_DATA_REQUEST_CODE,
            this
        ) { _, bundle ->
            val updateType = bundle.getString(UPDATE_TYPE_KEY)
            // A missing or unknown type is ignored. GET_APPOINTMENT_DATA and GET_FILE_LIST reload,
            // AGREE_SHARE calls the API (answered in agreeHealthDiaryState), and CANCEL_SHARE only
            // unchecks the switch, with no request sent.
            when (updateType) {
                TYPE_GET_APPOINTMENT_DATA -> viewModel.getAppointmentData()
                TYPE_AGREE_SHARE -> viewModel.agreeShareHealthDiary()
                TYPE_GET_FILE_LIST -> viewModel.getFileList()
                TYPE_CANCEL_SHARE -> binding.shareHealthDiary.setShareCheckState(false)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        binding.shareHealthDiary.recoverListener()
    }

    override fun onResume() {
        super.onResume()
        // Sends the screen event on every resume, including returns from dialogs and child
        // destinations.
        TrackingHelper.screen("AppointmentDetailPage")
        binding.shareHealthDiary.recoverListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone; the fragment instance itself may live
        // on in the back stack.
        _binding = null
    }

    /**
     * The bottom layout shows only for a FINISH appointment whose payment is done; for example,
     * FINISH with paymentNotFinish true gives GONE, and any other type gives GONE.
     */
    private fun setPerspectiveEnable() {
        binding.bottomLayout.visibility = if (viewModel.type == AppointmentStatusViewType.FINISH) {
            if (viewModel.paymentNotFinish) View.GONE else View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[AppointmentViewModel::class.java]
        homeViewModel = ViewModelProvider(requireActivity())[HomeViewModel::class.java]

        // The appointment comes from the navigation arguments and seeds the view model before any
        // observer fires, and initView later reads viewModel.appointment for the badge.
        val data = navArgs<AppointmentResultFragmentArgs>().value.appointment
        context?.let { viewModel.initAppointment(data) }

        viewModel.getAppointmentState.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { state ->
                if (state is LoadApiState.Success) {
                    LogUtil.d(TAG, "[getAppointmentState] Success: ${state.data}")
                    // A success with null data still proceeds, using an empty Appointment.
                    viewModel.startGetAppointmentData(state.data ?: Appointment())
                } else if (state is LoadApiState.Fail) {
                    LogUtil.d(TAG, "[getAppointmentState] Fail: ${state.errorMsg}")
                    context?.let { context ->
                        DialogUtil.showErrorAlertDialog(context, state.errorMsg)
                    }
                }
            }
        }

        viewModel.progressStep.observe(viewLifecycleOwner) {
            // Reads content directly, unlike the other observers, which use contentIfNotHandled; a
            // null step hides the progress view.
            val step = it?.content
            if (step == null) {
                binding.progressView.visibility = View.GONE
            } else {
                binding.progressView.visibility = View.VISIBLE
                binding.progressView.initProgress(step)
            }
        }

        // The info event also sets the bottom layout and the selected method, because both depend
        // on the appointment type and payment state known at that point.
        viewModel.infoData.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { infoData ->
                initAppointmentInfoView(infoData)
                setPerspectiveEnable()
                binding.methodChooser.setMethodSelected(infoData.method)
            }
        }

        // EDITABLE and READ_ONLY differ only in whether the complaint and file upload sections can
        // be edited; both start the file, chat and charge loads. HIDE hides the sections and
        // starts no loads.
        viewModel.editType.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { type ->
                when (type) {
                    EditViewType.EDITABLE, EditViewType.READ_ONLY -> {
                        setComplaintView(type)
                        getFileList(type)
                        getChatMessage()
                        setShareHealthDiaryView()
                        setVHCView()
                        viewModel.getChargeDetail()
                    }

                    // chargeSummary is not hidden here, so only a charge result can change its
                    // visibility.
                    EditViewType.HIDE -> {
                        binding.complaint.visibility = View.GONE
                        binding.fileUpload.visibility = View.GONE
                        binding.fileDoctor.visibility = View.GONE
                        binding.chatMessage.visibility = View.GONE
                        binding.shareHealthDiary.visibility = View.GONE
                        binding.vhc.visibility = View.GONE
                        binding.chargeDetail.visibility = View.GONE
                    }
                }
            }
        }

        // Empty and Fail both fall back to the default empty list, which hides the chat section;
        // Fail also shows an error dialog.
        viewModel.chatMessageState.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { state ->
                when (state) {
                    is LoadApiState.Empty -> {
                        setChatMessageView()
                    }

                    is LoadApiState.Success -> {
                        setChatMessageView(state.data)
                    }

                    is LoadApiState.Fail -> {
                        context?.let { context ->
                            DialogUtil.showErrorAlertDialog(context, state.errorMsg)
                        }
                        setChatMessageView()
                    }

                    else -> {}
                }
            }
        }

        // A failed load shows a dialog and leaves the file sections as they were.
        viewModel.getFiletStatus.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { state ->
                when (state) {
                    is LoadApiState.Empty -> {
                        setFileListView()
                    }

                    is LoadApiState.Success -> {
                        setFileListView(state.data?.patient, state.data?.hospital)
                    }

                    is LoadApiState.Fail -> {
                        context?.let { DialogUtil.showAlertDialog(it, state.errorMsg) }
                    }

                    else -> {}
                }
            }
        }

        homeViewModel.chooseFileState.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { state ->
                when (state) {
                    is ChooseFileState.FileFromCamera -> {
                        LogUtil.d(TAG, "[chooseFileState] FileFromCamera = $imageUri")
                        // Uploads imageUri, which openFileChooser stored when the camera was
                        // launched.
                        viewModel.uploadFile(imageUri)
                    }

                    is ChooseFileState.FileFromDocument -> {
                        LogUtil.d(TAG, "[chooseFileState] FileFromDocument = ${state.uri}")
                        viewModel.uploadFile(state.uri)
                    }

                    is ChooseFileState.Fail -> {
                        context?.let { DialogUtil.showAlertDialog(it, state.errMsg) }
                    }

                    else -> {}
                }
            }
        }

        // The first when only toggles the progress bar (Initial leaves it untouched, and every
        // result state hides it); the second reacts to the outcome.
        viewModel.uploadFileStatus.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { state ->
                when (state) {
                    is FileUploadState.Loading -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }

                    FileUploadState.Initial -> {}
                    else -> {
                        binding.progressBar.visibility = View.GONE
                    }
                }
                when (state) {
                    is FileUploadState.Success -> {
                        // A successful upload reloads the file list, so the new file appears
                        // through the getFiletStatus observer.
                        viewModel.getFileList()
                        DialogUtil.showSuccessSnackBar(
                            binding.root,
                            R.string.success_file_upload
                        )
                    }

                    is FileUploadState.FileError -> {
                        DialogUtil.showAlertSnackBar(
                            binding.root,
                            R.string.error_file_read_fail
                        )
                    }

                    is FileUploadState.FileTooLarge -> {
                        DialogUtil.showAlertSnackBar(
                            binding.root,
                            R.string.error_file_too_large
                        )
                    }

                    is FileUploadState.TypeNotSupport -> {
                        DialogUtil.showAlertSnackBar(
                            binding.root,
                            getString(R.string.error_file_type_not_support)
                        )
                    }

                    is FileUploadState.UploadFail -> {
                        DialogUtil.showAlertSnackBar(
                            binding.root,
                            getString(R.string.error_file_upload_fail) + ":${state.errMsg}"
                        )
                    }

                    is FileUploadState.Loading -> {}
                    FileUploadState.Initial -> {}
                    else -> Unit
                }
            }
        }

        // Only one of chargeSummary and chargeDetail is shown.
        viewModel.chargeDetailState.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { state ->
                when (state) {
                    is LoadApiState.Empty -> {
                        LogUtil.d(TAG, "[chargeDetailState] Empty")
                        binding.chargeSummary.visibility = View.GONE
                        binding.chargeDetail.visibility = View.GONE
                    }

                    is LoadApiState.Success -> {
                        LogUtil.d(TAG, "[chargeDetailState] Success: ${state.data}")
                        val status = state.data?.status
                        // A PreCharge whose payment is not complete shows the summary card; any
                        // other status shows the full detail. For example, PreCharge with
                        // isPaymentNotComplete false shows the detail card. If data is null, the
                        // summary is hidden and the detail card is left as it was.
                        if (status is ChargeStatus.PreCharge &&
                            status.isPaymentNotComplete
                        ) {
                            binding.chargeDetail.visibility = View.GONE
                            state.data?.let { data ->
                                binding.chargeSummary.visibility = View.VISIBLE
                                binding.chargeSummary.setData(data)
                            }
                        } else {
                            binding.chargeSummary.visibility = View.GONE
                            state.data?.let { data ->
                                binding.chargeDetail.visibility = View.VISIBLE
                                binding.chargeDetail.setData(data)
                            }
                        }
                    }

                    is LoadApiState.Fail -> {
                        LogUtil.d(TAG, "[chargeDetailState] Fail: ${state.errorMsg}")
                        context?.let { context ->
                            DialogUtil.showErrorAlertDialog(context, state.errorMsg)
                        }
                    }

                    else -> {}
                }
            }
        }

        // After a saved complaint the whole appointment is reloaded, so every section is rebuilt
        // from server data.
        viewModel.updateComplaintState.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { state ->
                when (state) {
                    is LoadApiState.Success -> {
                        LogUtil.d(TAG, "[updateComplaintState] Success: ${state.data}")
                        DialogUtil.showSuccessSnackBar(
                            binding.root,
                            R.string.success_appointment_save
                        )
                        viewModel.getAppointmentData()
                    }

                    is LoadApiState.Fail -> {
                        LogUtil.d(TAG, "[updateComplaintState] Fail: ${state.errorMsg}")
                        DialogUtil.showErrorAlertDialog(requireActivity(), state.errorMsg)
                    }

                    else -> {}
                }
            }
        }

        // Both success and failure reload the appointment, so the share switch ends up matching
        // the stored agreement.
        viewModel.agreeHealthDiaryState.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { state ->
                when (state) {
                    is LoadApiState.Success -> {
                        LogUtil.d(TAG, "[agreeHealthDiary] Success: ${state.data}")
                        DialogUtil.showSuccessSnackBar(
                            binding.root,
                            R.string.success_appointment_save
                        )
                        viewModel.getAppointmentData()
                    }

                    is LoadApiState.Fail -> {
                        LogUtil.d(TAG, "[agreeHealthDiary] Fail: ${state.errorMsg}")
                        DialogUtil.showErrorAlertDialog(requireActivity(), state.errorMsg)
                        viewModel.getAppointmentData()
                    }

                    else -> {}
                }
            }
        }

        viewModel.cancelAppointmentState.observe(viewLifecycleOwner) {
            it?.contentIfNotHandled?.let { state ->
                binding.progressBar.isLoading(state is CancelAppointmentState.Loading)
                when (state) {
                    is CancelAppointmentState.Success -> {
                        // Goes to the cancellation result screen with the refund state and this
                        // appointment's id.
                        findNavController().navigate(
                            AppointmentResultFragmentDirections.actionToAppointmentCancel(
                                state.refundState,
                                viewModel.appointmentId
                            )
                        )

                        val navOptions = NavOptions.Builder()
                            .setPopUpTo(R.id.appointmentResultFragment, true)
                            .build()
                    }

                    is CancelAppointmentState.Fail -> {
                        viewModel.getAppointmentData()
                        DialogUtil.showErrorAlertDialog(requireActivity(), state.error)
                    }

                    is CancelAppointmentState.NotAllowed -> {
                        viewModel.getAppointmentData()
                        // Only refundPassed == true gets the refund-window dialog; false or null
                        // shows the timeout snackbar. The appointment is reloaded in both cases.
                        if (state.refundPassed == true) {
                            context?.let { context ->
                                DialogUtil.showAlertSingleBtnDialog(
                                    context,
                                    getString(R.string.error_cancel_status_refund_window_passed),
                                    getString(R.string.error_cancel_status_refund_window_passed_guide)
                                )
                            }
                        } else {
                            DialogUtil.showAlertSnackBar(
                                binding.root,
                                getString(R.string.error_cancel_status_timeout)
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun initView() {
        // Hides the keyboard when the user touches outside an input field.
        setupKeyboardDismissOnTouchOutside(requireActivity())
        binding.header.initHeader(getString(R.string.action_back)) {
            requireActivity().onBackPressed()
        }
        // The edited complaint is saved through updateComplaint; the outcome arrives in
        // updateComplaintState.
        binding.complaint.initListener { content ->
            viewModel.updateComplaint(content)
        }
        // The first callback opens the picker for a new upload, and the second opens the list of
        // the patient's own files.
        binding.fileUpload.initListener(isUploadLimit = false, {
            TrackingHelper.click("上傳檔案")
            openFileChooser()
        }, {
            TrackingHelper.click("檢視已上傳檔案")
            openFileListDialog(true)
        })
        // The doctor files list opens read-only, because isByPatient keeps its default of false.
        binding.fileDoctor.initListener {
            openFileListDialog()
        }
        binding.chatMessage.initListener {
            openChatMessageDialog()
        }
        // The callback ignores isChecked and always opens the share dialog. The switch's final
        // state is set later by the AGREE_SHARE or CANCEL_SHARE results handled in onViewCreated.
        binding.shareHealthDiary.initListener(parentFragmentManager, { isChecked ->
            LogUtil.d(TAG, "[shareHealthDiary] ❤️isChecked: $isChecked")
            showShareHealthDiaryDialog()
        }, showBadge = viewModel.appointment.showHealthDiaryBadge)

        // When the caller asks for it, the share dialog opens once, when the view is first built,
        // with no tap needed.
        if (navArgs<AppointmentResultFragmentArgs>().value.showShareHealthDiary &&
            !shareHealthDiaryAutoShown
        ) {
            shareHealthDiaryAutoShown = true
            showShareHealthDiaryDialog()
        }
        // Opens a fixed web page in the in-app web view, with the VHC guide string as its title.
        binding.vhc.initListener {
            findNavController().navigate(
                AppointmentResultFragmentDirections.actionToWebView(
                    "https://www.nhi.gov.tw/ch/cp-1941-f7d2d-3255-1.html",
                    getString(R.string.vhc_web_guide)
                )
            )
        }
        // The summary and detail cards both open the same charge page; that method picks the
        // transaction from the data's status.
        binding.chargeSummary.initListener { data ->
            showChargeDetailPage(data)
        }
        binding.chargeDetail.initListener { data ->
            showChargeDetailPage(data)
        }
        // Single-click guarded, so repeated taps do not push the prescription screen twice.
        binding.prescriptionButton.setOnSingleClickListener {
            TrackingHelper.click("領取處方箋")
            navToPrescription()
        }
    }

    private fun showShareHealthDiaryDialog() {
        // updateNotifyState runs before leaving the screen, so it is called on both the manual and
        // the automatic path into the share dialog.
        viewModel.updateNotifyState()
        findNavController().navigate(
            AppointmentResultFragmentDirections.actionToShareHealthDiary()
        )
    }

    /**
     * Wires the three callbacks of the info card: doctor profile, transfer authorization and
     * cancellation.
     */
    private fun initAppointmentInfoView(infoViewData: AppointmentInfoViewData) {
        binding.info.visibility = View.VISIBLE

        binding.info.initListener(infoViewData, { doctorInfo ->
            findNavController().navigate(
                AppointmentResultFragmentDirections.actionToDoctorInfo(
                    doctorInfo
                )
            )
        }, {
            showTransferDialog()
        }, {
            cancelListener()
        })
    }

    /**
     * A null complaint shows as empty text, and the field can be edited only in EDITABLE mode.
     */
    private fun setComplaintView(type: EditViewType) {
        binding.complaint.visibility = View.VISIBLE
        binding.complaint.setComplaint(
            viewModel.appointment.chiefComplaint ?: "",
            type == EditViewType.EDITABLE
        )
    }

    private fun setShareHealthDiaryView() {
        // The section shows when the appointment's patient id equals the signed-in user's
        // systemUid, or when that id is absent, and is hidden for any other patient; for example,
        // id "A" with systemUid "B" gives GONE.
        binding.shareHealthDiary.visibility = viewModel.appointment.patientId?.id?.let { id ->
            if (id == App.getInstance().userData.systemUid) View.VISIBLE else View.GONE
        } ?: View.VISIBLE

        binding.shareHealthDiary.showAlertBadge(
            isShow = viewModel.appointment.showHealthDiaryBadge
        )
        // Checked only when the agreement is exactly true; null counts as not agreed.
        binding.shareHealthDiary.setShareCheckState(
            viewModel.appointment.hasSharePersonalMeasurementDataAgreement == true
        )
    }

    /**
     * Offers camera, gallery and file browser in a dialog anchored to the bottom; the picked file
     * comes back asynchronously through HomeViewModel.chooseFileState.
     */
    private fun openFileChooser() {
        val activity = requireActivity()
        val selection = arrayOf(
            activity.getString(R.string.choose_file_from_camera),
            activity.getString(R.string.choose_file_from_gallery),
            activity.getString(R.string.choose_file_from_directory)
        )
        MaterialAlertDialogBuilder(
            activity,
            R.style.ThemeOverlay_App_MaterialAlertDialog
        )
            .setTitle(activity.getString(R.string.choose_file_title))
            .setItems(selection) { _, which ->
                when (which) {
                    0 -> {
                        // If takePicture returns null, imageUri keeps its previous value.
                        activity.takePicture(UploadFileType.UPLOAD)?.let { imageUri = it }
                    }

                    1 -> {
                        activity.openGallery(UploadFileType.UPLOAD)
                    }

                    else -> {
                        // Any index other than 0 or 1 opens the document picker.
                        activity.openFileDocument(UploadFileType.UPLOAD)
                    }
                }
            }.create().apply {
                window?.setGravity(Gravity.BOTTOM)
            }.show()
    }

    private fun openFileListDialog(isByPatient: Boolean = false) {
        // Peeks at the last file list result without consuming it; when that result is not a
        // success, an empty list is sent.
        val dataList = viewModel.getFiletStatus.value?.content?.let {
            if (it is LoadApiState.Success) {
                if (isByPatient) it.data?.patient ?: listOf() else it.data?.hospital ?: listOf()
            } else listOf()
        } ?: listOf()
        // Only the patient's own list can be editable, and only while the current edit type is
        // EDITABLE; the hospital list is always read-only.
        val editable = if (isByPatient) {
            viewModel.editType.value?.content == EditViewType.EDITABLE
        } else false

        findNavController().navigate(
            AppointmentResultFragmentDirections.actionToFileList(
                viewModel.appointmentId,
                isByPatient,
                editable,
                dataList.toTypedArray()
            )
        )
    }

    private fun openChatMessageDialog() {
        // Reuses the last loaded messages; if no successful load happened, the dialog gets an
        // empty list.
        val dataList = viewModel.chatMessageState.value?.content?.let {
            if (it is LoadApiState.Success) it.data ?: listOf() else listOf()
        } ?: listOf()

        // Missing company, department, doctor or video room times are passed as empty strings.
        findNavController().navigate(
            AppointmentResultFragmentDirections.actionToChatMessage(
                ChatMessageData(
                    viewModel.appointmentId,
                    viewModel.appointment.outpatientId?.doctorId?.companyId?.displayName ?: "",
                    viewModel.appointment.outpatientId?.department ?: "",
                    viewModel.appointment.outpatientId?.doctorId?.name ?: "",
                    viewModel.appointment.videoRoomStartTime ?: "",
                    viewModel.appointment.videoRoomEndTime ?: "",
                    dataList
                )
            )
        )
    }

    /**
     * Shows the upload section at once and starts the load; the lists are filled later by
     * setFileListView from the getFiletStatus observer.
     */
    private fun getFileList(
        type: EditViewType
    ) {
        binding.fileUpload.visibility = View.VISIBLE
        binding.fileUpload.setEditable(type == EditViewType.EDITABLE)
        viewModel.getFileList()
    }

    private fun setFileListView(
        patientList: List<GetFileListResponse>? = listOf(),
        doctorList: List<GetFileListResponse>? = listOf()
    ) {
        // The patient section stays visible even with an empty list, while the doctor section is
        // hidden when its list is null or empty.
        binding.fileUpload.setFileList(patientList ?: listOf())
        binding.fileDoctor.apply {
            visibility = if (doctorList == null || doctorList.none()) View.GONE else View.VISIBLE
            setFileList(doctorList ?: listOf())
        }
    }

    private fun getChatMessage() {
        viewModel.getChatMessage()
    }

    private fun setChatMessageView(messageData: List<Message>? = listOf()) {
        binding.chatMessage.apply {
            // The chat section is hidden when there are no messages, for example after an Empty or
            // failed load.
            visibility = if (messageData == null || messageData.none()) View.GONE else View.VISIBLE
            setMessage(messageData ?: listOf())
        }
    }

    private fun setVHCView() {
        binding.vhc.visibility =
            if (viewModel.appointment.outpatientId?.isApplyToVHC == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun showTransferDialog() {
        findNavController().navigate(
            AppointmentResultFragmentDirections.actionToAuthorizationAgreement(
                viewModel.appointment.appointmentAuthorizationId?.id ?: ""
            )
        )
    }

    private fun showChargeDetailPage(data: ChargeDetailData?) {
        data?.let { pageData ->
            val transactionId = if (pageData.status is ChargeStatus.PreCharge) {
                viewModel.appointment.activePreChargeTransactionId
            } else {
                viewModel.appointment.activePostChargeTransactionId
            }

            val navArgs = ChargeDetailArgs(
                viewModel.appointmentId,
                transactionId ?: "",
                pageData,
                viewModel.type == AppointmentStatusViewType.FINISH ||
                    viewModel.type == AppointmentStatusViewType.OUTPATIENT_END,
                viewModel.appointment.outpatientId?.getOutpatientType() ?: OutpatientType.GENERAL
            )

            findNavController().navigate(
                AppointmentResultFragmentDirections.actionToChargeDetail(
                    navArgs,
                    null,
                    null
                )
            )
        } ?: DialogUtil.showNormalSnackBar(
            binding.root,
            getString(R.string.error_data_fail_title)
        )
    }

    /**
     * Confirming sends the cancel request, whose progress and outcome arrive in
     * cancelAppointmentState; choosing to keep the appointment only records the click.
     */
    private fun cancelListener() {
        DialogUtil.showDialog(
            requireActivity(),
            R.drawable.img_alert,
            getString(R.string.dialog_cancel_confirm),
            null,
            getString(R.string.action_cancel_confirm),
            {
                TrackingHelper.click("取消預約/確定取消")
                viewModel.cancelAppointment()
            },
            getString(R.string.action_retain),
            {
                TrackingHelper.click("取消預約/保留")
            }
        )
    }

    private fun navToPrescription() {
        findNavController().navigate(
            AppointmentResultFragmentDirections.actionToPrescription(
                viewModel.appointmentId,
                viewModel.appointment.outpatientId?.doctorId?.companyId?.id ?: ""
            )
        )
    }
}
