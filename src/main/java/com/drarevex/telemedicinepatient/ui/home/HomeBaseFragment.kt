/*
 * Provides a base fragment for the home screens. Subclasses get lifecycle logging, a HomeViewModel
 * shared through the host activity, and a snackbar event collector that runs only while the view
 * is resumed. They also get navigation helpers that build HomeNavDirections and pass them to
 * HomeActivity.showSubFragment. The cast to HomeActivity is lazy, so these helpers can only run
 * once the fragment is attached to that activity.
 */
package com.drarevex.telemedicinepatient.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.drarevex.telemedicinepatient.HomeNavDirections
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.ui.home.home.HomeViewModel
import com.drarevex.telemedicinepatient.ui.home.home.UiEvent
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.launch

open class HomeBaseFragment : Fragment() {

    val BASE_TAG: String = "HomeBase - "
    /**
     * This is the runtime class's simple name, so logs name the concrete subclass; each log tag is
     * BASE_TAG followed by this name.
     */
    val TAG: String = javaClass.simpleName

    /**
     * requireActivity throws if the fragment is not attached, and the cast fails if the host is
     * not a HomeActivity. The result is cached after the first access.
     */
    private val activity by lazy { requireActivity() as HomeActivity }
    val homeActivity: HomeActivity get() = activity
    /**
     * All fragments in the same activity get one HomeViewModel instance, so its event stream and
     * consumed ids are shared between them.
     */
    internal val homeVM by activityViewModels<HomeViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.i(BASE_TAG + TAG, "[onCreate]")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        LogUtil.i(BASE_TAG + TAG, "[onCreateView]")
        // The fragment is built with the no-arg Fragment constructor and has no layout id, so this
        // returns null unless a subclass supplies its own view.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        LogUtil.i(BASE_TAG + TAG, "[onStart]")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i(BASE_TAG + TAG, "[onResume]")
    }

    override fun onPause() {
        super.onPause()
        LogUtil.i(BASE_TAG + TAG, "[onPause]")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.i(BASE_TAG + TAG, "[onStop]")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.i(BASE_TAG + TAG, "[onDestroyView]")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val isShow = !hidden
        LogUtil.i(BASE_TAG + TAG, "[onHiddenChanged] show = $isShow , isVisible = $isVisible")

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The launch is tied to the view lifecycle, so collection ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // The block restarts on every resume and is cancelled on pause, so events are only
            // handled while this fragment is in the foreground.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Several fragments may collect the same stream, so an event whose id is already
                // consumed is skipped to keep it from showing twice.
                homeVM.events.collect { oneShotEvent ->
                    if (homeVM.isConsumed(oneShotEvent.id)) return@collect

                    // Only ShowSnackBar is acted on. Any other payload falls through and is still
                    // marked consumed below.
                    when (val event = oneShotEvent.payload) {
                        is UiEvent.ShowSnackBar -> {
                            DialogUtil.showSuccessSnackBar(requireView(), event.message)
                        }
                        else -> {}
                    }

                    // The event is marked consumed after it is handled, so other collectors skip
                    // it.
                    homeVM.consume(oneShotEvent.id)
                }
            }
        }
    }

    fun navToPermission() {
        LogUtil.d(BASE_TAG + TAG, "navToPermission")
        activity.showSubFragment(R.id.action_to_permission)
    }

    fun navToSearchByHospital() {
        LogUtil.d(BASE_TAG + TAG, "navToSearchByHospital")
        // Search by hospital and search by institution lead to the same destination and differ
        // only in the OutpatientType argument (GENERAL here, CONSULT below).
        val directions = HomeNavDirections.actionToSearchCompany(OutpatientType.GENERAL)
        activity.showSubFragment(directions)
    }

    fun navToSearchByInstitution() {
        LogUtil.d(BASE_TAG + TAG, "navToSearchByInstitution")
        val directions = HomeNavDirections.actionToSearchCompany(OutpatientType.CONSULT)
        activity.showSubFragment(directions)
    }

    fun navToSearchByDoctor() {
        LogUtil.d(BASE_TAG + TAG, "navToSearchByDoctor")
        val directions = HomeNavDirections.actionToSearchDoctor()
        activity.showSubFragment(directions)

    }

    fun navToChooseDepartment() {
        LogUtil.d(BASE_TAG + TAG, "navToChooseDepartment")
        val directions = HomeNavDirections.actionToChooseNhiDept()
        activity.showSubFragment(directions)
    }

    fun navToChooseSymptom(type: OutpatientType) {
        LogUtil.d(BASE_TAG + TAG, "navToChooseSymptom")
        // Because this when is used as an expression, it must have a branch for every
        // OutpatientType value; adding a new type means adding a branch here.
        val directions = when (type) {
            OutpatientType.GENERAL -> HomeNavDirections.actionToSymptom()
            OutpatientType.CONSULT -> HomeNavDirections.actionToSymptomConsult()
        }
        activity.showSubFragment(directions)
    }

    fun showWebViewDialog(url: String, fromHome: Boolean = false, header: String? = null) {
        LogUtil.d(TAG, "webViewDialog: $url")
        val directions = HomeNavDirections.actionToWebView(url, header)
        // fromHome is forwarded unchanged as showSubFragment's second argument; it defaults to
        // false.
        activity.showSubFragment(directions, fromHome)
    }

    fun navToAppointmentHistory(checkType: OutpatientType? = OutpatientType.GENERAL) {
        LogUtil.d(BASE_TAG + TAG, "navToAppointmentHistory")
        // An explicit null falls back to GENERAL, the same as the default.
        val directions =
            HomeNavDirections.actionToAppointmentHistory(checkType ?: OutpatientType.GENERAL)
        activity.showSubFragment(directions)
    }

    fun navToSingleAppointment(appointmentId: String) {
        LogUtil.d(BASE_TAG + TAG, "navToAppointmentHistory")
        // Builds an Appointment that holds only the id and passes false as the second navigation
        // argument.
        val directions = HomeNavDirections.actionToAppointmentResult(
            Appointment(appointmentId), false
        )
        activity.showSubFragment(directions)
    }

    fun navToAuthorization() {
        LogUtil.d(TAG, "navToAuthorization")
        val directions = HomeNavDirections.actionToAuthorization()
        // Unlike most helpers here, this passes true as showSubFragment's second argument, as
        // showWebViewDialog does when fromHome is true.
        activity.showSubFragment(directions, true)
    }

    fun navToAppointmentPrescription() {
        LogUtil.d(BASE_TAG + TAG, "navToAppointmentPrescription")
        val directions = HomeNavDirections.actionToAppointmentPrescription()
        activity.showSubFragment(directions)
    }

    fun navToAccountManage() {
        LogUtil.d(BASE_TAG + TAG, "navToAccountManage")
        val directions = HomeNavDirections.actionToAccountManage()
        activity.showSubFragment(directions)
    }

    fun navToLoginHistory() {
        LogUtil.d(BASE_TAG + TAG, "navToLoginHistory")
        val directions = HomeNavDirections.actionToLoginHistory()
        activity.showSubFragment(directions)
    }

    fun navToForwardService() {
        LogUtil.d(BASE_TAG + TAG, "navToLForwardService")
        val directions = HomeNavDirections.actionToForwardService(null)
        activity.showSubFragment(directions)
    }

    /**
     * Setting FLAG_NOT_TOUCHABLE blocks touches on the whole activity window, not just this view.
     * Each isLoading(true) call must be followed by isLoading(false), or the window stays
     * untouchable.
     */
    fun ProgressBar.isLoading(loading: Boolean) {
        if (loading) {
            activity.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            // Show ProgressBar
            visibility = View.VISIBLE
        } else {
            // If the window is null, the flag calls are skipped but the visibility change still
            // happens.
            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

            // Hide ProgressBar
            visibility = View.GONE
        }
    }

    /**
     * type is passed straight into the directions. Like navToAuthorization, this passes true as
     * showSubFragment's second argument.
     */
    fun navToBindMobileAndEmail(type: String) {
        val directions = HomeNavDirections.actionToBindMobileAndEmail(type)
        activity.showSubFragment(directions, true)
    }

    /**
     * Passes account and countryCode as navigation arguments and uses showSubFragment's default
     * for the second argument.
     */
    fun navToBindVerifyCode(account: String, countryCode: String) {
        val directions = HomeNavDirections.actionToBindVerifyCode(account, countryCode)
        activity.showSubFragment(directions)
    }

}
