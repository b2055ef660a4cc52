/*
 * Runs the screen for binding and unbinding a networked health device on the user's account. It
 * lists the devices already bound and opens a pairing dialog where the user types or scans a
 * sequence number and picks a user slot. Bind and unbind requests go through IoTDeviceViewModel,
 * and their results come back as observed states that drive dialogs. The scanner dialog binds
 * CameraX preview and analysis use cases, and each analysed frame goes to a barcode processor. The
 * processor reports through the view model's barcodeScanState, whose observer checks the value,
 * writes it into the pairing dialog's field and shuts the camera down. The camera objects,
 * overlay, snackbar and timestamps are fields shared between the scanner setup and that observer.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.iot

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogIotDeviceSettingBinding
import com.drarevex.telemedicinepatient.databinding.DialogQrcodeScanBinding
import com.drarevex.telemedicinepatient.databinding.FragmentIotDeviceBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.DeviceData
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner.BarcodeScanState
import com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner.BarcodeScannerProcessor
import com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner.GraphicOverlay
import com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner.VisionImageProcessor
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceDataCollectType
import com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth.BindDeviceAdapter
import com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth.IdType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.google.android.material.snackbar.Snackbar
import com.google.mlkit.common.MlKitException
import java.util.concurrent.ExecutionException
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IoTDeviceFragment : HomeSubFragment() {

    private var _binding: FragmentIotDeviceBinding? = null
    /**
     * Throws if read before onCreateView inflates the layout or after onDestroyView clears it, so
     * only use it while the view exists.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: IoTDeviceViewModel
    private lateinit var adapter: BindDeviceAdapter

    /**
     * Filled in asynchronously when the provider future in showBarcodeScanner completes; until
     * then every cameraProvider?. call is skipped.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var previewUseCase: Preview? = null
    private var analysisUseCase: ImageAnalysis? = null
    /**
     * Replaced each time the analysis use case is bound; the old one is stopped first, and it is
     * also stopped on back, on an accepted scan and in onDestroyView.
     */
    var imageProcessor: VisionImageProcessor? = null
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    private var cameraSelector: CameraSelector? = null
    private var camera: Camera? = null
    private var previewView: PreviewView? = null
    private var graphicOverlay: GraphicOverlay? = null
    /**
     * Millisecond times of the last accepted scan, the last format alert and the last failure
     * message, each compared against its own 5000 ms window; all three are reset to 0 when a
     * scanner opens, so the first result of a session is never suppressed.
     */
    private var successTimeStamp: Long = 0
    private var alertTimeStamp: Long = 0
    private var failTimeStamp: Long = 0
    private var background: CoordinatorLayout? = null
    private var snackBar: Snackbar? = null
    /**
     * These two link the scanner to the pairing dialog: the scan observer closes scannerDialog and
     * writes the value into sequenceNumberEditText, which showPairingDialog points at its own
     * field.
     */
    var scannerDialog: AlertDialog? = null
    var sequenceNumberEditText: EditText? = null

    companion object {
        /**
         * Packs the device description as a parcelable under the "deviceData" argument key.
         */
        fun newInstance(data: HealthDeviceData): IoTDeviceFragment {
            val bundle = Bundle()
            bundle.putParcelable("deviceData", data)
            val fragment = IoTDeviceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LogUtil.d("Navigation", "IoTDeviceFragment onCreateView")

        // Inflation must come first because initViewModel attaches the adapter to
        // binding.deviceBindList, and initViewModel must precede initView because the toolbar
        // header and guide read the view model fields it sets.
        _binding = FragmentIotDeviceBinding.inflate(inflater, container, false)
        initViewModel()
        initView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogUtil.d("Navigation", "IoTDeviceFragment onViewCreated")
    }

    override fun onResume() {
        super.onResume()

        TrackingHelper.screen("DeviceSyncPage/IoTDevice")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Camera use cases are bound to the fragment's own lifecycle, not the view's, so only the
        // barcode processor is stopped here.
        imageProcessor?.stop()

        _binding = null
    }

    private fun initViewModel() {
        // Scoped to the fragment, so its state outlives view recreation.
        viewModel = ViewModelProvider(this)[IoTDeviceViewModel::class.java]

        val navArgs: IoTDeviceFragmentArgs by navArgs()
        // Copies the navigation argument into the view model; every later step (toolbar, list
        // filter, user slots, bind) reads these fields.
        val deviceData = navArgs.deviceData

        viewModel.deviceNameDisplayedRes = deviceData.nameRes
        viewModel.deviceName = deviceData.deviceName
        viewModel.collectType = deviceData.type
        viewModel.meterType = deviceData.meterType
        viewModel.guideData = deviceData.guideData
        viewModel.userCount = deviceData.userCount

        LogUtil.d(TAG, "collectType: ${viewModel.collectType}")

        adapter =
            BindDeviceAdapter(viewModel.userCount > 0, IdType.SEQ_NO) {
                showUnbindConfirmDialog(it)
            }
        binding.deviceBindList.adapter = adapter
        // Fills the list once right away; the app-wide list observer below refreshes it again when
        // its value is delivered.
        updateDeviceBindList()

        viewModel.bindStatus.observe(viewLifecycleOwner) { state ->
            state?.getContentIfNotHandled()?.let {
                when (it) {
                    is LoadApiState.Loading -> {
                        activity?.let {
                            DialogUtil.showHealthLoadingDialog(it)
                        }
                    }
                    is LoadApiState.Success<*> -> {
                        // Bind success and failure each log a tracking event under the device name
                        // before showing the matching dialog.
                        TrackingHelper.event("同步成功", viewModel.deviceName)
                        activity?.let {
                            DialogUtil.showSuccessMsgDialog(
                                it,
                                R.string.health_data_sync_success
                            )
                        }
                    }
                    is LoadApiState.Fail -> {
                        TrackingHelper.event("同步失敗", viewModel.deviceName)
                        activity?.let {
                            DialogUtil.showFullErrorMsgDialog(
                                it,
                                getString(R.string.health_data_sync_fail),
                                getString(R.string.health_device_not_found)
                            )
                        }
                    }
                    else -> Unit
                }
            }
        }

        viewModel.unbindStatus.observe(viewLifecycleOwner) { state ->
            state?.getContentIfNotHandled()?.let {
                // Unlike bind, unbind shows no loading dialog; only its success and failure are
                // surfaced.
                when (it) {
                    is LoadApiState.Loading -> {
                    }
                    is LoadApiState.Success<*> -> {
                        TrackingHelper.event("刪除成功", viewModel.deviceName)
                        context?.let {
                            DialogUtil.showSuccessMsgDialog(
                                it,
                                R.string.health_device_unbind_success
                            )
                        }
                    }
                    is LoadApiState.Fail -> {
                        // The failure event records the server error message instead of the device
                        // name, and the same message is shown to the user.
                        TrackingHelper.event("刪除失敗", it.errorMsg)
                        context?.let { it1 ->
                            DialogUtil.showFullErrorMsgDialog(it1, errorMsg = it.errorMsg)
                        }
                    }
                    else -> Unit
                }
            }
        }

        // The bound-device list lives on the App instance, so any change to it re-runs the filter
        // for this screen.
        App.instance.ioTDeviceList.observe(viewLifecycleOwner) {
            updateDeviceBindList()
        }

        viewModel.barcodeScanState.observe(viewLifecycleOwner) { state ->
            state?.getContentIfNotHandled()?.let {
                when (it) {
                    is BarcodeScanState.Success -> {
                        // Only values of 14 to 20 characters count as sequence numbers; a
                        // 16-character code is accepted, while 13 or 21 characters go to the
                        // format alert.
                        if (it.data.length in 14..20) {
                            // Suppresses repeat detections of the same code: an accepted scan at
                            // t=10000 ms sets the stamp, and another at t=12000 gives a gap of
                            // 2000, which is not over 5000, so it is ignored; abs keeps a clock
                            // that moved backwards from blocking forever.
                            if (abs(System.currentTimeMillis() - successTimeStamp) > 5000) {
                                successTimeStamp = System.currentTimeMillis()
                                // After a 200 ms pause on the main thread it stops the processor,
                                // unbinds the camera, closes the scanner, then sets the text,
                                // which fires the pairing dialog's text watcher so sequenceNo is
                                // updated and confirm is enabled.
                                lifecycleScope.launch(Dispatchers.Main) {
                                    LogUtil.d(TAG, "[observe]Success Barcode sequenceNo: ${it.data}")
                                    delay(200)
                                    imageProcessor?.stop()
                                    cameraProvider?.unbindAll()
                                    scannerDialog?.dismiss()
                                    sequenceNumberEditText?.setText(it.data)
                                }
                            }
                        } else {
                            if (abs(System.currentTimeMillis() - alertTimeStamp) > 5000) {
                                // return@observe leaves the observer, so while the format snackbar
                                // is on screen it is not shown again and alertTimeStamp is left
                                // unchanged.
                                if (snackBar?.isShown == true) return@observe
                                LogUtil.d(TAG, "[observe]Success Barcode invalid value: ${it.data}")
                                // This snackbar is created per scanner session in
                                // showBarcodeScanner; before the first session it is null and
                                // nothing is shown.
                                snackBar?.show()
                                alertTimeStamp = System.currentTimeMillis()
                            }
                        }
                    }
                    is BarcodeScanState.Fail -> {
                        if (abs(System.currentTimeMillis() - failTimeStamp) > 5000) {
                            // Failures check the format snackbar's visibility too, but show a
                            // fresh snackbar with the error text that is not stored, so only
                            // failTimeStamp limits how often they appear.
                            if (snackBar?.isShown == true) return@observe
                            LogUtil.d(TAG, "showErrorAlertSnackBar: ${it.errorMsg}")
                            background?.let { it1 ->
                                Snackbar.make(it1, it.errorMsg, Snackbar.LENGTH_SHORT).show()
                            }
                            failTimeStamp = System.currentTimeMillis()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun initView() {
        binding.toolBar.setHeader(viewModel.deviceNameDisplayedRes)
        // Back on the toolbar defers to the activity's back handling.
        binding.toolBar.setBackListener {
            activity?.onBackPressed()
        }
        binding.guideStep1.setView(viewModel.guideData)
        // The add button and the guide's second step both open the same pairing dialog.
        binding.addDeviceButton.setOnClickListener {
            TrackingHelper.click("新增裝置")
            showPairingDialog()
        }
        binding.guideStep2.setButtonClickListener {
            TrackingHelper.click("開始配對")
            showPairingDialog()
        }
    }

    /**
     * Unbinding happens only after the user confirms; the id comes from the adapter's row
     * callback.
     */
    private fun showUnbindConfirmDialog(uuid: String) {
        context?.let {
            DialogUtil.showHealthAlertDialog(
                it,
                it.getString(R.string.health_device_unbind_confirm),
                null,
                {
                    viewModel.unbind(uuid)
                }
            )
        }
    }

    private fun updateDeviceBindList() {
        LogUtil.d(TAG, "更新畫面!")
        val iotDeviceList: List<DeviceData>
        // The filter depends on how the device collects data: BY_NETWORK keeps entries whose
        // modelName equals deviceName, BY_GATEWAY keeps entries whose meterType matches, and any
        // other type shows an empty list; a null app list also gives an empty list.
        when (viewModel.collectType) {
            HealthDeviceDataCollectType.BY_NETWORK -> {
                iotDeviceList =
                    App.instance.ioTDeviceList.value?.filter { it.modelName == viewModel.deviceName }
                        ?: listOf()
            }

            HealthDeviceDataCollectType.BY_GATEWAY -> {
                iotDeviceList =
                    App.instance.ioTDeviceList.value?.filter { it.meterType == viewModel.meterType }
                        ?: listOf()
            }

            else -> {
                iotDeviceList = listOf()
            }
        }
        // The whole bound-device section is hidden rather than showing an empty list.
        binding.deviceBindSet.visibility = if (iotDeviceList.isEmpty()) View.GONE else View.VISIBLE
        adapter.submitList(iotDeviceList)
    }

    private fun showPairingDialog() {
        val setDialogBinding = DialogIotDeviceSettingBinding.inflate(
            LayoutInflater.from(
                requireContext()
            )
        )
        // The slot stays "1" unless the user checks another option, which is always the case when
        // userCount is 0 and the options are hidden.
        var pickId = "1"
        // Only the text watcher updates sequenceNo, and confirm stays disabled while the trimmed
        // text is empty, so bind never receives a blank value through confirm.
        var sequenceNo = ""

        // Points the scan observer at this dialog's field so a scanned code lands here.
        this@IoTDeviceFragment.sequenceNumberEditText = setDialogBinding.sequenceNumber

        setDialogBinding.confirm.isEnabled = setDialogBinding.sequenceNumber.text.trim().isNotEmpty()
        setDialogBinding.deviceName.text = getString(viewModel.deviceNameDisplayedRes)
        setDialogBinding.deviceModel.text = getString(R.string.device_model_title) + viewModel.deviceName

        setDialogBinding.sequenceNumber.addTextChangedListener(afterTextChanged = {
            setDialogBinding.confirm.isEnabled = !it?.trim().isNullOrEmpty()
            sequenceNo = it.toString().trim()
        })

        setDialogBinding.scan.setOnClickListener {
            showBarcodeScanner()
        }

        // All four slots are hidden first, then the first userCount are shown; with userCount 2
        // only user1 and user2 appear.
        listOf(
            setDialogBinding.user1,
            setDialogBinding.user2,
            setDialogBinding.user3,
            setDialogBinding.user4
        ).forEach {
            it.visibility = View.GONE
        }
        for (i in 0 until viewModel.userCount) {
            listOf(
                setDialogBinding.user1,
                setDialogBinding.user2,
                setDialogBinding.user3,
                setDialogBinding.user4
            )[i].visibility = View.VISIBLE
        }
        // The slot heading is shown only when at least one slot is.
        setDialogBinding.userTitle.visibility =
            if (viewModel.userCount == 0) View.GONE else View.VISIBLE

        // Maps the checked option to its numbered string resource; an unrecognised id falls back
        // to the first slot.
        setDialogBinding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            pickId = when (checkedId) {
                setDialogBinding.user1.id -> getString(R.string.number_1)
                setDialogBinding.user2.id -> getString(R.string.number_2)
                setDialogBinding.user3.id -> getString(R.string.number_3)
                setDialogBinding.user4.id -> getString(R.string.number_4)
                else -> getString(R.string.number_1)
            }
        }

        setDialogBinding.confirm.setOnClickListener {
            // Sends the trimmed sequence number and chosen slot to the view model; the outcome
            // arrives later through bindStatus.
            viewModel.bind(sequenceNo, pickId)
            DialogUtil.dismissDialog()
        }
        setDialogBinding.cancel.setOnClickListener {
            DialogUtil.dismissDialog()
        }

        // Any dialog DialogUtil still holds is dismissed before its shared alertDialog reference
        // is replaced, since confirm and cancel close this dialog through that same reference; it
        // is not cancelable, so only those two buttons close it.
        DialogUtil.dismissDialog()
        DialogUtil.alertDialog = AlertDialog.Builder(requireContext())
            .setView(setDialogBinding.root)
            .setCancelable(false)
            .create()
        DialogUtil.alertDialog?.show()
    }

    private fun showBarcodeScanner() {
        // Each scanner session gets a new layout, so the preview, overlay, background and snackbar
        // fields are re-pointed at this dialog's views.
        val scannerDialogBinding = DialogQrcodeScanBinding.inflate(LayoutInflater.from(requireContext()))
        cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        previewView = scannerDialogBinding.previewView
        background = scannerDialogBinding.root
        snackBar = Snackbar.make(
            scannerDialogBinding.root,
            getString(R.string.alert_qrcode_scanner_sequence_number_format_error),
            Snackbar.LENGTH_SHORT
        )
        graphicOverlay = scannerDialogBinding.graphicOverlay
        successTimeStamp = 0
        alertTimeStamp = 0
        failTimeStamp = 0

        context?.let {
            // The provider comes from a future; its listener runs on the main thread, stores the
            // provider and binds the use cases, and failures are only logged, leaving the dialog
            // open without a preview.
            val cameraProviderFuture = ProcessCameraProvider.getInstance(it)
            cameraProviderFuture.addListener(
                {
                    try {
                        cameraProvider = cameraProviderFuture.get()
                        bindAllCameraUseCases()
                    } catch (e: ExecutionException) {
                        LogUtil.d(TAG, "Unhandled exception ${e.message}")
                    } catch (e: InterruptedException) {
                        LogUtil.d(TAG, "Unhandled exception${e.message}")
                    }
                },
                ContextCompat.getMainExecutor(it)
            )
        }

        // Back tears down in the same order as an accepted scan: processor, camera use cases,
        // dialog.
        scannerDialogBinding.back.setOnClickListener {
            imageProcessor?.stop()
            cameraProvider?.unbindAll()
            scannerDialog?.dismiss()
        }

        // The scanner opens as its own dialog on top of the pairing dialog and is not stored in
        // DialogUtil, so the pairing dialog stays open beneath it.
        scannerDialog = AlertDialog.Builder(requireContext())
            .setView(scannerDialogBinding.root)
            .setCancelable(false)
            .create()
        scannerDialog?.show()
    }

    private fun bindAllCameraUseCases() {
        // Everything is unbound first so rebinding does not stack use cases, and preview is bound
        // before analysis because the zoom step uses the camera returned by the preview bind.
        cameraProvider?.let {
            it.unbindAll()
            bindPreviewUseCase()
            bindAnalysisUseCase()
        }
    }

    private fun bindPreviewUseCase() {
        cameraProvider?.let {
            // Removes the previous preview use case; on the first run the field is still null.
            it.unbind(previewUseCase)

            val builder = Preview.Builder()

            previewUseCase = builder.build()
            // Frames are rendered into the scanner dialog's PreviewView.
            previewUseCase!!.setSurfaceProvider(previewView?.surfaceProvider)

            // The returned camera is kept so bindAnalysisUseCase can set its zoom.
            cameraSelector?.let { selector ->
                camera = cameraProvider?.bindToLifecycle(
                    this,
                    selector,
                    previewUseCase
                )
            }
        }
    }

    private fun bindAnalysisUseCase() {
        context?.let { context ->
            cameraProvider?.let {
                // The old analysis use case is unbound and the old processor stopped before
                // replacements are made.
                if (analysisUseCase != null) {
                    it.unbind(analysisUseCase)
                }
                if (imageProcessor != null) {
                    imageProcessor!!.stop()
                }

                imageProcessor =
                    try {
                        LogUtil.i(TAG, "Using Barcode Detector Processor")
                        // Each detection result is passed to the view model, which feeds the
                        // barcodeScanState observer in initViewModel.
                        BarcodeScannerProcessor(context) { barcodeState ->
                            viewModel.setBarcodeState(barcodeState)
                        }
                    } catch (e: Exception) {
                        LogUtil.d(TAG, "Can not create image processor: $e")
                        // If the processor cannot be created, a Fail state is posted and analysis
                        // is not bound, leaving only the preview.
                        viewModel.setBarcodeState(BarcodeScanState.Fail("Can not create image processor: " + e.localizedMessage))
                        return
                    }

                // The analyzer runs on the main executor; for frames rotated 90 or 270 degrees the
                // overlay gets width and height swapped, so a 640x480 frame at 90 degrees is
                // reported as 480x640.
                analysisUseCase =
                    ImageAnalysis.Builder().build().also {
                        it.setAnalyzer(
                            ContextCompat.getMainExecutor(context),
                            { imageProxy: ImageProxy ->
                                val rotationDegrees = imageProxy.imageInfo.rotationDegrees
                                // Swap width and height when the image is rotated by 90 or 270 degrees.
                                if (rotationDegrees == 0 || rotationDegrees == 180) {
                                    graphicOverlay?.setImageSourceInfo(
                                        imageProxy.width, imageProxy.height,
                                        false
                                    )
                                } else {
                                    graphicOverlay?.setImageSourceInfo(
                                        imageProxy.height, imageProxy.width,
                                        false
                                    )
                                }
                                // ML Kit errors become a Fail state and go through the failure
                                // window in the observer.
                                try {
                                    imageProcessor?.processImageProxy(
                                        imageProxy,
                                        graphicOverlay
                                    )
                                } catch (e: MlKitException) {
                                    viewModel.setBarcodeState(
                                        BarcodeScanState.Fail(
                                            "Failed to process image. Error: " + e.localizedMessage
                                        )
                                    )
                                }
                            }
                        )
                    }

                // Sets 2x zoom on the camera obtained when the preview was bound.
                camera?.cameraControl?.setZoomRatio(2f)

                // Analysis is bound as a second call with the same lifecycle and selector, joining
                // the already bound preview.
                cameraSelector?.let { selector ->
                    cameraProvider?.bindToLifecycle(
                        this,
                        selector,
                        analysisUseCase
                    )
                }
            }
        }
    }
}
