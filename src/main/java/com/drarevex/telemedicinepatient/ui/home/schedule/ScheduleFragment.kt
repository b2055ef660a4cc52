/*
 * Shows one week of date radio buttons above a list of schedule items for the chosen day, and
 * sends the patient on to booking once an item is picked. Checking a date button asks the view
 * model for that day's schedule. Its LiveData result fills the adapter, and a picked item is
 * passed back to the view model, which drives the confirm button's enabled state. The fragment and
 * its buttons share a mutable currentMonday that moves with the week arrows, while today is
 * computed once. Order matters: onCreate sets up the view model, onCreateView builds the adapter
 * and observers, and only then can initView attach the adapter and wire the date buttons, which
 * may fetch at once.
 */
package com.drarevex.telemedicinepatient.ui.home.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentScheduleWeekBinding
import com.drarevex.telemedicinepatient.network.model.response.Outpatient
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressStepData
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressType
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.info.DoctorInfoData
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.ui.home.searchDoctor.SearchDoctorFragmentDirections
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import java.util.Calendar
import java.util.TimeZone

class ScheduleFragment : HomeSubFragment() {

    companion object {
        fun newInstance() = ScheduleFragment()
    }

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter's !!
     * throws outside that window.
     */
    private var _binding: FragmentScheduleWeekBinding? = null
    /**
     * Created in initViewModel during onCreateView; initView reads it, so initView must not run
     * before onCreateView.
     */
    lateinit var adapter: ScheduleAdapter
    lateinit var viewModel: ScheduleViewModel
    private val binding get() = _binding!!

    // Current week Monday timestamp (calendar)
    private var currentMonday: Calendar = getMondayOfCurrentWeek()

    // Today
    private val today: Calendar =
        Calendar.getInstance(TimeZone.getTimeZone(CalendarUtil.twZone)).apply {
            // Computed once when the fragment is built, so a fragment kept alive past midnight
            // keeps treating the earlier day as today.
            firstDayOfWeek = Calendar.MONDAY
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model and its loaded schedule outlive view
        // recreation; initView later reads the scheduleType stored here by setDefaultData.
        viewModel = ViewModelProvider(this)[ScheduleViewModel::class.java]
        val args: ScheduleFragmentArgs by navArgs()
        viewModel.setDefaultData(args.scheduleType)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentScheduleWeekBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("SchedulePage/DoctorAppointment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the destroyed view's binding so the fragment does not keep the old view hierarchy
        // alive.
        _binding = null
    }

    fun initViewModel() {
        // The first listener argument opens the doctor info screen, and the trailing lambda
        // forwards the tapped item, or null from the adapter, as the current selection.
        adapter = ScheduleAdapter(ScheduleAdapter.ScheduleListener(this::showDoctorInfoDialog) {
            viewModel.setSelectedItem(it)
        })
        viewModel.isConfirmButtonEnable.observe(viewLifecycleOwner) { isEnable ->
            binding.confirmButton.isEnabled = isEnable
        }
        viewModel.scheduleItemList.observe(viewLifecycleOwner) { apiState ->
            binding.progressBar.isLoading(apiState is LoadApiState.Loading)
            when (apiState) {
                is LoadApiState.Success -> {
                    LogUtil.d(TAG, "[scheduleItemList]Success: ${apiState.data}")
                    // The callback runs after the list is committed, then wipes both the adapter's
                    // and the view model's selection, so a pick made on another date never carries
                    // over.
                    adapter.submitList(apiState.data) {
                        adapter.clearSelectedMap()
                        viewModel.setSelectedItem(null)
                        binding.emptyView.visibility = View.GONE
                    }
                }

                is LoadApiState.Fail -> {
                    DialogUtil.showAlertSnackBar(binding.root, apiState.errorMsg)
                }

                is LoadApiState.Empty -> {
                    // An empty day still shows the view model's defaultItemList, with the empty
                    // message on top, instead of a blank list.
                    LogUtil.d(TAG, "[scheduleItemList]Empty: ${viewModel.defaultItemList}")
                    adapter.submitList(viewModel.defaultItemList) {
                        binding.emptyView.visibility = View.VISIBLE
                        adapter.clearSelectedMap()
                        viewModel.setSelectedItem(null)
                    }
                }

                else -> {}
            }
        }
    }

    fun initView() {
        with(binding) {
            scheduleList.adapter = adapter
            scheduleList.itemAnimator = null
            header.initHeader(getString(R.string.action_back)) {
                requireActivity().onBackPressed()
            }
            // Only ConsultSchedule gets the consult progress bar; every other schedule type shows
            // the general one, and both start at step 0.
            val progressType = when (viewModel.scheduleType) {
                is ScheduleType.ConsultSchedule -> AppointmentProgressType.CONSULT
                else -> AppointmentProgressType.GENERAL
            }
            progressView.initProgress(
                AppointmentProgressStepData(
                    progressType,
                    0
                )
            )
            confirmButton.setOnSingleClickListener {
                TrackingHelper.click("下一步")
                // The selection may be null here; showAppointmentPage turns that into an error
                // snackbar.
                showAppointmentPage(viewModel.selectOutpatient.value)
            }
            emptyView.setMessage(getString(viewModel.emptyTextRes))
        }
        initWeekButton()
    }

    /**
     * Get Monday of current week
     */
    private fun getMondayOfCurrentWeek(): Calendar {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone(CalendarUtil.twZone)).apply {
            firstDayOfWeek = Calendar.MONDAY
        }
        // Because firstDayOfWeek is Monday, this moves within the current Monday-to-Sunday week,
        // so on Sunday the 14th it goes back to Monday the 8th, not forward. The time of day is
        // left as it was.
        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY // Set to Monday
        return calendar
    }

