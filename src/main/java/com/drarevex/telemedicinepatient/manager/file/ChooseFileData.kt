/*
 * Pairs a ChooseFileState, which starts at Initial, with the isUploadInFileList flag.
 */
package com.drarevex.telemedicinepatient.manager.file

data class ChooseFileData(
    val isUploadInFileList: Boolean = false,
    val state: ChooseFileState = ChooseFileState.Initial
)
