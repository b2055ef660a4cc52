/*
 * Handles the file features of an appointment: listing the files attached to it, fetching or
 * decoding a file into local storage, uploading a picked or captured file, deleting files and
 * sharing a local file through a chooser. Reads and writes go through ApiHelper.Service, and
 * results are returned as LoadApiState, FileDownloadState, FileCopyState or FileUploadState values
 * rather than thrown. Local copies land either in CacheManager's temp storage or in a public
 * Downloads folder, and every write first reduces the requested name to its last path segment.
 * upload clears CacheManager's temp directory after each attempt, so temp copies made for an
 * upload do not outlive it.
 */
package com.drarevex.telemedicinepatient.manager.file

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetFileListRequest
import com.drarevex.telemedicinepatient.network.model.response.FileListGroups
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.ui.file.FileDownloadData
import com.drarevex.telemedicinepatient.ui.file.FileDownloadState
import com.drarevex.telemedicinepatient.ui.file.FileViewerData
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.google.gson.GsonBuilder
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URLEncoder
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * A single shared instance is reached through instance or getInstance(); the class holds no
 * per-call state beyond TAG, so calls may run in any order.
 */
class FileManager {
    companion object {
        const val UPLOAD_FILE_TO_WEB_TAKE_PICTURE_REQUEST_CODE = 1001
        const val UPLOAD_FILE_TO_WEB_DOCUMENT_REQUEST_CODE = 1002
        const val UPLOAD_FILE_TAKE_PICTURE_REQUEST_CODE = 1003 // 拍完照
        const val UPLOAD_FILE_DOCUMENT_REQUEST_CODE = 1004 // 選擇照片完成
        const val UPLOAD_AND_REFRESH_FILE_TAKE_PICTURE_REQUEST_CODE = 1005 // 拍完照
        const val UPLOAD_AND_REFRESH_FILE_DOCUMENT_REQUEST_CODE = 1006 // 選擇照片完成

        @SuppressLint("StaticFieldLeak")
        private var instances: FileManager? = null

        /**
         * Java-style alias for instance, so both spellings return the same object.
         */
        fun getInstance(): FileManager = instance

        /**
         * The lock is taken on every read, not only the first, and the field is assigned inside
         * it, so the !! below cannot see null.
         */
        @get:JvmName("instance")
        val instance: FileManager
            get() {
                synchronized(FileManager::class.java) {
                    if (null == instances) {
                        instances = FileManager()
                    }
                }

                return instances!!
            }

        /**
         * Sent as the web type in the list request when prescriptions are wanted, and compared
         * with each entry's categorization to drop prescriptions otherwise.
         */
        const val UPLOAD_PRESCRIPTION_TYPE = "1"
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes.
         */
        const val MAX_FILE_UPLOAD_SIZE = 10 * 1024 * 1024
    }

    val TAG = this::class.java.simpleName

    /**
     * Returns only the entries whose ownerType matches; if the server list is non-empty but none
     * match, the result is Success with an empty list, not Empty.
     */
    suspend fun getFileList(
        appointmentId: String,
        ownerType: FileOwnerType,
        isPrescription: Boolean = false
    ): LoadApiState<List<GetFileListResponse>> {
        // Stays null for a normal request, so the request carries no web type unless
        // isPrescription is true.
        var tempWebType: String? = null
        if (isPrescription) {
            tempWebType = UPLOAD_PRESCRIPTION_TYPE
        }
        val res = ApiHelper.Service.getFileList(GetFileListRequest(appointmentId, tempWebType))

        return if (res?.success == true) {
            if (res.data.isNullOrEmpty()) {
                LoadApiState.Empty
            } else {

                var resList = res.data!!.filter { it.ownerType == ownerType }

                // Without isPrescription, entries categorized "1" are dropped even if the server
                // returned them.
                if (!isPrescription) {
                    resList = resList.filter { it.categorization != UPLOAD_PRESCRIPTION_TYPE }
                }

                LoadApiState.Success(resList)
            }
        } else {
            // A failure carrying code "50030" is reported as Empty rather than Fail.
            if (res?.code == "50030") {
                LoadApiState.Empty
            } else {
                LoadApiState.Fail(res?.messageStr ?: "")
            }
        }
    }

