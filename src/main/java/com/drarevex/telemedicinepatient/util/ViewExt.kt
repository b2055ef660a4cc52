/*
 * Provides Android UI helpers as extensions and top-level functions: showing and hiding the
 * keyboard, debounced clicks, fragment navigation, dp-to-px conversion, pickers for files, gallery
 * and camera, a date picker, an ID-type dialog and edge-to-edge insets. The picker functions only
 * launch an activity with a request code taken from UploadFileType, so the result arrives later in
 * the activity's onActivityResult. takePicture returns the photo's file Uri, and the caller must
 * keep it until that result comes back. The keyboard-dismiss helpers walk the whole view tree and
 * replace each non-EditText view's touch listener. In the distance-checking variant, every
 * listener shares one recorded down position.
 */
package com.drarevex.telemedicinepatient.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.transition.Slide
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.file.CacheManager
import com.drarevex.telemedicinepatient.manager.file.FileMimeTypes
import com.drarevex.telemedicinepatient.manager.file.UploadFileType
import com.drarevex.telemedicinepatient.type.IdentificationType
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlin.math.sqrt

/**
 * Default debounce window for setOnSingleClickListener: a click within 1000 ms of the last
 * accepted click is dropped.
 */
private const val CLICK_DEBOUNCE_DELAY_MILLIS: Long = 1000

/**
 * 隱藏 EditText 的鍵盤
 */
fun View.hideSoftKeyboard() {
    // Uses the application instance rather than the view's context, so it works from any view. The
    // isAcceptingText check skips the hide call when no input connection is active.
    val imm = App.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (imm.isAcceptingText) {
        imm.hideSoftInputFromWindow(this.windowToken, 0)
    }
}

/**
 * 打開 EditText 的鍵盤
 */
fun EditText.showSoftKeyboard() {
    // post delays the request until after the current message, so the view has a chance to be
    // attached to a window before the keyboard is asked for.
    this.post {
        val imm = App.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * 隱藏鍵盤
 */
fun FragmentActivity.hideSoftKeyboard() {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (inputMethodManager.isAcceptingText) {
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }
}

/**
 * 輸入英文時的字間隔
 *
 * @param spacingInPx The amount of space between each letter in pixels.
 */
fun EditText.setInputLetterSpacing(spacingInPx: Float) {
    // Captures the spacing in effect before the watcher is added; it is restored whenever the
    // field becomes empty.
    val currentLetterSpacing = this.letterSpacing
    val textSize = this.textSize

    // letterSpacing is measured in ems, so the pixel value is divided by the text size: 4 px at a
    // textSize of 40 px gives 0.1. The size is read once, so a later text size change is not
    // reflected.
    val letterSpacingInFloat = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_PX,
        spacingInPx,
        resources.displayMetrics
    ) / textSize

    this.addTextChangedListener(
        object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            // Only this callback acts, and it switches between the two captured values on every
            // edit.
            override fun afterTextChanged(editable: Editable?) {
                this@setInputLetterSpacing.letterSpacing = if (editable.isNullOrEmpty()) {
                    currentLetterSpacing
                } else {
                    letterSpacingInFloat
                }
            }
        }
    )
}

/**
 * 導航至指定的 Fragment，並將其加入 back stack。
 *
 * @param fragment 要導航至的 Fragment。
 * @param containerId 欲操作 Fragment 的容器 View ID。
 */
fun FragmentActivity.navigationFragment(fragment: Fragment, containerId: Int = R.id.container) {
    LogUtil.d("Navigation", "navigationFragment to $fragment")

    fragment.apply {
        enterTransition = Slide(Gravity.END)
        exitTransition = Slide(Gravity.END)
    }
    // replace removes whatever fragment is in the container. The simple class name serves as both
    // tag and back-stack name, so two instances of the same class share them.
    supportFragmentManager.beginTransaction()
        .replace(containerId, fragment, fragment.javaClass.simpleName)
        .addToBackStack(fragment.javaClass.simpleName)
        .commit()
}

/**
 * 移除指定的 Fragment。
 * @param fragment 要移除的 Fragment。
 */
fun FragmentActivity.removeFragment(fragment: Fragment) {
    // commit is asynchronous, and no back-stack entry is added, so Back does not restore the
    // removed fragment.
    supportFragmentManager.beginTransaction()
        .remove(fragment)
        .commit()
}

