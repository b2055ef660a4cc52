/*
 * Shows a banner with an icon, a title and a button. The constructor first fills them from XML
 * attributes, and setView later replaces the title and icon and attaches a click action. The
 * constructor inflates the binding, reads the styled attributes into the three fields, and copies
 * them into the views through initView before the attribute array is recycled. setView leaves the
 * button text from the attributes unchanged.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewCompanyBannerBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import androidx.constraintlayout.widget.ConstraintLayout

class CompanyBannerView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var binding: ViewCompanyBannerBinding
    private var titleText: String = ""
    /**
     * Holds a string resource id, not text. A missing resource id is read as 0 and dropped, so
     * null means the attribute was absent.
     */
    private var buttonText: Int? = null
    private var icon: Drawable? = null

    init {
        binding = ViewCompanyBannerBinding.inflate(LayoutInflater.from(context), this, true)
        context.theme.obtainStyledAttributes(attrs, R.styleable.CompanyBannerViewStyle, 0, 0).apply {
            try {
                titleText = getString(R.styleable.CompanyBannerViewStyle_headerText) ?: ""
                buttonText = getResourceId(R.styleable.CompanyBannerViewStyle_buttonTextRes, 0).takeIf { it != 0 }
                icon  = getDrawable(R.styleable.CompanyBannerViewStyle_icon)
                // initView must run only after all three fields are read, because it only copies
                // them into the views.
                initView()
            } finally {
                // The attribute array is released in finally, so it is recycled even if reading an
                // attribute throws.
                recycle()
            }
        }
    }

    private fun initView() {
        binding.apply {
            image.setImageDrawable(icon)
            title.setText(titleText)
            buttonText?.let { textRes -> button.setText(textRes) }
        }
    }

    fun setView(iconUrl: String?, title: String, listener: () -> Unit) {
        binding.title.setText(title)

        // A null or empty URL gives a null model, so Glide loads the default hospital drawable. A
        // non-empty URL is wrapped together with the app's Glide headers.
        val iconModel = iconUrl
            ?.takeIf { it.isNotEmpty() }
            ?.let {  GlideUrl(
                it, App.instance.glideHeaders
            ) }

        Glide.with(this)
            .load(iconModel ?: R.drawable.ic_hospital_default)
            .placeholder(R.drawable.ic_hospital_default)
            .error(R.drawable.ic_hospital_default)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.image)

        // This is the only place the button gets an action, so the button does nothing until
        // setView has been called.
        binding.button.setOnSingleClickListener { listener() }
    }
}