    /**
     * Splits the same list into two groups: entries whose ownerType is PATIENT go to the first
     * group, and every other owner type goes to hospital.
     */
    suspend fun getFileList(
        appointmentId: String,
        isPrescription: Boolean = false
    ): LoadApiState<FileListGroups> {
        var tempWebType: String? = null
        if (isPrescription) {
            tempWebType = UPLOAD_PRESCRIPTION_TYPE
        }
        val res = ApiHelper.Service.getFileList(GetFileListRequest(appointmentId, tempWebType))

        return if (res?.success == true) {
            if (res.data.isNullOrEmpty()) {
                LoadApiState.Empty
            } else {

                val (patients, hospital) = res.data!!.partition { it.ownerType == FileOwnerType.PATIENT }
                val fileListGroup = FileListGroups(patients, hospital)

                // The prescription filter runs only on the hospital group; patient entries are
                // kept whatever their categorization.
                if (!isPrescription) {
                    fileListGroup.hospital =
                        fileListGroup.hospital.filter { it.categorization != UPLOAD_PRESCRIPTION_TYPE }
                }

                LoadApiState.Success(fileListGroup)
            }
        } else {
            if (res?.code == "50030") {
                LoadApiState.Empty
            } else {
                // Unlike the overload above, a missing server message falls back to the default
                // error text instead of "".
                LoadApiState.Fail(res?.messageStr ?: App.instance.getString(R.string.error_default_content))
            }
        }
    }

    /**
     * data is JSON parsed into FileDownloadData, whose base64File is a data URL; the file is
     * decoded and written to cache when isShare is true, otherwise to Downloads, and any exception
     * becomes Fail.
     */
    fun downloadFile(data: String, isShare: Boolean): FileDownloadState {
        return try {
            LogUtil.d(TAG, "[downloadFile] data = $data")
            val gson = GsonBuilder().create()
            val resData = gson.fromJson(data, FileDownloadData::class.java)

            // For "data:image/jpeg;base64,<payload>" the parts are "data:image/jpeg" and
            // "base64,<payload>", so fileString becomes "image/jpeg" (the MIME type) and fileType
            // becomes "<payload>" (the base64 content).
            val datas = resData.base64File.split(";")
            val fileString = datas.firstOrNull { it.startsWith("data:") }?.substringAfter("data:")
            val fileType = datas.firstOrNull { it.startsWith("base64,") }?.substringAfter("base64,")
            var name = resData.fileName

            LogUtil.d(TAG, "[downloadFile] fileType = $fileString")
            LogUtil.d(TAG, "[downloadFile] name = $name")

            // A missing or empty base64 part stops here, before anything is written.
            if (fileType.isNullOrEmpty()) {
                return FileDownloadState.Fail(App.instance.getString(R.string.error_file_not_found))
            }

            // 補上 .jpeg 副檔名
            if (fileString == "image/jpeg" && !name.contains(".jpg") && !name.contains(".jpeg")) {
                // The check is case-sensitive and matches anywhere in the name, so "photo.JPG"
                // becomes "photo.JPG.jpeg", while "a.jpeg.txt" is left as it is.
                name += ".jpeg"
            }

            // The base64 payload, not the MIME type, is what gets decoded and written.
            val copyStateFile = writeFileToDir(name,  fileType, isShare)

            // On success the viewer data pairs the possibly extended name with the MIME type and
            // the absolute path that was written.
            when (copyStateFile) {
                is FileCopyState.Success -> {
                    val fileData = FileViewerData(name, fileString,
                        FileMimeTypes.getFileViewerType(fileString), copyStateFile.uri)
                    FileDownloadState.Success(fileData)
                }

                is FileCopyState.Fail -> {
                    FileDownloadState.Fail(copyStateFile.msg)
                }

                else -> {
                    FileDownloadState.Fail(App.instance.getString(R.string.error_file_not_found))
                }
            }
        } catch (e: Exception) {
            // The message is the not-found text, a colon and the exception message.
            FileDownloadState.Fail("${App.instance.getString(R.string.error_file_not_found)}:${e.message}")
        }
    }

