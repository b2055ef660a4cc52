/*
 * Forwards delete and download requests from the view, unchanged, to two lambdas supplied at
 * construction.
 */
package com.drarevex.telemedicinepatient.ui.file

/**
 * Both lambdas are fixed once built, and the getters return them as they are.
 */
class FileListener(
// Function : deleteFile
    private val deleteFileListener : (String) -> Unit,
// Function : downloadFile
    private val downloadFileListener : (fileManagementId: String, fileName: String, type: String) -> Unit
){

    // Functions declaration for View
    fun getDeleteFileListener() = deleteFileListener
    fun getDownloadFileListener() = downloadFileListener

    fun deleteFile(fileManagementId: String){
        deleteFileListener(fileManagementId)
    }

    fun downloadFile(fileManagementId: String, fileName: String, type: String){
        downloadFileListener(fileManagementId, fileName, type)
    }
}
