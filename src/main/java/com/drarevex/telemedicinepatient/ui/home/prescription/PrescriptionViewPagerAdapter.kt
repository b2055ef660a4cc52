/*
 * Feeds a two-page pager for a prescription screen. Page 0 shows the electronic prescription with
 * its guide text and a preview of its file, and page 1 shows the paper prescription guide. The
 * host pushes data in through setGuideData and setElectronicFileData, which store it in fields and
 * ask RecyclerView to rebind the affected page. onBindViewHolder then hands the stored values to
 * the matching holder. The electronic preview draws the first page of a PDF to a bitmap or loads
 * other files by URI, and a click forwards the file to onFileView.
 */
package com.drarevex.telemedicinepatient.ui.home.prescription

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.databinding.ViewPrescriptionElectronicBinding
import com.drarevex.telemedicinepatient.databinding.ViewPrescriptionPaperBinding
import com.drarevex.telemedicinepatient.manager.file.FileMimeTypes
import com.drarevex.telemedicinepatient.ui.file.FileViewerData
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import java.io.File

class PrescriptionViewPagerAdapter(
    private val inflater: LayoutInflater,
    private val onFileView: (fileData: FileViewerData) -> Unit,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val TAG: String = javaClass.simpleName

    var activity: FragmentActivity? = null

    companion object {
        private const val VIEW_TYPE_ELECTRONIC = 0
        private const val VIEW_TYPE_PAPER = 1
    }

    private var electronicGuide: String? = null
    private var paperGuide: String? = null

    private var electronicFile: FileViewerData? = null

    /**
     * The page count is fixed at two whether or not any data has been set; a page with no data
     * shows its empty view.
     */
    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Positions map one to one to view types, so any position other than 0 or 1 throws.
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> VIEW_TYPE_ELECTRONIC
        1 -> VIEW_TYPE_PAPER
        else -> throw IllegalArgumentException("Invalid position: $position")
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_ELECTRONIC -> ElectronicPrescriptionViewHolder(
            ViewPrescriptionElectronicBinding.inflate(
                inflater,
                parent,
                false
            )
        )

        VIEW_TYPE_PAPER -> PaperPrescriptionViewHolder(
            ViewPrescriptionPaperBinding.inflate(
                inflater,
                parent,
                false
            )
        )

        else -> throw IllegalArgumentException("Invalid viewType: $viewType")
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Holders are told apart by class, not by position, and each bind reads the current
        // fields, so the latest data that was set is shown.
        when (holder) {
            is ElectronicPrescriptionViewHolder -> holder.bind(
                guide = electronicGuide,
                data = electronicFile
            )

            is PaperPrescriptionViewHolder -> holder.bind(guide = paperGuide)
            else -> throw IllegalArgumentException("Invalid viewHolder: $holder")
        }
    }


    /**
     * 電子處方箋
     */
    inner class ElectronicPrescriptionViewHolder(
        val binding: ViewPrescriptionElectronicBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Guide and file visibility are decided separately: a null or blank guide hides only the
         * guide block, and a null file shows the empty view instead of the viewer.
         */
        fun bind(guide: String?, data: FileViewerData?) {
            if (guide.isNullOrBlank()) {
                binding.guideView.visibility = View.GONE
            } else {
                binding.guideView.visibility = View.VISIBLE
                binding.guideText.text = guide
            }

            if (data == null) {
                binding.fileViewer.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.fileViewer.visibility = View.VISIBLE

                // A PDF is drawn into a bitmap, since ImageView cannot display PDF content itself;
                // other types go to setImageURI.
                when (data.fileViewerType) {
                    FileMimeTypes.FileViewerType.PDF -> {
                        binding.fileViewer.changePdfToImage(
                            data = data,
                        )
                    }
                    else -> {
                        // If uri is null, the viewer keeps whatever image it held from an earlier
                        // bind.
                        data.uri?.let {
                            binding.fileViewer.setImageURI(Uri.parse(it))
                        }
                    }
                }
                binding.emptyView.visibility = View.GONE
            }

            // The listener is reset on every bind and captures this bind's data, so a click when
            // no file is set does nothing.
            binding.fileViewer.setOnSingleClickListener {
                data?.let {
                    onFileView(it)
                }
            }
        }


        /**
         * The uri string is used as a plain file path, not parsed as a Uri, so it must name a
         * local file. Only page 0 is drawn, at the page's own width and height. Any failure, such
         * as a missing file or an unreadable PDF, is caught and logged, and the image is left
         * unchanged.
         */
        fun ImageView.changePdfToImage(data: FileViewerData) {
            data.uri?.let { uri ->
                val input = File(uri)
                try {
                    // The inner finally blocks close the page and then the renderer, and use
                    // closes the descriptor last, so resources are released in reverse order of
                    // opening.
                    ParcelFileDescriptor.open(input, ParcelFileDescriptor.MODE_READ_ONLY).use { fd ->
                        val renderer = PdfRenderer(fd)
                        try {
                            val pageRender = renderer.openPage(0)
                            try {
                                val bmp = Bitmap.createBitmap(
                                    pageRender.width,
                                    pageRender.height,
                                    Bitmap.Config.ARGB_8888
                                ) //這裡以ARGB8888設定為例
                                // Null clip and transform draw the whole page scaled to the
                                // bitmap, which here has the page's own size.
                                pageRender.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                                setImageBitmap(bmp)
                            } finally {
                                pageRender.close() //釋放資源
                            }
                        } finally {
                            renderer.close() //釋放資源
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.d(TAG, " changePdfToImage() failed: $e")
                }
            }
        }
    }

    /**
     * 紙本處方箋
     */
    inner class PaperPrescriptionViewHolder(
        val binding: ViewPrescriptionPaperBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The guide, the prescription view and the empty view switch together: a null or blank
         * guide hides both content blocks and shows the empty view.
         */
        fun bind(guide: String?) {
            if (guide.isNullOrBlank()) {
                binding.guideView.visibility = View.GONE
                binding.prescriptionView.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.guideView.visibility = View.VISIBLE
                binding.guideText.text = guide
                binding.prescriptionView.visibility = View.VISIBLE
                binding.emptyView.visibility = View.GONE
            }
        }
    }

    /**
     * Only page 0 is rebound, since the file is used only by the electronic holder; a null file
     * makes that page show its empty view.
     */
    fun setElectronicFileData(
        activity: FragmentActivity,
        file: FileViewerData?,
    ) {
        LogUtil.d(TAG, " setElectronicFileData() file: $file")

        electronicFile = file
        this.activity = activity
        notifyItemChanged(0)
    }

    /**
     * Both pages are rebound because each guide feeds a different page; a null or blank value
     * hides that page's guide block.
     */
    fun setGuideData(
        electronic: String?,
        paper: String?,
    ) {
        electronicGuide = electronic
        paperGuide = paper
        notifyItemChanged(0)
        notifyItemChanged(1)
    }
}
