package com.drarevex.telemedicinepatient.ui.syncdevice

import android.Manifest
import android.content.Intent
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.Image
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.descendants
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.nio.ByteBuffer
import java.time.Duration

/**
 * The device-sync tests' start: after the demo user's login past HomeActivity's gates
 * (LoginFlowSupport.logInPastHomeGates), HomeActivity starts as after login, and the Setting tab's
 * "device_sync" row opens the sync page, as a user reaches it.
 */
object SyncDeviceSupport {

    lateinit var controller: ActivityController<HomeActivity>
    val home: HomeActivity get() = controller.get()

    /**
     * The device's back camera, in Robolectric's camera service (which has none): what CameraX needs to
     * bind the scan screens' preview and analysis. It sends no frames; tests hand them over with [QrFrame].
     */
    private fun addBackCamera() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, Size(640, 480)).addOutputSize(ImageFormat.YUV_420_888, Size(320, 240))
                .addOutputSize(ImageFormat.PRIVATE, Size(640, 480)).addOutputSize(ImageFormat.PRIVATE, Size(320, 240)).build())
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
    }

    /**
     * A camera frame (its luminance plane) that shows [text] as a QR code; each row but the last ends
     * in [padding] unused bytes, as many cameras deliver it.
     */
    class QrFrame(text: String, padding: Int = 0) : ImageProxy {
        private val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        private val stride = matrix.width + padding
        private val pixels = ByteArray(stride * (matrix.height - 1) + matrix.width) {
            if (it % stride < matrix.width && matrix[it % stride, it / stride]) 0 else -1
        }
        private var crop = Rect(0, 0, matrix.width, matrix.height)
        override fun close() = Unit
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: crop }
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getHeight() = matrix.height
        override fun getWidth() = matrix.width
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
            override fun getRowStride() = stride
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(pixels)
        })
        override fun getImageInfo(): ImageInfo = ImmutableImageInfo.create(TagBundle.emptyBundle(), 0L, 0, Matrix(), 0)
        override fun getImage(): Image? = null
    }

    /** Starts HomeActivity after login, on a device with a back camera, and closes the stand-in's announcement. */
    fun startHome(vararg permissions: String = arrayOf(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)): HomeActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        addBackCamera()
        controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        controller.setup()
        LoginFlowSupport.waitFor("the announcement") { Screens.dialog() != null }
        Screens.dialog()!!.dismiss()
        settle()
        return home
    }

    /** Setting tab -> "device_sync": the sync page with its three tabs. */
    fun openSyncPage() {
        home.binding.navView.selectedItemId = R.id.navigation_setting
        settle()
        click(textView(home.getString(R.string.setting_health_measure_device_sync)))
        LoginFlowSupport.waitFor("the sync page") { page() is SyncDeviceFragment }
        settle()
    }

    /** Runs the looper; the clock moves on so the app's click debounce takes the next click. */
    fun settle(ms: Long = 1_500): List<String> {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        Screens.settle(ms)
        return Screens.texts(home)
    }

    /** The page the home sub navigation shows. */
    fun page(): Fragment? =
        (home.supportFragmentManager.findFragmentById(R.id.nav_host_home_sub) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** The shown text view that reads [text], in the dialog on top or the activity. */
    fun textView(text: String): TextView =
        (Screens.dialog()?.window?.decorView ?: home.window.decorView).descendants()
            .filterIsInstance<TextView>().first { it.isShown && it.text.toString() == text }

    /** Clicks the view, or the row around it or the button inside it that takes the click. */
    fun click(view: View) {
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }
            ?: view.descendants().firstOrNull { it.hasOnClickListeners() } ?: view).performClick()
        settle()
    }

    /** Ends the run as the process would: the activity and the dialog the app keeps (DialogUtil's) go. */
    fun close() {
        DialogUtil.dismissDialog()
        runCatching { controller.pause().stop().destroy() }
    }
}
