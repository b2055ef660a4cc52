/*
 * Builds a collapsible box with a header, an optional paragraph from a string resource and an
 * optional list from a string-array resource. Each list item gets a numbered or dot prefix. All
 * attributes are read once in init, and setView then builds the children and wires the header
 * click to flip isExpand. setExpandView turns that flag into content visibility and a plus or
 * minus icon. Changing the fields after construction does not rebuild the view.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.LayoutExpandableBoxBinding
import com.drarevex.telemedicinepatient.util.LogUtil

class ExpandableBoxView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding: LayoutExpandableBoxBinding = LayoutExpandableBoxBinding.inflate(LayoutInflater.from(context), this, true)


    var headerText: String = ""
    /**
     * -1 means the attribute was not given, matching the default passed to getResourceId.
     */
    var contentText: Int = -1
    var contentList: Int = -1
    var leadingMode = -1
    var isExpand: Boolean = false

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ExpandableBoxViewStyle,
            0,
            0
        )
        try {
            headerText = typedArray.getString(R.styleable.ExpandableBoxViewStyle_headerText) ?: ""

            contentText = typedArray.getResourceId(
                R.styleable.ExpandableBoxViewStyle_contentText,
                -1
            )

            contentList = typedArray.getResourceId(
                R.styleable.ExpandableBoxViewStyle_contentList,
                -1
            )

            isExpand = typedArray.getBoolean(R.styleable.ExpandableBoxViewStyle_isExpand, false)
            // A value of 1 numbers the list items; any other value, including the default 0, uses
            // a dot prefix.
            leadingMode = typedArray.getInteger(R.styleable.ExpandableBoxViewStyle_leadingMode, 0)
            setView()
        } finally {
            typedArray.recycle()
        }
    }

    private fun setView() {

        binding.header.text = headerText

        if(contentText != -1) {

            binding.content.isVisible = true
            binding.content.setText(contentText)
        } else {
            binding.content.isVisible = false

        }

        // index is incremented before use, so the first item is numbered 1, the second 2, and so
        // on.
        var index = 0
        // Rows are appended to binding.list without clearing it, so the list is built only once
        // because setView runs only from init.
        if (contentList != -1) context.resources.getStringArray(contentList).forEach {
            index ++
            val layout = LinearLayout(ContextThemeWrapper(context, R.style.H2))
            val textViewInside = TextView(context).apply {
                setTextColor(ContextCompat.getColor(context, R.color.dark_jungle_green))
                setTextAppearance(R.style.H1)
                text = it
            }
            val textViewBeside = TextView(context).apply {
                setTextColor(ContextCompat.getColor(context, R.color.dark_jungle_green))
                setTextAppearance(R.style.H1)
                text = when (leadingMode) {
                    1 -> """ ${context.getString(R.string.leading_number, index.toString())} """
                    else -> " ・ "
                }
            }
            // The prefix is added first, so it sits to the left of the item text in the horizontal
            // row.
            layout.addView(textViewBeside)
            layout.addView(textViewInside)
            layout.orientation = LinearLayout.HORIZONTAL
            binding.list.addView(layout)
        }
        binding.headerSet.setOnClickListener {
            LogUtil.d("ExpandableBoxView","click!")
            isExpand = !isExpand
            setExpandView()
        }
        // Applies the starting state from the isExpand attribute before any click.
        setExpandView()

    }

    private fun setExpandView() {
        if (isExpand) {
            binding.contentSet.visibility = VISIBLE
            binding.expandIcon.setImageResource(R.drawable.ic_minus)
        } else {
            binding.contentSet.visibility = GONE
            binding.expandIcon.setImageResource(R.drawable.ic_plus)
        }
    }

}
