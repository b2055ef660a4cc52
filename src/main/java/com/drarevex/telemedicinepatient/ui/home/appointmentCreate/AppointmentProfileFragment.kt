/*
 * Runs the first step of creating an appointment, where the user picks a patient, a consultation
 * method, a complaint text, attached files and whether to share a health diary. Every choice is
 * written into the AppointmentCreateViewModel scoped to the appointment_nav graph, so later steps
 * and a return to this screen see the same values. onCreateView inflates the binding and registers
 * the LiveData observers, and it starts the patient-list and outpatient loads if they have not run
 * yet. onViewCreated builds the widgets from the stored state and listens for
 * "update_data_request" fragment results sent back from the file-list and share screens. Camera,
 * gallery and document picks come back through HomeViewModel.chooseFileState and are passed to
 * savePendingFile, whose pendingFile update refreshes the upload widget.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentCreate

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentAppointmentProfileBinding
import com.drarevex.telemedicinepatient.manager.file.ChooseFileState
import com.drarevex.telemedicinepatient.manager.file.FileUploadState
import com.drarevex.telemedicinepatient.manager.file.UploadFileType
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentMethodType
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressStepData
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.AppointmentResultFragmentDirections
import com.drarevex.telemedicinepatient.ui.home.home.HomeViewModel
import com.drarevex.telemedicinepatient.util.CalendarUtil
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

class AppointmentProfileFragment : HomeSubFragment() {
    companion object {
        fun newInstance(): AppointmentProfileFragment {
            return AppointmentProfileFragment()
        }
        /**
         * Bundle key under which a "GET_FILE_LIST" result carries the parcelable list of
         * GetFileListResponse that replaces the pending files.
         */
        const val FILE_LIST_KEY = "file_list"
    }

    private var _binding: FragmentAppointmentProfileBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so reading it outside that window
     * throws a NullPointerException.
     */
    private val binding
        get() = _binding!!
    private lateinit var homeViewModel: HomeViewModel
    val viewModel: AppointmentCreateViewModel by navGraphViewModels(R.id.appointment_nav)
    /**
     * Keeps the URI returned by takePicture, because the FileFromCamera branch below reads the URI
     * from here and not from the state object.
     */
    private var imageUri: Uri? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentAppointmentProfileBinding.inflate(inflater, container, false)
        initViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The share widget's listener is detached before initView sets its check state, and it is
        // attached again in onStart and onResume.
        binding.shareHealthDiary.removeListener()
        initView()

        // The suppression covers the pre-TIRAMISU getParcelableArrayList overload used in the
        // result handler below.
        @Suppress("DEPRECATION")
        parentFragmentManager.setFragmentResultListener(
            "update_data_request",
            this
        ) { _, bundle ->
            when (bundle.getString("UPDATE_TYPE")) {
                "AGREE_SHARE" -> {
                    // The view model flag and the checkbox are updated together, so the choice is
                    // kept when this view is rebuilt.
                    viewModel.agreeShareHealthDiary = true
                    binding.shareHealthDiary.setShareCheckState(true)
                }

                "GET_FILE_LIST" -> {
                    val getFileListResponse = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelableArrayList(FILE_LIST_KEY, GetFileListResponse::class.java)
                    } else {
                        bundle.getParcelableArrayList<GetFileListResponse>(FILE_LIST_KEY)
                    }

                    // Setting pendingFile fires its observer, which pushes the list into the
                    // upload widget; a missing key gives null, which that observer shows as an
                    // empty list.
                    viewModel.pendingFile.value = getFileListResponse
                }

                "CANCEL_SHARE" -> {
                    viewModel.agreeShareHealthDiary = false
                    binding.shareHealthDiary.setShareCheckState(false)
                }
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
        TrackingHelper.screen("SchedulePage/AppointmentProfile")
        binding.shareHealthDiary.recoverListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun initViewModel() {
        homeViewModel = ViewModelProvider(homeActivity).get(HomeViewModel::class.java)

        (viewModel.patientChooserList ?: emptyList()).also { list ->
            if (list.isEmpty()) viewModel.getPatientChooserData()
        }

        // Same guard for the outpatient data, which supplies the method chooser options handled by
        // retrieveOutpatientStatus below.
        if (!viewModel.isRetrieveOutpatient) {
            viewModel.retrieveOutpatient()
        }

        // contentIfNotHandled lets each event be handled once, so observers registered again after
        // the view is rebuilt do not repeat a dialog that was already shown.
        viewModel.patientChooserStatus.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { status ->
                when (status) {
                    is LoadApiState.Loading -> LogUtil.d(TAG, "[getUserProfileStatus] Loading")
                    is LoadApiState.Success -> {
                        val patientChooserDataList = status.data
                        if (!patientChooserDataList.isNullOrEmpty()) {
                            binding.patientChooser.isClickable = true
                        } else {
                            // With no patients the label shows a placeholder and the chooser stops
                            // taking clicks, so showPatientChooser cannot open on an empty list.
                            binding.patient.setText(getString(R.string.appointment_patient_empty))
                            binding.patientChooser.isClickable = false
                        }
                    }

                    is LoadApiState.Fail -> {
                        LogUtil.e(TAG, "[getUserProfileStatus] Fail: ${status.errorMsg}")
                        context?.let {
                            DialogUtil.showFullErrorMsgDialog(it, errorMsg = status.errorMsg)
                        }
                    }

                    else -> Unit
                }
            }
        }

        viewModel.patientSelected.observe(viewLifecycleOwner) { patient ->
            if (patient == null) {
                LogUtil.d(TAG, "[patientSelected] patient is null")
                // Having no selected patient disables Next, so navigation to the next step needs a
                // chosen patient.
                binding.positiveButton.isEnabled = false
                return@observe
            }
            binding.positiveButton.isEnabled = true

            LogUtil.d(TAG, "[patientSelected] patient: $patient")
            // A non-blank nickname takes precedence over the name, for example a blank nickname
            // shows the name in this field.
            binding.patient.text =
                if (patient.nickName.isNullOrBlank()) patient.name else patient.nickName
            binding.name.text = patient.name
            // A null birthday is passed as an empty string and not as null.
            binding.birthday.text = CalendarUtil.convertToTaiwanDate(patient.birthday ?: "")
            binding.idTitle.text = getString(patient.personalIdType.title)
            binding.id_2.text = patient.personalId
            // The health diary share option is only for the account holder's own profile.
            binding.shareHealthDiary.visibility = if (patient.isSelf) View.VISIBLE else View.GONE
        }

        homeViewModel.chooseFileState.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { chooseFileState ->
                when (chooseFileState) {
                    is ChooseFileState.FileFromCamera -> {
                        LogUtil.d(TAG, "[chooseFileState] FileFromCamera = $imageUri")
                        // Nothing is saved if takePicture returned no URI, because imageUri then
                        // keeps its previous value, or null.
                        imageUri?.let { viewModel.savePendingFile(it) }
                    }

                    is ChooseFileState.FileFromDocument -> {
                        LogUtil.d(TAG, "[chooseFileState] FileFromDocument = ${chooseFileState.uri}")
                        viewModel.savePendingFile(chooseFileState.uri)
                    }

                    is ChooseFileState.Fail -> {
                        context?.let { DialogUtil.showAlertDialog(it, chooseFileState.errMsg) }
                    }

                    else -> Unit
                }
            }
        }

        // Loading shows the spinner, and any other state except Initial hides it; Initial leaves
        // the visibility unchanged.
        viewModel.pendingFileStatus.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { pending ->
                if (pending is FileUploadState.Loading) {
                    binding.progressBar.visibility = View.VISIBLE
                } else if (pending != FileUploadState.Initial) {
                    binding.progressBar.visibility = View.GONE
                }

                when (pending) {
                    is FileUploadState.PendingSuccess -> Unit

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
                            getString(R.string.error_file_type_not_support),
                        )
                    }

                    is FileUploadState.UploadFail -> {
                        DialogUtil.showAlertSnackBar(
                            binding.root,
                            getString(R.string.error_file_upload_fail) + ":" + pending.errMsg,
                        )
                    }

                    else -> Unit
                }
            }
        }

        viewModel.pendingFile.observe(viewLifecycleOwner) { pending ->
            LogUtil.d(TAG, "[pendingFile] size: ${pending?.size}")
            binding.fileUpload.setFileList(pending.orEmpty())
        }

        viewModel.retrieveOutpatientStatus.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { status ->
                LogUtil.d(TAG, "[retrieveOutpatientStatus] status: $status")
                when (status) {
                    is LoadApiState.Success -> {
                        // A null methodChooserList falls back to a single ONLINE option, and the
                        // current methodSelected is passed so it stays selected.
                        binding.methodChooser.setMethodChooserData(
                            viewModel.methodChooserList ?: listOf(
                                AppointmentMethodType.ONLINE
                            ),
                            viewModel.methodSelected
                        )
                    }

                    is LoadApiState.Fail -> {
                        // On failure the error is shown, then the same fallback list is applied,
                        // so the chooser can still be used.
                        DialogUtil.showAlertSnackBar(binding.root, status.errorMsg)
                        binding.methodChooser.setMethodChooserData(
                            viewModel.methodChooserList ?: listOf(
                                AppointmentMethodType.ONLINE
                            ),
                            viewModel.methodSelected
                        )
                    }

                    else -> Unit
                }
            }
        }
    }

    fun initView() {
        setupKeyboardDismissOnTouchOutside(homeActivity)

        binding.header.initHeader(
            getString(R.string.action_back),
            listener = {
                homeActivity.onBackPressed()
            })

        // The progress bar marks this screen as step 1 of the flow type stored in the view model.
        binding.progressView.initProgress(
            data = AppointmentProgressStepData(
                progressType = viewModel.progressType,
                currentStep = 1,
            )
        )

        binding.patientChooser.setOnSingleClickListener {
            TrackingHelper.click("選擇掛號對象")
            showPatientChooser()
        }

        binding.methodChooser.apply {
            // A selected method goes straight into the view model, which later steps read, so
            // nothing has to be collected when Next is pressed.
            initChooserListener { method ->
                viewModel.methodSelected = method
            }
            setMethodChooserData(
                viewModel.methodChooserList ?: listOf(AppointmentMethodType.ONLINE),
                viewModel.methodSelected
            )
        }

        binding.complaint.apply {
            initListener { complaint ->
                viewModel.complaint = complaint
            }
            LogUtil.d(TAG, "[complaint] initListener complaint: ${viewModel.complaint}")
            // Restores any complaint already typed, for example after coming back from the next
            // step.
            setComplaint(viewModel.complaint, editable = true)
        }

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

            // Editing is enabled here, and the widget is filled with a copy of the current pending
            // list, or an empty list if it is null.
            setEditable(true)
            val fileList = viewModel.pendingFile.value?.toList() ?: emptyList()
            setFileList(fileList)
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
            // The restored check state comes from the flag that the fragment result handler
            // updates.
            setShareCheckState(viewModel.agreeShareHealthDiary)
            // The section is hidden only when the selected patient is known not to be self; when
            // no patient is selected yet, null == false is false, so it stays visible.
            binding.shareHealthDiary.visibility =
                if (viewModel.patientSelected.value?.isSelf == false) View.GONE else View.VISIBLE
        }

        binding.positiveButton.setOnClickListener {
            TrackingHelper.click("下一步")
            // Only reachable when positiveButton is enabled, which the patientSelected observer
            // allows only for a non-null patient.
            findNavController().navigate(AppointmentProfileFragmentDirections.actionToAppointmentCreate())
        }
    }

    private fun showPatientChooser() {
        val patientChooserDataList = viewModel.patientChooserList ?: emptyList()
        // indexOf returns -1 when no patient is selected or the selection is not in the list, and
        // takeIf turns that into 0, so the dialog opens with the first entry checked.
        val index = patientChooserDataList.indexOf(viewModel.patientSelected.value).takeIf { it >= 0 } ?: 0
        // Each entry is styled as selected only when its position equals the checked index.
        val items = patientChooserDataList.mapIndexed { itemIndex, patientChooserData ->
            patientChooserData.toChoiceLabel(itemIndex == index)
        }.toTypedArray()
        LogUtil.d(TAG, "[showPatientChooser] index: $index, items: ${items.size}")

        context?.let {
            MaterialAlertDialogBuilder(
                it,
                R.style.ThemeOverlay_App_MaterialAlertDialog_TwoLine
            )
                .setTitle(getString(R.string.appointment_patient_chooser))
                .setSingleChoiceItems(items, index) { dialog, which ->
                    viewModel.patientSelected.value = patientChooserDataList[which]
                    // Writing patientSelected fires its observer, which fills the profile fields
                    // and enables Next; the which index maps straight to the list because the
                    // items were built in the same order.
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Builds a label with the nickname on the first line and the name on the second, each trimmed,
     * with a separate text appearance on each part. For a three-character nickname and a
     * five-character name the string has length 9, the nickname span covers 0 to 3, the newline at
     * index 3 gets no span, and the name span covers 4 to 9. If one part is blank, only the other
     * part is shown. Returns null when both are blank or the fragment has no context.
     */
    private fun PatientChooserData.toChoiceLabel(selected: Boolean): CharSequence? {
        return context?.let {
            val primary = nickName?.trim().orEmpty()
            val secondary = name?.trim().orEmpty()

            val nickColor: Int = if (selected) {
                R.style.TextAppearance_App_Choice_Title_Selected
            } else {
                R.style.TextAppearance_App_Choice_Title
            }
            val nameColor: Int = if (selected) {
                R.style.TextAppearance_App_Choice_SubTitle_Selected
            } else {
                R.style.TextAppearance_App_Choice_SubTitle
            }

            val primarySpan = TextAppearanceSpan(it, nickColor)
            val secondarySpan = TextAppearanceSpan(it, nameColor)

            when {
                primary.isNotEmpty() && secondary.isNotEmpty() -> {
                    val nickSec = "$primary\n$secondary"
                    SpannableString(nickSec).apply {
                        setSpan(
                            primarySpan,
                            0,
                            primary.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            secondarySpan,
                            primary.length + 1,
                            nickSec.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                primary.isNotEmpty() -> {
                    SpannableString(primary).apply {
                        setSpan(primarySpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                secondary.isNotEmpty() -> {
                    SpannableString(secondary).apply {
                        setSpan(secondarySpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                else -> null
            }
        }
    }

    private fun openFileChooser() {
        val items = arrayOf(
            homeActivity.getString(R.string.choose_file_from_camera),
            homeActivity.getString(R.string.choose_file_from_gallery),
            homeActivity.getString(R.string.choose_file_from_directory)
        )

        val dialog = MaterialAlertDialogBuilder(
            homeActivity,
            R.style.ThemeOverlay_App_MaterialAlertDialog
        )
            .setTitle(homeActivity.getString(R.string.choose_file_title))
            .setItems(items) { _, which ->
                when (which) {
                    // The indexes follow the order of the items array: 0 for camera, 1 for
                    // gallery, and any other value for the document picker.
                    0 -> {
                        TrackingHelper.click("上傳檔案/相機拍照")
                        // Only a non-null URI is stored, so a camera launch that returns null
                        // keeps the URI from an earlier capture.
                        takePicture(homeActivity, UploadFileType.UPLOAD)?.let { imageUri = it }
                    }

                    1 -> {
                        TrackingHelper.click("上傳檔案/從相片圖庫中選取")
                        openGallery(homeActivity, UploadFileType.UPLOAD)
                    }

                    else -> {
                        TrackingHelper.click("上傳檔案/從檔案選取")
                        openFileDocument(homeActivity, UploadFileType.UPLOAD)
                    }
                }
            }
            .create()

        // The gravity is set after create() and before show(), so the dialog opens as a bottom
        // sheet-style list.
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.show()
    }

    private fun openFileListDialog() {
        val pendingFiles = viewModel.pendingFile.value ?: emptyList()
        // The next flag is true only while fewer than five files are pending, for example true
        // with four files and false with five.
        val isAllowNext = pendingFiles.size < 5

        findNavController().navigate(
            AppointmentResultFragmentDirections.actionToFileList(
                null,
                true,
                isAllowNext,
                pendingFiles.toTypedArray()
            )
        )
    }

    /**
     * The share screen is opened here, and "AGREE_SHARE" or "CANCEL_SHARE" results for
     * "update_data_request" are handled by the listener set in onViewCreated.
     */
    private fun showShareHealthDiaryDialog() {
        findNavController().navigate(AppointmentProfileFragmentDirections.actionToShareHealthDiary())
    }
}
