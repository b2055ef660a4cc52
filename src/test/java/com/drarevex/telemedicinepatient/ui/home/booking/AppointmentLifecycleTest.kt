/*
 * Exercises appointment flows: booking, cancelling, paying, records in two tabs, prescriptions,
 * chat and file handling. They are driven through a BookingSupport instance that owns the Home
 * activity, against a StubServer whose helper methods play the doctor's side (status, bills,
 * files, messages). up starts the server before the app, and down finishes the app, ignoring
 * errors, then stops the server. Assertions read the screen through app.texts() and the server's
 * stored appointment through only(), which demands exactly one appointment, so tests that book two
 * read the screen instead. The last two tests do not use the app: one restores fragments from
 * saved state and one runs a download with no server.
 */
package com.drarevex.telemedicinepatient.ui.home.booking

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.media3.ui.PlayerView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.ui.FileViewerDialog
import com.drarevex.telemedicinepatient.ui.file.FileDialog
import com.drarevex.telemedicinepatient.ui.file.FileViewModel
import com.drarevex.telemedicinepatient.ui.home.fullMessage.AppointmentCancelFragment
import com.drarevex.telemedicinepatient.ui.home.fullMessage.AppointmentSuccessFragment
import com.drarevex.telemedicinepatient.ui.home.fullMessage.PaymentFailFragment
import com.drarevex.telemedicinepatient.ui.home.fullMessage.PendingPaymentFragment
import com.drarevex.telemedicinepatient.ui.home.prescription.PrescriptionFragment
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.descendants
import com.drarevex.telemedicinepatient.ui.registersuccess.RegisterSuccessFragment
import com.drarevex.telemedicinepatient.ui.webview.WebViewFragment
import com.drarevex.telemedicinepatient.util.FileDownloadState
import com.github.barteksc.pdfviewer.PDFView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import server.StubServer
import java.io.File

/**
 * An appointment from booking to its records, files and chat, against the API stand-in; the doctor's
 * side (status, charges, prescriptions, chat) is played through the stand-in's own members.
 */
@RunWith(RobolectricTestRunner::class)
class AppointmentLifecycleTest {
    /**
     * Started in up and stopped in down; the no-body download test replaces it with a new
     * instance, so down stops the current one.
     */
    private lateinit var server: StubServer
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own driver.
     */
    private val app = BookingSupport()
    /**
     * Formats resources with the Home activity, so the expected strings match what the screens
     * show.
     */
    private fun str(id: Int, vararg args: Any) = app.home.getString(id, *args)
    /**
     * single() fails if the server holds no appointment or more than one.
     */
    private fun only(): Map<String, Any?> = server.appointments().single()
    /**
     * Searches only the current dialog's window and returns the first view of type T; it fails if
     * no dialog is shown.
     */
    private inline fun <reified T : View> shown(): T = app.dialog()!!.window!!.decorView.descendants().filterIsInstance<T>().first()

    /**
     * Writes the bytes to a file of that name in the app's files directory, replacing any earlier
     * content, and returns it for the file chooser.
     */
    private fun file(name: String, bytes: ByteArray) = File(RuntimeEnvironment.getApplication().filesDir, name).apply { writeBytes(bytes) }

    /** Uploads [file] through the screen's upload button and the system's file chooser. */
    private fun upload(file: File, nth: Int = 0) {
        // nth selects which upload button to click when a screen shows several.
        app.click(R.id.upload_button, nth)
        // The upload button offers a choice of sources; the directory option leads to the system
        // file chooser, which is answered with the file.
        app.pick(str(R.string.choose_file_from_directory))
        app.chooseFile(file)
    }

