/*
 * Reads raw resources into UTF-8 strings, closes streams while printing rather than rethrowing
 * IOExceptions, and writes an OkHttp response body to disk. writeResponseBodyToDisk picks the app
 * cache directory or a public or internal Telemedicine folder. It confines the file name to that
 * directory through fileInsideDir and copies the body in 4 KB chunks. Outcomes are reported as a
 * FileDownloadState rather than thrown.
 */
package com.drarevex.telemedicinepatient.util

import android.content.Context
import android.os.Environment
import android.os.Environment.MEDIA_MOUNTED
import androidx.annotation.RawRes
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.retrofit.BaseRepository
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import okhttp3.ResponseBody

/**
 * 取得raw底下的CA string
 */
@Throws(Exception::class)
fun Context.getCA(@RawRes res: Int): String {
    // InputStreamTOString closes the stream after reading it fully.
    return InputStreamTOString(this.openRawResource(res))
}

/**
 * inputstream to string
 */
@Throws(Exception::class)
fun InputStreamTOString(input: InputStream): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    val bufferSize = 4096
    val buffer = ByteArray(bufferSize)
    var len: Int
    // Copies until read returns -1, keeping only len bytes of each read so a short final read adds
    // no stale bytes.
    while (input.read(buffer, 0, bufferSize).also { len = it } != -1) {
        byteArrayOutputStream.write(buffer, 0, len)
    }
    close(input)
    val data = byteArrayOutputStream.toByteArray()
    byteArrayOutputStream.closeAndFlush()
    // The bytes are joined before decoding, so a UTF-8 character split across reads still decodes
    // whole.
    return String(data, Charset.forName("UTF-8"))
}

/**
 * outputstream close and flush
 */
fun OutputStream.closeAndFlush() {
    // Flushing before close pushes out buffered bytes, and an IOException here is only printed.
    try {
        this.flush()
        this.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * 打開raw底下的檔案
 */
fun Context.openRawResource(@RawRes resId: Int): InputStream {
    return this.resources.openRawResource(resId)
}

/**
 * 關閉stream
 */
fun close(inputStream: InputStream?) {
    inputStream?.let {
        try {
            it.close();
        } catch (e: IOException) {
            e.printStackTrace();
        }
    }
}

/**
 * 取得位於指定資料夾內的檔案
 */
@Throws(IOException::class)
private fun fileInsideDir(baseDir: File, fileName: String): File {
    // Canonical paths resolve '..' and links, so a name like '../x' lands outside baseDir and is
    // rejected. An empty name resolves to baseDir itself, which also fails the separator check.
    val file = File(baseDir, fileName)
    val basePath = baseDir.canonicalPath
    if (!file.canonicalPath.startsWith(basePath + File.separator)) {
        throw IOException("Invalid file name: $fileName")
    }
    return file
}

/**
 * write file
 */
@Throws(IOException::class)
fun writeResponseBodyToDisk(
    isCache: Boolean, direction: String, body: ResponseBody,
    fileName: String, type: String
): FileDownloadState {
    try {
        // The same file is returned whether or not it exists, and FileOutputStream below
        // overwrites an existing one.
        val fileDir = if (isCache) {
            //Cache Dir
            val file = fileInsideDir(App.getInstance().cacheDir, fileName)
            if (!file.exists()) {
                LogUtil.d("DownloadFile", "cacheFile not exists")
                file
            } else {
                LogUtil.d("DownloadFile", "cacheFile exists")
                file
            }
        } else {
            //SDCard Dir
            val filePath = Environment.getExternalStoragePublicDirectory(direction)
            // When storage is mounted, this creates the public directory, falling back to a
            // Telemedicine folder at the storage root. Otherwise it prepares an app-private
            // Telemedicine folder.
            if (MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                if (!filePath.exists()) {
                    filePath.mkdir()
                    if (!filePath.exists()) {
                        try {
                            val dirMusic = File(
                                Environment.getExternalStorageDirectory().absolutePath
                                        + File.separator
                                        + "Telemedicine"
                            )

                            if (!dirMusic.exists()) {
                                dirMusic.mkdir()
                            }
                        } catch (exc: Exception) {
                            LogUtil.exception(BaseRepository.TAG, exc)
                        }
                    }
                }
            } else {
                with(File(App.getInstance().filesDir, "Telemedicine")) {
                    if (!exists()) {
                        mkdir()
                    }
                }
            }
            // Repeats that choice to get the directory actually used: the internal folder when
            // unmounted, the public directory if it now exists, and otherwise the root folder.
            val baseDir = when {
                MEDIA_MOUNTED != Environment.getExternalStorageState() ->
                    File(App.getInstance().filesDir, "Telemedicine")
                filePath.exists() -> filePath
                else -> File(
                    Environment.getExternalStorageDirectory().absolutePath
                            + File.separator
                            + "Telemedicine"
                )
            }
            fileInsideDir(baseDir, fileName)
        }

        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        // Copy errors become FAIL, and the finally block closes whichever streams were opened.
        return try {
            val fileReader = ByteArray(4096)
            body.contentLength()

            inputStream = body.byteStream()
            outputStream = FileOutputStream(fileDir)
            while (true) {
                val read: Int = inputStream.read(fileReader)
                if (read == -1) {
                    break
                }
                outputStream.write(fileReader, 0, read)
            }
            outputStream.flush()
            FileDownloadState.SUCCESS(isCache, fileDir.path, type, fileName)
        } catch (e: IOException) {
            LogUtil.d("Download", "fileReader fail = $e")
            FileDownloadState.FAIL(e.toString())
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
    } catch (exception: IOException) {
        // Reached for IOExceptions raised while resolving the target, such as a rejected file
        // name.
        LogUtil.d("Download", "fileDir fail = $exception")
        return FileDownloadState.FAIL(exception.toString())
    }
}