    /**
     * Decodes fileString as base64 and writes the bytes in one go, to CacheManager temp storage
     * when isCache is true or to a non-clashing file in Downloads otherwise; bad base64, a
     * rejected name or any I/O error ends in Fail.
     */
    @SuppressLint("SdCardPath")
    fun writeFileToDir(name: String, fileString: String, isCache: Boolean): FileCopyState {
        LogUtil.d(TAG, "[writeFileToDir] -----START-----")
        try {
            val decoded = Base64.decode(fileString, Base64.DEFAULT)
            // Throws IOException for "", "." or "..", which the catch below turns into Fail.
            val outputName = fileNameOnly(name)

            var outputFile: File?

            if (isCache) {
                outputFile = CacheManager.instance.saveFileAsTemp(outputName)
            } else {
                outputFile = createFile(Environment.DIRECTORY_DOWNLOADS, outputName)
            }

            LogUtil.d(TAG, "[writeFileToDir] outputFile = ${outputFile?.absolutePath}")

            // Opening the stream is what creates the file on disk; createFile only picks the path.
            val fileOutputStream = FileOutputStream(outputFile)
            val bufferedOutputStream = BufferedOutputStream(fileOutputStream)
            bufferedOutputStream.write(decoded)
            bufferedOutputStream.flush()
            bufferedOutputStream.close()
            fileOutputStream.flush()
            fileOutputStream.close()

            // Success carries the absolute path as a string, which callers then use as a file
            // path.
            return if (!outputFile?.absolutePath.isNullOrEmpty()) {
                LogUtil.d(TAG, "[writeFileToDir] -----SUCCESS----- ${outputFile?.absolutePath}")
                FileCopyState.Success(outputFile?.absolutePath ?: "")
            } else {
                FileCopyState.Fail(App.instance.getString(R.string.error_file_not_found))
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "[writeFileToDir] catch error = ${e.message}")
            return FileCopyState.Fail(App.instance.getString(R.string.error_file_not_found) + e.message)
        }
    }

    /**
     * Asks the server for the file by its management id and streams the body into cache; a null
     * response is reported as a read failure.
     */
    @SuppressLint("Recycle")
    suspend fun previewFile(fileManagementId: String, fileName: String, type: String): FileDownloadState {
        val res = ApiHelper.Service.downloadFile(fileManagementId)

        return if (res != null) {
            writeResponseBodyToCache(res, fileName, type)
        } else {
            FileDownloadState.Fail(App.instance.getString(R.string.error_file_read_fail))
        }
    }

    /**
     * Copies the response body into a temp file named after fileName's last segment and returns
     * viewer data pointing at that path; type is used as given, both as MIME type and to choose
     * the viewer type.
     */
    @SuppressLint("Recycle")
    @Throws(IOException::class)
    fun writeResponseBodyToCache(body: ResponseBody, fileName: String, type: String): FileDownloadState {
        return try {
            // A null temp file ends the call with the default Fail().
            val outputFile = CacheManager.instance.saveFileAsTemp(fileNameOnly(fileName)) ?: return FileDownloadState.Fail()

            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                val fileReader = ByteArray(4096)

                body.contentLength()

                inputStream = body.byteStream()
                outputStream = FileOutputStream(outputFile)

                // Copies 4096 bytes at a time until read returns -1 at end of stream.
                while (true) {
                    val read = inputStream.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    outputStream.write(fileReader, 0, read)
                }

                outputStream.flush()

                val fileData = FileViewerData(fileName, type,
                    FileMimeTypes.getFileViewerType(type), outputFile.absolutePath)
                FileDownloadState.Success(fileData)
            } catch (e: IOException) {
                LogUtil.d(TAG, "fileReader fail = $e")
                FileDownloadState.Fail(e.toString())
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            // Reached for an invalid name from fileNameOnly or an IOException thrown while closing
            // a stream.
            LogUtil.d(TAG, "fileDir fail = $e")
            FileDownloadState.Fail(e.toString())
        }
    }

