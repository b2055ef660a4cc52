package com.drarevex.telemedicinepatient.ui.home.booking

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.network.signAgreementCall
import com.drarevex.telemedicinepatient.network.updateUserProfileCall
import com.drarevex.telemedicinepatient.network.model.request.AgreementSubmitRequest
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.network.model.request.UpdateUserForSelfRequest
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport.descendants
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The start of the booking tests: the demo user logged in, the agreement signed and the ID number
 * given (through the app's own calls), HomeActivity up with the announcement closed.
 */
class BookingSupport {

    lateinit var controller: ActivityController<HomeActivity>
    val home: HomeActivity get() = controller.get()

    fun start(): BookingSupport {
        runBlocking {
            val password = FSecretKeyFactory.pbkdf2(LoginFlowSupport.DEMO_PASSWORD, LoginFlowSupport.DEMO_MOBILE)
            val login = LoginRequest("886", password, LoginFlowSupport.DEMO_MOBILE, "", true)
            check(LoginManager.getInstance().login(login, LoginManager.LoginSituationType.LOGIN_MANUAL) == LoginManager.LoginStatus.Success)
            signAgreementCall(AgreementSubmitRequest("HEALTH_CONFIRM_USR_AND_PRIVACY", "2"))
            updateUserProfileCall(UpdateUserForSelfRequest(identityNo = "A123456789"))
            // again, so the user data the gates read is the updated one
            check(LoginManager.getInstance().login(login, LoginManager.LoginSituationType.LOGIN_MANUAL) == LoginManager.LoginStatus.Success)
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup()
        LoginFlowSupport.waitFor("the announcement") { Screens.dialog() != null }
        Screens.dialog()!!.dismiss()
        settle()
        return this
    }

    fun finish() = controller.pause().stop().destroy()

    /** Runs the looper; the clock moves on so the app's click debounce takes the next click. */
    fun settle(ms: Long = 1_500): List<String> {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        Screens.settle(ms)
        return Screens.texts(home)
    }

    /** What the page on top shows: the dialog's texts when one shows, else the sub page's. */
    fun texts(): List<String> = Screens.texts(Screens.dialog()?.window?.decorView ?: page().requireView())

    /** Runs the looper until [text] shows (in the dialog on top, else the activity). */
    fun waitForText(text: String): List<String> {
        LoginFlowSupport.waitFor("\"$text\" on screen, showing ${Screens.texts(home)}") { Screens.texts(home).any { text in it } }
        return settle(300)
    }

    /** The system back [times] times. */
    fun back(times: Int = 1) = repeat(times) { home.onBackPressed(); settle() }

    fun tab(item: Int) {
        home.binding.navView.selectedItemId = item
        settle()
    }

    /** The fragment on top of the sub navigation host. */
    fun page(): Fragment =
        (home.supportFragmentManager.findFragmentById(R.id.nav_host_home_sub) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    fun <T : View> view(id: Int): T = page().requireView().findViewById(id)

    /** Clicks the first shown view in [root] that shows [text], or the clickable view holding it. */
    fun clickText(text: String, root: View = top()) = press(root.descendants().last { it is TextView && it.isShown && it.text.toString() == text })

    /** Clicks the [nth] shown view [id] of the screen (or the dialog on top); -1 for the last. */
    fun click(id: Int, nth: Int = 0) = press(top().descendants().filter { it.id == id && it.isShown }.let { if (nth < 0) it.last() else it[nth] })

    private fun top(): View = Screens.dialog()?.window?.decorView ?: home.window.decorView

    /** Clicks [view], the first clickable view inside it, or the clickable view that holds it. */
    fun press(view: View) {
        var v: View? = view.descendants().firstOrNull { it.hasOnClickListeners() } ?: view
        while (v != null && !v.hasOnClickListeners() && !v.isClickable) v = v.parent as? View
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        (v ?: view).performClick()
        settle()
    }

    /** Picks [text] in the list of the alert dialog on top. */
    fun pick(text: String) {
        val list = (Screens.dialog() as androidx.appcompat.app.AlertDialog).listView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.getChildAt(index), index, list.adapter.getItemId(index))
        settle()
    }

    /** Types [query] into the screen's search bar and sends the keyboard's search action. */
    fun search(query: String) {
        val field = view<View>(R.id.searchBar).descendants().filterIsInstance<EditText>().first()
        field.setText(query)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
    }

    fun type(id: Int, text: String) {
        view<View>(id).descendants().filterIsInstance<EditText>().first().setText(text)
        settle()
    }
}
