package com.drarevex.telemedicinepatient.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.closeKeyBoard
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * Full-screen dialog base; jActivity must be set before showing, since showes, showLoading and
 * dismisses do nothing without it.
 */
abstract class BaseDialogFragment : DialogFragment() {

    var themes = 0
    var jActivity: BaseActivity? = null
    protected lateinit var savedInstanceState: Bundle
    var coroutineScope = CoroutineScope(Dispatchers.Main + Job())

    init {
        // TAG lives in the companion, so every construction overwrites it with the newest subclass
        // name; fragment lookups below use each dialog's own class name instead.
        TAG = javaClass.simpleName
        retainInstance = true
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? BaseActivity)?.let { jActivity = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, " onCreate")
        super.onCreate(savedInstanceState)
        // On a fresh start the lateinit field stays unset, and reading it throws
        // UninitializedPropertyAccessException.
        if (savedInstanceState != null)
            this.savedInstanceState = savedInstanceState
        setStyle(STYLE_NORMAL, R.style.FullScreenWebDialog)
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart")
        dialog?.let {
            it.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            it.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
            // A themes value of 0 keeps the default window animations; any positive value is
            // applied as an animation style resource.
            if (themes > 0) {
                it.window?.setWindowAnimations(themes)
            }
        }
    }


    override fun onResume() {
        Log.d(TAG, " onResume")
        super.onResume()
        closeKeyBoard(jActivity)
    }

    /**
     * A cancelled scope cannot launch again, so a fresh Main scope replaces it; only work launched
     * before this call is cancelled.
     */
    fun cancelCoroutine() {
        coroutineScope.coroutineContext.cancel()
        coroutineScope.cancel()
        coroutineScope = CoroutineScope(Dispatchers.Main + Job())
    }


    override fun onDestroy() {
        cancelCoroutine()
        Log.d(TAG, " onDestroy")
        cancelLoading()
        closeKeyBoard(jActivity)
        super.onDestroy()

    }

    //顯示劇本式畫面
    @JvmOverloads
    fun showLoading(text: String = "資料交換中\n請稍候"): Boolean {
        if (jActivity != null) {
            jActivity?.let {
                DialogUtil.showProgressDialog(it)
            }
        }
        // Returns true whether or not a dialog was shown.
        return true

    }

    //取消劇本式畫面
    fun cancelLoading() {
        DialogUtil.dismissProgressDialog()
    }

    override fun onPause() {
        Log.d(TAG, " onPause")
        super.onPause()
        cancelLoading()
    }

    fun onFinish() {
        Log.d(TAG, "onFinish ${javaClass.simpleName}")
    }


    override fun onDetach() {
        Log.d(TAG, " onDetach")
        super.onDetach()
        cancelLoading()
    }

    fun finish() {
        onFinish()
        cancelLoading()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, " onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // Jobs launched before this view existed are cancelled here, so work for the new view
        // starts in a fresh scope.
        cancelCoroutine()

    }


    override fun onStop() {
        Log.d(TAG, "onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        cancelCoroutine()
        Log.d(TAG, " onDestroyView")
        cancelLoading()
        super.onDestroyView()
    }

    /**
     * Closes whatever is registered under TAG and this dialog, then shows it again through
     * jActivity.
     */
    fun showes() {
        dismisses(this)
        if (jActivity != null) {
            showDialogFragment(jActivity!!, this)
        }
    }

    fun showDialogFragment(act: FragmentActivity? = jActivity, dialog: BaseDialogFragment) {
        if (!dialog.isShowing()) {
            Log.d(TAG, "showDialogFragment tag $TAG")
            act?.let {
                val transaction = it.supportFragmentManager.beginTransaction()
                val dialogTag = dialog.javaClass.simpleName
                val df = it.supportFragmentManager.findFragmentByTag(dialogTag)
                // Any fragment already under this tag is dismissed and removed in the same
                // transaction, so at most one stays registered under that tag.
                if (df != null) {
                    if (df is DialogFragment) {
                        df.dismiss()
                    }
                    transaction.remove(df)
                }
                transaction.addToBackStack(null)
                val ref = WeakReference(dialog)
                val radioDialog = ref.get()!!
                // Adding an already added fragment throws IllegalStateException.
                if (!radioDialog.isAdded)
                    radioDialog.show(transaction, dialogTag)
            }
        }
    }

    override fun dismiss() {
        cancelCoroutine()
        super.dismiss()
    }

    fun isShowing(): Boolean {
        Log.d(TAG, " onStop")
        // False before the dialog is created or after it is destroyed.
        return if (dialog != null) dialog!!.isShowing else false
    }


    open fun dismisses(dialog: DialogFragment? = null) {
        jActivity?.let {
            val df = it.supportFragmentManager.findFragmentByTag(javaClass.simpleName)
            if (df != null) {
                (df as DialogFragment).dismiss()
            }
            dialog?.dismiss()
        }
    }

    companion object {
        var TAG: String = ""
    }
}
