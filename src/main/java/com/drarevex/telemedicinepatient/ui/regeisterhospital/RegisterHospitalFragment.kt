/*
 * Shows a hospital's registration options as a paged carousel and drives booking from choosing an
 * option to a confirmation screen. Choosing a page opens a terms dialog, and agreeing asks the
 * shared view model to create the appointment. The appointment's status events then show progress,
 * errors or a forced logout. On success the screen and its open dialog are captured and handed to
 * the view model as an agreement image. When that save reports back, the image is stored and the
 * success fragment is added, or on failure the appointment is cancelled.
 */
package com.drarevex.telemedicinepatient.ui.regeisterhospital

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.forceLogout
import com.drarevex.telemedicinepatient.replaceFragment
import com.drarevex.telemedicinepatient.addFragment
import com.drarevex.telemedicinepatient.ui.registersuccess.RegisterSuccessFragment
import com.drarevex.telemedicinepatient.ui.registeruser.ReviseRegisterUserFragment
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.ImageUtil
import com.drarevex.telemedicinepatient.util.SharedPreferencesUtil
import com.drarevex.telemedicinepatient.util.screenShot
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Date

class RegisterHospitalFragment : Fragment() {
    companion object {
        fun newInstance() = RegisterHospitalFragment()
    }

    /**
     * Assigned in initViewModel, so reading it before onActivityCreated throws because it is
     * lateinit.
     */
    lateinit var viewModel: RegisterHospitalViewModel
    /**
     * Built on first use. The listener stores the chosen item's terms URL on the view model, using
     * an empty string when it is null, and opens the agreement dialog. Only that dialog's positive
     * button starts hospitalSyncCreate with the item's id.
     */
    private val adapter: RegisterDetailAdapter by lazy {
        RegisterDetailAdapter(listener = { selectDoctorItem ->
            viewModel.termUrl = selectDoctorItem.termUrl ?: ""

            DialogUtil.showAgreeTermDialog(
                requireActivity(),
                "" + selectDoctorItem.dialogTitle,
                hospitalName = "" + viewModel.hospitalName.value,
                termUrl = "" + selectDoctorItem.termUrl,
                positiveButtonText = activity?.getString(R.string.terms_agree_screenshot),
                positiveButtonListener = {
                    viewModel.hospitalSyncCreate("" + selectDoctorItem.id)
                },
                negativeButtonText = requireActivity().getString(R.string.dialog_reselect)
            )

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_register_hospital, container, false)

    /**
     * Both the observers and the pager setup need the view, so they run here, after onCreateView
     * has inflated it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        iniViewPager()
    }

    private fun initViewModel() {
        // Scoped to the activity rather than the fragment, so every fragment in the same activity
        // that asks for this class gets the same instance and its state.
        viewModel = ViewModelProvider(requireActivity()).get(RegisterHospitalViewModel::class.java)

        viewModel.registerDetailItems.observe(viewLifecycleOwner) {
            adapter.setList(it)
        }

        viewModel.departmentName.observe(viewLifecycleOwner) {
            adapter.setDepartments(it)
        }

        // The ?.let means nothing runs when getContentIfNotHandled yields null.
        viewModel.createAppointmentStatus.observe(viewLifecycleOwner, Observer<Event<CreateAppointmentStatus>> { event ->
            event?.getContentIfNotHandled()?.let { status ->

                when (status) {
                    is CreateAppointmentStatus.Initial -> {}
                    is CreateAppointmentStatus.Fetching -> {
                        // The progress dialog stays open through Success and is closed by Fail, by
                        // ForceLogout, or once saveAgreementDone reports a result.
                        DialogUtil.showProgressDialog(requireContext())
                    }
                    is CreateAppointmentStatus.Success -> {
                        // success
                        this.screenShot()
                    }
                    is CreateAppointmentStatus.Fail -> {
                        DialogUtil.dismissProgressDialog()
                        DialogUtil.showNormalMsgDialog(requireContext(), status.msg)

                        // If no account string is stored in preferences, the failure is handled as
                        // bad registration data: a second message is shown and the user-revision
                        // fragment replaces this one.
                        if (TextUtils.isEmpty(
                                SharedPreferencesUtil.getString(
                                    App.getInstance(),
                                    App.ACCOUNT_TAG
                                )
                            )
                        ) {
                            DialogUtil.showNormalMsgDialog(requireActivity(), "註冊資料有誤，請修改會員資料!!")
                            requireActivity().replaceFragment(ReviseRegisterUserFragment.newInstance())
                        }
                    }
                    is CreateAppointmentStatus.ForceLogout -> {
                        DialogUtil.dismissProgressDialog()
                        requireActivity().forceLogout()
                    }
                }
            }
        })

        // A null value is ignored. True shows a message asking the user to register again. Any
        // non-null value is then reported back through onCancelAppointmentDone.
        viewModel.cancelAppointmentDone.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it) {
                    DialogUtil.showNormalMsgDialog(requireActivity(), "掛號失敗，請重新掛號")
                }
                viewModel.onCancelAppointmentDone()
            }
        }
    }


    private fun iniViewPager() {
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = adapter
        requireView().findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = 1
        // ViewPager2's first child is its internal RecyclerView. Padding it with clipToPadding off
        // lets pages scroll through the padded edges, so neighbouring pages show beside the
        // current one.
        val recyclerView = requireView().findViewById<ViewPager2>(R.id.view_pager).getChildAt(0) as RecyclerView
        val padding = resources.getDimensionPixelOffset(R.dimen.view_pager_padding)
        recyclerView.setPadding(padding, padding, padding, padding)
        recyclerView.clipToPadding = false
    }

    fun screenShot() {
        lifecycleScope.launch {
            // The capture runs half a second after Success arrives, so the screen is captured as
            // it stands after that pause.
            delay(500)

            activity?.let { activity ->
                val now = Date()
                var imageData: String?

                DialogUtil.alertDialog?.let { alertDialog ->
                    activity.window?.decorView?.rootView?.let { rootView ->
                        rootView.screenShot(activity, now, alertDialog)
                    }?.let {
                        val imageInfo = it

                        imageData = imageInfo.imageData

                        // Without image data nothing is sent or saved, and the progress dialog
                        // stays open.
                        imageData ?: return@let

                        // Passes the formatted capture time, the size or "0" when it is missing,
                        // the image data, and the file type "png".
                        viewModel.saveAgreement(
                            CalendarUtil.getCurrentSimpleDateFormat(now),
                            imageInfo.imageSize ?: "0",
                            imageData.toString(),
                            "png"
                        )

                        // 儲存同意書
                        saveImageToStorage(imageInfo.image)
                    }
                }
            }
        }
    }

    // 儲存同意書
    fun saveImageToStorage(image: Bitmap?) {
        // Removing earlier observers first means repeated captures do not stack observers, so each
        // result triggers one save or one cancel.
        viewModel.saveAgreementDone.removeObservers(viewLifecycleOwner)
        viewModel.saveAgreementDone.observe(viewLifecycleOwner) {
            if (it != null) {
                DialogUtil.dismissProgressDialog()
                DialogUtil.alertDialog?.dismiss()
                if (it) {
                    image?.let { bitmap ->
                        ImageUtil.saveMediaToStorage(requireActivity(), bitmap)
                    }
                    requireActivity().addFragment(
                        RegisterSuccessFragment.newInstance(viewModel.appointmentId)
                    )
                } else {
                    // When the agreement could not be saved, the appointment just created is
                    // cancelled.
                    viewModel.cancelAppointment(viewModel.appointmentId)
                }
                // Called for any non-null result, after either branch has run.
                viewModel.onSaveAgreementDone()
            }
        }

    }
}
