/*
 * Builds the home screen: a greeting with the user's nickname, a snapping list of appointment
 * summaries with a count, and cards that lead to other screens. onCreateView inflates the binding
 * and calls initViewModel, which gets the activity-scoped HomeViewModel, starts the department and
 * city loads, registers observers and fetches the profile and appointments. onViewCreated then
 * builds the adapter. Data is fetched again on onResume while visible and each time the fragment
 * is shown. The appointment job is cancelled on pause or hide.
 */
package com.drarevex.telemedicinepatient.ui.home.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentHomeBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.home.HomeBaseFragment
import com.drarevex.telemedicinepatient.ui.home.MainFragmentType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.WebViewUriKey

class HomeFragment : HomeBaseFragment() {

    companion object {
        fun newInstance() = HomeFragment()
    }

    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in initView, after the observers are registered. LiveData delivers only to a
     * started owner, so the observers run after onViewCreated has set this.
     */
    private lateinit var adapter: AppointmentSummaryAdapter
    /**
     * Scoped to the activity, so other fragments that ask the same provider get this same instance
     * and its data.
     */
    lateinit var viewModel: HomeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Showing or hiding does not call onResume again, so this hook does the refresh and the cancel
     * for tab-style switching.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 當此 Fragment 隱藏或顯示時的處理邏輯
        if (!hidden) {
            // Fragment 顯示時的處理邏輯
            LogUtil.d(TAG, "onHiddenChanged - fetchAppointmentData")
            fetchAppointmentData()
            TrackingHelper.screen("Home/MainPage")
        } else {
            // Fragment 隱藏時的處理邏輯
            LogUtil.d(TAG, "onHiddenChanged - cancelAppointmentJob")
            viewModel.cancelAppointmentJob()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the fetch when the fragment is attached but hidden behind another screen;
        // onHiddenChanged fetches once it is shown.
        if (!isHidden && isVisible) {
            LogUtil.d(TAG, "onResume - fetchAppointmentData")
            fetchAppointmentData()
            TrackingHelper.screen("Home/MainPage")
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops appointment loading when the screen leaves the foreground; onResume starts it
        // again.
        viewModel.cancelAppointmentJob()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not kept alive by the
        // fragment.
        _binding = null
    }

    fun initViewModel() {

        // 利用 requireActivity 確保所有fragment共用同一個MainActivity實體，如此在不同的Fragment中互相讀取viewModel資料才一致
        viewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
        // These lists load only when the view is created, not on every refresh.
        viewModel.getNHIDepartmentList()
        viewModel.getCityList()

        // contentIfNotHandled returns the content only on its first read, so a result is rendered
        // once even if it is delivered again.
        viewModel.getUserProfileStatus.observe(this) { event ->
            event?.contentIfNotHandled?.let { state ->
                LogUtil.d(TAG, "getUserProfileStatus: $state")
                when (state) {
                    is LoadApiState.Success -> {
                        binding.nameText.text = getString(R.string.welcome_message_nick_name,
                            App.instance.userData.nickName)
                    }
                    is LoadApiState.Fail -> {
                        // On failure the greeting still shows, using the nickname already held in
                        // App.instance.userData.
                        binding.nameText.text = getString(R.string.welcome_message_nick_name, App.instance.userData.nickName)
                        LogUtil.d(TAG, "😱getUserProfileStatus: ${state.errorMsg}")
                        // A message with no title uses a snackbar; a titled error gets the full
                        // dialog, but only while a context is attached.
                        if (state.errorTitle.isNullOrEmpty()) {
                            DialogUtil.showAlertSnackBar(binding.root, state.errorMsg)
                        } else {
                            // App端若需要顯示errorTitle，改用如下的dialog
                            context?.let { context ->
                                DialogUtil.showFullErrorMsgDialog(context, state.errorTitle, state.errorMsg)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }

        viewModel.appointmentSummary.observe(this) { event ->
            event?.contentIfNotHandled?.let { state ->
                LogUtil.d(TAG, "appointmentSummary: $state")
                when (state) {
                    is LoadApiState.Success -> {
                        binding.emptyAppointmentCard.visibility = View.GONE
                        binding.appointmentSummaryList.visibility = View.VISIBLE
                        // The data is cast unchecked, so it must be a list of
                        // AppointmentSummaryData. For example, three items fill the list and give
                        // a count of 3.
                        adapter.submitList(state.data as List<AppointmentSummaryData>?)
                        binding.appointmentAmount.text = getString(R.string.all_appointment_amount, (state.data as List<*>?)?.size)
                    }
                    is LoadApiState.Fail -> {
                        LogUtil.d(TAG, "😱appointmentSummary: ${state.errorMsg}")
                        if (state.errorTitle.isNullOrEmpty()) {
                            DialogUtil.showAlertSnackBar(binding.root, state.errorMsg)
                        } else {
                            // App端若需要顯示errorTitle，改用如下的dialog
                            context?.let { context ->
                                DialogUtil.showFullErrorMsgDialog(context, state.errorTitle, state.errorMsg)
                            }
                        }
                    }
                    is LoadApiState.Empty -> {
                        // The list is hidden and the empty card is shown, the reverse of the
                        // Success case, with the count forced to 0.
                        binding.appointmentSummaryList.visibility = View.GONE
                        binding.emptyAppointmentCard.visibility = View.VISIBLE
                        binding.appointmentAmount.text = getString(R.string.all_appointment_amount, 0)
                        return@observe
                    }
                    else -> {}
                }
            }
        }

        // First load; later refreshes come from onResume and onHiddenChanged.
        fetchAppointmentData()

    }

    fun initView() {
        adapter = AppointmentSummaryAdapter(
            AppointmentSummaryAdapter.AppointmentSummaryListener {
                TrackingHelper.click("預約資料", param = it)
                navToSingleAppointment(it)
            }
        )
        binding.appointmentSummaryList.adapter = adapter

        // Makes the appointment list come to rest on an item after a scroll.
        CustomLinearSnapHelper().attachToRecyclerView(binding.appointmentSummaryList)

        binding.outpatientCard.button.setOnSingleClickListener {
            TrackingHelper.click("我要掛號")
            // The outpatient and consult cards switch the host's main page instead of opening a
            // new screen.
            homeActivity.navToMainPage(MainFragmentType.Outpatient)
        }
        binding.consultCard.button.setOnSingleClickListener {
            TrackingHelper.click("我要預約")
            homeActivity.navToMainPage(MainFragmentType.Consult)
        }
        binding.allAppointmentButton.setOnSingleClickListener {
            TrackingHelper.click("全部預約資料")
            navToAppointmentHistory()
        }
        binding.healthDiaryCard.root.setOnSingleClickListener {
            TrackingHelper.click("我的健康日記")
            showWebViewDialog(WebViewUriKey.PHR_URL, true, getString(R.string.health_diary_title))
        }
        binding.authorizationCard.button.setOnSingleClickListener {
            TrackingHelper.click("輸入授權碼")
            navToAuthorization()
        }
    }

    /**
     * The profile and the appointments are requested together, so the greeting and the list
     * refresh in step.
     */
    fun fetchAppointmentData() {
        viewModel.getUserProfile()
        viewModel.getAppointment()
    }

}