    /**
     * Flag 0 is Base64.DEFAULT. The bytes are uploaded as photo.png and as a doctor's image/png
     * file; the preview check below expects a width of 1.
     */
    private val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0)
    /**
     * A two-page PDF whose page box is 595 by 842, which the page count and rendered bitmap size
     * below rely on.
     */
    private val pdf = ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 595 842] >> endobj\n" +
        "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n").toByteArray()

    @Before fun up() { server = StubServer.start(443); app.start() }
    @After fun down() { runCatching { app.finish() }; server.stop() }

    @Test
    fun aSlotIsBookedWithItsComplaintAndFile_theSuccessPageLiesOverTheResult_paymentPagesOpenFromIntents() {
        app.toOutpatientSlot()
        app.click(R.id.positiveButton) // the profile's next
        app.click(R.id.edit_button)
        app.type(R.id.complaint, "Fever since yesterday")
        app.click(R.id.save_button)
        upload(file("report.txt", "temperature 38.5".toByteArray()))
        // One upload gives an uploaded-files count of one on the booking page.
        assertTrue(app.texts().toString(), str(R.string.action_file_uploaded_view, 1) in app.texts())
        app.click(R.id.positiveButton)
        assertTrue(app.page() is AppointmentSuccessFragment)
        val booked = only()
        // The server stored the complaint text and the uploaded file's name on the single booking.
        assertEquals("Fever since yesterday", booked["chiefComplaint"])
        assertEquals(listOf("report.txt"), (booked["fileManagementID"] as List<*>).map { (it as Map<*, *>)["fileName"] })
        // The success page lies over the result page, so one back reveals the booking's details.
        app.back()
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Fever since yesterday", "Chen Wei")))

        // With empty webViewData, the payment-done route opens the payment fail page.
        app.newIntent(Intent().putExtra("webViewNav", "onPaymentDoneAppointmentOngoing").putExtra("webViewData", ""))
        assertTrue(app.page() is PaymentFailFragment)
        // An Appointment carrying only the booked id is enough for the pending-payment extra to
        // open its page.
        app.newIntent(Intent().putExtra("argsAppointmentPendingPayment", Appointment(id = booked["_id"] as String)))
        assertTrue(app.page() is PendingPaymentFragment)
    }

    @Test
    fun theDetailSavesTheComplaintAndTheDiaryShareAndCancels() {
        // book returns the new appointment's id; openAppointment opens the booked appointment's
        // detail.
        app.book("op-01")
        app.openAppointment()
        app.click(R.id.edit_button)
        app.type(R.id.complaint, "Cough at night")
        app.click(R.id.save_button)
        assertEquals("Cough at night", only()["chiefComplaint"])
        // The share agreement is stored only after the checkbox is checked and the share button is
        // pressed.
        app.click(R.id.checkbox)
        app.click(R.id.shareButton)
        assertEquals(true, only()["hasSharePersonalMeasurementDataAgreement"])

        app.click(R.id.cancel_button)
        app.clickText(str(R.string.action_cancel_confirm))
        assertTrue(app.page() is AppointmentCancelFragment)
        assertTrue(app.texts().toString(), str(R.string.appointment_cancel_success) in app.texts())
        // Cancelling sets the stored status to the string "8".
        assertEquals("8", only()["status"])
    }

    @Test
    fun aPaidSlotShowsItsPriceForConfirm_payOpensThePaymentPage_cancellingAfterPaymentRefunds() {
        app.toConsultSlot()
        app.click(R.id.positiveButton)
        assertFalse(app.view<View>(R.id.positiveButton).isShown) // the charge summary's pay stands for it
        app.click(R.id.paymentButton)
        // The charge summary shows the slot's price of 300 before confirmation.
        assertTrue(app.texts().toString(), str(R.string.payment_amount_dollar, 300) in app.texts())
        app.click(R.id.confirmButton)
        val booked = only()
        val charge = booked["activePreChargeTransactionId"]
        val url = (app.page() as WebViewFragment).requireArguments().getString("url")
        // The payment page is a WebViewFragment whose url ends with the payment path, carrying the
        // appointment id and the charge transaction id the server stored.
        assertTrue(url, url!!.endsWith("/telehealth/order/payment?appointmentId=${booked["_id"]}&chargeTransactionId=$charge"))

        server.payCharge(booked["_id"] as String) // the payment service, which sends the app back
        app.newIntent(Intent().putExtra("webViewNav", "onPaymentDoneAppointmentOngoing").putExtra("webViewData", booked["_id"] as String))
        // With the appointment id as webViewData, the payment-done route opens the success page.
        assertTrue(app.page() is AppointmentSuccessFragment)
        // Three backs return to the appointment's detail, which then shows the payment as complete
        // with its amount.
        app.back(3)
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf(str(R.string.payment_status_complete), str(R.string.payment_amount_dollar, 300))))
        app.click(R.id.cancel_button)
        app.clickText(str(R.string.action_cancel_confirm))
        // Cancelling a paid appointment shows the cancel-and-refund message instead of the plain
        // cancel message.
        assertTrue(app.texts().toString(), str(R.string.appointment_cancel_and_refund_success) in app.texts())
        assertEquals("4", (only()["activePreChargeTransaction"] as Map<*, *>)["status"]) // refund in progress
    }

    @Test
    fun recordsInTwoTabs_aFinishedPaidAppointmentLeadsToItsPrescriptionAndGuideline_noGuidelineIsEmpty() {
        val visit = app.book("op-01")
        val consult = app.book("op-07")
        // Status "4" makes the visit count among the finished appointments opened below.
        server.setAppointmentStatus(visit, "4")
        // A bill of 200 after the visit must be paid before the prescription is available.
        server.billAfterVisit(visit, 200)
        server.addDoctorFile(visit, "rx.png", "image/png", png, true)
        app.tab(R.id.navigation_outpatient)
        app.click(R.id.appointmentRecord)
        // The outpatient tab lists only the outpatient booking's provider; the consult tab lists
        // only the consult booking's provider.
        assertTrue(app.texts().toString(), "Riverside Hospital" in app.texts() && "Greenleaf Nutrition" !in app.texts())
        app.clickText(str(R.string.consult_page))
        assertTrue(app.texts().toString(), "Greenleaf Nutrition" in app.texts() && "Riverside Hospital" !in app.texts())
        app.back()

        app.click(R.id.prescription) // finished appointments
        app.click(R.id.detailButton)
        assertTrue(app.texts().toString(), str(R.string.payment_amount_dollar, 200) in app.texts())
        assertFalse(app.view<View>(R.id.prescriptionButton).isShown) // the bill comes first
        // Once the bill is paid, reopening the detail shows the prescription button.
        server.payCharge(visit)
        app.back()
        app.click(R.id.detailButton)
        app.click(R.id.prescriptionButton)
        assertTrue(app.page() is PrescriptionFragment)
        assertTrue(app.texts().toString(), "E-prescriptions are sent to the pharmacy you choose." in app.texts())
        // The paper and electronic tabs each show their own guidance text.
        app.clickText(str(R.string.prescription_paper))
        assertTrue(app.texts().toString(), "Collect paper prescriptions at the counter within 3 days." in app.texts())
        app.clickText(str(R.string.prescription_electronic))
        // The file viewer opens a dialog listing the doctor's file by name.
        app.click(R.id.fileViewer)
        assertTrue(app.texts().toString(), "rx.png" in app.texts())
        app.dialog()!!.dismiss()

        server.setAppointmentStatus(consult, "4")
        server.payCharge(consult)
        app.back(3)
        app.openAppointment(R.id.navigation_consult)
        app.click(R.id.prescriptionButton)
        assertTrue(app.page() is PrescriptionFragment)
        // Without a doctor's file, no dialog opens and the prescription page shows its empty view.
        assertEquals(null, app.dialog())
        assertTrue(app.texts().toString(), str(R.string.view_prescription_electronic_emptyView_text) in app.texts())

        server.addDoctorFile(consult, "rx.pdf", "application/pdf", pdf, true)
        app.back()
        app.click(R.id.prescriptionButton)
        // After a PDF is added, the viewer shows a bitmap of the first page at the page's size in
        // points.
        val rx = (app.view<ImageView>(R.id.fileViewer).drawable as BitmapDrawable).bitmap // its first page, at the page's size
        assertEquals(595 to 842, rx.width to rx.height)
    }

    @Test
    fun backFromAConsultAppointmentReturnsToTheConsultTab() {
        app.book("op-01")
        app.book("op-07")
        app.tab(R.id.navigation_outpatient)
        app.click(R.id.appointmentRecord)
        app.clickText(str(R.string.consult_page))
        app.click(R.id.detailButton)
        app.back()
        // Back from the consult detail returns to the record list on the consult tab, showing only
        // the consult provider.
        assertTrue(app.texts().toString(), "Greenleaf Nutrition" in app.texts() && "Riverside Hospital" !in app.texts())
    }

    @Test
    fun theDoctorsChatMessagesShowOnTheDetailAndInTheChatSheet() {
        val id = app.book("op-01")
        server.sendDoctorMessage(id, "Please measure your temperature")
        app.openAppointment()
        app.click(R.id.view_button, -1) // the chat card's
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Please measure your temperature", "Chen Wei")))
    }

    @Test
    fun filesAreUploadedListedPreviewedDownloadedSharedAndDeleted_anAppointmentWithoutFilesIsEmpty() {
        app.book("op-01")
        app.openAppointment()
        assertTrue(app.texts().toString(), str(R.string.dialog_file_list_emptyView_text) in app.texts()) // no files: 50030
        assertEquals(null, app.dialog())
        // One file of each kind the viewer handles: image, PDF, text and video; the video is 64
        // zero bytes.
        for ((name, bytes) in listOf("photo.png" to png, "report.pdf" to pdf, "notes.txt" to "BP 120/80".toByteArray(), "clip.mp4" to ByteArray(64)))
            upload(file(name, bytes))
        assertEquals(4, (only()["fileManagementID"] as List<*>).size)
        app.click(R.id.view_button)
        // The file dialog counts four files and lists them by name.
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf(str(R.string.file_uploaded_view, 4), "photo.png", "report.pdf")))

        app.clickText("photo.png")
        assertEquals(1, shown<SubsamplingScaleImageView>().sWidth) // the image's own width, read from the file
        app.click(R.id.closeButton, -1)
        app.clickText("report.pdf")
        Thread.sleep(1_000) // the PDF view opens the document on its own thread
        app.settle()
        assertEquals(2, shown<PDFView>().pageCount)
        app.click(R.id.downloadButton)
        assertTrue(app.texts().toString(), str(R.string.message_file_download_success) in app.texts())
        // The download is written under TelemedicineDoctor in the app's files directory, byte for
        // byte equal to the upload.
        assertTrue(File(RuntimeEnvironment.getApplication().filesDir, "TelemedicineDoctor/report.pdf").readBytes().contentEquals(pdf))
        app.click(R.id.shareButton)
        // Sharing starts a chooser whose wrapped intent carries the PDF's MIME type.
        val share = shadowOf(app.home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("application/pdf", share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
        app.click(R.id.closeButton, -1)
        app.clickText("notes.txt")
        val text = shown<WebView>()
        assertTrue(text.settings.allowFileAccess)
        // The text viewer's WebView loads a file URI, and the file it points to holds the uploaded
        // text.
        assertEquals("BP 120/80", File(java.net.URI(shadowOf(text).lastLoadedUrl)).readText())
        app.click(R.id.closeButton, -1)
        // The list is scrolled so that the last row, the video, is on screen for clickText, which
        // matches only shown views.
        app.scrollDown()
        app.clickText("clip.mp4")
        assertTrue(shown<PlayerView>().player!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("clip.mp4"))
        app.click(R.id.closeButton, -1)

        // Goes up three levels from the name label to reach the row, whose button opens the row's
        // menu.
        val row = app.dialog()!!.window!!.decorView.descendants().first { it is TextView && it.text == "clip.mp4" }.parent.parent.parent as View
        app.press(row.findViewById(R.id.button)) // the row's menu
        // Selecting delete from the row's popup menu removes the file from the server.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.action_delete, 0)
        app.settle()
        // The three remaining files keep their upload order, and the dialog's count drops to
        // three.
        assertEquals(listOf("photo.png", "report.pdf", "notes.txt"), (only()["fileManagementID"] as List<*>).map { (it as Map<*, *>)["fileName"] })
        assertTrue(app.texts().toString(), str(R.string.file_uploaded_view, 3) in app.texts())
    }

    @Test
    fun theOlderFileDialogsAndSuccessPageComeBackWithTheirValuesWhenTheActivityIsRecreated() {
        // Fragments are added to a plain FragmentActivity and committed at once, so they are part
        // of its saved state.
        val first = Robolectric.buildActivity(FragmentActivity::class.java).create()
        first.get().supportFragmentManager.beginTransaction().add(FileDialog("ap-1", true), "files").add(RegisterSuccessFragment.newInstance("ap-2"), "success")
            .add(FileViewerDialog("/x.pdf", "application/pdf", "x.pdf"), "viewer").commitNow()
        // A second activity created from the first one's saved Bundle restores the fragments,
        // which are then looked up by tag.
        val fm = Robolectric.buildActivity(FragmentActivity::class.java).create(Bundle().also { first.saveInstanceState(it) }).get().supportFragmentManager
        assertEquals("ap-1", (fm.findFragmentByTag("files") as FileDialog).appointmentId)
        assertEquals("ap-2", fm.findFragmentByTag("success")!!.requireArguments().getString("appointmentId"))
        // Each restored fragment must give back the value it was constructed with.
        assertEquals("x.pdf", (fm.findFragmentByTag("viewer") as FileViewerDialog).name)
    }

    @Test
    fun theOlderFileDownloadThatGetsNoBodyEndsInFail() {
        server.stop() // no server, so the download gets no body
        // With the server stopped, the download of file f-1 gets no body.
        val files = FileViewModel().apply { downloadFile(false, "f-1", "a.pdf", "application/pdf") }
        // Polls until the download state becomes FAIL; waitFor names what it is waiting for.
        LoginFlowSupport.waitFor("the download to end") { files.downloadFileDone.value is FileDownloadState.FAIL }
        // A new server is started so that down has a running server to stop.
        server = StubServer.start(443)
    }
}
