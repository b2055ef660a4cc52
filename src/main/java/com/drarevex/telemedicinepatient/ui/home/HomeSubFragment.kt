/*
 * Base class for the home sub-screens. It logs each lifecycle callback under a tag made of a fixed
 * prefix and the runtime subclass name. While the view is resumed, it collects one-time events
 * from the activity-scoped HomeViewModel. Each event is skipped if its id is already consumed;
 * otherwise it is handled and then marked consumed, so later collections through the same view
 * model skip it. A ProgressBar extension blocks touches on the host activity's window while
 * loading.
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
import com.drarevex.telemedicinepatient.ui.home.home.HomeViewModel
import com.drarevex.telemedicinepatient.ui.home.home.UiEvent
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.launch

open class HomeSubFragment : Fragment() {

    val BASE_TAG = "HomeSub - "
    /**
     * Uses the runtime class, so each subclass logs under its own name, for example "HomeSub - "
     * followed by the subclass's simple name.
     */
    val TAG = this.javaClass.simpleName
    /**
     * Resolved on first use. It throws if the fragment is detached or if the host activity is not
     * a HomeActivity.
     */
    val homeActivity by lazy { requireActivity() as HomeActivity }
    /**
     * Scoped to the activity, so every fragment of the same HomeActivity shares this instance and
     * its consumed-event record.
     */
    protected val homeVM: HomeViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.i("$BASE_TAG$TAG", "[onCreate]")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogUtil.i("$BASE_TAG$TAG", "[onCreateView]")
        // This class uses Fragment's no-layout constructor, so this returns no view unless a
        // subclass overrides it and supplies one.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtil.i("$BASE_TAG$TAG", "[onSaveInstanceState]")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.i("$BASE_TAG$TAG", "[onViewCreated]")

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below RESUMED and restarts from the flow
            // on each resume. Snackbars therefore appear only while the screen is active.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                homeVM.events.collect { event ->
                    // Prevent handle duplicate event
                    if (homeVM.isConsumed(event.id)) {
                        // Skips only this event; collection of later events continues.
                        return@collect
                    }
                    when (val uiEvent = event.payload) {
                        is UiEvent.ShowSnackBar -> {
                            DialogUtil.showSuccessSnackBar(requireView(), uiEvent.message)
                        }
                    }
                    // Marked only after the snackbar is shown, so an event interrupted before this
                    // point is not recorded as consumed.
                    homeVM.consume(event.id)
                }
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LogUtil.i("$BASE_TAG$TAG", "[onViewStateRestored]")
    }

    override fun onStart() {
        super.onStart()
        LogUtil.i("$BASE_TAG$TAG", "[onStart]")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i("$BASE_TAG$TAG", "[onResume]")
    }

    override fun onPause() {
        super.onPause()
        LogUtil.i("$BASE_TAG$TAG", "[onPause]")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.i("$BASE_TAG$TAG", "[onStop]")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.i("$BASE_TAG$TAG", "[onDestroyView]")
    }

    /**
     * 透過優化的 Navigation，使用 show() or hide() 切換 fragment 時，
     * 才會呼叫到下方 callback event
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.i("$BASE_TAG$TAG", "[onHiddenChanged] hidden = $hidden , isVisible = $isVisible")
    }

    /**
     * Passing true sets FLAG_NOT_TOUCHABLE on the whole activity window, so every touch is ignored
     * until this is called again with false. Nothing happens to the flags if the window is null.
     */
    fun ProgressBar.isLoading(loading: Boolean) {
        if (loading) {
            homeActivity.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            this.visibility = View.VISIBLE
        } else {
            homeActivity.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            this.visibility = View.GONE
        }
    }
}
