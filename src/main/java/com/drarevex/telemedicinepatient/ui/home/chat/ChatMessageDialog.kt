/*
 * Shows one appointment's chat history in a medium bottom sheet. The view model is set up from the
 * navigation argument in onCreateView, before initView in onViewCreated reads chatMessage to fill
 * the doctor line and the video time range. Messages reach the adapter only through
 * chatMessageState events. An empty state shows emptyView, a success hides it and submits the
 * data, and a failure shows an alert and submits the view model's own chatMessage list instead.
 */
package com.drarevex.telemedicinepatient.ui.home.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogChatMessageBinding
import com.drarevex.telemedicinepatient.ui.BaseBottomSheetDialogFragment
import com.drarevex.telemedicinepatient.ui.BottomSheetType
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

class ChatMessageDialog : BaseBottomSheetDialogFragment(BottomSheetType.MEDIUM) {

    private var _binding: DialogChatMessageBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView, and reading it outside that
     * window throws.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: ChatMessageAdapter

    private lateinit var viewModel: ChatMessageViewModel

    val args: ChatMessageDialogArgs by navArgs()

    override fun onStart() {
        super.onStart()
        // The sheet's height is forced to minimumHeight each time the dialog starts.
        binding.standardBottomSheet.layoutParams.height = minimumHeight
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initViewModel must run here, before onViewCreated, because initView reads
        // viewModel.chatMessage and attaches the adapter created there.
        _binding = DialogChatMessageBinding.inflate(inflater, container, false)
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped so the old view hierarchy is not kept while the fragment object
        // lives on.
        _binding = null
    }

    fun initViewModel() {
        // The ViewModel is scoped to this dialog, so it survives configuration changes and is
        // cleared when the dialog is finally removed.
        viewModel = ViewModelProvider(this).get(ChatMessageViewModel::class.java)
        val chatMessage = args.chatMessage
        viewModel.setInitData(chatMessage)

        adapter = ChatMessageAdapter()
        // The observer acts only when getContentIfNotHandled returns content. States other than
        // Empty, Success and Fail are ignored.
        viewModel.chatMessageState.observe(
            this,
            Observer { event ->
                event?.getContentIfNotHandled()?.let { state ->
                    when (state) {
                        is LoadApiState.Empty -> {
                            binding.emptyView.visibility = View.VISIBLE
                            adapter.submitList(emptyList())
                        }
                        is LoadApiState.Success -> {
                            binding.emptyView.visibility = View.GONE
                            adapter.submitList(state.data)
                        }
                        is LoadApiState.Fail -> {
                            // The context is null when the fragment is detached, and then the
                            // alert is skipped but the list is still submitted.
                            context?.let { DialogUtil.showAlertDialog(it, state.errorMsg) }
                            // If chatMessage is null, this submits null, which ListAdapter treats
                            // as an empty list.
                            adapter.submitList(viewModel.chatMessage?.message)
                        }
                        else -> Unit
                    }
                }
            }
        )
    }

    private fun initView() {
        binding.closeButton.setOnClickListener {
            findNavController().popBackStack()
        }

        // orEmpty keeps a missing chatMessage from putting the text "null" into the formatted
        // doctor line.
        binding.doctorInfo.text = getString(
            R.string.chat_message_doctor_info,
            viewModel.chatMessage?.hospitalName.orEmpty(),
            viewModel.chatMessage?.departmentName.orEmpty(),
            viewModel.chatMessage?.doctorName.orEmpty()
        )

        val startTime = CalendarUtil.getFullDateTime(viewModel.chatMessage?.videoStartTime)
        val endTime = CalendarUtil.getTimeToMinute(viewModel.chatMessage?.videoEndTime)
        LogUtil.d("ChatMessageDialog", "startTime: $startTime, endTime: $endTime")
        binding.timeInterval.text = getString(
            R.string.chat_message_meeting_time_interval, startTime, endTime
        )

        // 訊息 RecyclerView
        binding.messageList.adapter = adapter
    }
}