/**
 * 設定一次性點擊事件，防止短時間內重複點擊
 *
 * @param debounceTime 設置短時間重複性點擊監測的時間(ms)
 * @param action 指定點擊事件 callback
 */
fun View.setOnSingleClickListener(debounceTime: Long = CLICK_DEBOUNCE_DELAY_MILLIS, action: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        // Each call creates its own listener with its own timer, so separate views never block
        // each other. The value starts at 0, so the first click passes.
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            if ((SystemClock.elapsedRealtime() - lastClickTime) < debounceTime) return

            action(v)
            // The time is taken after the action runs, so the window counts from the action's end:
            // an action that takes 300 ms blocks clicks for about 1300 ms after the tap.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

fun dip2px(dipValue: Float): Int {
    val scale = App.instance.applicationContext.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel: 3 dp at density 2.625 is 7.875, plus 0.5 gives
    // 8.375, which becomes 8.
    return (dipValue * scale + 0.5f).toInt()
}

/**
 * dp 轉 px
 *
 * @param context 上下文實例
 */
fun Int.dpToPx(context: Context): Int {
    val density: Float = context.resources.displayMetrics.density

    // Truncates without rounding, so 3.dpToPx at density 2.625 gives 7, while dip2px(3f) gives 8.
    return (this * density).toInt()
}

/** Log tag of the file-choosing functions below. */
const val TAG = "FileUtil"

/**
 * 開啟檔案選取。
 *
 * @param type 上傳檔案類型，其請求碼用於標識結果的來源。
 */
@JvmName("openFileDocumentFor")
fun openFileDocument(activity: FragmentActivity, type: UploadFileType) = activity.openFileDocument(type)

fun FragmentActivity.openFileDocument(type: UploadFileType) {
    TrackingHelper.click("從檔案選取")

    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        this.type = "*/*"
        putExtra(Intent.EXTRA_MIME_TYPES, FileMimeTypes.fileTypesEnables)
    }

    // The result reaches the activity's onActivityResult under the request code type.document.
    ActivityCompat.startActivityForResult(this, intent, type.document, null)
}

/**
 * 開啟圖庫選取檔案
 *
 * @param type 上傳檔案類型，其請求碼用於標識結果的來源
 */
@JvmName("openGalleryFor")
fun openGallery(activity: FragmentActivity, type: UploadFileType) = activity.openGallery(type)

fun FragmentActivity.openGallery(type: UploadFileType) {
    TrackingHelper.click("從照片圖庫中選取")

    val intent = Intent(
        Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    )
    // This also uses type.document, so a result handler cannot tell a gallery pick from a document
    // pick by request code alone.
    ActivityCompat.startActivityForResult(this, intent, type.document, null)
}

/**
 * 啟動相機拍攝照片。
 *
 * @param type 上傳檔案類型，其請求碼用於標識結果的來源。
 * @return 拍攝照片儲存的 Uri，如果沒有相機或無法創建臨時檔案則返回 null。
 */
@JvmName("takePictureFor")
fun takePicture(activity: FragmentActivity, type: UploadFileType): Uri? = activity.takePicture(type)

fun FragmentActivity.takePicture(type: UploadFileType): Uri? {
    TrackingHelper.click("相機拍照")

    // On devices without any camera, returns null before a temp file is created or an activity is
    // started.
    if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) return null

    var photoUri: Uri? = null
    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { intent ->
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // The name is precise only to the second, so two captures within the same second get the
        // same file name.
        val photoFile: File? = CacheManager.getInstance().saveFileAsTemp("IMG_${timeStamp}_.jpg")
        // If saveFileAsTemp returns null, the elvis after this block returns null from takePicture
        // and the camera is not started.
        photoFile?.also {
            // 相機寫入使用 FileProvider 的 content Uri，回傳的則是檔案本身的 Uri
            val contentUri = FileProvider.getUriForFile(
                this,
                "${App.instance.packageName}.fileprovider",
                it
            )

            photoUri = Uri.fromFile(photoFile)

            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
        } ?: return null
    }
    // The camera result arrives under type.camera. The caller reads the photo through the Uri
    // returned below, since the camera writes to the file passed in EXTRA_OUTPUT.
    ActivityCompat.startActivityForResult(this, takePictureIntent, type.camera, null)

    return photoUri
}

/**
 * 設定 TextView 的文字為帶有底線的樣式。
 *
 * @param resId 字串資源 ID。
 * @param formatArgs 字串格式化參數。
 */
