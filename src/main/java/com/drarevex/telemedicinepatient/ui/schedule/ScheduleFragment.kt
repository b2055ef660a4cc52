/*
 * Drives the patient's appointment screen, showing one of four panels (loading spinner, empty
 * state, appointment list, registration choice) according to the status that the activity-scoped
 * ScheduleViewModel publishes. Observers are registered against the view lifecycle in
 * onActivityCreated. After that, onResume refetches the list and onPause stops the adapter timer
 * and the progress polling. The adapter's callbacks send cancellation through a confirmation
 * dialog, check-in through a delayed screenshot saved by the ViewModel, progress queries back into
 * the ViewModel, and file handling to either a dialog or the activity's file chooser.
 */
package com.drarevex.telemedicinepatient.ui.schedule

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.addFragment
import com.drarevex.telemedicinepatient.databinding.FragmentScheduleBinding
import com.drarevex.telemedicinepatient.forceLogout
import com.drarevex.telemedicinepatient.handleBaseStatus
import com.drarevex.telemedicinepatient.ui.MainActivity
import com.drarevex.telemedicinepatient.ui.file.FileDialog
import com.drarevex.telemedicinepatient.ui.selecthospital.SelectHospitalFragment
import com.drarevex.telemedicinepatient.ui.selectregisteredhospital.SelectRegisteredHospitalFragment
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.ImageUtil
import com.drarevex.telemedicinepatient.util.screenShot
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScheduleFragment : Fragment() {

    companion object {
        fun newInstance() = ScheduleFragment()
    }

    /**
     * Obtained from the activity's ViewModelProvider, so it outlives this fragment's view and is
     * the same instance anything else in that activity gets.
     */
    lateinit var viewModel: ScheduleViewModel

    /**
     * Non-null only between onCreateView and onDestroyView. Reading binding or any of the panel
     * getters outside that window throws.
     */
    private var _binding: FragmentScheduleBinding? = null

    private val binding get() = _binding!!

    private val bindingNoSchedule get() = binding.noSchedule

    private val bindingHasSchedule get() = binding.hasSchedule

    private val bindingChooseRegister get() = binding.chooseRegister

    /**
     * Created in initViewModel, which runs before onResume and onPause use it.
     */
    private lateinit var adapter: ScheduleAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentScheduleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initViewModel()
        initListener()
    }

    private fun initViewModel() {
        (requireActivity() as MainActivity).setToolBar()

        // The adapter reports user actions through these listeners and does not call the ViewModel
        // itself.
        adapter = ScheduleAdapter().apply {
            baseActivity = requireActivity() as? MainActivity

            // The appointment is cancelled only after the user confirms. The outcome arrives later
            // through the cancelAppointmentStatus observer.
            setCancelListener { appointmentId ->
                DialogUtil.showDialog(
                    context = requireContext(),
                    showCloseIcon = true,
                    iconRes = R.mipmap.ic_exclamation,
                    titleRes = R.string.dialog_cancel_register_title,
                    contentRes = R.string.dialog_cancel_register_content,
                    positiveButtonTextRes = R.string.dialog_cancel_register_confirm,
                    positiveButtonListener = { viewModel.cancelAppointment(appointmentId) },
                    negativeButtonTextRes = R.string.dialog_cancel_register_cancel,
                )
            }

            setScreenshotListener {
                // The item is stored before capturing because saveImageToStorage reads it back
                // once the agreement save finishes, to choose between the payment page and a
                // check-in update.
                viewModel.setCheckInItem(it)
                screenShot()
            }

            setQueryListener {
                // Setting this list triggers the queryList observer below, which starts
                // queryProgress.
                viewModel.setQueryList(it)
            }

            setUploadListener { amount, appointmentId ->
                uploadFile(amount, appointmentId)
            }
        }

        bindingHasSchedule.scheduleList.layoutManager = LinearLayoutManager(requireContext())
        bindingHasSchedule.scheduleList.adapter = adapter

        viewModel = ViewModelProvider(requireActivity()).get(ScheduleViewModel::class.java)
        viewModel.activity = requireActivity()
        // Fetching is ignored so a refetch keeps the current panel on screen. Fail and ForceLogout
        // are guarded by hasBeenHandled, so a value replayed to a new observer does not show the
        // dialog or log out a second time.
        viewModel.fetchScheduleListStatus.observe(viewLifecycleOwner) {
            when (val content = it.content) {
                ScheduleListStatus.Fetching -> {}
                ScheduleListStatus.Initial -> {
                    showLayoutFetching()
                }
                is ScheduleListStatus.HasData -> {
                    showLayoutHasSchedule()
                    adapter.setList(content.list)
                }
                ScheduleListStatus.Empty -> {
                    showLayoutNoSchedule()
                }
                is ScheduleListStatus.Fail -> {
                    if (!it.hasBeenHandled) {
                        DialogUtil.showNormalMsgDialog(requireContext(), content.msg)
                        it.hasBeenHandled = true
                    }
                }
                ScheduleListStatus.ForceLogout -> {
                    if (!it.hasBeenHandled) {
                        requireActivity().forceLogout()
                        it.hasBeenHandled = true
                    }
                }
            }
        }

        // getContentIfNotHandled yields each status at most once. On success, the dialog's
        // callback refetches so the cancelled appointment leaves the list.
        viewModel.cancelAppointmentStatus.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { status ->
                handleBaseStatus(status, successListener = {
                    DialogUtil.showNormalMsgDialog(requireContext(), R.string.dialog_cancel_success) {
                        viewModel.fetchScheduleList()
                    }
                })
            }
        }

        viewModel.queryProgressResult.observe(viewLifecycleOwner) {
            // An empty result is skipped, so the adapter keeps whatever progress it last showed.
            if (it.isNotEmpty()) {
                adapter.setQueryProgress(it)
            }
        }

        viewModel.queryList.observe(viewLifecycleOwner) {
            // A null or empty list leaves nothing to poll.
            if (!it.isNullOrEmpty()) {
                viewModel.queryProgress(it)
            }
        }
    }

    private fun initListener() {
        // Both buttons only switch panels and do not refetch. The next list status or onResume
        // brings the list panel back.
        bindingNoSchedule.button.setOnClickListener {
            showLayoutChooseRegister()
        }

        bindingHasSchedule.button.setOnClickListener {
            showLayoutChooseRegister()
        }

        bindingChooseRegister.newRegister.setOnClickListener {
            requireActivity().addFragment(SelectHospitalFragment.newInstance())
        }

        bindingChooseRegister.selectRegisteredDoctor.setOnClickListener {
            requireActivity().addFragment(SelectRegisteredHospitalFragment.newInstance())
        }
    }

    /**
     * Each show function makes exactly one of the four panels visible and hides the other three.
     */
    private fun showLayoutFetching() {
        bindingNoSchedule.root.visibility = View.GONE
        bindingHasSchedule.root.visibility = View.GONE
        bindingChooseRegister.root.visibility = View.GONE
        binding.progressbarInitial.visibility = View.VISIBLE
    }

    private fun showLayoutNoSchedule() {
        bindingNoSchedule.root.visibility = View.VISIBLE
        bindingHasSchedule.root.visibility = View.GONE
        bindingChooseRegister.root.visibility = View.GONE
        binding.progressbarInitial.visibility = View.GONE
        // The greeting is rebuilt every time the empty panel is shown, so it reflects the current
        // AppProperty.name.
        bindingNoSchedule.hiText.text = "嗨，${AppProperty.name}"
    }

    private fun showLayoutHasSchedule() {
        bindingNoSchedule.root.visibility = View.GONE
        bindingHasSchedule.root.visibility = View.VISIBLE
        bindingChooseRegister.root.visibility = View.GONE
        binding.progressbarInitial.visibility = View.GONE
    }

    private fun showLayoutChooseRegister() {
        bindingNoSchedule.root.visibility = View.GONE
        bindingHasSchedule.root.visibility = View.GONE
        bindingChooseRegister.root.visibility = View.VISIBLE
        binding.progressbarInitial.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ViewModel outlives this view, so its list status is cleared here rather than left
        // for the next view to observe.
        viewModel.clearScheduleListStatus()
        _binding = null
    }

    /**
     * Public so that other code can trigger a reload of the list.
     */
    fun fetchScheduleList() {
        viewModel.fetchScheduleList()
    }

    override fun onPause() {
        super.onPause()
        // Polling and the adapter timer are stopped while the fragment is not in the foreground.
        // onResume collapses the items and fetches the list again.
        adapter.finishTimer()
        viewModel.stopQueryProgress()
    }

    override fun onResume() {
        super.onResume()
        adapter.collapseAllItems()
        fetchScheduleList()
    }

    // region screenshot
    private fun screenShot() {
        // lifecycleScope cancels this coroutine, including the delay, if the fragment is destroyed
        // first.
        lifecycleScope.launch {
            // Capture the screen together with the shown dialog after a short delay
            delay(500)
            // Nothing is captured if the fragment is detached or no alert dialog is currently held
            // by DialogUtil.
            activity?.also {
                // One Date is used for both the screenshot and the formatted timestamp, so the
                // saved record and the image agree.
                val screenTime = Date()
                DialogUtil.alertDialog?.also { dialog ->
                    val imageInfo = it.window?.decorView?.rootView?.screenShot(it, screenTime, dialog)
                    imageInfo?.imageData?.also { imageData ->
                        val currentTime = CalendarUtil.getCurrentSimpleDateFormat(screenTime)
                        // A missing size is sent as the string "0".
                        val imageSize = imageInfo.imageSize ?: "0"
                        viewModel.saveAgreement(currentTime, imageSize,imageData, "png")
                        // The observer is attached after saveAgreement is requested. Because this
                        // is LiveData, a result set in between is still delivered to the new
                        // observer.
                        saveImageToStorage(imageInfo.image)
                    }
                }
            }
        }
    }

    fun saveImageToStorage(image: Bitmap?) {
        // Removing earlier observers first stops repeated check-ins from stacking handlers that
        // would each process the same result.
        viewModel.saveAgreementDone.removeObservers(viewLifecycleOwner)
        viewModel.saveAgreementDone.observe(viewLifecycleOwner) {
            // A null value is ignored. Any non-null result, success or failure, reaches
            // onSaveAgreementDone at the end.
            if (it != null) {
                if (it) {
                    // The dialog is dismissed only on success. On failure it stays open and a
                    // toast asks the user to check in again.
                    DialogUtil.alertDialog?.dismiss()
                    if (image != null) {
                        ImageUtil.saveMediaToStorage(requireActivity(), image)
                    }
                    (viewModel.checkInItem.value)?.also { checkInItem ->
                        if (checkInItem.isApplyToDpay) {

                            adapter.toPaymentPage(checkInItem)
                        } else {
                           adapter.updateCheckInStatus(checkInItem)
                        }
                    }
                } else {
                    Toast.makeText(activity, "報到失敗，請重新報到", Toast.LENGTH_SHORT)
                        .show()
                }
                viewModel.onSaveAgreementDone()
            }
        }
    }
    // endregion

    // region file
    private fun uploadFile(fileAmount: Int, appointmentId: String) {
        // When the appointment already has files, the dialog is shown. A count of zero or less
        // goes straight to the activity's file chooser.
        if (fileAmount > 0) {
            FileDialog(appointmentId, true).show(childFragmentManager, "FileFragment")
        } else {
            (requireActivity() as MainActivity).chooseFile(appointmentId)
        }
    }
    // endregion
}
