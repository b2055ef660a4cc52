/*
 * Shows a bottom-sheet form for adding or editing one family member. The `familyMember` navigation
 * argument picks the mode. Each field pushes its trimmed value into `FamilyMemberViewModel`, and
 * that view model's LiveData feeds back the birthday and age text, the gender label and whether
 * the add and save buttons are enabled. Add passes the collected insert data on to the
 * privacy-consent destination. Save and delete call the view model, and on `Success` they post a
 * status under `FAMILY_CARD_MEMBER_RESULT` and dismiss. The binding must be inflated before
 * `initViewModel` runs, and `initView` runs afterwards in `onViewCreated`.
 */
package com.drarevex.telemedicinepatient.ui.home.family

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogFamilyMemberBinding
import com.drarevex.telemedicinepatient.manager.app.Gender
import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import com.drarevex.telemedicinepatient.type.IdentificationType
import com.drarevex.telemedicinepatient.ui.BaseBottomSheetDialogFragment
import com.drarevex.telemedicinepatient.ui.BottomSheetType
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.drarevex.telemedicinepatient.util.showDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class FamilyMemberDialog(
) : BaseBottomSheetDialogFragment(BottomSheetType.MEDIUM) {

    /**
     * Holds the binding only between `onCreateView` and `onDestroyView`; `binding` throws outside
     * that window.
     */
    private var _binding: DialogFamilyMemberBinding? = null
    private val binding get() = _binding!!

    companion object {
        /**
         * Public so another screen can post a result under this key and close this dialog through
         * the listener in `onViewCreated`.
         */
        const val REQUEST_KEY = "close_family_member_dialog"
        /**
         * Result key read by whoever listens on the parent fragment manager; the bundle holds
         * `member_result_status`.
         */
        private const val FAMILY_CARD_MEMBER_RESULT = "family_card_member_result"
        fun newInstance(): FamilyMemberDialog {
            return FamilyMemberDialog()
        }
    }

    /**
     * Assigned in `initViewModel`; any access before `onCreateView` throws because it is
     * uninitialized.
     */
    lateinit var viewModel: FamilyMemberViewModel

    /**
     * A null `familyMember` means add mode, otherwise the dialog edits that member.
     */
    val args: FamilyMemberDialogArgs by navArgs()

    override fun onStart() {
        super.onStart()
        // Resizes the sheet on every start to the `minimumHeight` supplied by the base
        // bottom-sheet class.
        binding.standardBottomSheet.layoutParams.height = minimumHeight
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFamilyMemberBinding.inflate(inflater, container, false)

        // Runs after inflation because every observer registered there writes into `binding`.
        initViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        // Closes this dialog when another screen posts the close request
        parentFragmentManager.setFragmentResultListener(REQUEST_KEY, this) { key, bundle ->
            dismiss()
        }
    }

    /**
     * Posts the status, for example "success_update" or "success_delete", to the parent fragment
     * manager and then closes the dialog.
     */
    private fun sendResult(status: String) {
        parentFragmentManager.setFragmentResult(
            FAMILY_CARD_MEMBER_RESULT,
            bundleOf("member_result_status" to status)
        )
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun initViewModel() {
        viewModel = ViewModelProvider(this).get(FamilyMemberViewModel::class.java)

        viewModel.birthday.observe(viewLifecycleOwner) { birthday ->
            LogUtil.d(TAG, "[observe]birthday = $birthday")
            // An empty date or age string is treated as "not set" and brings back the matching
            // hint view instead of the value.
            val (chineseDate, age) = CalendarUtil.convertTWDateFormatWithAge(birthday)
            LogUtil.d(TAG, "birthday = ${birthday} -> ${chineseDate}/${age}")

            if (chineseDate.isEmpty()) {
                binding.birthdayHint.visibility = View.VISIBLE
                binding.birthday.visibility = View.GONE
            } else {
                binding.birthdayHint.visibility = View.GONE
                binding.birthday.visibility = View.VISIBLE
                binding.birthday.text = chineseDate
            }

            if (age.isEmpty()) {
                binding.ageHint.visibility = View.VISIBLE
                binding.age.visibility = View.GONE
            } else {
                binding.ageHint.visibility = View.GONE
                binding.age.visibility = View.VISIBLE
                binding.age.text = age
            }
        }

        viewModel.gender.observe(viewLifecycleOwner) { gender ->
            binding.gender.setText(gender.meanRes)
        }

        // Both buttons follow the same validity flag; only one of them is visible in each mode, so
        // this covers add and edit alike.
        viewModel.isProfileValid.observe(viewLifecycleOwner) {
            binding.addButton.isEnabled = it
            binding.saveButton.isEnabled = it
        }

        // Observed with the fragment as owner, not `viewLifecycleOwner`. `getContentIfNotHandled`
        // yields the state when non-null. The progress bar shows only while `Loading`, `Success`
        // reports "success_update" and dismisses, and `Fail` shows the error message.
        viewModel.updateMemberStatus.observe(this) { event ->
            event?.getContentIfNotHandled()?.let {
                binding.progressBar.visibility = if (it is LoadApiState.Loading) View.VISIBLE else View.GONE
                if (it is LoadApiState.Success) {
                    sendResult("success_update")
                } else if (it is LoadApiState.Fail) {
                    context?.let { ctx -> DialogUtil.showErrorAlertDialog(ctx, it.errorMsg) }
                }
            }
        }

        // Same handling as the update status, but a `Success` reports "success_delete".
        viewModel.deleteMemberStatus.observe(this) { event ->
            event?.getContentIfNotHandled()?.let {
                binding.progressBar.visibility = if (it is LoadApiState.Loading) View.VISIBLE else View.GONE
                if (it is LoadApiState.Success) {
                    sendResult("success_delete")
                } else if (it is LoadApiState.Fail) {
                    context?.let { ctx -> DialogUtil.showErrorAlertDialog(ctx, it.errorMsg) }
                }
            }
        }
    }

    private fun initView() {
        val memberData = args.familyMember
        if (memberData == null) {
            initNewMemberView()
        } else {
            initEditMemberView(memberData)
        }

        binding.closeButton.setOnClickListener {
            // Leaves by popping the navigation back stack, so no result is posted.
            findNavController().popBackStack()
        }

        binding.name.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The text is trimmed, so " Amy " reaches the view model as "Amy".
                    viewModel.setName(s.toString().trim())
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )

        binding.nickName.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setNickName(s.toString().trim())
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            )

        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            LogUtil.d(TAG, "radioGroup checkedId = $checkedId")
            // Any unmatched id, such as -1 when the group is cleared, falls back to `ID_CARD`.
            val type = when (checkedId) {
                binding.radioButtonId.id -> IdentificationType.ID_CARD
                binding.radioButtonArc.id -> IdentificationType.ARC
                binding.radioButtonPassport.id -> IdentificationType.PASSPORT
                else -> IdentificationType.ID_CARD
            }

            viewModel.setIdentityType(type)
        }

        binding.idNumber.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setIdentityNo(s.toString().trim())
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )

        binding.birthdayChooser.setOnSingleClickListener {
            showBirthdayPicker()
        }

        binding.genderView.setOnSingleClickListener {
            showGenderPicker()
        }

        binding.addButton.setOnSingleClickListener {
            // Adding does not call the API here; the view model's current data travels as a
            // navigation argument to the privacy-consent screen.
            val action =(FamilyMemberDialogDirections.actionToPrivacyConsent(viewModel.getInsertFamilyCardData()))
            findNavController().navigate(action)
        }

        binding.saveButton.setOnSingleClickListener {
            viewModel.updateMember()
        }

        binding.deleteButton.setOnSingleClickListener {
            context?.let {
                // Deletion starts only from the confirmation dialog's positive button.
                DialogUtil.showAlertDialog(
                    it,
                    getString(R.string.family_member_delete_confirm),
                    onPositiveClick = { viewModel.deleteMember() })
            }
        }
    }

    private fun initNewMemberView() {
        binding.addButton.visibility = View.VISIBLE
        binding.saveButton.visibility = View.GONE
        binding.deleteButton.visibility = View.GONE

        // Checking this button fires the radio group listener, which sets `ID_CARD` in the view
        // model as the default.
        binding.radioButtonId.isChecked = true
    }
    private fun initEditMemberView(data: GetFamilyCardResponse) {
        binding.addButton.visibility = View.GONE
        binding.saveButton.visibility = View.VISIBLE
        binding.deleteButton.visibility = View.VISIBLE

        // The view model is seeded first. The `setText` calls below then fire the text watchers,
        // which write the same trimmed values back.
        viewModel.initProfileData(data)

        binding.name.setText(data.name)
        binding.nickName.setText(data.relationName)
        // Select the radio button matching the stored identity type
        binding.radioGroup[data.identityType.index].performClick()
        // Only the number field for the stored type is shown, for example `arcNo` for `ARC`; any
        // other type leaves the field empty.
        binding.idNumber.setText(
            when (data.identityType) {
                IdentificationType.ID_CARD -> data.identityNo
                IdentificationType.ARC -> data.arcNo
                IdentificationType.PASSPORT -> data.passportNo
                else -> ""
            }
        )
    }

    private fun showBirthdayPicker() {
        // The picker opens on the current birthday value, and the chosen date flows back through
        // `setBirthday` to the birthday observer.
        this.showDatePicker(viewModel.birthday.value) { selectedDate ->
            LogUtil.d(TAG, "Selected date: $selectedDate")
            viewModel.setBirthday(selectedDate)
        }
    }

    private fun showGenderPicker() {
        // With no gender chosen yet, the list opens with the first entry checked.
        val selectedIdx = viewModel.gender.value?.index ?: 0

        context?.let {
            MaterialAlertDialogBuilder(it, R.style.ThemeOverlay_App_MaterialAlertDialog)
                .setTitle(getString(R.string.gender_chooser))
                .setSingleChoiceItems(
                    R.array.gender_list,
                    selectedIdx // The index of the initially checked item.
                ) { dialog, item ->
                    LogUtil.d(TAG, "gender = ${item}")
                    // The tapped position in `R.array.gender_list` maps through
                    // `Gender.fromIndex`, so the array order must match the `Gender` indices.
                    var gender = Gender.fromIndex(item)
                    viewModel.setGender(gender)
                    dialog.dismiss()
                }
                .show()
        }
    }


}
