/*
 * Runs the patient sign-up screen: each input widget writes its trimmed text, checkbox state,
 * identity type and dropdown choices into LiveData on RegisterUserFragmentViewModel, and the view
 * model's status and enable flags are observed back onto the same widgets and the register button.
 * Setup happens in onActivityCreated, where initView must run before initObserver because it is
 * the step that assigns the view model. The country and phone-code dropdowns are seeded with
 * Taiwan defaults, and those defaults are pushed into the view model by hand because their
 * watchers are attached only afterwards.
 */
package com.drarevex.telemedicinepatient.ui.registeruser

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentRegisterUserBinding
import com.drarevex.telemedicinepatient.ui.schedule.Country
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper
import com.drarevex.telemedicinepatient.util.IntentUtil
import com.drarevex.telemedicinepatient.util.closeKeyBoard
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class RegisterUserFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is nulled in
     * onDestroyView so the fragment does not keep views alive after they are destroyed.
     */
    private var _binding: FragmentRegisterUserBinding? = null

    /**
     * Throws if read outside the view lifecycle, so callbacks that outlive the view must not touch
     * it.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: RegisterUserFragmentViewModel

    companion object {
        /**
         * Factory so callers never pass constructor arguments, which a fragment recreated by the
         * system could not receive.
         */
        fun newInstance() = RegisterUserFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRegisterUserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // Observers read viewModel, so this call must stay after initView.
        initObserver()
    }

    private fun initView() {
        // Scoped to this fragment, so the same instance and its field values are returned when the
        // view is recreated.
        viewModel = ViewModelProvider(this).get(RegisterUserFragmentViewModel::class.java)
        viewModel.initView(requireActivity())
        viewModel.birthday.observe(viewLifecycleOwner) {
            binding.birthday.text = it
        }
        binding.birthday.setOnSingleClickListener {
            closeKeyBoard(requireActivity())
            viewModel.showDatePicker()
        }
        // Every edit is trimmed before it reaches the view model, so leading or trailing spaces
        // never count toward validation.
        binding.name.addTextChangedListener {
            viewModel.name.value = it.toString().trim()
        }
        binding.twId.addTextChangedListener {
            viewModel.twID.value = it.toString().trim()
        }
        binding.phone.addTextChangedListener {
            viewModel.phone.value = it.toString().trim()
        }
        binding.pw.addTextChangedListener {
            viewModel.pw.value = it.toString().trim()
        }
        binding.confirmPw.addTextChangedListener {
            viewModel.pwConfirm.value = it.toString().trim()
        }
        binding.registerButton.setOnSingleClickListener {
            viewModel.register(requireActivity())
        }
        binding.pw.setOnTouchListener { _, _ ->
            hideSoftKeyboard()
            false
        }
        binding.back.setOnSingleClickListener { requireActivity().onBackPressed() }

        binding.termsAgree.setOnCheckedChangeListener { _, isChecked ->
            viewModel.agreeTerms.value = isChecked
        }
        // Opening the terms also ticks the agreement box; setting isChecked fires the listener
        // above, which writes the same true value again.
        binding.termText.setOnSingleClickListener {
            binding.termsAgree.isChecked = true
            viewModel.agreeTerms.value = true
            IntentUtil.openBrowser(
                requireActivity(),
                "http://www.provider.example/support/terms"
            )
        }
        binding.privacy.setOnSingleClickListener {
            binding.termsAgree.isChecked = true
            viewModel.agreeTerms.value = true
            IntentUtil.openBrowser(
                requireActivity(),
                "http://www.provider.example/support/privacy"
            )
        }

        binding.termText.text =
            setUnderLine(App.instance.getString(R.string.terms_agree))
        binding.privacy.text =
            setUnderLine(App.instance.getString(R.string.privacy_text))

        // The radio group listener is not registered yet, so checking the default fires nothing;
        // the next line sends the default identity type explicitly.
        binding.radioButtonId.isChecked = true
        viewModel.setIdentityType(R.id.radioButton_id)
        binding.radioGroup.setOnCheckedChangeListener { _, i ->
            viewModel.setIdentityType(i)
            // Only the passport choice shows the country dropdown; every other choice hides it and
            // swaps the hint on the inner edit_text of the ID field.
            when (i) {
                R.id.radioButton_id -> {
                    binding.spinnerCountry.visibility = View.GONE
                    binding.twId.findViewById<EditText>(R.id.edit_text).hint =
                        requireActivity().getString(R.string.register_tw_id_hint)
                }
                R.id.radioButton_arc -> {
                    binding.spinnerCountry.visibility = View.GONE
                    binding.twId.findViewById<EditText>(R.id.edit_text).hint =
                        requireActivity().getString(R.string.register_arc_hint)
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

        // Rows use item_spinner, with the label placed in its text_spinner_title view.
        val countryAdapter = ArrayAdapter(
            requireContext(),
            R.layout.item_spinner,
            R.id.text_spinner_title,
            CountryCodeHelper.CountryName.getList()
        )
        val spinnerCountry = binding.spinnerCountry
        // Hidden at start to match the default ID-card radio choice.
        spinnerCountry.visibility = View.GONE
        binding.country.setAdapter(countryAdapter)
        spinnerCountry.setOnTouchListener { _, _ ->
            hideSoftKeyboard()
            false
        }
        spinnerCountry.editText?.apply {
            // TYPE_NULL stops the soft keyboard from typing into it, so the value can only come
            // from the dropdown list.
            this.inputType = InputType.TYPE_NULL
        }
        binding.country.setOnTouchListener { _, _ ->
            hideSoftKeyboard()
            false
        }
        // The false argument skips filtering, so the dropdown still offers the full country list
        // after the default is set.
        binding.country.setText(CountryCodeHelper.ISO.getData(Country.TW.name).country, false)
        // Pushed by hand because the text watcher below is attached after the default text is set
        // and never sees it.
        viewModel.country.value = binding.country.text.toString().trim()
        spinnerCountry.editText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Each selection change replaces the stored country with the trimmed display text,
                // not an ISO code.
                viewModel.country.value = p0.toString().trim()
            }

        })

        val phoneCodeAdaper = ArrayAdapter(
            requireContext(),
            R.layout.item_spinner,
            R.id.text_spinner_title,
            CountryCodeHelper.DisplayName.getList()
        )
        val spinnerPhoneCode = binding.spinnerPhoneCode
        binding.phoneCode.setAdapter(phoneCodeAdaper)
        spinnerPhoneCode.setOnTouchListener { _, _ ->
            hideSoftKeyboard()
            false
        }
        spinnerPhoneCode.editText?.apply {
            this.inputType = InputType.TYPE_NULL
        }
        binding.phoneCode.setOnTouchListener { _, _ ->
            hideSoftKeyboard()
            false
        }

        // Seeds the Taiwan display name without filtering, mirroring the country default above.
        binding.phoneCode.setText(CountryCodeHelper.ISO.getData(Country.TW.name).displayName, false)
        // Needed for the same reason as the country default: the watcher below is added later.
        viewModel.phoneCode.value = binding.phoneCode.text.toString().trim()
        spinnerPhoneCode.editText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Stores the trimmed display name of the chosen phone code.
                viewModel.phoneCode.value = p0.toString().trim()
            }

        })
    }

    private fun setUnderLine(res: String): SpannableString {
        val spannableString = SpannableString(res)
        // The span covers the whole string, from 0 to its length, so the entire label is
        // underlined.
        spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, 0)
        return spannableString
    }

    private fun initObserver() {
        // Each status LiveData is applied to its matching input widget through setStatus, which
        // decides how that widget shows the validation result.
        viewModel.nameStatus.observe(viewLifecycleOwner) {
            binding.name.setStatus(it)
        }
        viewModel.twIDStatus.observe(viewLifecycleOwner) {
            binding.twId.setStatus(it)
        }
        viewModel.phoneStatus.observe(viewLifecycleOwner) {
            binding.phone.setStatus(it)
        }
        viewModel.getPasswordStatus.observe(viewLifecycleOwner) {
            binding.pw.setStatus(it)
        }
        viewModel.confirmPasswordStatus.observe(viewLifecycleOwner) {
            binding.confirmPw.setStatus(it)
        }
        viewModel.enableChange.observe(viewLifecycleOwner) {
            // The register button is enabled or disabled purely by the view model's enableChange
            // flag.
            binding.registerButton.isEnabled = it
        }
    }

    /** 強制隱藏輸入鍵盤 */
    private fun hideSoftKeyboard() {
        val manager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is only dismissed when an editor is accepting text; with no focused view
        // the window token passed is null.
        if (manager.isAcceptingText) {
            manager.hideSoftInputFromWindow(
                requireActivity().currentFocus?.windowToken,
                0
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that later binding reads fail fast instead of touching destroyed
        // views.
        _binding = null
    }

}
