/*
 * A consent checkbox for sharing the health diary, with a tappable privacy-terms phrase that opens
 * a web dialog. The constructor inflates the layout, reads the isReserveMode attribute, then wires
 * the checkbox listener and the link text. The host must call initListener to supply the
 * FragmentManager and the check callback; until then, ticks and link taps reach no one.
 * setShareCheckState changes the box from code, and the isCheckAuto flag keeps that change from
 * reaching the callback.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewAppointmentShareHealthDiaryBinding
import com.drarevex.telemedicinepatient.ui.webview.WebViewDialog
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.WebViewUriKey

class AppointmentShareHealthDiaryView(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    val TAG = javaClass.simpleName
    private lateinit var binding: ViewAppointmentShareHealthDiaryBinding
    private var onCheck: ((isChecked: Boolean) -> Unit)? = null
    /**
     * True only while code, not the user, is changing the checkbox; the listener then skips
     * onCheck.
     */
    private var isCheckAuto = false

    private var fragmentManager: FragmentManager? = null
    var isReserveMode = false

    init {
        binding = ViewAppointmentShareHealthDiaryBinding.inflate(LayoutInflater.from(context), this, true)

        val styledAttributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.AppointmentShareHealthDiaryViewStyle, 0, 0
        )
        // The TypedArray is recycled in finally, so it is released even if setView throws.
        try {
            isReserveMode =
                styledAttributes.getBoolean(R.styleable.AppointmentShareHealthDiaryViewStyle_isReserveMode, false)
            setView()
        } finally {
            styledAttributes.recycle()
        }
    }

    private fun setView() {
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->

            if (!isCheckAuto && isChecked) {
                onCheck?.invoke(binding.checkbox.isChecked)
            }

            // Outside reserve mode, a checked box is disabled so it cannot be unticked by hand.
            // This also runs for changes from code, so setShareCheckState(false) enables it again.
            if (!isReserveMode) {
                binding.checkbox.isEnabled = !isChecked
            }
        }

        initCheckBoxText()
    }

    private fun initCheckBoxText() {
        val fullText =
            context.getString(R.string.appointment_share_health_diary_privacy_terms)
        val spannableString = SpannableString(fullText)
        val eventText = context.getString(R.string.agreement_consent_check_privacy)
        // indexOf gives -1 when the link phrase is not inside the full string (for example, a
        // translation that words it differently). endIndex is then meaningless, which is why the
        // span is only set when startIndex >= 0.
        val startIndex = fullText.indexOf(eventText)
        val endIndex = startIndex + eventText.length

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebViewDialog()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                // Underline plus a fixed colour mark the phrase as a link, on top of the default
                // link styling from super.
                context?.let { ds.color = ContextCompat.getColor(it, R.color.black_cow) }
            }
        }
        if (startIndex >= 0) {
            spannableString.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            LogUtil.d(TAG, "[initCheckBoxText] eventText not found in fullText")
        }

        binding.privacyText.text = spannableString
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // dialog would never open.
        binding.privacyText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun openWebViewDialog() {
        val webViewDialog = WebViewDialog.newInstance(
            WebViewUriKey.healthConfirmAndPrivacyUrl,
            null,
            false
        )

        // If initListener has not run yet, fragmentManager is null and the tap is silently
        // ignored.
        fragmentManager?.let {
            webViewDialog.show(it, "WebViewDialog")
        }
    }

    fun initListener(
        fragmentManager: FragmentManager,
        checkListener: (isChecked: Boolean) -> Unit,
        showBadge: Boolean
    ) {
        this.fragmentManager = fragmentManager
        onCheck = checkListener
        showAlertBadge(showBadge)
    }

    fun showAlertBadge(isShow: Boolean) {
        binding.alertBadge.visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * The flag is set around the assignment so onCheck stays quiet, but the enable rule still
     * applies. Example: with isReserveMode false, setShareCheckState(true) leaves the box checked
     * and disabled, and the callback is not called.
     */
    fun setShareCheckState(isChecked: Boolean) {
        removeListener()
        binding.checkbox.isChecked = isChecked
        recoverListener()
    }

    /**
     * Public, so a caller can bracket its own changes; each call must be paired with
     * recoverListener, or user checks stay muted.
     */
    fun removeListener() {
        LogUtil.d(TAG, "[removeListener]🥶")
        isCheckAuto = true
    }

    fun recoverListener() {
        LogUtil.d(TAG, "[recoverListener]\uD83D\uDE06")
        isCheckAuto = false
    }
}
