/*
 * Shows a local file in one of several child views: a zoomable image view, a player view for video
 * and audio, a PDF view, a web view for text, or an error message. setFile checks that the path
 * exists and picks a view from fileViewerType. It reports the outcome through the callback as a
 * FileViewerState. Each show method makes only its own view visible and pauses any running player.
 * The ExoPlayer is created on first video or audio use and reused until releasePlayer drops it.
 * The file field holds the last successfully shown data, which the player and page-error callbacks
 * pass along.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.davemorrissey.labs.subscaleview.ImageSource
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.LayoutFileViewerBinding
import com.drarevex.telemedicinepatient.manager.file.FileMimeTypes.FileViewerType
import com.drarevex.telemedicinepatient.ui.file.FileViewerData
import com.drarevex.telemedicinepatient.util.ImageUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import java.io.File

class FileViewer(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding: LayoutFileViewerBinding =
        LayoutFileViewerBinding.inflate(LayoutInflater.from(context), this, true)

    private val TAG = "FileViewer"
    /**
     * Holds one callback; addFileViewerCallBack replaces any earlier one rather than adding to it.
     */
    private var callback: FileViewerCallback? = null
    private var mPlayer: ExoPlayer? = null
    /**
     * Set only after a supported file is shown, so failed calls leave the previous value in place.
     */
    private var file: FileViewerData? = null

    fun addFileViewerCallBack(fileCallBack: FileViewerCallback) {
        LogUtil.d(TAG, "[addFileViewerCallBack] $fileCallBack")
        callback = fileCallBack

    }

    fun setFile(activity: FragmentActivity?, data: FileViewerData) {

        // confirm path
        val targetPath = data.uri
        // A null, empty or missing path shows the error view and returns without updating the file
        // field or reporting Success.
        if(targetPath.isNullOrEmpty() || !File(targetPath).exists()){
            showError()
            callback?.onFileStateChanged(data, FileViewerState.FailNotFound(context.getString(R.string.error_file_type_not_support)))
            return
        }
        LogUtil.d(TAG, "[setFile]")
        when (data.fileViewerType) {
            FileViewerType.IMAGE -> {
                targetPath.let {
                    showImage(activity, it)
                }
            }

            FileViewerType.VIDEO -> {
                targetPath.let {
                    showVideo(it)
                }
            }

            // Audio uses the same player path as video, so it plays inside the video view.
            FileViewerType.AUDIO -> {
                targetPath.let {
                    showVideo(it)
                }
            }

            FileViewerType.PDF -> {
                targetPath.let {
                    showPdfFromFile(it)
                }
            }

            FileViewerType.TEXT -> {
                targetPath.let {
                    showWebView("file://$it")
                }
            }

            // An unknown type returns early, so neither the file field nor Success is updated.
            FileViewerType.UNKNOWN -> {
                showError()
                callback?.onFileStateChanged(data, FileViewerState.FileViewError(context.getString(R.string.error_file_type_not_support)))
                return
            }
        }

        this.file = data

        // Success means the view was started; PDF page errors can still arrive later through
        // onPageError.
        callback?.onFileStateChanged(data, FileViewerState.Success)

    }


    /*
    { imageLayout }
     */

    private fun showImage(activity: FragmentActivity?, imageUrl: String) {

        mPlayer?.pause()
        binding.pdfView.isVisible = false
        binding.videoView.isVisible = false
        binding.errorMessage.isVisible = false
        binding.webView.isVisible =false


        // With no activity, the scale stays 0 and the maximum zoom is 2.
        var scale = 0f
        activity?.let {
            scale = ImageUtil.getInitImageScale(it, imageUrl)
        }

        binding.imageView.apply {
            isVisible = true
            setImage(ImageSource.uri(imageUrl))
            // The maximum zoom is 2 above the initial scale, so an initial scale of 1.5 gives a
            // limit of 3.5.
            this.maxScale = 2 + scale
            // -1: take the orientation from the image's EXIF data
            orientation = -1
        }


    }

    /*
    { videoLayout }
     */
    private fun showVideo(videoUrl: String) {
        binding.imageView.isVisible = false
        binding.pdfView.isVisible = false
        binding.videoView.isVisible = true
        binding.errorMessage.isVisible = false
        binding.webView.isVisible =false

        setUpPlayer(videoUrl)
    }

    private fun setUpPlayer(videoUrl: String) {
        context ?: return
        // Reuses an existing player, so switching between media files keeps a single instance.
        if (mPlayer == null) {
            mPlayer = ExoPlayer.Builder(context).build()
        }
        binding.videoView.player = mPlayer

        val mediaItem = MediaItem.fromUri(videoUrl)
        // setMediaItem replaces any earlier item, and prepare followed by play starts playback at
        // once.
        mPlayer?.setMediaItem(mediaItem)
        mPlayer?.prepare()
        mPlayer?.play()
    }

    /**
     * Does nothing when there is no player. Otherwise it frees the player and clears the
     * reference, so the next video builds a new one. It reports PlayerReleased only in that case.
     */
    fun releasePlayer(){
        mPlayer?.let{
            it.release()
            mPlayer = null
            callback?.onFileStateChanged(file, FileViewerState.PlayerReleased)
        }


    }

    /**
     * Reports PlayerPaused even when no player exists.
     */
    fun pausePlayer() {
        mPlayer?.pause()
        callback?.onFileStateChanged(file, FileViewerState.PlayerPaused)
    }

    /*
    { pdfLayout }
     */
    private fun showPdfFromFile(filePath: String) {
        binding.imageView.isVisible = false
        binding.pdfView.isVisible = true
        binding.videoView.isVisible = false
        mPlayer?.pause()
        binding.errorMessage.isVisible = false
        binding.webView.isVisible =false


        val file: File = File(filePath)

        // Opens on the first page with vertical swiping, double-tap zoom and no password.
        binding.pdfView
            .fromFile(file)
            .password(null)
            .defaultPage(0)
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .onPageError { page, t ->
                callback?.onFileStateChanged(
                    this@FileViewer.file,
                    FileViewerState.FileViewError("Error on page $page: ${t.message}")
                )
            }
            .load()

    }

    private fun showWebView(url: String) {
        mPlayer?.pause()
        binding.imageView.isVisible = false
        binding.pdfView.isVisible = false
        binding.videoView.isVisible = false
        binding.errorMessage.isVisible = false
        binding.webView.apply {

            isVisible = true
            setFileViewer()
            loadUrl(url)

        }
    }

    /*
    { error layout }
     */
    private fun showError() {
        mPlayer?.pause()
        binding.imageView.isVisible = false
        binding.pdfView.isVisible = false
        binding.videoView.isVisible = false
        binding.errorMessage.isVisible = true
        binding.webView.isVisible =false
    }

    /**
     * Callers subclass this to receive every state change that setFile, the player methods and PDF
     * page errors report.
     */
    abstract class FileViewerCallback {
        abstract fun onFileStateChanged(file: FileViewerData?, state: FileViewerState)
    }

    /**
     * FailNotFound is used for a missing path, while FileViewError covers an unknown type and PDF
     * page errors.
     */
    sealed class FileViewerState {
        data object Initial : FileViewerState()
        data object PlayerPaused : FileViewerState()
        data object PlayerReleased : FileViewerState()
        data object Success : FileViewerState()
        data class FailNotFound(val errMsg: String) : FileViewerState()
        data class FileViewError(val errMsg: String) : FileViewerState()
    }
}
