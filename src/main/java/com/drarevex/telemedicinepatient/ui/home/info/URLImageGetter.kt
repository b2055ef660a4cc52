/*
 * Supplies the images for HTML text shown in a TextView. For each image source it returns an empty
 * LevelListDrawable at once and has Glide load the URL in the background. When the image arrives,
 * it becomes level 1 of that drawable, the drawable takes the image's size, and the TextView is
 * refreshed so the picture appears.
 */
package com.drarevex.telemedicinepatient.ui.home.info

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class URLImageGetter(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable? {
        // Html.ImageGetter must return before the download ends, so this container goes back right
        // away. Glide later fills the same object.
        val drawable = LevelListDrawable()
        // At this point the container has no child yet, so these bounds come from an empty
        // drawable, not from the image.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        Glide.with(textView.context)
            .load(source)
            .into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    // The image keeps its own pixel size: a 300x200 result draws at 300x200,
                    // unscaled.
                    resource.setBounds(0, 0, resource.intrinsicWidth, resource.intrinsicHeight)
                    if (drawable != null) {
                        // Level range 1..1 maps only level 1 to the image. Setting the level next
                        // selects it.
                        drawable.addLevel(1, 1, resource)
                        drawable.level = 1
                        // The container's bounds must match the image, because the text layout
                        // sizes the image from these bounds, not from the child.
                        drawable.setBounds(
                            0,
                            0,
                            resource.intrinsicWidth,
                            resource.intrinsicHeight
                        )
                        // The callback is null while the drawable is not attached to a view.
                        // Invalidation is then skipped.
                        val callback = drawable.callback
                        callback?.invalidateDrawable(drawable)
                    }
                    // Re-set the text so the TextView lays out the loaded image
                    textView.text = textView.text
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        return drawable
    }
}
