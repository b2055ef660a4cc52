package com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner

/**
 * What the barcode scanner last reported: nothing yet, a decoded text, or an error message.
 */
sealed class BarcodeScanState {
    object Initial : BarcodeScanState()
    data class Success(val data: String) : BarcodeScanState()
    data class Fail(val errorMsg: String) : BarcodeScanState()
}