    /**
     * Copies the content behind uri into cache or Downloads; content URIs are opened through the
     * ContentResolver, and any other scheme uses the URI's string form as a file path.
     */
    @SuppressLint("Recycle")
    fun writeFileToDir(name: String, uri: Uri, isCache: Boolean): FileCopyState {
        LogUtil.d(TAG, "[writeFileToDir] -----START----- $uri")
        return try {
            // 創建從URI獲取內容的輸入流
            val inputStream: InputStream? = if (uri.scheme == "content") {
                App.instance.contentResolver.openInputStream(uri)
            } else {
                val file = File(uri.toString())
                FileInputStream(file)
            }

            val input = BufferedInputStream(inputStream)
            var output: BufferedOutputStream? = null
            var outputFile: File? = null

            try {
                // 創建暫存檔或下載目錄中的檔案
                val outputName = fileNameOnly(name)
                // Same target choice as the base64 overload: temp storage when isCache is true,
                // otherwise a unique name in Downloads.
                outputFile = if (isCache) {
                    CacheManager.instance.saveFileAsTemp(outputName)
                } else {
                    createFile(Environment.DIRECTORY_DOWNLOADS, outputName)
                }

                // 創建輸出流以寫入文件
                val outputStream = FileOutputStream(outputFile)
                output = BufferedOutputStream(outputStream)

                // 讀取輸入流的內容並寫入到輸出流
                val buffer = ByteArray(8192)
                var bytesRead: Int
                // Copies 8192 bytes at a time until read returns -1.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                    output.flush()
                }
                output.flush()
            } finally {
                // Both the raw stream and its buffered wrapper are closed, even when the copy
                // throws.
                inputStream?.close()
                input.close()
                output?.close()
            }

            return if (!outputFile?.absolutePath.isNullOrEmpty()) {
                LogUtil.d(TAG, "[writeFileToDir] -----SUCCESS----- ${outputFile?.absolutePath}")
                FileCopyState.Success(outputFile?.absolutePath ?: "")
            } else {
                FileCopyState.Fail("[writeFileToDir] File not Found")
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "[writeFileToDir] catch error = ${e.message}")
            FileCopyState.Fail(e.message ?: "")
        }
    }

    /**
     * Keeps only the last path segment, so "docs/../x.pdf" is written as "x.pdf" in the chosen
     * folder; names with no usable segment are rejected.
     */
    @Throws(IOException::class)
    private fun fileNameOnly(name: String): String {
        val baseName = File(name).name
        if (baseName.isEmpty() || baseName == "." || baseName == "..") {
            throw IOException("Invalid file name: $name")
        }
        return baseName
    }

    /**
     * Returns a path in the public directory named by direction, or in a fallback folder, that
     * does not exist yet; it does not create the file itself.
     */
    private fun createFile(direction: String, name: String): File? {
        var fileType: String
        var fileName = name

        // 檢查檔案類型
        fileType = if (name.contains(".")) {
            // The extension is whatever follows the last dot: "archive.tar.gz" gives "gz", while
            // "file." gives "" and is treated as having no extension.
            val nameList = fileName.split(".")
            nameList[nameList.size - 1]
        } else {
            ""
        }

        var otherFileName: String
        if (fileType.isNotEmpty()) {
            // For "archive.tar.gz" the stem is "archive.tar"; it is used only when a numbered name
            // is needed.
            otherFileName = name.substringBeforeLast(".$fileType")
        } else {
            otherFileName = fileName
        }

        var docsFolder: File

        docsFolder = Environment.getExternalStoragePublicDirectory(direction)

        // 檢查是否掛載了外部存儲
        // 創建檔案目錄
        val state = Environment.getExternalStorageState()
        // When external storage is mounted, the public directory is used and created if missing;
        // if creating it fails, a folder at the external storage root is tried next.
        if (Environment.MEDIA_MOUNTED == state) {
            // 檢查檔案目錄是否已存在 不存在則建立檔案路徑
            if (!docsFolder.exists()) {
                docsFolder.mkdir()

                // 創建失敗另外寫法
                if (!docsFolder.exists()) {
                    // Only an exception in this fallback makes the method return null.
                    try {
                        // /mnt/sdcard
                        docsFolder = File(Environment.getExternalStorageDirectory()
                            .absolutePath + File.separator + "TelemedicineDoctor")

                        if (!docsFolder.exists()) {
                            docsFolder.mkdir()
                        }
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "[createFile] error $e")
                        return null
                    }
                }
            }
        } else {
            // Without mounted external storage, files go into a folder under the app's own files
            // directory.
            docsFolder = File(App.instance.filesDir, "TelemedicineDoctor")

            if (!docsFolder.exists()) {
                docsFolder.mkdir()
            }
        }

        // Numbering starts at 1 and grows until a free name is found: if "report.pdf" exists,
        // "report (1).pdf" is tried, then "report (2).pdf", and "notes" becomes "notes (1)".
        var count = 1
        var file = File(docsFolder, name)

        // 檔名已存在時加上編號
        while (file.exists()) {
            LogUtil.d(TAG, "[createFile] $fileName is Exist")
            fileName = if (fileType.isNotEmpty()) {
                otherFileName + " (" + count + ")." + fileType
            } else {
                otherFileName + " (" + count + ")"
            }
            file = File(docsFolder, fileName)
            count += 1
        }

        LogUtil.d(TAG, "[createFile] $fileName is created")
        return file
    }

    /**
     * Reads the name, size, MIME type and path of uri, rejects types not in
     * FileMimeTypes.fileTypesEnables, then either uploads or, when appointmentId is null, returns
     * a local pending record without any network call.
     */
    suspend fun uploadFile(appointmentId: String?, uri: Uri?): FileUploadState {
        LogUtil.d(TAG, "[uploadFile] ---START--- $uri")

        if (uri == null) {
            return FileUploadState.FileError("File uri can not be null!")
        }

        return try {
            // get base info
            val (name, size, mimeType, filePath) = getFileBaseInfo(uri)

            LogUtil.d(TAG,
                "[uploadFile] baseInfo: name = $name, size = $size, mimeType = $mimeType, filePath = $filePath")

            // check file 可上傳類型
            if (!FileMimeTypes.fileTypesEnables.contains(mimeType)) {
                // An empty MIME type is rejected here unless "" is in the enabled list.
                FileUploadState.TypeNotSupport
            } else { // 有些API沒有檔案路徑
                // A content URI with no DATA column value has no path to upload from, so the file
                // is first copied into cache and the copy is uploaded.
                val filePathInvalid = (uri.scheme == "content" && filePath == "")
                LogUtil.d(TAG, "[uploadFile] filePathInvalid = $filePathInvalid")

                if (!filePathInvalid) {
                    // The pending record's id is the absolute value of the hash of the name joined
                    // with the current time in milliseconds, so the same file picked twice gets
                    // different ids.
                    if (appointmentId == null) {
                        FileUploadState.PendingSuccess(GetFileListResponse(
                            Math.abs("$name${System.currentTimeMillis()}".hashCode()).toString(),
                            null, name, mimeType, null, CalendarUtil.getMeasureDate(Date()), null, null, null, null, filePath))
                    } else {
                        upload(appointmentId, filePath, mimeType, name)
                    }
                } else {

                    // 先複製到暫存檔再上傳
                    val copyStateFile = writeFileToDir(name, uri, true)

                    // The copy's absolute path replaces the missing path in both the pending
                    // record and the upload.
                    when (copyStateFile) {
                        is FileCopyState.Success -> {
                            val isExist = File(copyStateFile.uri).exists()
                            LogUtil.d(TAG, "[uploadFile] file exist = $isExist")

                            if (appointmentId == null) {
                                FileUploadState.PendingSuccess(GetFileListResponse(
                                    Math.abs("$name${System.currentTimeMillis()}".hashCode()).toString(),
                                    null, name, mimeType, null, CalendarUtil.getMeasureDate(Date()), null, null, null, null, copyStateFile.uri))
                            } else {
                                upload(appointmentId, copyStateFile.uri, mimeType, name)
                            }
                        }

                        is FileCopyState.Fail -> {
                            FileUploadState.FileError(copyStateFile.msg)
                        }

                        else -> {
                            FileUploadState.FileError("")
                        }
                    }

                }
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "[uploadFile] catch error $e")
            FileUploadState.FileError("Error: $e")
        }.apply {
            // Logs whichever state the try expression produced, including the caught-error case.
            LogUtil.d(TAG, "[uploadFile] ---DONE--- $this")
        }
    }

    /**
     * For content URIs the fields come from the first row of a ContentResolver query plus getType;
     * for other URIs they come from the File itself, with the MIME type looked up by path.
     */
    @Throws(IOException::class)
    private fun getFileBaseInfo(uri: Uri): FileBaseInfo {
        var name = ""
        var size = 0L
        var filePath = ""
        var mimeType = ""

        if (uri.scheme == "content") {
            App.instance.contentResolver.query(uri, null, null, null, null).use { cursor ->
                if (cursor != null) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // DATA may be absent, in which case filePath stays "", which uploadFile treats
                    // as a content URI with no usable path.
                    val tempPathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)

                    // Only the first row is read; the query is expected to describe a single file.
                    cursor.moveToFirst()

                    // 檔案名稱
                    name = cursor.getString(nameIndex)

                    // 數據大小
                    size = cursor.getLong(sizeIndex)

                    // 數據檔案類型
                    mimeType = App.instance.contentResolver.getType(uri) ?: ""

                    // 數據檔案路徑
                    if (tempPathIndex != -1) {
                        // A null value in the column also leaves filePath as "".
                        filePath = cursor.getString(tempPathIndex) ?: ""
                    } else {
                        LogUtil.d(TAG, "[getFileBaseInfo] pathIndex not exist")
                    }
                }
            }
        } else { // scheme == file
            // toFile requires a file scheme and throws otherwise, which the caller's catch turns
            // into FileError.
            val file = uri.toFile()
            name = file.name
            size = file.length()
            filePath = file.absolutePath
            mimeType = FileMimeTypes.getMimeType(filePath) ?: ""
        }

        LogUtil.d(TAG, "[getFileBaseInfo] baseInfo: name = $name, size = $size, mimeType = $mimeType, path = $filePath")
        return FileBaseInfo(name, size, mimeType, filePath)
    }

    /**
     * Sends the file at path uri as a multipart part with the appointment id and an encoded name,
     * and clears CacheManager's temp directory after whatever state the try yields.
     */
    suspend fun upload(appointmentId: String, uri: String, mimeType: String, name: String = ""): FileUploadState {
        LogUtil.d(TAG, "[upload] ----START-----")
        val file = File(uri)

        return try {
            // URL encoding runs on the IO dispatcher; "my file.pdf" becomes "my+file.pdf".
            val newName = withContext(Dispatchers.IO) {
                URLEncoder.encode(name, Charsets.UTF_8.name())
            }
            LogUtil.d(TAG, "file: $file, mimeType: $mimeType, name: $name -> newName: $newName")

            val requestFile = file.asRequestBody(mimeType.toMediaTypeOrNull())
            // The multipart filename uses the raw name, while the separate name field below
            // carries the URL-encoded form.
            val fileBody = MultipartBody.Part.createFormData("file", name, requestFile)
            val id = appointmentId.toRequestBody("text/plain".toMediaTypeOrNull())
            val nameBody = newName.toRequestBody("text/plain".toMediaTypeOrNull())
            val uploadRes = ApiHelper.Service.uploadFile(fileBody, id, nameBody)

            if (uploadRes?.success == true) {
                FileUploadState.Success
            } else {
                FileUploadState.UploadFail(uploadRes?.messageStr ?: "")
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "[upload] catch error: $e")
            FileUploadState.FileError(e.message ?: "")
        }.apply {
            // This runs for Success, UploadFail and the caught FileError alike, removing the temp
            // copy made by uploadFile.
            CacheManager.instance.deleteTempDirectory()
            LogUtil.d(TAG, "[upload] ----DONE-----")
        }
    }

    /**
     * Success carries no payload; any failure, including a null response, becomes Fail with the
     * server message or "".
     */
    suspend fun deleteFile(fileManagementId: String): LoadApiState<*> {
        val res = ApiHelper.Service.deleteFile(fileManagementId)

        return if (res?.success == true) {
            LoadApiState.Success<Any>()
        } else {
            LoadApiState.Fail(res?.messageStr ?: "")
        }
    }

    /**
     * Shares the local file at path uri through a system chooser, with type as the MIME type;
     * errors such as a path outside the FileProvider's configured roots are caught and returned as
     * FAIL.
     */
    fun sendFileIntent(context: Context, uri: String, type: String): FileShareState {
        return try {
            // The authority is the package name plus ".fileprovider" and must match the provider
            // declared for this app.
            val url = FileProvider.getUriForFile(App.instance,
                App.instance.packageName + ".fileprovider",
                File(uri))

            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, url)
                setType(type)
            }

            val shareIntent = Intent.createChooser(intent, "Share File")
            val resInfoList = App.instance.packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)

            // Read and write URI permission is granted to every package that resolves the chooser
            // intent, so the receiving app can open the content URI.
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                val permissionFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                App.instance.grantUriPermission(packageName, url, permissionFlags)
            }

            // Launched from the caller's context, not from the application instance used above.
            context.startActivity(shareIntent)
            FileShareState.SUCCESS
        } catch (e: Exception) {
            LogUtil.d(TAG, "Exception: ${e.message}")
            FileShareState.FAIL(e.message ?: "")
        }
    }
}