    /**
     * Get date by index (index 0 is Monday, 1 is Tuesday...)
     */
    private fun getDateByIndex(baseDate: Calendar, index: Int): Calendar {
        // Cloned so that adding days never moves the shared currentMonday.
        val calendar = baseDate.clone() as Calendar
        // DAY_OF_MONTH addition rolls over month ends, so Monday the 29th with index 3 gives
        // Thursday the 1st of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, index)
        return calendar
    }

    private fun setSelectDate(index: Int) {
        val selectedDate = getDateByIndex(currentMonday, index)
        val date = CalendarUtil.getSimpleDateFormat(selectedDate.time)
        viewModel.getScheduleData(date)
    }

    /** init week button control */
    private fun initWeekButton() {
        // Date button
        binding.dateGroup.children.filterIsInstance<RadioButton>().forEachIndexed { index, radioButton ->
            radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // The index counts only RadioButton children, so Monday must be the first
                    // RadioButton in dateGroup. The listener fires only when a button becomes
                    // checked, so re-showing an already checked button after a week change does
                    // not fetch; updateDateButtons covers that case.
                    setSelectDate(index)
                }
            }
        }
        // Page switch button on both sides
        binding.leftButton.setOnClickListener { navigateWeek(-1) }
        binding.rightButton.setOnClickListener { navigateWeek(1) }
        // The first call labels the buttons for the current week and may fetch data for the
        // checked or today's button.
        updateWeekUI()
    }

    /**
     * Switch to previous or next week
     */
    private fun navigateWeek(offset: Int) {
        // Changes the shared Calendar in place. Adding whole weeks keeps it on Monday, and going
        // back past the current week is blocked because updateWeekUI disables the left button
        // there.
        currentMonday.add(Calendar.WEEK_OF_YEAR, offset)
        updateWeekUI()
    }

    /**
     * Update week UI, including week range, button text, availability status
     */
    private fun updateWeekUI() {
        // Sunday comes from the unmodified Monday plus 6 days, so Monday the 8th shows as the 8th
        // to the 14th. Only month and day are printed.
        val mondayTime = CalendarUtil.toMidnight(currentMonday).time
        val sundayTime = (currentMonday.clone() as Calendar).run {
            add(Calendar.DAY_OF_MONTH, 6)
            time
        }

        // Check whether in current week
        val isCurrentWeek = CalendarUtil.isInSameWeek(today, currentMonday)

        // Update week range text
        binding.weekText.text = if (isCurrentWeek) {
            getString(R.string.current_week)
        } else {
            "${CalendarUtil.getMonthDayFormat(mondayTime)} - ${
                CalendarUtil.getMonthDayFormat(
                    sundayTime
                )
            }"
        }

        // Update button text and availability
        updateDateButtons(isCurrentWeek)

        // Update previous button availability - If now is current week, can't switch to previous week
        binding.leftButton.isEnabled = !isCurrentWeek
    }

    /**
     * Update button text and availability
     */
    private fun updateDateButtons(isCurrentWeek: Boolean) {
        // These flags gather the current week's state across the loop so the fallback to today can
        // be decided after all buttons are updated.
        var todayButton: RadioButton? = null
        var selectedButtonDisabled = false
        var anyButtonEnabled = false

        binding.dateGroup.children.filterIsInstance<RadioButton>()
            .forEachIndexed { index, radioButton ->
                val buttonDate = getDateByIndex(currentMonday, index)
                radioButton.text =
                    "${CalendarUtil.getMonthDayFormat(buttonDate.time)}\n${CalendarUtil.getWeekDayFormat(buttonDate.time)}"

                if (isCurrentWeek) {
                    // In current week cannot select date before today
                    val isEnable = isButtonEnabled(buttonDate)
                    radioButton.isEnabled = isEnable

                    // Remembers today's button as the fallback when the checked date cannot be
                    // used.
                    if (isToday(buttonDate)) {
                        todayButton = radioButton
                    }

                    // Check whether selected items are available
                    if (radioButton.isChecked && !radioButton.isEnabled) {
                        selectedButtonDisabled = true
                    }
                    // This is set when any button is checked, whether enabled or not, so the final
                    // test falls back to today only when nothing is checked or the checked date is
                    // in the past.
                    if (radioButton.isChecked) {
                        anyButtonEnabled = true
                    }
                } else {
                    // Switch to non-current week all buttons available
                    radioButton.isEnabled = true
                }

                // Re-fetches for the checked date after a week change, because the check listener
                // does not fire again. Example: Wednesday checked, move to next week, and next
                // Wednesday's schedule is loaded. A checked past date is skipped here.
                if (radioButton.isChecked && radioButton.isEnabled)
                    setSelectDate(index)
            }
        // Handle buttons in current week
        if (isCurrentWeek && (selectedButtonDisabled || !anyButtonEnabled)) {
            // If the selected date is disabled or nothing is selected, select today
            todayButton?.isChecked = true
        }
    }

    /**
     * Check whether the button date is available in current week (cannot be a date
     * before today)
     */
    private fun isButtonEnabled(
        buttonDate: Calendar
    ): Boolean = buttonDate.timeInMillis >= CalendarUtil.toMidnight(today).timeInMillis

    /**
     * Check whether the date is today
     */
    private fun isToday(date: Calendar): Boolean = CalendarUtil.isSameDay(date, today)

    // Show Doctor Info Dialog
    private fun showDoctorInfoDialog(infoData: DoctorInfoData) {
        findNavController().navigate(
            SearchDoctorFragmentDirections.actionToDoctorInfo(infoData)
        )
    }

    // To Appointment Page
    private fun showAppointmentPage(outpatient: Outpatient?) {
        // Without a selection, an error snackbar is shown and no navigation happens.
        if (outpatient == null) {
            DialogUtil.showAlertSnackBar(
                binding.root, getString(R.string.error_data_fail_title)
            )
            return
        }
        // The consult flag is true only when the outpatient's type equals the CONSULT code; the
        // doctor's typesText and thumbnail URL are passed along for display.
        findNavController().navigate(
            ScheduleFragmentDirections.actionToAppointment(
                outpatient.id,
                outpatient.type == OutpatientType.CONSULT.code,
                outpatient.doctorId.typesText,
                outpatient.doctorId.thumbnailURL
            )
        )
    }
}
