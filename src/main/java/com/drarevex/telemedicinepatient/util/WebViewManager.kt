/*
 * Configures a WebView and routes what it does back to the app through a Listener. Navigation goes
 * through webViewClient: mail, video, store and some external links are handed to the activity as
 * intents, and every other URL loads in place with the loading indicator shown. The indicator is
 * hidden when progress reaches 100, when the page finishes, on load errors and on script dialogs.
 * The object also registers itself as a script interface. Calls from the page are acted on only
 * when the host recorded in onPageStarted matches one of two configured URLs; they store a token
 * or update the authorization flags and then ask the listener to dismiss.
 */
package com.drarevex.telemedicinepatient.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.ui.BaseActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The given WebView is configured as soon as this is constructed, through init. Every external
 * intent and dialog uses activity. When listener is null, every callback is skipped.
 */
class WebViewManager(private var activity: BaseActivity, private var web: WebView, private var listener: Listener?) {

    companion object {
        val TAG = WebViewManager::class.java.simpleName
    }

    /**
     * Scope that cancelLoading posts onto, so onDismissWebLoading always reaches the listener on
     * the main thread.
     */
    var coroutineScope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * Set by clearHistory and reset by the next onPageFinished, which clears history once more
     * after that load completes.
     */
    private var isClearHistory = false

    /**
     * Holds the value from the last paymentResponse accepted from a trusted page and stays false
     * until then.
     */
    var isAuthorized = false

    /**
     * Becomes true once the page hands over a token, and any accepted paymentResponse sets it back
     * to false.
     */
    var needAuthorized = false

    /** Host of the page shown; the JavaScript interface answers only the app's card and payment pages. */
    @Volatile
    private var pageHost: String? = null

