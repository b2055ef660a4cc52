/*
 * Shows the NHI department picker: a pediatrics shortcut plus common and all department chip
 * groups, filled from ChooseNHIDeptViewModel's department list. The fetch starts once in onCreate,
 * while the observer is attached to each new view in onCreateView, so a recreated view receives
 * the last state again without a new request. Every selection becomes a list of NHI department
 * codes and is passed to the choose-result screen as an NHIDepartmentResult.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseNHIDept

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentChooseNhiDeptBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.NHIDepartment
import com.drarevex.telemedicinepatient.ui.custom.chipChoose.DepartmentTagData
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.chooseResult.ChooseResultType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class ChooseNHIDeptFragment : HomeSubFragment() {

    companion object {
        fun newInstance() = ChooseNHIDeptFragment()
    }

    private var _binding: FragmentChooseNhiDeptBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    lateinit var viewModel: ChooseNHIDeptViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ChooseNHIDeptViewModel::class.java]
        // Requested here rather than in onCreateView, so rebuilding the view, such as on return
        // from the result screen, does not refetch.
        viewModel.fetchDepartmentList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentChooseNhiDeptBinding.inflate(inflater, container, false)
        // Runs after the inflate because the observer writes into binding.
        initViewModel()
        LogUtil.d(TAG, "onCreateView")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be freed while the fragment stays on the back stack.
        _binding = null
    }


    fun initViewModel() {
        // The progress bar shows only while Loading; Initial and Loading change nothing else.
        viewModel.departmentList.observe(viewLifecycleOwner) { inProgress ->
            binding.progressBar.isLoading(inProgress is LoadApiState.Loading)
            when (inProgress) {
                is LoadApiState.Success -> {
                    // data is nullable here, so a null list may be submitted to either chip group.
                    binding.commonDepartment.submitList(inProgress.data?.common)
                    binding.allDepartment.submitList(inProgress.data?.all)
                }
                is LoadApiState.Fail -> {
                    // Fail only shows a snackbar; the chip groups keep whatever they last showed.
                    DialogUtil.showAlertSnackBar(binding.root, inProgress.errorMsg)
                }
                is LoadApiState.Empty -> {
                    binding.commonDepartment.submitList(listOf())
                    binding.allDepartment.submitList(listOf())
                }
                else -> {}
            }
        }
    }

    /**
     * Wires click handlers only; no data is filled here, since that arrives through the observer.
     */
    fun initView() {
        //header
        binding.header.initHeader(
            header = getString(R.string.choose_department),
            backText = getString(R.string.outpatient_page),
            listener = {
                activity?.onBackPressed()
            }
        )
        //18歲以下
        binding.pediatricsButton.setOnSingleClickListener {
            TrackingHelper.click("18歲以下小兒科")
            // Pediatrics codes come from the app-wide nhiDepartment, not from this screen's
            // fetched list; a null or empty list shows a snackbar and stays on this screen.
            val pediatricsList = App.getInstance().nhiDepartment?.pediatrics
            if (!pediatricsList.isNullOrEmpty()) {
                searchNHI(pediatricsList)
            } else {
                DialogUtil.showAlertSnackBar(
                    binding.root,
                    getString(R.string.empty_message_pediatrics_department)
                )
            }
        }
        //推薦科
        binding.commonDepartment.setChipClickListener {
            searchNHI(it)
        }
        //全部科
        binding.allDepartment.setChipClickListener {
            searchNHI(it)
        }
    }

    private fun searchNHI(item: List<NHIDepartment>) {
        // Sends every department's code as one search, e.g. departments with codes "01" and "02"
        // become ["01", "02"].
        val searchList = item.map { it.nhiDeptCode }
        LogUtil.d(TAG, "searchDepartment: $item -> $searchList")
        val result = ChooseResultType.NHIDepartmentResult(searchList)
        findNavController().navigate(
            ChooseNHIDeptFragmentDirections.actionToChooseResult(result)
        )
    }

    private fun searchNHI(item: DepartmentTagData) {
        // A missing code still produces a one-element list, so this path always searches exactly
        // one entry.
        val searchList = listOf(item.nhiDeptCode ?: "")
        val result = ChooseResultType.NHIDepartmentResult(searchList)
        LogUtil.d(TAG, "searchDepartment: $item -> $result")
        TrackingHelper.click("${item.name}/${item.nhiDeptCode}")
        findNavController().navigate(
            ChooseNHIDeptFragmentDirections.actionToChooseResult(result)
        )

    }

}
