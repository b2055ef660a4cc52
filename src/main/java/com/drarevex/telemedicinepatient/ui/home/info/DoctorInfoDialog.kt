/*
 * Bottom sheet that shows a doctor's name, organisation and photo from its navigation argument,
 * plus a profile fetched by doctor id. onCreateView inflates the binding and subscribes to the
 * view model's doctorInfo stream. onViewCreated then reads the argument, fills the static fields
 * and requests the profile, so the observer is in place before the request is made. A success
 * fills the brief intro and the HTML area, and a failure shows a snackbar. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.drarevex.telemedicinepatient.ui.home.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.DialogDoctorInfoBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.response.GetDoctorInfoResponse
import com.drarevex.telemedicinepatient.ui.BaseBottomSheetDialogFragment
import com.drarevex.telemedicinepatient.ui.BottomSheetType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState

class DoctorInfoDialog : BaseBottomSheetDialogFragment(BottomSheetType.MEDIUM) {

    private var _binding: DialogDoctorInfoBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, when _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: DepartmentInfoViewModel
    /**
     * Resolved through App.getInstance() at construction time, before the fragment has a context
     * of its own.
     */
    private val emptyMessage = App.getInstance().getString(R.string.empty_message_info)

    /**
     * Holds empty-string defaults until initView replaces it with the navigation argument.
     */
    private var doctorInfo = DoctorInfoData()

    companion object {
        fun newInstance(): DoctorInfoDialog {
            return DoctorInfoDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onCreateView, so the binding is set. The height is reapplied on every
        // start.
        binding.standardBottomSheet.layoutParams.height = minimumHeight
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDoctorInfoBinding.inflate(inflater, container, false)
        // Must follow the binding assignment, because the observer writes into the binding.
        // viewLifecycleOwner already exists during onCreateView, and observation stops when the
        // view is destroyed.
        initViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy. Any binding access after this throws.
        _binding = null
    }

    private fun initViewModel() {
        // ViewModelProvider(this) scopes the model to this dialog. It survives configuration
        // changes but not removal of the dialog.
        viewModel =
            ViewModelProvider(this).get(DepartmentInfoViewModel::class.java)
        viewModel.doctorInfo.observe(viewLifecycleOwner, { loadApiState ->
            when (loadApiState) {
                is LoadApiState.Success<*> -> {
                    // A success with null data changes nothing. The cast assumes the view model
                    // posts a GetDoctorInfoResponse and throws ClassCastException otherwise.
                    loadApiState.data?.let { doctorInfo ->
                        (doctorInfo as GetDoctorInfoResponse).let {
                            // A null or whitespace-only intro, e.g. "  ", shows the placeholder
                            // message instead.
                            binding.briefText.text =
                                if (it.briefIntro.isNullOrBlank()) emptyMessage else it.briefIntro
                            // After each success exactly one of emptyText and webView is visible.
                            if (it.richText.isNullOrBlank()) {
                                binding.emptyText.isVisible = true
                                binding.webView.isVisible = false
                            } else {
                                // Renders the HTML string directly as UTF-8, with no base URL and
                                // no history URL.
                                binding.webView.loadDataWithBaseURL(
                                    null,
                                    it.richText,
                                    "text/html",
                                    "UTF-8",
                                    null
                                )
                                binding.webView.isVisible = true
                                binding.emptyText.isVisible = false
                            }
                        }
                    }
                }
                is LoadApiState.Fail -> {
                    // A failure only adds a snackbar and leaves whatever content is already shown.
                    DialogUtil.showAlertSnackBar(binding.root, loadApiState.errorMsg)
                }
                else -> {}
            }
        })
    }

    private fun initView() {
        // navArgs lazily builds DoctorInfoDialogArgs.fromBundle from the fragment's arguments on
        // first access. A missing or null "doctor" throws IllegalArgumentException here.
        val args: DoctorInfoDialogArgs by navArgs()
        args.let {
            doctorInfo = it.doctor
            // Runs on every onViewCreated, so a recreated view fetches the profile again.
            viewModel.getDoctorInfo(it.doctor.doctorId)
        }
        binding.name.text = doctorInfo.doctorName
        // For example, company "A" and department "B" show as "A / B". Empty values still leave
        // the slash.
        binding.department.text =
            "${doctorInfo.companyName} / ${doctorInfo.departmentName}"
        // When the fragment is detached, context is null and no image is loaded.
        context?.let { context ->
            Glide.with(context)
                .load(
                    if (!doctorInfo.doctorThumbnailURL.isNullOrEmpty()) {
                        // Attaches App's glideHeaders to the image request.
                        GlideUrl(
                            doctorInfo.doctorThumbnailURL,
                            App.getInstance().glideHeaders
                        )
                    } else {
                        // A null or empty URL loads the default doctor drawable. The hospital
                        // drawable serves as both placeholder and error image.
                        R.drawable.ic_doctor_default
                    }
                )
                .placeholder(R.drawable.ic_hospital_default)
                .error(R.drawable.ic_hospital_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.imageView)
        }
        binding.closeButton.setOnClickListener {
            // Closes the sheet by popping the navigation back stack.
            findNavController().popBackStack()
        }
    }
}
