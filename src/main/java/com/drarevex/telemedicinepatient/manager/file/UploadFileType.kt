/*
 * Each upload mode holds two distinct integer codes, one for camera and one for document.
 */
package com.drarevex.telemedicinepatient.manager.file

enum class UploadFileType(
    val camera: Int,
    val document: Int
) {
    WEB_VIEW(1001 ,1002),
    UPLOAD(1003, 1004),
    UPLOAD_AND_REFRESH(1005, 1006)
}