fun TextView.setUnderlinedText(@StringRes resId: Int, vararg formatArgs: Any?) {
    val text = context.getString(resId, *formatArgs)
    val spannableString = SpannableString(text)
    // The span covers the whole string from 0 to its length; for an empty string it covers
    // nothing.
    spannableString.setSpan(UnderlineSpan(), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannableString
}

/**
 * 點擊外部時將關閉鍵盤
 *
 */
fun View.setupHideKeyboardWhenTouchOutside() {
    // Acts only on ACTION_DOWN and only when the activity's focused view is an EditText. If the
    // context is not an Activity, the safe cast yields null and nothing happens. Returning false
    // leaves the touch to the view's own handling.
    setOnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            val currentFocusView = (context as? Activity)?.currentFocus as? EditText
            currentFocusView?.let {
                it.clearFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        false
    }
}

/**
 * 點擊其他 view 都能隱藏鍵盤
 */
fun setupUIToClearFocus(view: View, activity: Activity) {
    // 如果查看的不是輸入框，設置觸摸監聽器以處理隱藏軟鍵盤和清除焦點的操作
    if (view !is EditText) {
        // Runs on every touch event, not just the press, and returns false so clicks and scrolling
        // still work. EditTexts get no listener, so tapping an input does not dismiss the
        // keyboard.
        view.setOnTouchListener { _, _ ->
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
            activity.currentFocus?.clearFocus()
            false
        }
    }

    // 如果查看的是容器，遍歷子視圖並遞歸調用此方法
    if (view is ViewGroup) {
        // Recurses through every descendant. The ViewGroup itself has already received a listener
        // above, because it is not an EditText.
        for (i in 0 until view.childCount) {
            val innerView = view.getChildAt(i)
            setupUIToClearFocus(innerView, activity)
        }
    }
}

/**
 * 點擊其他 view 都能隱藏鍵盤
 *
 */
@JvmName("setupKeyboardDismissOnTouchOutsideFor")
fun setupKeyboardDismissOnTouchOutside(activity: Activity) = activity.setupKeyboardDismissOnTouchOutside()

fun Activity.setupKeyboardDismissOnTouchOutside() {
    // rawX and rawY are in pixels, so a press that moves less than 10 px before release counts as
    // a tap.
    val maxDistance = 10
    // Boxed floats are passed down the recursion, so every listener in the tree writes and reads
    // the same down position.
    val downX = Ref.FloatRef()
    val downY = Ref.FloatRef()

    // If the decor view is not a ViewGroup, no listeners are installed.
    val rootViewGroup = window.decorView as? ViewGroup ?: return
    recursivelySetTouchListener(rootViewGroup, downX, downY, maxDistance)
}

/**
 * 遞歸地給當前 view 及其子視圖設置觸摸監聽器，以便在點擊外部時隱藏鍵盤
 *
 * @param view 要設置監聽器的視圖
 * @param downX 按下時的 X 坐標
 * @param downY 按下時的 Y 坐標
 * @param maxDistance 視為點擊的最大移動距離
 */
private fun Activity.recursivelySetTouchListener(
    view: View,
    downX: Ref.FloatRef,
    downY: Ref.FloatRef,
    maxDistance: Int
) {
    // 如果視圖不是輸入框，為其設置觸摸監聽器
    if (view !is EditText) {
        view.setOnTouchListener { v, event ->
            when (event.action) {
                // 按下時記錄按下的坐標
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates keep the distance unaffected by the view's own
                    // position or scrolling.
                    downX.element = event.rawX
                    downY.element = event.rawY
                }
                // 抬起時計算移動的距離
                MotionEvent.ACTION_UP -> {
                    val distanceX = event.rawX - downX.element
                    val distanceY = event.rawY - downY.element
                    // Example: down at (100,100) and up at (106,108) gives sqrt(36+64) = 10, which
                    // is not below 10, so focus is kept. Up at (103,104) gives 5, so the keyboard
                    // is dismissed.
                    val distance = sqrt((distanceX * distanceX + distanceY * distanceY).toDouble())
                    // 如果移動的距離小於最大距離，並且不是取消按鈕，則清除焦點並隱藏鍵盤
                    if (distance < maxDistance && v.id != R.id.cancelButton) {
                        currentFocus?.let {
                            it.clearFocus()
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(it.windowToken, 0)
                        }
                    }
                }
            }
            // Returning false leaves the view's own click and scroll handling in place.
            false
        }
    }
    // 如果視圖是容器，遍歷其子視圖並遞歸調用此方法
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val innerView = view.getChildAt(i)
            recursivelySetTouchListener(innerView, downX, downY, maxDistance)
        }
    }
}

