/*
 * Shows one local file full screen inside a dialog: images through Glide, PDFs in a page viewer,
 * MP4 video through an ExoPlayer, and an error text for any other type. The file path, MIME type
 * and display name are stored only in the fragment arguments and read back through getters, so
 * every lookup reflects the current bundle. onCreateView inflates the binding and calls initUI,
 * which picks one of four show methods, and each of them makes exactly one of the four content
 * views visible. The player is built by initPlayer, released in onPause and onStop, and rebuilt in
 * onResume when the type is MP4.
 */
package com.drarevex.telemedicinepatient.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.drarevex.telemedicinepatient.data.FileMimeType
import com.drarevex.telemedicinepatient.databinding.DialogPdfViewBinding
import com.drarevex.telemedicinepatient.util.LogUtil
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.io.File

/**
 * The no-argument constructor is the one the fragment manager uses when it re-creates the dialog,
 * so the file then comes only from the restored arguments.
 */
class FileViewerDialog(): DialogFragment() {
    // The values are kept in the arguments, so the dialog the system re-creates shows the same file.
    constructor(uri: String?, type: String?, name: String?) : this() {
        arguments = bundleOf("uri" to uri, "type" to type, "name" to name)
    }
    /**
     * Null when no bundle was ever set, for example a dialog built with the empty constructor
     * alone.
     */
    val uri: String? get() = arguments?.getString("uri")
    val type: String? get() = arguments?.getString("type")
    val name: String? get() = arguments?.getString("name")

    private var _binding: DialogPdfViewBinding? = null
    /**
     * Valid only after onCreateView has assigned _binding; reading it earlier throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Null whenever no video player exists; releasePlayer resets it, and onResume uses that null
     * to decide whether to build a new one.
     */
    private var mPlayer: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog and its view exist, which is when setStyle has to
        // run for the theme to apply.
        setStyle(STYLE_NORMAL, android.R.style.ThemeOverlay)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogPdfViewBinding.inflate(inflater, container, false)
        initUI()
        return binding.root
    }

    /**
     * When uri is null only the header and the back button are set up, and the four content views
     * keep the visibility the layout gives them.
     */
    fun initUI() {
        binding.back.setOnClickListener {
            dismiss()
        }
        binding.fileHeader.text = name

        if (uri != null) {
            LogUtil.d("DownloadFile", "name is $name, type is $type")

            // Images and PDFs treat the uri string as a filesystem path wrapped in File, while MP4
            // parses the same string with Uri.parse; a type that matches none of the listed MIME
            // strings falls through to the error text.
            when (type) {
                FileMimeType.IMAGE_JPEG.type -> {
                    showImage(File(uri))
                }
                FileMimeType.IMAGE_JPG.type -> {
                    showImage(File(uri))
                }
                FileMimeType.IMAGE_PNG.type -> {
                    showImage(File(uri))
                }
                FileMimeType.APPLICATION_PDF.type -> {
                    showPdfFromFile(File(uri))
                }
                FileMimeType.VIDEO_MP4.type -> {
                    val videoUri = Uri.parse(uri)
                    setupVideoView(videoUri)
                }
                else -> {
                    setUpMessage()
                }
            }
        }
    }

    private fun showImage(uri: File) {
        binding.imageView.visibility = View.VISIBLE
        binding.pdfView.visibility = View.GONE
        binding.videoView.visibility = View.GONE
        binding.showingErrorText.visibility = View.GONE

        // Glide.with(this) ties the request to the fragment's lifecycle, so the load is cleared
        // when the dialog goes away.
        Glide.with(this).load(uri).into(binding.imageView)
    }

    private fun setupVideoView(uri: Uri) {
        binding.imageView.visibility = View.GONE
        binding.pdfView.visibility = View.GONE
        binding.videoView.visibility = View.VISIBLE
        binding.showingErrorText.visibility = View.GONE

        initPlayer(uri)
    }

    private fun initPlayer(uri: Uri) {
        // The default data source factory opens the uri for the progressive source; the second
        // argument only becomes part of the user agent string.
        val dataSourceFactory: DataSource.Factory =
            DefaultDataSourceFactory(requireContext(), Util.getUserAgent(requireContext(), "遠距診療"))

        val mediaItem = MediaItem.fromUri(uri)
        val mediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)

        // Each call builds a new player and attaches it to the view; on the first start
        // onCreateView has already built one, so onResume sees a non-null mPlayer and does not
        // build a second.
        mPlayer = ExoPlayer
            .Builder(requireContext())
            .build()
        binding.videoView.player = mPlayer

        // playWhenReady is set before prepare, so playback starts as soon as enough media is
        // buffered.
        mPlayer?.apply {
            playWhenReady = true
            setMediaSource(mediaSource)
            prepare()
        }
    }

    private fun releasePlayer() {
        // Calling it twice, as onPause and then onStop do, is harmless: the second call finds
        // mPlayer null and returns at once.
        if (mPlayer == null) return
        mPlayer?.release()
        mPlayer = null
    }

    private fun showPdfFromFile(file: File) {
        binding.imageView.visibility = View.GONE
        binding.pdfView.visibility = View.VISIBLE
        binding.videoView.visibility = View.GONE
        binding.showingErrorText.visibility = View.GONE

        // Opens at page 0 with vertical scrolling and double tap zoom; a page that fails to render
        // reports its index in a long toast.
        binding.pdfView.fromFile(file)
            .password(null)
            .defaultPage(0) // set the default page to open
            .enableSwipe(true)
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .onPageError { page, _ ->
                Toast.makeText(requireActivity(), "Error at page: $page", Toast.LENGTH_LONG).show()
            }
            .load()
    }

    private fun setUpMessage() {
        binding.imageView.visibility = View.GONE
        binding.pdfView.visibility = View.GONE
        binding.videoView.visibility = View.GONE
        binding.showingErrorText.visibility = View.VISIBLE
    }

    /**
     * The player is released when paused. onResume builds a new one for a video.
     */
    override fun onResume() {
        super.onResume()
        // The type check keeps images and PDFs from getting a player, and the null check skips the
        // resume that follows onCreateView, when a player already exists.
        if (mPlayer == null && uri != null && type == FileMimeType.VIDEO_MP4.type) {
            initPlayer(Uri.parse(uri))
        }
    }

    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }
}
