/*
 * Keeps a "tempFile" folder under the app's cache directory. It can log that folder's contents,
 * delete the folder along with the files directly inside it, and return File paths inside it,
 * creating the folder first if it is missing. Callers share one instance through getInstance or
 * instance.
 */
package com.drarevex.telemedicinepatient.manager.file

import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.util.LogUtil
import java.io.File

class CacheManager {
    /**
     * 取得cacheDir底下的資料夾
     */
    fun getCacheTempFiles() {
        //取得app的cache目錄
        val cacheFiles: Array<out File>? = App.getInstance().cacheDir.listFiles()
        // listFiles returns null when the cache directory cannot be listed, and then nothing is
        // logged.
        cacheFiles?.let {
            cacheFiles.forEach {
                LogUtil.d(TAG, "[getCacheTempFiles] cacheDir = ${it.absolutePath}--${it.name}")
            }
        }

        //搜尋暫存的資料夾
        val tempDir = File(App.getInstance().cacheDir, "tempFile")
        if (tempDir.exists() && tempDir.isDirectory) {
            LogUtil.d(TAG, "[getCacheTempFiles] dir = ${tempDir.path}--${tempDir.name}---${tempDir.listFiles()?.size}")
            //列出內部檔案
            LogUtil.d(TAG, "[getCacheTempFiles] search.....")
            val files = tempDir.listFiles()
            files?.forEach { tempFile ->
                LogUtil.d(TAG, "[getCacheTempFiles] temp file = ${tempFile.path}--${tempFile.name}")
            }
        }
    }

    /**
     * 刪除暫存的資料夾
     */
    fun deleteTempDirectory() {
        //搜尋暫存的資料夾
        val tempDir = File(App.getInstance().cacheDir, "tempFile")
        if (tempDir.exists() && tempDir.isDirectory) {
            LogUtil.d(TAG, "[deleteTempDirectory] dir = ${tempDir.path}--${tempDir.name}---${tempDir.listFiles()?.size}")
            //刪除內部檔案
            tempDir.listFiles()?.forEach {
                it.delete()
            }
            // File.delete removes a directory only when it is empty, which is why the children are
            // deleted first; flag is false otherwise and is only logged.
            val flag = tempDir.delete()
            LogUtil.d(TAG, "[deleteTempDirectory] delete $flag .....")
        }
    }

    /**
     * 在暫存資料夾中建立指定名稱的檔案物件，資料夾不存在時先建立
     */
    fun saveFileAsTemp(fileName: String): File? {
        LogUtil.d(TAG, "[saveFileAsTemp] create Temp File：" + fileName)
        val tempDir = File(App.getInstance().cacheDir, "tempFile")
        // An existing folder is reused, so earlier temp files remain until deleteTempDirectory
        // runs.
        if (!tempDir.exists()) {
            try {
                tempDir.mkdir()
                LogUtil.d(TAG, "[saveFileAsTemp] create Temp Dir.....")
            } catch (e: Exception) {
                LogUtil.exception(TAG, e)
                return null
            }
        }
        // Only a File object is built and nothing is written to disk, so the caller creates the
        // content.
        return File(tempDir, fileName)
    }

    companion object {
        val TAG = CacheManager::class.java.name
        private var instances: CacheManager? = null

        /**
         * Locking on the class makes concurrent first calls share one instance.
         */
        fun getInstance(): CacheManager {
            synchronized(
                CacheManager::class.java
            ) { if (instances == null) instances = CacheManager() }
            return instances ?: CacheManager()
        }

        /**
         * The getter is exposed to Java as instance() so that it does not clash with
         * getInstance().
         */
        @get:JvmName("instance")
        val instance: CacheManager
            get() = getInstance()
    }

}
