package com.drarevex.telemedicinepatient.manager.file

/**
 * 檔案的Model
 */
data class FileBaseInfo(
    val name: String,
    val size: Long,
    val mimeType: String,
    val filePath: String
)
