/*
 * Shows the user's appointment records. On view creation it starts a fetch, attaches the adapter
 * and observes the view model's status events. Each status sets the spinner and empty-text
 * visibility and updates the list. Fail and force-logout events act only once, guarded by the
 * event's hasBeenHandled flag. The file button on a record opens a file dialog for that
 * appointment.
 */
package com.drarevex.telemedicinepatient.ui.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentRecordBinding
import com.drarevex.telemedicinepatient.forceLogout
import com.drarevex.telemedicinepatient.ui.MainActivity
import com.drarevex.telemedicinepatient.ui.file.FileDialog
import com.drarevex.telemedicinepatient.util.DialogUtil

class RecordFragment : Fragment() {

    companion object {
        fun newInstance() = RecordFragment()
    }

    /**
     * Set only between onCreateView and onDestroyView; the non-null accessor below throws if it is
     * used outside that window.
     */
    private var _binding : FragmentRecordBinding? = null
    private val binding get() = _binding!!

    private lateinit var viewModel : RecordViewModel

    private lateinit var adapter : RecordAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRecordBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    fun initViewModel() {
        (requireActivity() as MainActivity).setToolBar()
        // Scoped to this fragment, so the view model and its status survive view recreation while
        // the fragment lives.
        viewModel = ViewModelProvider(this).get(RecordViewModel::class.java)
        viewModel.fetchRecordList()
        adapter = RecordAdapter(RecordAdapter.OnClickListener { appointmentId ->
            browseFileList(appointmentId)
        })
        binding.recordList.adapter = adapter
        viewModel.recordListStatus.observe(viewLifecycleOwner) {
            // The event payload is cast to FetchRecordStatus; any other payload type would throw
            // here.
            when (val status = it.content as FetchRecordStatus) {
                is FetchRecordStatus.Fetching -> {
                    setFetchingLayout(true)
                }
                is FetchRecordStatus.HasData -> {
                    // Hides both the spinner and the no-record text before showing the rows.
                    setFetchingLayout(false, false)
                    adapter.apply {
                        submitList(status.list)
                        // Forces every row to rebind on top of the diff, so rows the diff would
                        // see as unchanged are redrawn too.
                        notifyDataSetChanged()
                    }
                }
                is FetchRecordStatus.Empty -> {
                    // Clears all rows and shows the no-record text instead.
                    setFetchingLayout(false, true)
                    adapter.apply {
                        submitList(listOf())
                        notifyDataSetChanged()
                    }
                }
                is FetchRecordStatus.Fail -> {
                    // The spinner is hidden on every delivery, but the dialog is shown once;
                    // marking the event handled stops a later redelivery from showing it again.
                    setFetchingLayout(false)
                    if (it.hasBeenHandled) return@observe
                    DialogUtil.showNormalMsgDialog(
                        requireContext(),
                        status.msg
                    )
                    it.hasBeenHandled = true
                }
                is FetchRecordStatus.ForceLogout -> {
                    setFetchingLayout(false)
                    // Same guard as the failure case, so the logout is triggered only once for
                    // this event.
                    if (it.hasBeenHandled) return@observe
                    requireActivity().forceLogout()
                    it.hasBeenHandled = true
                }
                is FetchRecordStatus.Initial -> {}
            }
        }
        binding.back.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Both flags default to false, so a bare call hides everything; for example (true) shows only
     * the spinner and (false, true) shows only the empty text.
     */
    private fun setFetchingLayout(isFetching: Boolean = false, isEmpty: Boolean = false) {
        binding.progressbarInitial.visibility = if (isFetching) View.VISIBLE else View.GONE
        if (isEmpty) {
            binding.noRecordText.visibility = View.VISIBLE
            // The message is formatted with AppProperty.name as its argument.
            binding.noRecordText.text = requireActivity().getString(R.string.no_appointment_record, AppProperty.name)
        } else {
            binding.noRecordText.visibility = View.GONE
        }
    }

    private fun browseFileList(appointmentId: String) {
        // Shown through the child fragment manager under the tag FileFragment, so the dialog
        // belongs to this fragment.
        FileDialog(appointmentId, false).show(childFragmentManager, "FileFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view is not held while the fragment itself lives
        // on.
        _binding = null
    }

}
