package com.drarevex.telemedicinepatient.manager.file

import android.media.MediaScannerConnection
import android.webkit.MimeTypeMap
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.util.LogUtil
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.net.URLConnection

/**
 * Lookups here go only by text and file name, except getMimeType, which may also read the file's
 * bytes.
 */
object FileMimeTypes {

    val TAG = this.javaClass.simpleName

    /** 圖片 */
    const val IMAGE_JPEG = "image/jpeg"
    const val IMAGE_PNG = "image/png"

    /** 影片 */
    const val VIDEO_MP4 = "video/mp4"

    /** PDF */
    const val APPLICATION_PDF = "application/pdf"

    /** 音訊 */
    const val AUDIO_WAV = "audio/wav"
    /**
     * Both WAV labels are listed so either form reported for a .wav file counts as accepted.
     */
    const val AUDIO_X_WAV = "audio/x-wav"

    /** 文字 */
    const val TEXT_PLAIN = "text/plain"

    /** 大類型 base types */
    const val BASE_TYPE_IMAGE = "image"
    const val BASE_TYPE_VIDEO = "video"
    const val BASE_TYPE_APPLICATION = "application"
    const val BASE_TYPE_AUDIO = "audio"
    const val BASE_TYPE_TEXT = "text"

    /** 目前可上傳檔案類型 */
    val fileTypesEnables = arrayOf(
        IMAGE_JPEG,
        IMAGE_PNG,
        VIDEO_MP4,
        APPLICATION_PDF,
        AUDIO_WAV,
        AUDIO_X_WAV,
        TEXT_PLAIN
    )

    /**
     * type is a base type except for PDF and UNKNOWN; UNKNOWN reuses the text icon.
     */
    enum class FileViewerType(val type: String, val iconRes: Int) {
        IMAGE(BASE_TYPE_IMAGE, R.drawable.ic_image_black),
        VIDEO(BASE_TYPE_VIDEO, R.drawable.ic_file_video),
        AUDIO(BASE_TYPE_AUDIO, R.drawable.ic_file_audio),
        PDF("pdf", R.drawable.ic_file_pdf),
        TEXT(BASE_TYPE_TEXT, R.drawable.ic_file_text),
        UNKNOWN("unknown", R.drawable.ic_file_text),
    }

    /**
     * Only the part before "/" decides, so "image/png" and "image/jpeg" both give IMAGE.
     */
    fun getFileViewerType(mimeType: String?) =
        when (getTopLevelType(mimeType)) {
            BASE_TYPE_TEXT -> FileViewerType.TEXT
            BASE_TYPE_AUDIO -> FileViewerType.AUDIO
            BASE_TYPE_IMAGE -> FileViewerType.IMAGE
            BASE_TYPE_VIDEO -> FileViewerType.VIDEO
            // Every application type maps to PDF, e.g. "application/zip" gives PDF.
            BASE_TYPE_APPLICATION -> FileViewerType.PDF
            else -> FileViewerType.UNKNOWN
        }

    /**
     * For a given mime type return whether the file is an image or not.
     *
     * @param mimeType The state as a mimetype string.
     * @return [Boolean]
     */
    fun isImage(mimeType: String?) = BASE_TYPE_IMAGE == getTopLevelType(mimeType)

    /**
     * For a given mime type return whether the file is an video or not.
     *
     * @param mimeType The state as a mimetype string.
     * @return [Boolean]
     */
    fun isVideo(mimeType: String?) = BASE_TYPE_VIDEO == getTopLevelType(mimeType)

    /**
     * For a given mime type return whether the file is an audio or not.
     *
     * @param mimeType The state as a mimetype string.
     * @return [Boolean]
     */
    fun isAudio(mimeType: String?) = BASE_TYPE_AUDIO == getTopLevelType(mimeType)

    /**
     * Mine Type例如 PDF
     * application/pdf
     * 只要"/"前的大類型
     * top level type="application"
     * @param mimeType The state as a mimetype string.
     * @return [String]
     */
    private fun getTopLevelType(mimeType: String?): String? {
        // A null, or a string with no "/", gives null, which every caller treats as no match.
        if (mimeType == null) {
            return null
        }
        val index = mimeType.indexOf('/')
        if (index == -1) {
            return null
        }
        // "application/pdf" gives "application"; "/pdf" gives an empty string.
        return mimeType.substring(0, index)
    }

    /**
     * Returns null when the path is null or no file exists there.
     */
    fun getMimeType(url: String?): String? {
        LogUtil.d(TAG, "[getMimeType] ------START------ $url")

        if (url == null) {
            return null
        }
        val file = File(url)
        if (!file.exists()) {
            LogUtil.d(TAG, "[getMimeType] file not exists")
            return null
        }

        // Cheapest lookups run first: extension table, then a name-based guess, then the file's
        // leading bytes.
        var type: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            val mime = MimeTypeMap.getSingleton()
            type = mime.getMimeTypeFromExtension(extension)
        }
        LogUtil.d(TAG, "[getMimeType] extension = ${file.extension} ; getMimeTypeFromExtension = $type")

        if (type == null) {
            type = URLConnection.guessContentTypeFromName(file.name)
            LogUtil.d(TAG, "[getMimeType] guessContentTypeFromName = $type")
        }

        if (type == null) {
            type = BufferedInputStream(FileInputStream(file)).use { URLConnection.guessContentTypeFromStream(it) }
            LogUtil.d(TAG, "[getMimeType] guessContentTypeFromStream = $type")
        }

        if (type == null) {
            MediaScannerConnection.scanFile(App.instance, arrayOf(url), null) { _, uri ->
                type = App.instance.contentResolver.getType(uri)
                LogUtil.d(TAG, "[getMimeType] mediaScannerConnection = $type")
            }
        }
        return type
    }
}