/**
 * 日期選擇對話框
 *
 * @param currentDate 預設顯示的日期
 * @param onDateSelected 在點選確認按鈕返回時間 callback
 */
fun Fragment.showDatePicker(
    currentDate: String? = null,
    onDateSelected: (value: String) -> Unit
) {
    // With no date given, the calendar holds the current date and time, so the picker opens on
    // today.
    val calendar = Calendar.getInstance()

    if (!currentDate.isNullOrEmpty()) {
        // 將日期設定為當前選中的日期
        val triple = CalendarUtil.extractDateComponents(currentDate)
        LogUtil.d("DatePicker", "convert Date $currentDate -> $triple")

        // Calendar.set reads the second value as a zero-based month, where 0 is January. The time
        // of day stays at the current time.
        calendar.set(
            triple.first,
            triple.second,
            triple.third
        )
    }

    val selection = calendar.timeInMillis

    // DateValidatorPointBackward.now() allows only dates up to today, so future dates cannot be
    // picked.
    val constraintsBuilder = CalendarConstraints.Builder()
        .setValidator(DateValidatorPointBackward.now())

    val picker = MaterialDatePicker.Builder.datePicker()
        .setSelection(selection)
        .setTitleText(R.string.title_birthday_date_picker)
        .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
        .setPositiveButtonText(R.string.action_finish)
        .setNegativeButtonText(R.string.action_cancel)
        .setTheme(R.style.Widget_AppTheme_MaterialDatePicker)
        .setCalendarConstraints(constraintsBuilder.build())
        .build()

    // it is the selected date as epoch milliseconds. The callback runs only for the positive
    // button; cancelling does nothing.
    picker.addOnPositiveButtonClickListener {
        val converted = CalendarUtil.getBirthdayByDatePicker(it)

        LogUtil.d("DatePicker", "Selected date: $it (${picker.headerText}) -> $converted")
        onDateSelected(converted)
    }

    // childFragmentManager ties the dialog to this fragment, and accessing it throws
    // IllegalStateException if the fragment is not attached.
    picker.show(childFragmentManager, "date_picker")
}

/**
 * 顯示身分證件類型選擇對話框。
 *
 * @param context 上下文實例。
 * @param checkedIndex 當前選中的項目索引。預設為0。
 * @param checkListener 选择项目后的回調函式。
 */
fun showIdTypePickerDialog(
    context: Context,
    checkedIndex: Int = 0,
    checkListener: (type: IdentificationType) -> Unit
) {
    // The checked index and the mapping in IdentificationType.fromIndex both depend on the order
    // of identification_type_list. Tapping an item fires the callback and dismisses the dialog at
    // once, with no confirm step.
    MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
        .setTitle(context.getString(R.string.identity_type_chooser))
        .setSingleChoiceItems(
            R.array.identification_type_list,
            checkedIndex
        ) { dialogInterface, checkItem ->
            LogUtil.d("Identification", "check item = $checkItem")
            checkListener(IdentificationType.fromIndex(checkItem))
            dialogInterface.dismiss()
        }
        .show()
}

/**
 * 設置視圖以完全透明狀態欄並添加內邊距以避免內容與系統欄重疊
 */
fun View.setEdgeToEdge(activity: Activity) {
    // 全虛擬螢幕設置，需要針對透明狀態列使用沉浸式全屏
    WindowCompat.enableEdgeToEdge(activity.window)

    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        // 處理視圖與系統邊框的重疊問題
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = systemBars.left
            bottomMargin = systemBars.bottom
            rightMargin = systemBars.right
        }
        // Assigning layoutParams again requests a new layout, so the changed margins take effect.
        v.layoutParams = v.layoutParams
        // CONSUMED stops these insets from being dispatched to the view's children.
        WindowInsetsCompat.CONSUMED
    }

    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        // 處理全螢幕內容和列
        val systemBars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout()
        )

        // Insets requested for several types combine to the largest value on each side: a 24 px
        // status bar and an 80 px cutout give a top padding of 80.
        v.setPadding(
            systemBars.left,
            systemBars.top,
            systemBars.right,
            systemBars.bottom
        )
        WindowInsetsCompat.CONSUMED
    }
}
