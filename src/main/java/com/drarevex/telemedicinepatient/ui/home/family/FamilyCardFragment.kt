/*
 * Shows the user's family card as a list of members with a count, and lets the user add, edit or
 * delete members. The view model is created and the list queried in onCreateView, and two
 * observers bound to the view lifecycle turn each query or delete state into progress, list, empty
 * view and dialog changes. A toggle switches the adapter into select mode, where a delete button
 * sends the selected members to the view model after a confirmation. Adding and editing navigate
 * to the member screen, which reports back through a fragment result; a success result here
 * triggers a fresh query and a snackbar.
 */
package com.drarevex.telemedicinepatient.ui.home.family

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentFamilyCardBinding
import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class FamilyCardFragment: HomeSubFragment() {

    private var _binding: FragmentFamilyCardBinding? = null
    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * Both are assigned in initViewModel, which runs from onCreateView, so they are set before
     * initView uses them.
     */
    lateinit var viewModel: FamilyCardViewModel
    lateinit var adapter: FamilyMemberAdapter

    /**
     * REQUEST_KEY and RESULT_STATUS name the fragment result this screen listens for; only the
     * three SUCCESS values cause a reload.
     */
    companion object {
        const val REQUEST_KEY = "family_card_member_result"
        const val RESULT_STATUS = "member_result_status"
        const val SUCCESS_CREATE_MEMBER = "success_create"
        const val SUCCESS_UPDATE_MEMBER = "success_update"
        const val SUCCESS_DELETE_MEMBER = "success_delete"

        fun newInstance() = FamilyCardFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFamilyCardBinding.inflate(inflater, container, false)

        // Runs after the binding is inflated because the observers it registers write to binding;
        // it also starts a new query each time the view is recreated.
        initViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)

        // Set fragment result listener
        parentFragmentManager.setFragmentResultListener(REQUEST_KEY, this) { _, bundle ->
            val resultKey = bundle.getString(RESULT_STATUS)
            // An unknown or missing status maps to null, so such a result is only logged and
            // neither reloads the list nor shows a snackbar.
            val successMsg = when(resultKey) {
                SUCCESS_CREATE_MEMBER -> R.string.success_message_add
                SUCCESS_UPDATE_MEMBER -> R.string.success_message_update
                SUCCESS_DELETE_MEMBER -> R.string.success_message_delete
                else -> null
            }
            LogUtil.d(TAG, "get member result: " + resultKey)
            if (successMsg != null) {
                // The list is queried again so it reflects the change made on the member screen
                // before the success message is shown.
                viewModel.queryFamilyCard()
                DialogUtil.showSuccessSnackBar(view, getString(successMsg))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("FamilyCardPage")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun initViewModel() {
        viewModel = ViewModelProvider(this)[FamilyCardViewModel::class.java]
        adapter = FamilyMemberAdapter(::openEditMemberDialog)

        viewModel.queryFamilyCard()
        // Observed with viewLifecycleOwner, so updates stop at onDestroyView, when _binding
        // becomes null.
        viewModel.queryFamilyCardStatus.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let {
                when(it) {
                    is LoadApiState.Loading -> {
                        binding.progressBar.isLoading(true)
                    }
                    is LoadApiState.Success -> {
                        binding.progressBar.isLoading(false)
                        // A null list counts as zero members, giving the same empty view as the
                        // Empty branch.
                        val number = it.data?.size ?: 0
                        if (number == 0) {
                            binding.familyMember.visibility = View.GONE
                            binding.emptyView.visibility = View.VISIBLE
                        } else {
                            binding.familyMember.visibility = View.VISIBLE
                            binding.emptyView.visibility = View.GONE
                        }
                        binding.memberNumber.text = getString(
                            R.string.family_list_number,
                            number,
                        )
                        adapter.submitList(it.data)
                        // Adding stays enabled only below ten members: with 9 the button is
                        // enabled, with 10 it is disabled.
                        binding.addMemberButton.isEnabled = number < 10
                    }
                    is LoadApiState.Empty -> {
                        binding.progressBar.isLoading(false)
                        binding.familyMember.visibility = View.GONE
                        binding.emptyView.visibility = View.VISIBLE
                        binding.memberNumber.text = getString(
                            R.string.family_list_number,
                            0,
                        )
                        adapter.submitList(emptyList())
                        // An Empty result clears whatever list was shown and always allows adding.
                        binding.addMemberButton.isEnabled = true
                    }
                    is LoadApiState.Fail -> {
                        binding.progressBar.isLoading(false)
                        // context is null once the fragment is detached, in which case the error
                        // is not shown; the previously shown list stays as it was.
                        context?.let { context ->
                            DialogUtil.showErrorAlertDialog(context, it.errorMsg)
                        }
                    }
                    else -> {
                        binding.progressBar.isLoading(false)
                    }
                }
            }
        }

        viewModel.deleteMemberStatus.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let {
                when(it) {
                    is LoadApiState.Loading -> {
                        binding.progressBar.isLoading(true)
                    }
                    is LoadApiState.Success -> {
                        binding.progressBar.isLoading(false)
                        // Reset select mode
                        if (binding.selectButton.isChecked) {
                            binding.selectButton.isChecked = false
                        }
                        // Called even when the toggle was already off, so the adapter always
                        // leaves select mode after a delete.
                        adapter.onSelectMode(false)
                        DialogUtil.showSuccessSnackBar(binding.root, getString(R.string.success_message_delete))
                    }
                    is LoadApiState.Fail -> {
                        binding.progressBar.isLoading(false)
                        context?.let { context ->
                            DialogUtil.showErrorAlertDialog(context, it.errorMsg)
                        }
                    }
                    else -> {
                        binding.progressBar.isLoading(false)
                    }
                }
            }
        }
    }

    fun initView() {
        binding.header.initHeader(
            header = getString(R.string.family_card),
            backText = getString(R.string.action_back)
        ) { findNavController().popBackStack() }
        binding.addMemberButton.setOnSingleClickListener {
            TrackingHelper.click("新增成員")
            openNewMemberDialog()
        }
        binding.deleteMemberButton.setOnSingleClickListener {
            // The selected members are read once here, so the confirmation dialog deletes exactly
            // this set.
            val members = adapter.selectedMembers
            // With nothing selected the user gets a notice and no delete request is made.
            if (members.isEmpty()) {
                context?.let {
                    DialogUtil.showSimpleAlertDialog(
                        it,
                        message = getString(R.string.family_member_delete_not_select_confirm)
                    )
                }
                return@setOnSingleClickListener
            }
            context?.let {
                DialogUtil.showAlertDialog(
                    it,
                    message = getString(R.string.family_member_delete_confirm),
                    onPositiveClick = {
                        LogUtil.d(TAG, "deleteMemberButton: " + members)
                        viewModel.deleteMember(members)
                    }
                )
            }
        }

        binding.familyMemberList.adapter = adapter
        // Select mode hides the add button and shows the delete button; INVISIBLE keeps both in
        // the layout so nothing shifts when they swap.
        binding.selectButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                adapter.onSelectMode(true)
                buttonView.text = getString(R.string.action_cancel)
                binding.addMemberButton.visibility = View.INVISIBLE
                binding.deleteMemberButton.visibility = View.VISIBLE
            } else {
                adapter.onSelectMode(false)
                buttonView.text = getString(R.string.action_select)
                binding.addMemberButton.visibility = View.VISIBLE
                binding.deleteMemberButton.visibility = View.INVISIBLE
            }
        }
    }

    private fun openNewMemberDialog() {
        // Navigating without a member opens the member screen for a new entry.
        findNavController().navigate(FamilyCardFragmentDirections.actionToFamilyMember())
    }

    private fun openEditMemberDialog(familyCard: GetFamilyCardResponse) {
        LogUtil.d(TAG, "openEditMemberDialog: " + familyCard)
        // Passing the tapped member opens the same screen for editing it.
        findNavController().navigate(FamilyCardFragmentDirections.actionToFamilyMember(familyCard))
    }

}
