/*
 * Converts Android bitmaps, image URIs and files to and from Base64 strings, formats byte counts
 * as size text, and builds and saves labelled screenshots. The size helpers divide by the shared
 * 1024-based unit fields, so getSize, getKbSize and getMbSize agree on what a kilobyte is. The
 * encoders write PNG bytes, and the decoders pass the decoded bytes to BitmapFactory. Screenshot
 * capture and saving are separate steps: the caller passes the bitmap from getScreenShotFromView
 * to saveMediaToStorage, which writes through MediaStore or to a file depending on the API level.
 */
package com.drarevex.telemedicinepatient.util

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.Toast

import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.network.BaseRepository

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Date

object ImageUtil {
    /**
     * Binary units: kilo is 1024, and tera is 1024^4, which still fits in a Long. The derived
     * values are computed once at initialisation, so reassigning kilo later does not update mega,
     * giga or tera.
     */
    var kilo: Long = 1024
    var mega: Long = kilo * kilo
    var giga: Long = mega * kilo
    var tera: Long = giga * kilo

    /**
     * How much further than fit-to-screen an image viewer may zoom: the screen width over the
     * image width when the image is narrower than the screen, else 0.
     */
    fun getInitImageScale(activity: Activity, imageUrl: String): Float {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Decoding with inJustDecodeBounds only fills outWidth and outHeight. The path comes from
        // the parsed Uri, or from the raw string when the Uri has no path.
        BitmapFactory.decodeFile(Uri.parse(imageUrl).path ?: imageUrl, options)
        val screenWidth = activity.resources.displayMetrics.widthPixels
        // A failed decode leaves outWidth at 0 or below, which falls outside the range and yields
        // 0. For example, on a 1080 px screen a 540 px wide image gives 2.0.
        return if (options.outWidth in 1 until screenWidth) screenWidth.toFloat() / options.outWidth else 0f
    }

    fun convert(base64Str: String): Bitmap {
        // Everything up to the first comma is dropped, so a "data:image/png;base64," prefix is
        // skipped. With no comma, indexOf returns -1 and the whole string is decoded.
        val decodedString = Base64.decode(base64Str.substring(base64Str.indexOf(",") + 1), 0)
        val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)

