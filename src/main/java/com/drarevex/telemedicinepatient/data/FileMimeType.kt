package com.drarevex.telemedicinepatient.data

/**
 * The file types the older file viewer (ui/FileViewerDialog) opens, by the MIME type the file list
 * reports in fileType.
 */
enum class FileMimeType(val type: String) {
    IMAGE_JPEG("image/jpeg"),
    IMAGE_JPG("image/jpg"),
    IMAGE_PNG("image/png"),
    APPLICATION_PDF("application/pdf"),
    VIDEO_MP4("video/mp4")
}