    /**
     * Script alerts and confirms show the app's fixed-title dialog instead of the page text.
     * Returning true keeps the WebView from showing its own dialog.
     */
    private val chromeClient = object: WebChromeClient() {
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            cancelLoading()
            DialogUtil.showNormalMsgDialog(activity, R.string.messget_title) {
            }
            // The alert is confirmed at once, so the page script continues without waiting for the
            // dialog to close.
            result.confirm()
            return true
        }

        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
            cancelLoading()
            DialogUtil.showNormalMsgDialog(activity, R.string.messget_title) {
                // Unlike the alert, the confirm is resolved only when the dialog action runs, so
                // the page script waits for it.
                result.confirm()
            }
            return true
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            listener?.onProgressChanged(view, newProgress)
            // Reaching 100 hides the indicator even before onPageFinished arrives, which hides it
            // a second time.
            if (newProgress == 100) {
                cancelLoading()
            }
        }

        override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
            super.onConsoleMessage(message, lineNumber, sourceID)
            Log.d(TAG, "onConsoleMessage message: $message")
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Log.d(TAG, "onConsoleMessage message: " + consoleMessage?.message())
            return super.onConsoleMessage(consoleMessage)
        }
    }

    private val webViewClient = object: WebViewClient() {
        override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
            return super.shouldInterceptRequest(view, url)
        }

        // Returning true means the app handled the URL and the WebView loads nothing. Falling
        // through to the end lets the WebView load the URL itself.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            listener?.onLoadUrl(url)
            if (url.startsWith("mailto:", true)) {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                activity.startActivity(intent)
                return true
            } else if (url.startsWith("vnd.youtube:")) {
                // Take "vnd.youtube:abc123?t=1" as an example: "?" is at index 18, so the id is
                // substring(12, 18) = "abc123". Without a "?", nothing opens, but true is still
                // returned.
                val index = url.indexOf("?")

                if (index > 0) {
                    val id = url.substring("vnd.youtube:".length, index)
                    val uri = String.format("http://www.youtube.com/v/%s", id)
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                }
                return true
            } else if (url.endsWith(".3gp")) {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                val temp = getActivity()
                temp.startActivity(intent);
                return true;
            } else if (url.startsWith("market://")) {//market跳轉
                val intent = Intent("android.intent.action.VIEW");
                intent .data = Uri.parse(url);
                // Only this branch adds FLAG_ACTIVITY_NEW_TASK.
                intent .flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                val temp = getActivity()
                temp .startActivity(intent);
                return true;
            } else if (url.contains("//play.google.com/store/apps")) {
                val params = url.substring(url.indexOf("?")+1).split("&");
                for (i in params.indices) {
                    if (params[i].startsWith("id=")) {
                        val temp = getActivity()
                        temp.startActivity(Intent("android.intent.action.VIEW", Uri.parse("market://details?" + params[i])));
                        return true;
                    }
                }
            }
            if (url.startsWith("http://line.naver.jp/")) {
                val temp = getActivity()
                temp.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)));
                return true;
            }
            // The base implementation returns false, so the WebView loads the URL after the
            // indicator is shown.
            showWebLoading()
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // The host is recorded when each page starts, including redirects, so isTrustedPage
            // judges the page that is loading right now.
            pageHost = Uri.parse(url).host
            showWebLoading()
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            cancelLoading()
            Log.d(TAG, "onReceivedError errorCode $errorCode")
            Log.d(TAG, "onReceivedError description $description")

        }

        override fun onReceivedSslError(view: WebView, sslErrorHandler: SslErrorHandler, error: SslError?) {
            // The default handling cancels the load, which is why the indicator is dismissed right
            // after it.
            super.onReceivedSslError(view, sslErrorHandler, error)
            cancelLoading()
            if (error != null) {
                Log.d(TAG, "onReceivedSslError error ${error.primaryError}")
            }

        }

        override fun onPageFinished(view: WebView, url: String) {
            listener?.onPageFinished(view, url)
            cancelLoading()
            // Clearing here, after the new page has finished, also removes the entry for the load
            // that was in progress when clearHistory ran.
            if (isClearHistory) {
                view .clearHistory();
                isClearHistory = false
            }
            super.onPageFinished(view, url)
        }
    }

    /**
     * Initializers run in declaration order, so chromeClient and webViewClient are already built
     * when initWeb assigns them.
     */
    init {
        initWeb()
    }

    /**
     * Posting to Main defers the dismiss callback until the current WebView callback has returned.
     */
    private fun cancelLoading() {
        coroutineScope.launch(Dispatchers.Main) {
            dismissWebLoading()
        }
    }

    /**
     * Every hook has an empty default, so a subclass overrides only the events it needs.
     */
    abstract class Listener {
        open fun onShowWebLoading() {

        }
        open fun onLoadUrl(url: String) {

        }
        open fun onProgressChanged(view: WebView, newProgress: Int) {

        }
        open fun onPageFinished(view: WebView, url: String) {

        }
        open fun onDismissWebLoading() {

        }
        /**
         * Called after the page reports a token or a payment result.
         */
        open fun dismiss() {
        }
    }

    /**
     * Runs from init. Calling it again reapplies the settings and registers the script interface
     * again under the same name.
     */
    fun initWeb() {
        val deviceOSversion = Build.VERSION.SDK_INT
        web .isVerticalScrollBarEnabled = true
        web .isHorizontalScrollBarEnabled = false
        web .isScrollContainer = true;
        web.settings.setAppCacheEnabled(false)
        web.settings.setRenderPriority(WebSettings.RenderPriority.NORMAL)
        web.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        web.settings.allowContentAccess = true
        web.settings.javaScriptEnabled = true //是否允許加載JS
        web.settings.pluginState = WebSettings.PluginState.ON //是否使用插件
        web.settings.setSupportZoom(false) //是否支援手勢縮放
        web.settings.builtInZoomControls = true //是否使用內建縮放控制
        web.settings.displayZoomControls = false  // 是否顯示縮放預設按钮
        web.settings.setSaveFormData(true) //是否自動保存表單數據
        web.settings.domStorageEnabled = true //是否啟用DOM存儲
        web.settings.allowContentAccess = true //是否允許訪問內容提供者
        web.settings.databaseEnabled = true //是否開啟預設數據庫存储
        web.settings.enableSmoothTransition()
        web.settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE) //設置預設靠近螢幕密度
        web.setBackgroundColor(0)
        web.setLayerType(View.LAYER_TYPE_NONE, null)
        web.setInitialScale(0)
        web.settings.loadWithOverviewMode = true  //自適應螢幕
        web.settings.useWideViewPort = true  //自適應螢幕
        web.webChromeClient = chromeClient
        web.webViewClient = webViewClient
        // The page reaches this object as window.android, and only the methods annotated with
        // JavascriptInterface can be called from script.
        web.addJavascriptInterface(this, "android")
    }

    /**
     * Script-interface calls arrive on a WebView background thread, so the listener is invoked
     * through a coroutine on Main.
     */
    @JavascriptInterface
    public fun getTokenForApp(VHCToken: String) {
        if (!isTrustedPage()) return
        App.getInstance().setVHCToken(VHCToken)
        needAuthorized = true
        Log.d(TAG, "WebAppInterface getTokenForApp")
        GlobalScope.launch(Dispatchers.Main) {
            listener?.dismiss()
        }
    }

    /**
     * Both branches clear needAuthorized, and the isAuthorized property simply takes the value
     * passed in.
     */
    @JavascriptInterface
    public fun paymentResponse(isAuthorized: Boolean) {
        if (!isTrustedPage()) return
        Log.d(TAG, "WebAppInterface paymentResponse data:$isAuthorized")
        if (isAuthorized) {
            needAuthorized = false
            this.isAuthorized = true
        } else if (!isAuthorized) {
            needAuthorized = false
            this.isAuthorized = false
        }
        GlobalScope.launch(Dispatchers.Main) {
            listener?.dismiss()
        }
    }

    private fun isTrustedPage() =
        pageHost in listOf(Const.VIRTUAL_HEALTH_INSURANCE_URL, AppProperty.dPayUrl).map { Uri.parse(it).host }

    fun loadUrl(url: String) {
        println("WebViewManager loadUrl url $url")
        web.loadUrl(url)
    }

    fun postUrl(url: String, postData: String) {
        println("WebViewManager loadUrl url $url")
        // Kotlin's toByteArray encodes the body as UTF-8.
        web.postUrl(url, postData.toByteArray())
    }

    /**
     * Clears the form data, history and disk cache now, and sets the flag so history is cleared
     * again once the next page finishes.
     */
    fun clearHistory() {
        web.clearFormData()
        web.clearHistory()
        web.clearCache(true)
        isClearHistory = true
    }

    private fun dismissWebLoading() {
        listener?.onDismissWebLoading()
    }

    private fun showWebLoading() {
        listener?.onShowWebLoading()
    }

    /**
     * Returns the constructor's activity typed as a plain Activity for the intent launches in
     * webViewClient.
     */
    private fun getActivity(): Activity {
        return activity
    }
}
