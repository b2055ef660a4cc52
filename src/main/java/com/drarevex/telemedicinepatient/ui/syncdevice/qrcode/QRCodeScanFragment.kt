/*
 * Scans QR codes with the camera and uploads what they contain. The CameraX provider arrives
 * asynchronously in initView. Once it is present and the camera permission is granted,
 * bindAllCameraUseCases binds a preview and an analysis use case whose frames go to a
 * BarcodeScannerProcessor. Processor results come back through the view model's barcodeScanState,
 * a successful scan calls uploadData, and uploadDataState drives the progress bar, result dialogs
 * and the format-error snackbar. Every onResume re-runs the permission flow, which keeps a flag in
 * shared preferences to tell a never-asked permission from one refused for good.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.qrcode

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentQrCodeScanBinding
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner.BarcodeScanState
import com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner.BarcodeScannerProcessor
import com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner.VisionImageProcessor
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.common.MlKitException
import java.util.concurrent.ExecutionException

class QRCodeScanFragment : HomeSubFragment() {

    companion object {
        fun newInstance() = QRCodeScanFragment()
    }

    /**
     * Assigned in initViewModel during onCreateView; both observers and the processor callback use
     * it.
     */
    private lateinit var viewModel: QRCodeScanViewModel

    /**
     * Null until the provider future in initView completes, and every binding method does nothing
     * while it is null. A bind attempted earlier, such as from onResume, is therefore picked up by
     * the future's listener instead.
     */
    private var cameraProvider: ProcessCameraProvider? = null

    private var _binding: FragmentQrCodeScanBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var analysisUseCase: ImageAnalysis? = null
    private var previewUseCase: Preview? = null
    private var cameraSelector: CameraSelector? = null
    private var scannerProcessor: BarcodeScannerProcessor? = null
    /**
     * Built in initView with the data-format error text. It is shown for an Empty upload state,
     * and while it is visible, Fail scan states are not shown.
     */
    private var snackBar: Snackbar? = null

    /** Frames of the analysis use case go here; internal so tests can hand it a frame. */
    @VisibleForTesting
    internal var imageProcessor: VisionImageProcessor? = null

    /**
     * Set by bindPreviewUseCase. bindAnalysisUseCase applies zoom through it, so the preview must
     * be bound first.
     */
    private var camera: Camera? = null

    /**
     * Read only in initView to build cameraSelector, so changing it later has no effect on
     * binding.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK

    /**
     * Applied each time the analysis use case is bound.
     */
    private val zoomRatio = 2F

    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                bindAllCameraUseCases()
            } else {
                // A refusal counts as soft when a rationale may still be shown or the asked flag
                // is unset. In that case the flag set next makes the following
                // ensureCameraPermissionAndStart return without asking again. Any other refusal
                // leads to the settings snackbar.
                val showRationale =
                    shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                if (showRationale || !wasCameraPermissionRequested()) {
                    cameraPermissionJustDenied = true
                    showCameraPermissionDenied()
                    return@registerForActivityResult
                }
                showCameraPermissionPermanentlyDenied()
            }
        }

    /**
     * Limits the settings snackbar to one showing per resume; onResume clears it.
     */
    private var hasShownCameraPermanentlyDenied = false
    /**
     * Set by the permission callback, then read and cleared by the next
     * ensureCameraPermissionAndStart.
     */
    private var cameraPermissionJustDenied = false
    /**
     * Shared preference file and key for the asked flag. Unlike the fields above, the flag
     * outlives this fragment and the process.
     */
    private val prefsName = "permission_prefs"
    private val keyCameraAsked = "camera_asked"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQrCodeScanBinding.inflate(inflater, container, false)
        initViewModel()
        // Starts fetching the camera provider, whose listener may bind use cases that read
        // binding.previewView, so binding is inflated before this call.
        initView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (isVisible){
            TrackingHelper.screen("DeviceSyncPage/QRCodeScan")
        }
        // Resetting here lets the settings snackbar appear once again after each return to the
        // screen, for example from system settings.
        hasShownCameraPermanentlyDenied = false
        // When permission is held, this rebinds both use cases, which creates a new processor to
        // replace the one stopped in onPause.
        ensureCameraPermissionAndStart()
    }

    override fun onPause() {
        super.onPause()
        // A stopped processor is not restarted; the next bindAnalysisUseCase replaces it.
        imageProcessor?.run { this.stop() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        imageProcessor?.run { this.stop() }
        _binding = null
    }

    /**
     * Walkthrough. On the first visit there is no rationale and the flag is false, so the flag is
     * set and the permission requested. If the user refuses while a rationale is still allowed,
     * the callback sets cameraPermissionJustDenied, and this resume returns quietly. The next
     * resume shows the message snackbar and asks again. If there is no rationale and the flag is
     * true, only the settings snackbar remains.
     */
    private fun ensureCameraPermissionAndStart() {
        if (hasCameraPermission()) {
            bindAllCameraUseCases()
        } else {
            val justDenied = cameraPermissionJustDenied
            cameraPermissionJustDenied = false
            val showRationale =
                shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
            if (showRationale) {
                // The resume that follows a refusal does not ask again; later resumes do.
                if (justDenied) return
                DialogUtil.showNormalSnackBar(
                    binding.root, getString(R.string.permission_camera_message)
                )
                // The flag is marked before launching, so the result callback already sees it set
                // when it classifies a refusal.
                markCameraPermissionRequested()
                requestCameraPermission.launch(Manifest.permission.CAMERA)
                return
            }
            if (!wasCameraPermissionRequested()) {
                markCameraPermissionRequested()
                requestCameraPermission.launch(Manifest.permission.CAMERA)
                return
            }
            showCameraPermissionPermanentlyDenied()
        }
    }

    private fun hasCameraPermission(): Boolean {
        // Without an attached context, this reports no permission, so callers skip binding.
        val context = context ?: return false
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
    }


    private fun showCameraPermissionDenied() {
        DialogUtil.showNormalSnackBar(binding.root, getString(R.string.permission_camera_message))
    }

    private fun showCameraPermissionPermanentlyDenied() {
        if (hasShownCameraPermanentlyDenied) return
        hasShownCameraPermanentlyDenied = true
        Snackbar.make(
            binding.root,
            getString(R.string.choose_file_from_camera),
            Snackbar.LENGTH_LONG
        )
            .setAction(R.string.permission_meeting_related_message) {
                // Opens this app's details page in system settings. A permission granted there is
                // picked up by ensureCameraPermissionAndStart on the next resume.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", requireContext().packageName, null)
                startActivity(intent)
            }
            .show()
    }

    // Remembers whether the camera permission was asked before, so a later refusal
    // without rationale can be told apart from a first request.
    private fun wasCameraPermissionRequested(): Boolean {
        // Without a context, this reports never asked, which makes callers request the permission
        // rather than send the user to settings.
        val context = context ?: return false
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        return prefs.getBoolean(keyCameraAsked, false)
    }

    private fun markCameraPermissionRequested() {
        // Without a context, nothing is recorded. apply writes the value in the background.
        val context = context ?: return
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(keyCameraAsked, true).apply()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(QRCodeScanViewModel::class.java)
        viewModel.run {
            // Only content not yet handled is acted on. The progress bar is updated for every
            // status before the branch, so it is visible only while Loading.
            uploadDataState.observe(this@QRCodeScanFragment.viewLifecycleOwner) { uploadDataState ->
                uploadDataState?.getContentIfNotHandled()?.let { status ->
                    binding.progressBar.visibility =
                        if (status is LoadApiState.Loading) View.VISIBLE else View.GONE

                    when (status) {
                        is LoadApiState.Success<*> -> {
                            TrackingHelper.event("上傳成功")
                            activity?.run {
                                DialogUtil.showFullSuccessMsgDialog(
                                    this,
                                    getString(R.string.health_data_upload_success_title),
                                    getString(R.string.health_data_upload_success_content)
                                )
                            }
                        }
                        is LoadApiState.Fail -> {
                            TrackingHelper.event("上傳失敗")
                            activity?.run {
                                DialogUtil.showFullErrorMsgDialog(
                                    this,
                                    getString(R.string.health_data_upload_fail_title),
                                    getString(R.string.health_data_upload_fail_content)
                                )
                            }
                        }
                        is LoadApiState.Empty -> {
                            // This return leaves only this observer callback, so an already
                            // visible format snackbar is not shown again.
                            if (snackBar?.isShown == true) return@observe
                            snackBar?.show()
                        }
                        else -> {}
                    }
                }
            }

            barcodeScanState.observe(this@QRCodeScanFragment.viewLifecycleOwner) { barcodeScanState ->
                barcodeScanState?.getContentIfNotHandled()?.let { scanStatus ->
                    when (scanStatus) {
                        is BarcodeScanState.Success -> {
                            // While DialogUtil reports a showing alert dialog, such as a previous
                            // upload result, further successful scans start no upload.
                            if (DialogUtil.getAlertDialog()?.isShowing == true) return@observe
                            this.uploadData(scanStatus.data)
                        }
                        is BarcodeScanState.Fail -> {
                            // Error text is dropped while the format snackbar or an alert dialog
                            // is visible, so messages from consecutive bad frames do not stack.
                            if (snackBar?.isShown == true) return@observe
                            if (DialogUtil.getAlertDialog()?.isShowing == true) return@observe
                            LogUtil.d(TAG, "showErrorAlertSnackBar: ${scanStatus.errorMsg}")
                            DialogUtil.showNormalSnackBar(binding.root, scanStatus.errorMsg)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun initView() {
        cameraSelector =
            CameraSelector.Builder().requireLensFacing(lensFacing).build()
        // Attached to the host activity's root view rather than this fragment's view.
        snackBar = Snackbar.make(
            homeActivity.binding.root,
            getString(R.string.alert_qrcode_scanner_data_format_error),
            Snackbar.LENGTH_SHORT
        )

        context?.run {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
            // Runs on the main thread. It binds now only if permission is already held; otherwise
            // the permission flow binds later. If get() fails, the exception is only logged and
            // cameraProvider stays null, so nothing is ever bound.
            cameraProviderFuture.addListener({
                try {
                    cameraProvider = cameraProviderFuture.get()
                    if (hasCameraPermission()) {
                        bindAllCameraUseCases()
                    }
                } catch (e: ExecutionException) {
                    LogUtil.d(
                        TAG, "Unhandled exception ${e.message}",
                    )
                } catch (e: InterruptedException) {
                    LogUtil.d(
                        TAG, "Unhandled exception${e.message}",
                    )
                }
            }, ContextCompat.getMainExecutor(this))
        }
    }

    /**
     * Called from the permission callback, onResume and the provider listener, in any order. Each
     * call unbinds everything first, so repeated calls do not pile up use cases. Preview is bound
     * before analysis because analysis applies zoom through the camera stored by the preview
     * binding.
     */
    private fun bindAllCameraUseCases() {
        if (!hasCameraPermission()) {
            LogUtil.d(TAG, "Camera permission not granted; skip binding use cases.")
            return
        }
        cameraProvider?.run {
            this.unbindAll()
            bindPreviewUseCase()
            bindAnalysisUseCase()
        }
    }

    private fun bindPreviewUseCase() {
        cameraProvider?.run {
            this.unbind(previewUseCase)
            previewUseCase = Preview.Builder()
                .build()
            previewUseCase?.setSurfaceProvider(binding.previewView.surfaceProvider)
            cameraSelector?.let {
                // Keeps the bound camera for zoom control in bindAnalysisUseCase.
                camera = cameraProvider?.bindToLifecycle(this@QRCodeScanFragment, it, previewUseCase)
            }
        }
    }

    private fun bindAnalysisUseCase() {
        // Without a context, neither the processor nor the analyzer is created.
        context?.let {
            if (!hasCameraPermission()) {
                LogUtil.d(TAG, "Camera permission not granted; skip analysis binding.")
                return
            }
            cameraProvider?.run {
                // The previous analysis use case and processor are released before replacements
                // are created.
                analysisUseCase?.let { this.unbind(analysisUseCase) }
                if (imageProcessor != null) {
                    imageProcessor!!.stop()
                }
                imageProcessor = try {
                    LogUtil.i(TAG, "Using Barcode Detector Processor")
                    // Each scan state from the processor goes to the view model, where the
                    // barcodeScanState observer handles it.
                    BarcodeScannerProcessor(it) { barcodeScanState ->
                        viewModel.setBarcodeState(barcodeScanState)
                    }
                } catch (e: Exception) {
                    LogUtil.d(TAG,
                        "Can not create image processor: $e"
                    )
                    // On failure, the analysis use case is not bound and only the preview runs;
                    // the Fail state shows its message as a snackbar.
                    viewModel.setBarcodeState(BarcodeScanState.Fail("Can not create image processor: ${e.localizedMessage}"))
                    return
                }

                val builder = ImageAnalysis.Builder()
                analysisUseCase = builder.build()

                // The analyzer runs on the main executor, so the overlay and view model calls
                // below happen on the main thread.
                analysisUseCase?.setAnalyzer(
                    ContextCompat.getMainExecutor(it)
                ) { imageProxy: ImageProxy ->
                    val rotationDegrees = imageProxy.imageInfo.rotationDegrees
                    // For 90 or 270 degrees, the sides are swapped: a 640x480 frame rotated 90
                    // gives the overlay 480x640, matching the upright preview.
                    if (rotationDegrees == 0 || rotationDegrees == 180) {
                        binding.graphicOverlay.setImageSourceInfo(
                            imageProxy.width, imageProxy.height, false
                        )
                    } else {
                        binding.graphicOverlay.setImageSourceInfo(
                            imageProxy.height, imageProxy.width, false
                        )
                    }
                    // Only MlKitException is caught here. It is turned into a Fail state so the
                    // user sees the message.
                    try {
                        imageProcessor?.processImageProxy(imageProxy, binding.graphicOverlay)
                    } catch (e: MlKitException) {
                        LogUtil.e(TAG,
                            "Failed to process image. Error: ${e.localizedMessage}"
                        )
                        viewModel.setBarcodeState(BarcodeScanState.Fail("Failed to process image. Error: ${e.localizedMessage}"))
                    }
                }

                // Does nothing if the preview binding left camera null.
                camera?.cameraControl?.setZoomRatio(zoomRatio)

                // Uses the same lifecycle owner and selector as the preview, so both use cases
                // share one camera.
                cameraSelector?.let {
                    cameraProvider?.bindToLifecycle(
                        this@QRCodeScanFragment,
                        it,
                        analysisUseCase
                    )
                }
            }
        }
    }
}
