package com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner

import android.content.Context
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

/**
 * Decodes QR codes and 1D barcodes in camera frames (the luminance plane of each YUV frame) and
 * reports each decoded text as [BarcodeScanState.Success]; a frame without a code reports nothing.
 */
class BarcodeScannerProcessor(
    context: Context,
    private val onBarcodeScanState: (BarcodeScanState) -> Unit
) : VisionImageProcessor {

    private val reader = MultiFormatReader().apply {
        setHints(
            mapOf(
                DecodeHintType.POSSIBLE_FORMATS to listOf(
                    BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                    BarcodeFormat.EAN_13, BarcodeFormat.DATA_MATRIX
                ),
                DecodeHintType.TRY_HARDER to true
            )
        )
    }

    @Volatile
    private var isShutdown = false

    override fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay?) {
        try {
            if (isShutdown) return
            val plane = image.planes[0]
            val rowStride = plane.rowStride
            val buffer = plane.buffer.duplicate().apply { rewind() }
            val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
            val source = PlanarYUVLuminanceSource(
                bytes, rowStride, (bytes.size + rowStride - 1) / rowStride, 0, 0, image.width, image.height, false
            )
            val result = reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            onBarcodeScanState(BarcodeScanState.Success(result.text))
        } catch (e: NotFoundException) {
            // no code in this frame
        } catch (e: ReaderException) {
            onBarcodeScanState(BarcodeScanState.Fail("Barcode detection failed: $e"))
        } finally {
            reader.reset()
            image.close()
        }
    }

    override fun stop() {
        isShutdown = true
    }
}
