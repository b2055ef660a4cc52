/*
 * Shows a bottom sheet that lists the files of an appointment or of the patient, and lets the user
 * upload, delete and open them. initViewModel loads the navigation arguments into
 * FileListViewModel and builds the adapter, so it must run before initView, which reads both. A
 * file picked with the camera, gallery or document chooser arrives as a ChooseFileState event on
 * the activity-scoped HomeViewModel and goes to uploadFile. A finished upload calls getFileList,
 * and its result refills the adapter. When the fragment is destroyed, it posts the current list to
 * the parent fragment manager under "update_data_request".
 */
package com.drarevex.telemedicinepatient.ui.file

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogFileListBinding
import com.drarevex.telemedicinepatient.manager.file.ChooseFileState
import com.drarevex.telemedicinepatient.manager.file.FileUploadState
import com.drarevex.telemedicinepatient.manager.file.UploadFileType
import com.drarevex.telemedicinepatient.ui.BaseBottomSheetDialogFragment
import com.drarevex.telemedicinepatient.ui.BottomSheetType
import com.drarevex.telemedicinepatient.ui.home.home.HomeViewModel
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.openFileDocument
import com.drarevex.telemedicinepatient.util.openGallery
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.takePicture
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class FileListDialog : BaseBottomSheetDialogFragment(BottomSheetType.MEDIUM) {

    /**
     * Set only between onCreateView and onDestroyView. Reading binding outside that window throws,
     * because of the non-null assertion.
     */
    private var _binding: DialogFileListBinding? = null
    private val binding get() = _binding!!

    /**
     * Obtained from the activity's ViewModelProvider, so it is the instance shared at activity
     * scope. chooseAndRefreshFileState is read from it.
     */
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var viewModel: FileListViewModel
    val args: FileListDialogArgs by navArgs()
    private lateinit var adapter: FileAdapter
    /**
     * The camera target returned by takePicture. A FileFromCamera event carries no uri, so this
     * field supplies it. It is written to the saved state so it survives the fragment being
     * recreated.
     */
    private var imageUri: Uri? = null

    override fun onStart() {
        super.onStart()
        // Pins the sheet's height to the inherited minimumHeight each time the dialog starts.
        binding.standardBottomSheet.layoutParams.height = minimumHeight
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFileListBinding.inflate(inflater, container, false)
        // Restored before initViewModel registers its observers, so a camera result handled after
        // recreation uploads the photo that was actually taken.
        savedInstanceState?.getParcelable<Uri>(KEY_IMAGE_URI)?.let { imageUri = it }
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Tells the parent that file data may have changed. The bundle always carries the update type,
     * and carries the list only in the case checked below.
     */
    private fun sendResult() {
        val bundle = Bundle().apply {
            putString(
                "UPDATE_TYPE", "GET_FILE_LIST"
            )

            // When there is no appointment, the receiver gets the working list itself. When there
            // is one, it gets only the "GET_FILE_LIST" signal.
            if (viewModel.getAppointmentId() == null)
                putParcelableArrayList(
                    "file_list", ArrayList(viewModel.currentFileList)
                )
        }
        parentFragmentManager.setFragmentResult(
            "update_data_request", bundle
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imageUri?.let { outState.putParcelable(KEY_IMAGE_URI, it) }
    }

    fun initViewModel() {
        // Scoped to this fragment, unlike homeViewModel, which is scoped to the activity.
        viewModel =
            ViewModelProvider(this).get<FileListViewModel>(FileListViewModel::class.java)
        activity?.let {
            homeViewModel =
                ViewModelProvider(it).get<HomeViewModel>(HomeViewModel::class.java)
        }
        val appointmentId = args.appointmentId
        val isPatientFile = args.isByPatient
        val enableUpload = args.enableUpload
        // The list passed in navigation is copied and becomes the initial list held by the view
        // model.
        val currentFileList = args.fileList.toList()
        val listTitle =
            if (isPatientFile) R.string.file_uploaded_view else R.string.file_hospital_view

        // The header format takes a file count. It shows 0 until getFiletStatus reports a result.
        binding.header.text = getString(listTitle, 0)
        viewModel.setInitData(appointmentId, isPatientFile, enableUpload, currentFileList)

        // The adapter only reports ids. Deletes and downloads run in the view model, and their
        // results come back through deleteFiletStatus and downloadFileStatus below.
        adapter = FileAdapter(
            fileType = viewModel.isPatientFile(),
            canDeleteFile = viewModel.getEnableUpload(),
            fileListener = FileListener(
                deleteFileListener = { fileManagementId ->
                    LogUtil.d(TAG, "[deleteFile] fileManagementId = $fileManagementId")
                    viewModel.deleteFile(fileManagementId)
                },
                downloadFileListener = { fileManagementId, fileName, type ->
                    LogUtil.d(
                        TAG,
                        "[downloadFile] fileManagementId = $fileManagementId, fileName = $fileName, type = $type"
                    )
                    viewModel.downloadFile(fileManagementId, fileName, type)
                }
            )
        )

        viewModel.getFiletStatus.observe(this) {
            // getContentIfNotHandled consumes each event, so one that was already handled gives
            // null and is skipped.
            it?.getContentIfNotHandled()?.also { status ->
                when (status) {
                    is LoadApiState.Success -> {
                        LogUtil.d(TAG, "[getFiletStatus] Success = ${status.data?.size}")
                        // For example, three returned files give getString(listTitle, 3). Null
                        // data counts as 0.
                        binding.header.text = getString(listTitle, status.data?.size ?: 0)
                        binding.emptyView.visibility = View.GONE
                        adapter.submitList(status.data)
                        adapter.notifyDataSetChanged()
                        // Without an appointment, uploading stops at five files
                        if (viewModel.getAppointmentId() == null) binding.uploadButton.isEnabled =
                            (status.data?.size ?: 0) < 5
                    }
                    is LoadApiState.Empty -> {
                        // The empty state resets the header, hides the list contents and shows
                        // emptyView.
                        binding.header.text = getString(listTitle, 0)
                        binding.emptyView.visibility = View.VISIBLE
                        adapter.submitList(emptyList())
                        adapter.notifyDataSetChanged()
                        // With no files left, the five-file cap no longer applies, so uploading is
                        // enabled again.
                        if (viewModel.getAppointmentId() == null) binding.uploadButton.isEnabled = true
                    }

                    is LoadApiState.Fail -> {
                        // A failure shows an alert and leaves the list and header as they were.
                        context?.let { ctx ->
                            DialogUtil.showAlertDialog(ctx, status.errorMsg)
                        }
                    }
                    else -> {}
                }
            }
        }

        homeViewModel.chooseAndRefreshFileState.observe(this) { event ->
            event?.getContentIfNotHandled()?.run {
                when (this) {
                    is ChooseFileState.FileFromCamera -> {
                        LogUtil.d(TAG, "[chooseFileState] FileFromCamera = ${this@FileListDialog.imageUri}")
                        // Uses the uri saved when the camera was launched. If takePicture returned
                        // null, this may be null or an older photo's uri.
                        viewModel.uploadFile(this@FileListDialog.imageUri)
                    }

                    is ChooseFileState.FileFromDocument -> {
                        LogUtil.d(TAG, "[chooseFileState] FileFromDocument = $uri")
                        viewModel.uploadFile(uri)
                    }

                    is ChooseFileState.Fail -> context?.let {
                        DialogUtil.showAlertDialog(it, this.errMsg)
                    }
                    else -> {}
                }
            }
        }

        viewModel.uploadFileStatus.observe(this) { event ->
            event?.getContentIfNotHandled()?.run {
                // Loading shows the progress bar and Initial leaves it unchanged. Every other
                // state hides it.
                if (this is FileUploadState.Loading) {
                    binding.progressBar.visibility = View.VISIBLE
                } else if (this != FileUploadState.Initial) {
                    binding.progressBar.visibility = View.GONE
                }
                when (this) {
                    is FileUploadState.Success -> {
                        DialogUtil.showSuccessSnackBar(
                            binding.root,
                            R.string.success_file_upload
                        )
                        // A normal success shows a snackbar and reloads the list for the current
                        // appointment, or for none if there is no appointment.
                        viewModel.getFileList(viewModel.getAppointmentId())
                    }
                    is FileUploadState.PendingSuccess -> {
                        // A pending success reloads without an appointment id and shows no
                        // snackbar.
                        viewModel.getFileList(null)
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
                        // The server message is appended directly after the localized prefix, with
                        // no separator.
                        DialogUtil.showAlertSnackBar(
                            binding.root,
                            getString(R.string.error_file_upload_fail) + errMsg
                        )
                    }
                    is FileUploadState.Loading -> {

                    }
                    FileUploadState.Initial -> {

                    }
                    // Batches come only from the appointment screens' uploads.
                    is FileUploadState.BatchFail -> {}
                }
            }
        }

        viewModel.deleteFiletStatus.observe(this) { event ->
            event?.getContentIfNotHandled()?.run {
                // The progress bar is visible only while the delete is loading. Beyond that, only
                // Fail is handled here.
                binding.progressBar.visibility =
                    when (this) {
                        is LoadApiState.Loading -> View.VISIBLE
                        else -> View.GONE
                    }
                when (this) {
                    is LoadApiState.Fail -> {
                        activity?.let { act ->
                            DialogUtil.showAlertDialog(act, this.errorMsg)
                        }
                    }
                    else -> {}
                }
            }
        }

        viewModel.downloadFileStatus.observe(this) { event ->
            event?.getContentIfNotHandled()?.run {
                // Same progress handling as delete, keyed to FileDownloadState.Loading.
                binding.progressBar.visibility =
                    when (this) {
                        is FileDownloadState.Loading -> View.VISIBLE
                        else -> View.GONE
                    }
                when (this) {
                    is FileDownloadState.Fail -> {
                        activity?.let { act ->
                            DialogUtil.showAlertDialog(
                                act,
                                getString(R.string.error_file_read_fail),
                                this.msg
                            )
                        }
                    }
                    is FileDownloadState.Success -> {
                        // A downloaded file opens in a viewer hosted by this dialog's
                        // childFragmentManager.
                        openFileViewer(this.data)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun initView() {
        binding.closeButton.setOnClickListener {
            findNavController().popBackStack()
        }

        // Uploading is offered only for patient files, and only when the arguments enable it.
        binding.uploadButton.visibility =
            if (viewModel.isPatientFile() && viewModel.getEnableUpload()) View.VISIBLE else View.GONE

        binding.uploadButton.setOnSingleClickListener {
            openFileChooser()
        }

        binding.fileList.adapter = adapter
    }

    private fun openFileChooser() {
        activity?.let { act ->
            val items = arrayOf(
                act.getString(R.string.choose_file_from_camera),
                act.getString(R.string.choose_file_from_gallery),
                act.getString(R.string.choose_file_from_directory)
            )

            // Item order matters: 0 opens the camera, 1 opens the gallery, and any other index
            // opens the document picker.
            val dialog =
                MaterialAlertDialogBuilder(act, R.style.ThemeOverlay_App_MaterialAlertDialog)
                    .setTitle(act.getString(R.string.choose_file_title))
                    .setItems(items) { _, which ->
                        when (which) {
                            0 -> {
                                // imageUri is replaced only when takePicture returns a uri.
                                // Otherwise the previous value is kept.
                                act.takePicture(UploadFileType.UPLOAD_AND_REFRESH)?.let {
                                    imageUri = it
                                }
                            }
                            1 -> {
                                act.openGallery(UploadFileType.UPLOAD_AND_REFRESH)
                            }
                            else -> {
                                // Each chooser is tagged UPLOAD_AND_REFRESH, which is the type
                                // that ties the result back to this dialog's upload-and-reload
                                // path.
                                act.openFileDocument(UploadFileType.UPLOAD_AND_REFRESH)
                            }
                        }
                    }
                    .create()

            // Anchors the chooser at the bottom of the window, next to the sheet.
            dialog.window?.setGravity(Gravity.BOTTOM)
            dialog.show()
        }
    }

    private fun openFileViewer(data: FileViewerData) {
        FileViewerDialog.newInstance(data)
            .show(childFragmentManager, "FileViewerDialog")
    }

    override fun onDestroy() {
        // Runs on every destroy, so the parent receives a result each time the fragment is
        // destroyed, including when it is only being recreated.
        sendResult()
        super.onDestroy()
    }

    companion object {
        fun newInstance() =
            FileListDialog()

        const val REQUEST_KEY = "close_file_list_dialog"
        /**
         * Bundle key for imageUri in the saved state.
         */
        private const val KEY_IMAGE_URI = "image_uri"
    }
}
