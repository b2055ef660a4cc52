/*
 * Shows one file full screen in a dialog, with close, share and download buttons. onCreateView
 * inflates the binding, then initViewModel gets the FileViewerData. It takes the data from the
 * arguments set by newInstance, or from the view model's stored copy once those arguments are
 * cleared. It passes the data to the view model and the FileViewer and wires the buttons. Download
 * and share go through the view model, whose LiveData events appear here as snackbars. The
 * viewer's callback can replace the share and download actions with error snackbars when the file
 * is not found.
 */
package com.drarevex.telemedicinepatient.ui.file

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogFileViewerBinding
import com.drarevex.telemedicinepatient.manager.file.FileCopyState
import com.drarevex.telemedicinepatient.manager.file.FileShareState
import com.drarevex.telemedicinepatient.ui.custom.FileViewer
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class FileViewerDialog : DialogFragment() {
    private var _binding: DialogFileViewerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window fails
     * checkNotNull with IllegalStateException.
     */
    private val binding get() = checkNotNull(_binding)
    private lateinit var viewModel: FileViewerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the full-screen dialog theme here in onCreate, before the dialog itself is built.
        setStyle(STYLE_NORMAL, R.style.FullScreenWebDialog)
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, once the window exists: it fills the screen, keeps the layout fixed
        // when the keyboard opens, clears the status bar, and hides the navigation bar until a
        // swipe brings it back.
        dialog?.window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            statusBarColor = Color.TRANSPARENT
            WindowCompat.getInsetsController(this, decorView).apply {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.navigationBars())
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            // FLAG_NOT_FOCUSABLE keeps the window from taking input focus, so it does not raise
            // the soft keyboard.
            addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogFileViewerBinding.inflate(inflater, container, false)
        // Must follow inflation, because initViewModel writes to the header, buttons and viewer
        // through binding.
        initViewModel()
        initView()

        return binding.root
    }

    override fun onPause() {
        // Pauses playback while the dialog is not in the foreground; onDestroyView later releases
        // the player.
        binding.fileViewer.pausePlayer()
        LogUtil.d(TAG, "[onPause]")
        super.onPause()
    }

    override fun onDestroyView() {
        LogUtil.d(TAG, "[onDestroyView]")
        binding.fileViewer.releasePlayer()
        // Cleared only after the player is released, so the view is not held past its lifetime;
        // binding throws from here on.
        _binding = null
        super.onDestroyView()
    }

    fun initViewModel() {
        viewModel = ViewModelProvider(this)[FileViewerViewModel::class.java]

        // Read the file data passed in through newInstance
        val data = arguments?.let {
            // From API 33 the typed getParcelable is used; older versions use the deprecated call
            // with a safe cast, which yields null for any other type. With no arguments or no
            // entry, data falls back to viewModel.fileData, so a recreated view reuses the file
            // already set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARGS_FILE_VIEWER_DATA_KEY, FileViewerData::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(ARGS_FILE_VIEWER_DATA_KEY) as? FileViewerData
            }
        } ?: viewModel.fileData
        LogUtil.d(TAG, "[initViewModel] data : $data")

        data?.let {
            binding.header.text = it.name
            viewModel.setFile(it)
            // Arguments are cleared once handed to the view model, so a later onCreateView falls
            // back to the view model's copy of the data.
            arguments?.clear()
        }

        // Read once here, so the click handlers below keep these values; with no file data both
        // become empty strings.
        val fileName = viewModel.fileData?.name ?: ""
        val uriString = viewModel.fileData?.uri ?: ""

        binding.downloadButton.setOnClickListener {
            context?.let {
                viewModel.downLoadFile(fileName, uriString)
            }
        }

        setListener(
            {
                context?.let {
                    // An unknown file type falls back to the wildcard MIME type.
                    viewModel.shareFile(it, data?.type ?: "*/*", uriString)
                }
            }, {
                viewModel.downLoadFile(fileName, uriString)
            }
        )

        binding.fileViewer.apply {
            addFileViewerCallBack(object : FileViewer.FileViewerCallback() {
                override fun onFileStateChanged(file: FileViewerData?, state: FileViewer.FileViewerState) {
                    LogUtil.d(TAG, "[onFileStateChanged] ${file?.name}, state : $state")
                    when (state) {
                        is FileViewer.FileViewerState.FailNotFound -> {
                            // On a missing file the error shows once, then both buttons are
                            // rebound to repeat the read-failure message instead of sharing or
                            // downloading.
                            DialogUtil.showAlertSnackBar(binding.root, getString(R.string.error_file_read_fail) + ": " + state.errMsg)
                            setListener(
                                {
                                    DialogUtil.showAlertSnackBar(binding.root, getString(R.string.error_file_read_fail))
                                }, {
                                    DialogUtil.showAlertSnackBar(binding.root, getString(R.string.error_file_read_fail))
                                }
                            )
                        }
                        is FileViewer.FileViewerState.FileViewError -> {
                            DialogUtil.showAlertSnackBar(binding.root, state.errMsg)
                        }
                        else -> {}
                    }
                }
            })

            data?.let {
                setFile(activity, it)
            }
        }

        viewModel.fileDownloadState.observe(this) {
            // Each Event is acted on only when getContentIfNotHandled returns content; Loading and
            // Initial show nothing, while Success and Fail each raise a snackbar.
            it?.getContentIfNotHandled()?.let {
                LogUtil.d(TAG, "[fileDownloadState] state : $it")
                when (it) {
                    is FileCopyState.Loading -> {
                    }
                    is FileCopyState.Success -> {
                        DialogUtil.showSuccessSnackBar(binding.root, getString(R.string.message_file_download_success))
                    }
                    is FileCopyState.Fail -> {
                        DialogUtil.showAlertSnackBar(binding.root, getString(R.string.message_file_download_fail))
                    }
                    else -> {}
                }
            }
        }

        viewModel.fileShareState.observe(this) {
            it?.getContentIfNotHandled()?.let {
                LogUtil.d(TAG, "[fileShareState] state : $it")
                when (it) {
                    is FileShareState.FAIL -> {
                        DialogUtil.showAlertSnackBar(binding.root, getString(R.string.error_file_not_found))
                    }
                    else -> {}
                }
            }
        }
    }

    fun initView() {
        binding.closeButton.setOnSingleClickListener {
            dismiss()
        }
    }

    fun setListener(shareListener: () -> Unit, downLoadListener: () -> Unit) {
        // Called during setup and again on FailNotFound, each time with a different pair of
        // actions.
        binding.shareButton.setOnSingleClickListener { shareListener.invoke() }
        binding.downloadButton.setOnSingleClickListener { downLoadListener.invoke() }
    }

    companion object {
        val TAG: String = FileViewerDialog::class.java.simpleName
        private const val ARGS_FILE_VIEWER_DATA_KEY = "ARGS_FILE_VIEWER_DATA_KEY"

        /**
         * The data travels in the arguments Bundle under the key that initViewModel reads back.
         */
        fun newInstance(data: FileViewerData) = FileViewerDialog().apply {
            arguments = Bundle().apply {
                putParcelable(ARGS_FILE_VIEWER_DATA_KEY, data)
            }
        }
    }
}
