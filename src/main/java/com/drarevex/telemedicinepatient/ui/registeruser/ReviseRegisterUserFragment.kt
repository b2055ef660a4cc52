/*
 * Lets a patient edit their registered name, identity type, identity number, passport country and
 * ROC-format birthday, and passes the edits to ReviseRegisterUserFragmentViewModel.
 * onActivityCreated wires things up in a fixed order: the view model first, then input listeners,
 * then status observers. When the loaded profile arrives through patientData, it fills the fields.
 * After that, watchers copy trimmed input back into the view model's LiveData. The view model's
 * status LiveData drive the field error states and whether the submit button is enabled. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.drarevex.telemedicinepatient.ui.registeruser

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentReviseRegisterUserBinding
import com.drarevex.telemedicinepatient.ui.MainActivity
import com.drarevex.telemedicinepatient.ui.schedule.Country
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper
import com.drarevex.telemedicinepatient.util.TWDatePicker
import com.drarevex.telemedicinepatient.util.closeKeyBoard
import java.util.Calendar

class ReviseRegisterUserFragment : Fragment() {

    companion object {
        fun newInstance() = ReviseRegisterUserFragment()
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null binding getter throws if
     * it is used outside that window.
     */
    private var _binding: FragmentReviseRegisterUserBinding? = null
    private val binding: FragmentReviseRegisterUserBinding
        get() = _binding!!
    private lateinit var viewModel: ReviseRegisterUserFragmentViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentReviseRegisterUserBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initViewModel assigns the lateinit viewModel, which both later calls read, so running
        // either of them first would throw an UninitializedPropertyAccessException.
        initViewModel()
        initListener()
        initObserver()
    }

    private fun initViewModel() {
        (requireActivity() as MainActivity).setToolBar()

        viewModel = ViewModelProvider(this).get(ReviseRegisterUserFragmentViewModel::class.java)

        viewModel.initView(requireActivity())
        viewModel.getProfile()
        // Pans the window rather than resizing it when the keyboard opens.
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )

        // Null emissions are ignored, so the fields keep whatever they last showed.
        viewModel.patientData.observe(viewLifecycleOwner) {
            it?.let { patientData ->
                binding.name.setTexts(patientData.user.name)
                val type = patientData.user.personalIdType
                // Maps the stored type code to a radio button, shows the country spinner only for
                // passports, and reports the chosen radio id to the view model. An unrecognised
                // code checks nothing and leaves the spinner's visibility unchanged. Once the
                // radio-group listener from initListener is attached, checking a button here also
                // fires that listener, which updates the number hint.
                when (type) {
                    RegisterIdentityType.TW_ID.value -> {
                        binding.radioButtonId.isChecked = true
                        binding.spinnerCountry.visibility = View.GONE
                        viewModel.setIdentityType(R.id.radioButton_id)
                    }
                    RegisterIdentityType.ARC.value -> {
                        binding.radioButtonArc.isChecked = true
                        binding.spinnerCountry.visibility = View.GONE
                        viewModel.setIdentityType(R.id.radioButton_arc)
                    }
                    RegisterIdentityType.PASSPORT.value -> {
                        binding.radioButtonPassport.isChecked = true
                        binding.spinnerCountry.visibility = View.VISIBLE
                        viewModel.setIdentityType(R.id.radioButton_passport)
                    }
                }
                // A null passport country falls back to Country.TW. An empty or null looked-up
                // name also falls back to TW's name. The false argument stops the filter from
                // running, so the dropdown does not pop open while the field is being filled.
                val countryName = CountryCodeHelper.ISO.getData(
                    patientData.user.passportCountryCode ?: Country.TW.name
                ).country
                if (countryName.isNullOrEmpty()) {
                    binding.country.setText(
                        CountryCodeHelper.ISO.getData(Country.TW.name).country, false
                    )
                } else {
                    binding.country.setText(countryName, false)
                }

                binding.twId.setTexts(patientData.user.personalId)
                // If the stored birthday cannot be parsed, the birthday field is left untouched.
                CalendarUtil.stringToCalendar(
                    patientData.user.birthday
                )?.let { calendar ->
                    // Convert to the ROC (Minguo) calendar year
                    val year = calendar[Calendar.YEAR] - 1911
                    // Worked example: 1990-05-20 gives year 79, month 4 (Calendar months start at
                    // zero) and day 19, and those values go to getFormatTWDate.
                    val month = calendar[Calendar.MONTH]
                    val dayOfMonth = (calendar[Calendar.DAY_OF_MONTH]) - 1
                    binding.birthday.setText(
                        TWDatePicker.getFormatTWDate(
                            year, month, dayOfMonth
                        )
                    )
                }
            }
        }
        // Later emissions, such as a date picked in the view model's date picker, overwrite the
        // text that the profile set.
        viewModel.birthday.observe(viewLifecycleOwner) {
            binding.birthday.setText(it)
        }
    }

    private fun initListener() {
        binding.birthday.setOnClickListener {
            // The keyboard is closed first so it does not stay over the date picker.
            closeKeyBoard(requireActivity())
            viewModel.showDatePicker()
        }
        binding.name.addTextChangedListener {
            // Each edit sends trimmed text, so leading and trailing spaces never reach the view
            // model.
            viewModel.name.value = it.toString().trim()
        }

        binding.twId.addTextChangedListener {
            viewModel.twID.value = it.toString().trim()
        }

        binding.reviseRegisterButton.setOnClickListener {
            viewModel.reviseRegister(requireActivity())
        }

        binding.back.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Each dropdown row uses item_spinner and places the country name in text_spinner_title.
        val arrayAdapter =
            ArrayAdapter(
                requireContext(),
                R.layout.item_spinner, R.id.text_spinner_title,
                CountryCodeHelper.CountryName.getList()
            )

        // The view model is told about the new type before the spinner and hint are adjusted. Any
        // other id, such as -1 when the group is cleared, is handled like a national ID.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            viewModel.setIdentityType(checkedId)
            when (checkedId) {
                R.id.radioButton_arc -> {
                    binding.spinnerCountry.visibility = View.GONE
                    binding.twId.findViewById<EditText>(R.id.edit_text).hint =
                        requireActivity().getString(R.string.register_arc_hint)
                }
                R.id.radioButton_id -> {
                    binding.spinnerCountry.visibility = View.GONE
                    binding.twId.findViewById<EditText>(R.id.edit_text).hint =
                        requireActivity().getString(R.string.register_tw_id_hint)
                }
                R.id.radioButton_passport -> {
                    binding.spinnerCountry.visibility = View.VISIBLE
                    binding.twId.findViewById<EditText>(R.id.edit_text).hint =
                        requireActivity().getString(R.string.register_pass_port_hint)
                }
                else -> {
                    binding.spinnerCountry.visibility = View.GONE
                    binding.twId.findViewById<EditText>(R.id.edit_text).hint =
                        requireActivity().getString(R.string.register_tw_id_hint)
                }
            }
        }

        val spinner = binding.spinnerCountry
        binding.country.setAdapter(arrayAdapter)
        // Both touch listeners return false, so the touch still reaches the view's own handling
        // and opens the dropdown after the keyboard is hidden.
        spinner.setOnTouchListener { _, _ ->
            hideSoftKeyboard()
            return@setOnTouchListener false
        }
        // TYPE_NULL stops typing, so the country can only be picked from the list.
        spinner.editText?.inputType = InputType.TYPE_NULL
        binding.country.setOnTouchListener { _, _ ->
            hideSoftKeyboard()
            return@setOnTouchListener false
        }
        // Captures whatever the field holds at setup time. Later changes to the spinner's edit
        // text reach the view model through the watcher below.
        viewModel.country.value = binding.country.text.toString().trim()
        binding.spinnerCountry.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Only the finished text matters, so the other two callbacks are empty.
            override fun afterTextChanged(p0: Editable?) {
                viewModel.country.value = p0.toString().trim()
            }
        })
    }

    private fun initObserver() {
        // Each status value is pushed into its custom field, which renders it.
        viewModel.nameStatus.observe(viewLifecycleOwner) {
            binding.name.setStatus(it)
        }

        viewModel.twIDStatus.observe(viewLifecycleOwner) {
            binding.twId.setStatus(it)
        }

        // The submit button's enabled state follows enableChange only.
        viewModel.enableChange.observe(viewLifecycleOwner){
            binding.reviseRegisterButton.isEnabled = it
        }
    }

    private fun hideSoftKeyboard() {
        val method =
            requireActivity().getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        // The hide request is skipped when the input method is not currently accepting text.
        if (method.isAcceptingText) {
            method.hideSoftInputFromWindow(
                requireActivity().currentFocus
                    ?.windowToken, 0
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, because the fragment instance can outlive its view.
        _binding = null
    }

}
