package com.drarevex.telemedicinepatient.ui.file

/**
 * @param fileName 檔案名稱
 * @param base64File 檔案轉成的 base64 資料
 */
data class FileDownloadData(
    val fileName: String = "",
    val base64File: String = "",
)
