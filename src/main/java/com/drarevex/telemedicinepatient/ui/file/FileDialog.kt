/*
 * Bottom sheet that lists one appointment's files and can optionally offer an upload button.
 * onActivityCreated wires up the view models, the adapter and the observers, then the click
 * listeners; onResume asks FileViewModel for the list again on every resume. The list status
 * drives the list, the progress bar and the empty text, and an empty list or a failure dismisses
 * the sheet. Download state either opens a FileViewerDialog for cached files or shows a toast;
 * deletes pass through a confirmation dialog and reload the list when done. Uploads go through
 * MainActivity and come back through MainViewModel's uploadFileDone, and the amountUploaded count
 * from the last list caps uploads at five.
 */
package com.drarevex.telemedicinepatient.ui.file

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentFileBinding
import com.drarevex.telemedicinepatient.handleBaseStatus
import com.drarevex.telemedicinepatient.ui.FileViewerDialog
import com.drarevex.telemedicinepatient.ui.MainActivity
import com.drarevex.telemedicinepatient.ui.MainViewModel
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.FileDownloadState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class FileDialog() : BottomSheetDialogFragment() {
    // The values are kept in the arguments, so the dialog the system re-creates has them again.
    constructor(appointmentId: String, isUploadEnable: Boolean = false) : this() {
        arguments = bundleOf("appointmentId" to appointmentId, "isUploadEnable" to isUploadEnable)
    }
    /**
     * Needs the arguments set by the secondary constructor; requireArguments throws if none are
     * set, and a missing key fails at the !!.
     */
    val appointmentId: String get() = requireArguments().getString("appointmentId")!!
    /**
     * A missing key reads as false, which hides the upload bar.
     */
    private val isUploadEnable: Boolean get() = requireArguments().getBoolean("isUploadEnable")
    companion object {
        // Leaves isUploadEnable at its default of false, so sheets made here never show the upload
        // bar.
        fun newInstance(appointmentId: String): FileDialog {
            return FileDialog(appointmentId)
        }
    }

    private var _binding: FragmentFileBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, where _binding is set and then cleared.
     */
    private val binding: FragmentFileBinding get() = _binding!!
    lateinit var activity: MainActivity


    private lateinit var adapter: FileDialogAdapter
    /**
     * The number of the user's own files in the last HasData list; it starts at 0, so uploading is
     * allowed until a list arrives.
     */
    var amountUploaded = 0


    lateinit var viewModel: FileViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.BottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFileBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initViewModel must run first, because the upload click in initListener uses activity,
        // which is assigned there.
        initViewModel()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Reloads the list every time the sheet resumes, for example after returning from the file
        // chooser.
        viewModel.getFileList(appointmentId)
    }

    private fun initViewModel() {
        activity = requireActivity() as MainActivity
        viewModel = ViewModelProvider(this).get(FileViewModel::class.java)
        // Scoped to the activity rather than to this fragment, so the upload result posted through
        // MainActivity reaches this sheet.
        val mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        // A delete first asks for confirmation; a download passes isCache through to the view
        // model unchanged.
        adapter = FileDialogAdapter(
            FileDialogAdapter.OnClickListener(
                deleteListener = { fileManagementId, fileName ->
                    showDeleteFileDialog(fileManagementId, fileName)

                }, downloadListener = { isCache, fileManagementId, fileName, fileType ->
                    viewModel.downloadFile(isCache,fileManagementId, fileName, fileType)
                }
            )
        )

        binding.recyclerViewFileList.adapter = adapter


        if (isUploadEnable) binding.bottomView.visibility = View.VISIBLE else binding.bottomView.visibility = View.GONE

        viewModel.getFiletStatus.observe(viewLifecycleOwner, { event ->
            when (val status = event.content) {
                is GetFileStatus.Initial -> {}
                is GetFileStatus.Fetching -> {
                    binding.noFileText.visibility = View.GONE
                    binding.progressbar.visibility = View.VISIBLE
                }

                is GetFileStatus.Empty -> {
                    binding.noFileText.visibility = View.VISIBLE
                    binding.progressbar.visibility = View.GONE

                    // Clears the rows, then dismisses the sheet and refreshes the page behind it.
                    adapter.submitList(emptyList())
                    finish()
                }
                is GetFileStatus.HasData -> {
                    LogUtil.d("Robin", "getFiletStatus = "+"HasData")
                    binding.noFileText.visibility = View.GONE
                    binding.progressbar.visibility = View.GONE
                    adapter.submitList(status.list)

                    // For example, 7 files of which 3 are owned gives amountUploaded = 3, so
                    // uploading is still allowed.
                    amountUploaded = status.list.filter { it.isFileOwned() }.size


                }
                is GetFileStatus.Fail -> {
                    binding.noFileText.visibility = View.GONE
                    binding.progressbar.visibility = View.GONE

                    // The failure message is shown only once per event
                    if (!event.hasBeenHandled) {
                        DialogUtil.showNormalMsgDialog(requireContext(), status.msg)

                        finish()
                        event.hasBeenHandled = true
                    }
                }
            }
        })


        viewModel.deleteFileDone.observe(viewLifecycleOwner, {
            // Resetting through onDeleteFileDone keeps the same true value from triggering another
            // reload when the observer is attached again.
            if (it) {
                viewModel.getFileList(appointmentId)
                activity.getCurrentPageUpdate()
                viewModel.onDeleteFileDone()
            }
        })

        viewModel.downloadFileDone.observe(viewLifecycleOwner, {state ->
            when (state) {
                is FileDownloadState.INITIAL -> {
                    binding.progressbar.visibility = View.GONE
                }
                is FileDownloadState.LOADING -> {
                    binding.progressbar.visibility = View.VISIBLE
                }
                is FileDownloadState.SUCCESS -> {
                    binding.progressbar.visibility = View.GONE

                    // A cached download opens straight in the viewer; any other successful
                    // download only shows a short toast.
                    if (state.isCache) {
                        openFileViewer(state.uri, state.type,state.name)
                    } else {
                        Toast.makeText(context, "下載完成", Toast.LENGTH_SHORT).show()
                    }
                }
                is FileDownloadState.FAIL -> {
                    binding.progressbar.visibility = View.GONE

                    Toast.makeText(context, "下載失敗", Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        })


        mainViewModel.uploadFileDone.observe(this, { event ->
            event?.getContentIfNotHandled()?.let { status ->
                handleBaseStatus(status, false) {
                    Toast.makeText(requireContext(), "上傳成功", Toast.LENGTH_SHORT).show()
                    viewModel.getFileList(appointmentId)
                }
            }
        })


    }

    private fun initListener() {
        binding.uploadButton.setOnClickListener {
            // The limit is 5: with amountUploaded 4 the file chooser opens, while at 5 or more a
            // message dialog is shown instead.
            if (amountUploaded < 5) activity.chooseFile(appointmentId, true) else
                DialogUtil.showNormalMsgDialog(requireContext(), "已超過檔案數量上限，請先刪除其他檔案")
        }
    }

    private fun showDeleteFileDialog(fileManagementId: String, fileName: String) {
        // Only the positive button deletes; the negative button and a cancel both close the dialog
        // without doing anything.
        val ok = AlertDialog.Builder(requireContext())
            .setMessage("確定移除「${fileName}」嗎？")
            .setPositiveButton(getString(R.string.delete_file)) { dialog, which ->
                viewModel.deleteFile(fileManagementId)
            }
            .setNegativeButton(getString(R.string.dialog_cancel)) { dialog, which -> }
            .setCancelable(true)
            .create()

        ok.show()
    }



    private fun finish() {
        // The page behind is refreshed before the sheet goes away, so it reflects any deletes or
        // uploads made here.
        activity.getCurrentPageUpdate()
        dismiss()
    }

    private fun openFileViewer(uri: String?, type: String?,name:String) {
        // Added to childFragmentManager, so the viewer is a child fragment of this sheet.
        FileViewerDialog(uri, type,name).show(childFragmentManager, "FileDialog")
    }

}
