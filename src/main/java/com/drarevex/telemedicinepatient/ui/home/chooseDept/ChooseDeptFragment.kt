/*
 * Shows a hospital's departments as three chip groups (pediatrics, common and all) and opens a
 * schedule screen for the department the user picks. onCreate passes the company navigation
 * argument to a fragment-scoped ViewModel and starts the department fetch. onCreateView subscribes
 * to the result using the view's lifecycle, and onViewCreated wires the header, the hospital
 * banner and the chip click listeners. The binding is only valid between onCreateView and
 * onDestroyView.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseDept

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.lifecycle.ViewModelProvider

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentChooseDeptBinding
import com.drarevex.telemedicinepatient.ui.custom.chipChoose.DepartmentTagData
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.schedule.ScheduleType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.SearchCompanyFragmentDirections
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

class ChooseDeptFragment : HomeSubFragment() {

    private var _binding: FragmentChooseDeptBinding? = null
    /**
     * The !! makes any access outside the view's lifetime throw, for example from a late callback.
     */
    private val binding get() = _binding!!

    /**
     * This is assigned in onCreate, which runs before onCreateView and initView read it.
     */
    lateinit var viewModel: ChooseDeptViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ViewModel survives a configuration change. onCreate still runs again on the new
        // fragment instance, so the company is set and the fetch is started again.
        viewModel = ViewModelProvider(this)[ChooseDeptViewModel::class.java]
        val args: ChooseDeptFragmentArgs by navArgs()
        viewModel.setCompanyData(args.company)
        viewModel.fetchDepartmentList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChooseDeptBinding.inflate(inflater, container, false)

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

        // The fragment can stay on the back stack without a view, so dropping the binding lets the
        // destroyed views be collected.
        _binding = null
    }

    fun initViewModel() {
        with(viewModel) {
            // Because the observer is tied to viewLifecycleOwner, it stops at onDestroyView. A
            // recreated view subscribes again and receives the latest value.
            departmentList.observe(viewLifecycleOwner) { event->
                val state = event
                with(binding) {
                    // The progress bar is shown only in the Loading state and is hidden for every
                    // other state.
                    progressBar.isLoading(state is LoadApiState.Loading)
                    when (state) {
                        is LoadApiState.Success -> {
                            val pediatrics = state.data?.pediatrics
                            // Only the pediatrics group is hidden when it has no items. The common
                            // and all groups stay visible and get whatever lists the data holds.
                            if (!pediatrics.isNullOrEmpty()) {
                                pediatricsDepartment.submitList(pediatrics)
                                pediatricsDepartment.visibility = View.VISIBLE
                            } else {
                                pediatricsDepartment.visibility = View.GONE
                            }
                            commonDepartment.submitList(state.data?.common)
                            allDepartment.submitList(state.data?.all)
                        }
                        is LoadApiState.Empty -> {
                            // Empty hides pediatrics and clears the other two groups, so chips
                            // from an earlier load do not remain on screen.
                            pediatricsDepartment.visibility = View.GONE
                            commonDepartment.submitList(emptyList())
                            allDepartment.submitList(emptyList())
                        }
                        is LoadApiState.Fail -> {
                            // Fail leaves the current chips unchanged and only shows the error
                            // message.
                            DialogUtil.showAlertSnackBar(root, state.errorMsg)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    fun initView() {
        with(binding){
            header.initHeader(
                getString(R.string.search_hospital),
                getString(R.string.outpatient_page)
            ) {
                // Going back pops this screen off the stack.
                findNavController().popBackStack()
            }
            hospitalBanner.apply {
                visibility = View.VISIBLE
                setView(
                    iconUrl = viewModel.company.thumbnailURL,
                    title = viewModel.company.name
                ) {
                    // Tapping the banner opens the company info screen for the same company this
                    // screen was opened with.
                    findNavController().navigate(
                        SearchCompanyFragmentDirections.actionToCompanyInfo(
                            company = viewModel.company
                        )
                    )
                }
            }

            // All three groups use one handler, so a chip behaves the same whichever group it
            // appears in.
            pediatricsDepartment.setChipClickListener {
                checkDepartmentSchedule(it)
            }
            commonDepartment.setChipClickListener {
                checkDepartmentSchedule(it)
            }
            allDepartment.setChipClickListener {
                checkDepartmentSchedule(it)
            }

        }
    }

    private fun checkDepartmentSchedule(item: DepartmentTagData) {
        val id = item.id
        LogUtil.d(TAG, "searchDepartment: $item -> $id")
        // The schedule target combines the chip's id and name with the hospital name taken from
        // the ViewModel's company.
        val scheduleType = ScheduleType.DepartmentSchedule(
            departmentId = item.id,
            hospitalName = viewModel.company.name,
            departmentName = item.name
        )
        findNavController().navigate(
            ChooseDeptFragmentDirections.actionToSchedule(scheduleType)
        )
    }

    companion object {
        fun newInstance(): ChooseDeptFragment =
            ChooseDeptFragment()
    }
}
