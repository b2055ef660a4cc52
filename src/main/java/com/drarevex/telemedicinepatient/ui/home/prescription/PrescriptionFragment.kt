/*
 * Shows a prescription screen with two swipeable tabs, fed by PrescriptionViewModel through three
 * observed streams. The file-list result picks the first prescription file and asks the view model
 * to download it. The download result then fills the electronic tab, while the guideline result
 * fills the guide texts. Observers are registered in onCreateView but use the adapter, which
 * initView creates later in onViewCreated. This works because LiveData delivers values only once
 * the fragment is started. Tapping a file opens a viewer with the most recent successful download.
 */
package com.drarevex.telemedicinepatient.ui.home.prescription

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentPrescriptionBinding
import com.drarevex.telemedicinepatient.manager.file.CacheManager
import com.drarevex.telemedicinepatient.ui.file.FileDownloadState
import com.drarevex.telemedicinepatient.ui.file.FileViewerData
import com.drarevex.telemedicinepatient.ui.file.FileViewerDialog
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.google.android.material.tabs.TabLayoutMediator

class PrescriptionFragment : HomeSubFragment() {

    companion object {
        fun newInstance(): PrescriptionFragment {
            return PrescriptionFragment()
        }
    }

    /**
     * Backing field that onDestroyView clears; the binding getter throws if read before
     * onCreateView or after that point.
     */
    private var _binding: FragmentPrescriptionBinding? = null
    private val binding: FragmentPrescriptionBinding get() = _binding!!
    private lateinit var viewModel: PrescriptionViewModel
    private lateinit var adapter: PrescriptionViewPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPrescriptionBinding.inflate(inflater, container, false)
        // Runs before initView, so it must not touch the adapter directly; only its observer
        // callbacks may, since they fire after the view is set up.
        initViewModel()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清理暫存檔案
        CacheManager.getInstance().deleteTempDirectory()
        _binding = null
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[PrescriptionViewModel::class.java]

        // The navigation arguments must carry both IDs, because
        // PrescriptionFragmentArgs.fromBundle throws if either one is missing or null.
        val args: PrescriptionFragmentArgs by navArgs()

        viewModel.initData(args.appointmentId, args.companyId)

        viewModel.getFiletStatus.observe(this) { response ->
            response?.contentIfNotHandled?.let {
                // All three streams drive the same progress bar, so the latest state from any of
                // them decides whether it shows.
                binding.progressBar.isLoading(it is LoadApiState.Loading)

                if (it is LoadApiState.Empty) {
                    // When no prescription file exists, the electronic tab is given null data.
                    adapter.setElectronicFileData(activity as FragmentActivity, null)
                } else if (it is LoadApiState.Success) {
                    // Only the first returned file is downloaded, and a missing id, name or type
                    // becomes an empty string. The download result comes back through
                    // downloadFileStatus below.
                    it.data?.first()?.let { response ->
                        val prescriptionId = response.id ?: ""
                        val fileName = response.fileName ?: ""
                        val fileType = response.fileType ?: ""
                        viewModel.downloadFile(prescriptionId, fileName, fileType)
                    }
                } else if (it is LoadApiState.Fail) {
                    context?.let { nonNullContext ->
                        DialogUtil.showErrorAlertDialog(nonNullContext, it.errorMsg)
                    }
                }
            }
        }

        viewModel.getPrescriptionGuidelineStatus.observe(this) { response ->
            response?.contentIfNotHandled?.let {
                binding.progressBar.isLoading(it is LoadApiState.Loading)
                if (it is LoadApiState.Success) {
                    val data = it.data
                    adapter.setGuideData(
                        data?.ePrescriptionGuidelineContent ?: "",
                        data?.prescriptionGuidelineContent ?: ""
                    )
                } else if (it is LoadApiState.Fail) {
                    context?.let { nonNullContext ->
                        DialogUtil.showErrorAlertDialog(nonNullContext, it.errorMsg)
                    }
                }
            }
        }

        viewModel.downloadFileStatus.observe(this) { status ->
            status?.contentIfNotHandled?.let {
                binding.progressBar.isLoading(it is FileDownloadState.Loading)
                LogUtil.d(TAG, "downloadFileStatus observe: $it")
                if (it is FileDownloadState.Success) {
                    // A successful download replaces the electronic tab's data, and the adapter's
                    // click callback later routes that data to openFileViewer.
                    adapter.setElectronicFileData(activity as FragmentActivity, it.data)
                } else if (it is FileDownloadState.Fail) {
                    context?.let {nonNullContext->
                        DialogUtil.showSimpleAlertDialog(nonNullContext, getString(R.string.error_file_read_fail), it.msg)
                    }
                }
            }
        }
    }

    private fun initView() {
        // 設定TopappBar
        binding.header.initHeader(getString(R.string.action_back)) {
            homeActivity.onBackPressed()
        }

        // 設置ViewPager2和TabLayout
        adapter = PrescriptionViewPagerAdapter(layoutInflater) { fileData ->
            openFileViewer(fileData)
        }
        binding.viewPager.adapter = adapter

        // 連結TabLayout和ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = if (position == 0) {
                // Position 0 is labelled electronic; every other position is labelled paper.
                getString(R.string.prescription_electronic)
            } else {
                getString(R.string.prescription_paper)
            }
        }.attach()
    }

    /**
     * The passed file is only logged. The viewer opens with the data held in the view model's
     * current download state, which is read directly rather than through contentIfNotHandled.
     */
    private fun openFileViewer(file: FileViewerData) {
        LogUtil.d(TAG, "openFileViewer: $file")

        // 從ViewModel獲取檔案資料
        val event = viewModel.downloadFileStatus.value
        val fileData = event?.content

        if (fileData is FileDownloadState.Success) {
            LogUtil.d(TAG, "File data ready for viewer: ${fileData.data}")

            // 開啟檔案檢視器
            FileViewerDialog.newInstance(fileData.data).show(childFragmentManager, "FileViewerDialog")

        } else {
            // Reached when no download has finished yet, or when the latest one failed or is still
            // loading.
            LogUtil.e(TAG, "Failed to get file data for viewer")
            DialogUtil.showAlertSnackBar(binding.root, R.string.error_file_read_fail)
        }
    }
}
