/*
 * Shows a full-screen, frameless dialog where the user rates with stars or skips, and hands the
 * choice to a view model that submits it. newInstance puts a RatingAppData into the arguments.
 * onCreateView then binds the layout, copies the ids into RatingAppViewModel and wires the
 * controls. The dialog observes the view model's single-use result. A success with a positive
 * rating posts a snackbar through the activity-scoped HomeViewModel, and any success dismisses the
 * dialog. A failure shows an error alert and leaves the dialog open.
 */
package com.drarevex.telemedicinepatient.ui.home.rating

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogRatingAppBinding
import com.drarevex.telemedicinepatient.ui.home.home.HomeViewModel
import com.drarevex.telemedicinepatient.ui.home.home.UiEvent
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class RatingAppDialog : DialogFragment() {

    private var _binding: DialogRatingAppBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: RatingAppViewModel
    private val TAG = javaClass.simpleName
    /**
     * Scoped to the host activity, so the snackbar event reaches a screen that outlives this
     * dialog.
     */
    private val mainViewModel : HomeViewModel by activityViewModels()

    companion object {
        // The key here must match the one read back in initViewModel.
        fun newInstance(data: RatingAppData): RatingAppDialog {
            val arg = Bundle().apply {
                putParcelable("argsRatingData", data)
            }
            return RatingAppDialog().apply {
                arguments = arg
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog window is built, so the style takes effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogRatingAppBinding.inflate(inflater, container, false)
        initViewModel()
        initView()

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Hides the navigation bar; a swipe shows it only temporarily.
        dialog?.window?.let { window ->
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.navigationBars())
        }
        // The card gets 80% of the screen width, e.g. 1080 px wide gives 864 px.
        val dialogWidth = (resources.displayMetrics.widthPixels * 0.8).toInt()
        binding.background.layoutParams.width = dialogWidth
    }

    override fun onDestroyView() {
        _binding = null

        super.onDestroyView()
    }

    fun initViewModel() {
        // Scoped to this dialog, not shared with the activity.
        viewModel = ViewModelProvider(this).get(RatingAppViewModel::class.java)
        val ratingData: RatingAppData? = arguments?.let {
            // API 33 and up use the typed getter; older versions cast with as?, so a wrong type
            // gives null instead of throwing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("argsRatingData", RatingAppData::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("argsRatingData") as? RatingAppData
            }
        }
        // Missing arguments leave both ids empty, and they are still sent on submit.
        viewModel.appointmentId = ratingData?.appointmentId ?: ""
        viewModel.questionId = ratingData?.questionId ?: ""

        // The Event wrapper hands each state out once, so a redelivered value does not dismiss
        // again; Initial falls into the empty branch.
        viewModel.submitRatingState.observe(this, Observer {  event ->
            val status = event?.getContentIfNotHandled() ?: return@Observer

            when (status) {
                is LoadApiState.Success -> {
                    // data is true only for a rating above zero, so a skipped rating closes the
                    // dialog without a snackbar.
                    if (status.data == true) {
                        mainViewModel.emit(UiEvent.ShowSnackBar(getString(R.string.survey_rating_complete)))
                    }
                    this@RatingAppDialog.dismiss()
                }

                is LoadApiState.Fail -> {
                    // context is null once the fragment is detached, and then no alert is shown.
                    context?.let { DialogUtil.showErrorAlertDialog(it, status.errorMsg) }
                }

                else -> {}
            }
        })
    }

    fun initView() {
        // Submit stays disabled until at least one whole star is chosen.
        binding.positiveButton.isEnabled = binding.ratingBar.rating.toInt() > 0
        // A half star truncates to 0 and keeps submit disabled; 1.5 becomes 1 and enables it.
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            LogUtil.d(TAG, "[initView] rating: $rating")
            binding.positiveButton.isEnabled = rating.toInt() > 0
        }
        binding.positiveButton.setOnSingleClickListener {
            LogUtil.d(TAG, "[initView] positiveButton clicked")
            // Partial stars are dropped, e.g. 3.5 is sent as 3.
            val rating = binding.ratingBar.rating.toInt()
            LogUtil.d(TAG, "[initView] rating: $rating")
            viewModel.submitRating(rating)
        }
        binding.negativeButton.setOnSingleClickListener {
            LogUtil.d(TAG, "[initView] negativeButton clicked")
            // null makes the view model send an abandoned survey with no answers.
            viewModel.submitRating(null)
        }
    }
}
