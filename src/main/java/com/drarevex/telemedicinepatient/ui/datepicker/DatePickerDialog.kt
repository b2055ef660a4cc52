/*
 * Shows a calendar in a dialog with two of its controls hidden. The binding exists only between
 * onCreateView and onDestroyView. The view model is fetched from the activity in onCreateView, so
 * it is shared with the activity and its other fragments.
 */
package com.drarevex.telemedicinepatient.ui.datepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.databinding.DialogDatePickerBinding

class DatePickerDialog : DialogFragment() {

    private lateinit var viewModel: DatePickerViewModel

    private var _binding: DialogDatePickerBinding? = null
    /**
     * This throws if used outside the view's lifetime, when _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDatePickerBinding.inflate(inflater, container, false)

        initViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding lets the view be freed while the fragment itself stays alive.
        _binding = null
    }

    fun initViewModel() {
        // Scoping the view model to requireActivity returns the same DatePickerViewModel instance
        // to anything else that asks this activity for it.
        viewModel = ViewModelProvider(requireActivity()).get(DatePickerViewModel::class.java)
    }

    // Hide the month navigation arrows of the calendar
    fun initView() {
        // The calendar's touchable views are picked by their position in the list, and entries 1
        // and 4 are the ones hidden.
        binding.calendarView.touchables[1].visibility = View.GONE
        binding.calendarView.touchables[4].visibility = View.GONE

    }

    companion object {
        fun newInstance() = DatePickerDialog()
    }
}