        return decodedByte
    }

    fun convert(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the output
        // into lines.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val decodedByte =
            Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
        return decodedByte
    }

    fun convertImageToBase64(activity: Activity, uri: Uri?): String? {
        var file: FileInputStream? = null
        var base64String: String? = null
        if (uri == null) return null
        // Content URIs are read through the ContentResolver. Any other scheme treats uri.path as a
        // plain file path. Either branch leaves the result null if reading fails.
        when (uri.scheme ?: "") {
            ContentResolver.SCHEME_CONTENT -> {
                try {
                    base64String = Base64.encodeToString(
                        activity.contentResolver.openInputStream(uri)?.use { it.readBytes() },
                        Base64.DEFAULT
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            else -> {
                try {
                    file = FileInputStream("${uri.path}")
                    // The buffer is sized from available(), and the file is read with a single
                    // read call.
                    val bytes = ByteArray(file.available())
                    file.read(bytes)
                    base64String = Base64.encodeToString(bytes, Base64.NO_CLOSE)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        file?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return base64String
    }

    fun byteSizeOf(bitmap: Bitmap): String {
        // allocationByteCount is the bitmap's memory footprint, not the size of an encoded file.
        return getSize(bitmap.allocationByteCount.toLong())
    }

    fun byteKbSizeOf(bitmap: Bitmap): String {
        return getKbSize(bitmap.allocationByteCount.toLong())
    }

    fun uriKbSizeOf(activity: Activity, uri: Uri?): String {
        return uri?.let { getKbSize(activity.getSizeByUri(it)) } ?: ""
    }

    fun stringKbSizeOf(base64: String): String {
        // Counts characters, so each Base64 character is treated as one byte.
        return getKbSize(base64.length.toLong())
    }

    /**
     * Estimates the decoded byte count as three quarters of the Base64 length, after dropping
     * trailing padding found in the last ten characters. For example, with length 1000 ending in
     * "==", the "=" sits at index 8, so p = 2, e = 998, and 998 - 249.5 gives 748 bytes, which
     * reports "0".
     */
    fun base64KbSizeOf(base64String: String): String {
        val l = base64String.length.toDouble()
        val b = base64String.substring(base64String.length - 10)
        val e: Double
        if (b.indexOf("=") > 0) {
            val p = 10 - b.indexOf("=")
            e = l - p
            return getKbSize((e - (e / 8) * 2).toLong())
        }
        return getKbSize((l - (l / 8) * 2).toLong())
    }

    /**
     * Picks the largest unit the size reaches and formats it to two decimals. For example, 1536
     * gives "1.50 KB" and 500 gives "500 Bytes".
     */
    private fun getSize(size: Long): String {
        val kb = size.toDouble() / kilo
        val mb = kb / kilo
        val gb = mb / kilo
        val tb = gb / kilo
        var result = ""
        when {
            size < kilo -> {
                result = "$size Bytes"
            }
            size < mega && size >= kilo -> {
                result = "${String.format("%.2f", kb)} KB"
            }
            size < giga && size >= mega -> {
                result = "${String.format("%.2f", mb)} MB"
            }
            size < tera && size >= giga -> {
                result = "${String.format("%.2f", gb)} GB"
            }
            size >= tera -> {
                result = "${String.format("%.2f", tb)} TB"
            }
        }
        return result
    }

    fun getKbSize(size: Long): String {
        // Integer division truncates: 2047 gives "1" and 1023 gives "0".
        val kb = size / kilo
        return kb.toString()
    }

    fun getMbSize(size: Long): Long {
        // Truncates to whole mebibytes.
        return size / mega
    }

    private fun getScaledBitmap(imagePath: String): Bitmap? {
        // Reads only the dimensions first, then doubles the sample size until the width is at most
        // 1024. For example, a width of 4000 tries 4000, then 2000, then 1000, and decodes with
        // inSampleSize 4.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imagePath, options)
        val targetW = 1024
        var scaleFactor = 1
        while (options.outWidth / scaleFactor > targetW) {
            // x2
            scaleFactor *= 2
        }
        val optionForScaled = BitmapFactory.Options().apply {
            inSampleSize = scaleFactor
        }
        return BitmapFactory.decodeFile(imagePath, optionForScaled)
    }

    fun resize(bitmap: Bitmap, scale: Float): Bitmap {
        val matrix = Matrix()
        val width = bitmap.width
        val height = bitmap.height
        // Both factors reduce to scale, so the bitmap is scaled uniformly. Passing true to
        // createBitmap filters the result.
        val scaleWidth = scale * width / width
        val scaleHeight = scale * height / height
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun getScreenShotFromView(
        activity: Activity,
        dialogView: View,
        mainView: View,
        time: Date
    ): Bitmap? {
        var screenshot: Bitmap? = null
        val mainWidth = mainView.width
        val mainHeight = mainView.height
        val dialogViewWidth = dialogView.width
        val dialogViewHeight = dialogView.height
        // Draws the main view, covers it with the shadow colour, draws the dialog centred on top,
        // then writes three label lines below the dialog. If any step throws, the error is logged
        // and whatever bitmap exists so far is returned, which may be null.
        try {
            screenshot = Bitmap.createBitmap(mainWidth, mainHeight, Bitmap.Config.ARGB_8888)
            val c = Canvas(screenshot)
            mainView.draw(c)

            val paint = Paint()
            // A SRC_IN filter makes drawPaint fill the whole canvas with colorShadow, drawn over
            // the main view.
            val filter = PorterDuffColorFilter(
                activity.getColor(R.color.colorShadow), PorterDuff.Mode.SRC_IN
            )
            paint.colorFilter = filter
            c.drawPaint(paint)

            val returnedBitmap =
                Bitmap.createBitmap(mainWidth, mainHeight, Bitmap.Config.ARGB_8888)
            dialogView.draw(Canvas(returnedBitmap))
            // Centres the dialog. For example, a 1080x1920 main view with an 800x600 dialog places
            // it at (140, 660).
            c.drawBitmap(
                returnedBitmap, (mainWidth - dialogViewWidth) / 2.0f,
                (mainHeight - dialogViewHeight) / 2.0f, Paint()
            )
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            textPaint.color = Color.WHITE
            textPaint.textSize = 16 * activity.resources.displayMetrics.scaledDensity
            val textSpare = Rect()
            val account = "帳號: ${with(StringUtils) { AppProperty.account.replacePhone() }}"
            val name = "姓名: ${with(StringUtils) { AppProperty.name.replaceName() }}"
            val timeText = "時間: ${CalendarUtil.getDateTime(time)}"
            // Only the account line is measured; its width and height set the x offset and line
            // spacing for all three lines.
            textPaint.getTextBounds(account, 0, account.length, textSpare)
            val textWidth = textSpare.width()
            val textHeight = textSpare.height()
            val offset = (mainWidth - textWidth) / 6
            // The first baseline sits one text height below the dialog's bottom edge. Continuing
            // the example with a text height of 40, the baselines fall at 1300, 1360 and 1420.
            val firstY = (mainHeight - dialogViewHeight) / 2 + dialogViewHeight + textHeight
            c.drawText(account, offset.toFloat(), firstY.toFloat(), textPaint)
            c.drawText(name, offset.toFloat(), firstY.toFloat() + 1.5F * textHeight, textPaint)
            c.drawText(timeText, offset.toFloat(), firstY.toFloat() + 3.0F * textHeight, textPaint)

        } catch (e: java.lang.Exception) {
            LogUtil.e("ScheduleFragment", "Failed to capture screenshot because:" + e.message)
        }

        return screenshot
    }

    fun saveMediaToStorage(activity: Activity, bitmap: Bitmap): Uri? {
        // The name is a millisecond timestamp with a PNG extension.
        val filename = "${System.currentTimeMillis()}.png"
        var rawUri: Uri? = null
        var fos: OutputStream? = null
        // From API 29 the image is inserted into MediaStore under Pictures, and the stream comes
        // from the returned content URI. If the insert returns null, no stream is opened and null
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.contentResolver?.also { resolver ->

                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                rawUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                fos = rawUri?.let { uri ->
                    resolver.openOutputStream(uri)
                }
                galleryAddPic(activity, "${rawUri}")
            }
        } else {
            // Before API 29 the file goes into the public Pictures directory, falling back to the
            // external storage root. A failure here shows a toast and returns null before any file
            // is created.
            val imagesDir = try {
                var dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                )
                if (!dir.exists()) {
                    dir.mkdir()
                    if (!dir.exists()) {
                        // No PICTURES Directory, fall back to the storage root:
                        dir = Environment.getExternalStorageDirectory().absoluteFile
                        if (!dir.exists()) {
                            dir.mkdir()
                        }
                    }
                }
                dir
            } catch (e: Exception) {
                Toast.makeText(activity, "儲存截圖失敗，無法取得相簿", Toast.LENGTH_SHORT).show()
                val tag = BaseRepository.TAG
                LogUtil.exception(tag, e)
                return null
            }
            val image = File(imagesDir, filename)
            fos = FileOutputStream(image)
            rawUri = Uri.fromFile(image)
        }
        // use closes the stream even if compress throws. The success toast is shown once compress
        // returns.
        fos?.use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            Toast.makeText(activity, "已截圖保存於相簿", Toast.LENGTH_SHORT).show()
            it.flush()
            it.close()
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Only file-path URIs from the pre-API 29 branch are scanned here, after the data has
            // been written.
            rawUri?.path?.let { galleryAddPic(activity, it) }
        }
        return rawUri
    }

    fun encodePngToBase64(image: Bitmap): String? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        val output = Base64.encodeToString(byteArray, Base64.DEFAULT)

        byteArrayOutputStream.flush()
        byteArrayOutputStream.close()

        // Encodes the same way as convert(bitmap).
        return output
    }

    fun decodeBase64(input: String?): Bitmap? {
        // Unlike convert(String), no prefix is stripped. BitmapFactory returns null when the bytes
        // are not a decodable image.
        val decodedBytes = Base64.decode(input, 0)
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    private fun galleryAddPic(activity: Activity, path: String) {
        //add pic into the gallery
        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { mediaScanIntent ->
            val f = File(path)
            // Broadcasts a media scan request for the given path as a file URI.
            mediaScanIntent.data = Uri.fromFile(f)
            activity.sendBroadcast(mediaScanIntent)
        }
    }

    private fun Activity.getSizeByUri(uri: Uri): Long {
        // Content URIs report statSize from a read-only file descriptor, falling back to 0 if it
        // is null or opening throws. Other schemes use File.length, which is 0 for a missing file.
        return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            try {
                return contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: 0
            } catch (e: Exception) {
                0
            }
        } else {
            File(uri.path ?: "").length()
        }
    }
}
