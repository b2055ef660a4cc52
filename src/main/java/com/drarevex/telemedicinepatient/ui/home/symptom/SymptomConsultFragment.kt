package com.drarevex.telemedicinepatient.ui.home.symptom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentSymptomConsultBinding
import com.drarevex.telemedicinepatient.ui.custom.chipChoose.DepartmentTagData
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.chooseNHIDept.ChooseNHIDeptFragmentDirections
import com.drarevex.telemedicinepatient.ui.home.chooseResult.ChooseResultType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper

class SymptomConsultFragment: HomeSubFragment() {

    private var _binding: FragmentSymptomConsultBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    lateinit var viewModel: SymptomViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, so the topic request below runs once per
        // fragment instance, not again when the view is rebuilt from the back stack.
        viewModel = ViewModelProvider(this)[SymptomViewModel::class.java]
        viewModel.getTopicList(OutpatientType.CONSULT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSymptomConsultBinding.inflate(inflater, container, false)
        initViewModel()
        LogUtil.d(TAG, "onCreateView")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("SchedulePage/SymptomConsult")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun initViewModel() {
        // Tied to the view lifecycle, so each rebuilt view gets exactly one observer and receives
        // the latest state again.
        viewModel.getTopicList().observe(viewLifecycleOwner) {
            // The spinner shows only while Loading; every other state hides it.
            binding.progressBar.isLoading(it is LoadApiState.Loading)
            when (it) {
                is LoadApiState.Success -> {
                    binding.allTopic.submitList(it.data?.all)
                }
                is LoadApiState.Fail -> {
                    // On failure the list keeps whatever it showed before.
                    DialogUtil.showAlertSnackBar(root = binding.root, msg = it.errorMsg)
                }
                is LoadApiState.Empty -> {
                    binding.allTopic.submitList(emptyList())
                }
            }
        }
    }

    fun initView() {
        binding.header.initHeader(
            header = getString(R.string.choose_consult_symptom),
            backText = getString(R.string.consult_page)
        ) {
            requireActivity().onBackPressed()
        }
        binding.allTopic.setChipClickListener {
            searchSymptom(it)
        }
    }

    private fun searchSymptom(item: DepartmentTagData) {
        // Missing tag ids become an empty list; navigation to the result page still happens.
        val ids = item.tagIds?.map { it.id } ?: listOf()
        LogUtil.d(TAG, "searchSymptom: $item -> $ids")
        TrackingHelper.click("${item.name}/${item.id}")

        ChooseResultType.ConsultSymptomResult(
            topic = item.name,
            tagIds = ids
        ).let {
            val action = ChooseNHIDeptFragmentDirections.actionToChooseResult(it)
            findNavController().navigate(action)
        }
    }

    companion object {
        fun newInstance() = SymptomConsultFragment()
    }
}
