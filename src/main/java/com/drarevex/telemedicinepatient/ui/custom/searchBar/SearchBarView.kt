/*
 * Provides a search bar view made of an edit field, a cancel button and a suggestion list that the
 * host fills. Typing runs the text watcher, which refreshes the clear icon and the cancel button,
 * opens the suggestion menu and passes the text to the suggest listener. The host answers through
 * submitList. A search starts from the keyboard's search action or from a tapped suggestion, and
 * both paths end in searchResult, which records the query, calls the search listener and closes
 * the menu. initSearchBar sets the hint and both listeners; until it is called, typing and
 * searching reach no callback.
 */
package com.drarevex.telemedicinepatient.ui.custom.searchBar

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewSearchBarBinding
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import com.drarevex.telemedicinepatient.util.showSoftKeyboard

class SearchBarView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    val TAG = SearchBarView::class.java.simpleName
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout.
     */
    private val binding: ViewSearchBarBinding = ViewSearchBarBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Captured once, before any padding change, so updateClearIcon always rebuilds the start
     * padding from a fixed base instead of adding the cancel button width again on each call.
     */
    private val defaultPaddingStart = binding.queryEditText.paddingStart
    private var hintText: String? = null
    /**
     * Holds the last non-blank query that reached searchResult; the cancel button puts it back
     * into the field.
     */
    private var lastSearchText = ""

    /**
     * Tapping a suggestion fills the field and searches at once. setText runs the watcher first,
     * so the suggest listener is also called with that keyword before the search starts.
     */
    private val suggestAdapter = SearchSuggestAdapter {
        binding.queryEditText.setText(it)
        searchResult(it)
    }

    private var searchListener: ((query: String) -> Unit)? = null
    private var suggestListener: ((query: String) -> Unit)? = null

    private var clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_circle_cross)
    private var backIcon = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back)
    private var textWatcher: TextWatcher? = null
    /**
     * Holds the end drawable last applied to the field. It is compared by reference, so the
     * compound drawables are replaced only when the icon actually changes.
     */
    private var lastEndIcon: Drawable? = null
    /**
     * Set while the superclass restores state; the next afterTextChanged call clears it and
     * returns early, so restored text does not request suggestions.
     */
    var isOnRestore = false

    override fun onRestoreInstanceState(state: Parcelable?) {
        LogUtil.i(TAG, "onRestoreInstanceState")
        isOnRestore = true
        super.onRestoreInstanceState(state)
        LogUtil.i(TAG, "onRestoreInstanceState done")
    }

    fun focusOn() {
        binding.queryEditText.apply {
            LogUtil.d(TAG, "requestFocus")
            requestFocus()
            // Posted so the keyboard is shown after the focus request has been processed.
            post {
                showSoftKeyboard()
            }
        }
    }

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.SearchBarViewStyle, 0, 0)

        // The try/finally recycles the typed array even if initView throws.
        try {
            hintText = typedArray.getString(R.styleable.SearchBarViewStyle_hintText)
            initView()
        } finally {
            typedArray.recycle()
        }
    }

    private fun initView() {
        // Tapping the bar's background removes focus from the field, and the focus listener then
        // hides the keyboard.
        binding.root.setOnClickListener {
            clearEditFocus()
        }

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(text: Editable?) {
                // Skip the text change caused by restoring the saved state
                if (this@SearchBarView.isOnRestore) {
                    this@SearchBarView.isOnRestore = false
                    return
                }
                LogUtil.d(TAG, "afterTextChanged: $text")
                binding.queryEditText.updateClearIcon(text, true)
                getSearchSuggest(text.toString())
            }
        }

        binding.suggestRecyclerView.adapter = suggestAdapter
        binding.queryEditText.apply {
            addTextChangedListener(textWatcher)
            // Clear the text when the end (clear) icon is tapped
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // Index 2 of the relative drawables is the end drawable, which is set only
                    // while the clear icon is shown.
                    val endIcon = compoundDrawablesRelative[2]
                    if (endIcon != null) {
                        val touchX = event.x
                        // Example: a width of 300, paddingEnd of 16 and a 24 px icon give a hit
                        // area that starts at x = 260.
                        val endIconLeft = width - paddingEnd - endIcon.intrinsicWidth

                        if (touchX >= endIconLeft) {
                            // Clearing runs the watcher, which removes the icon because the text
                            // is now empty and requests suggestions for an empty query.
                            text.clear()
                        }
                    }
                }
                // Returns false so the field still handles the touch itself, which keeps cursor
                // placement and focus working.
                false
            }
        }

        binding.cancelButton.setOnClickListener {
            // The watcher is detached while lastSearchText is written back, so the reset neither
            // requests suggestions nor shows the clear icon again. It is attached again
            // afterwards.
            textWatcher?.apply {
                binding.queryEditText.removeTextChangedListener(this)
            }
            binding.queryEditText.setText(lastSearchText)
            hideSuggestMenu()
            clearEditFocus()
            textWatcher?.apply {
                binding.queryEditText.addTextChangedListener(this)
            }
        }

        binding.queryEditText.apply {
            setOnFocusChangeListener { _, hasFocus ->
                LogUtil.d(TAG, "onFocusChange: $hasFocus")
                // Gaining focus opens the suggestion menu on a later frame. Losing focus hides
                // only the keyboard; the menu closes through the cancel button or a non-blank
                // search.
                if (hasFocus) {
                    post {
                        showSuggestMenu()
                    }
                } else {
                    hideSoftKeyboard()
                }
            }

            // Set in code so the keyboard offers a search action, which the listener below
            // handles.
            imeOptions = EditorInfo.IME_ACTION_SEARCH

            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        LogUtil.d(TAG, "IME_ACTION_SEARCH: ${binding.queryEditText.text}")
                        val query = binding.queryEditText.text.toString()
                        LogUtil.d(TAG, "Search Result: $query")
                        searchResult(query)
                        true
                    }

                    else -> false
                }
            }
        }
    }

    /**
     * Declared as an EditText extension inside the view so it can reach the view's icons, padding
     * base and cancel button. The clear icon shows only while editing with non-empty text. While
     * editing, the cancel button is visible and the start padding grows by its start margin plus
     * its width: a base of 12, a margin of 8 and a width of 60 give 80. Otherwise the button is
     * invisible but keeps its place in the layout, and the padding returns to the base.
     */
    fun EditText.updateClearIcon(text: Editable?, editing: Boolean) {
        val shouldClear = editing && text?.isNotEmpty() == true
        val clearIcon = when {
            shouldClear -> this@SearchBarView.clearIcon
            else -> null
        }

        LogUtil.d(TAG, "updateClearIcon: $shouldClear")
        if (clearIcon != lastEndIcon) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, clearIcon, null)
            lastEndIcon = clearIcon
        }

        var paddingStart = defaultPaddingStart
        binding.cancelButton.apply {
            visibility = if (editing) {
                val startMargin = when (this.layoutParams) {
                    is ViewGroup.MarginLayoutParams -> {
                        (this.layoutParams as ViewGroup.MarginLayoutParams).marginStart
                    }

                    else -> 0
                }
                paddingStart += startMargin + binding.cancelButton.width
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }

    /**
     * Used by the watcher: it opens the menu and hands the query to the host, which can answer
     * through submitList.
     */
    fun getSearchSuggest(query: String) {
        LogUtil.d(TAG, "getSearchSuggest: $query")
        showSuggestMenu()
        suggestListener?.invoke(query)
    }

    /**
     * Replaces the suggestion rows. ListAdapter diffs the new list against the old one off the
     * main thread.
     */
    fun submitList(list: List<SuggestSuggestData>) {
        suggestAdapter.submitList(list)
    }

    private fun showSuggestMenu() {
        binding.suggestMenu.visibility = View.VISIBLE
        // The view's own height is set to 0 while the menu is open and to WRAP_CONTENT when it
        // closes. What 0 means depends on the parent layout, and the change applies at the next
        // layout pass.
        layoutParams.height = 0
        // Treats the field as being edited, so the cancel button appears even when the text is
        // empty.
        binding.queryEditText.updateClearIcon(binding.queryEditText.text, true)
    }

    private fun hideSuggestMenu() {
        binding.suggestMenu.visibility = View.GONE
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Passing null text and false removes the clear icon, hides the cancel button and resets
        // the start padding.
        binding.queryEditText.updateClearIcon(null, false)
    }

    private fun searchResult(query: String) {
        // A blank query leaves lastSearchText, the listener and the menu untouched, but still
        // drops focus.
        if (query.isNotBlank()) {
            lastSearchText = query
            searchListener?.invoke(query)
            hideSuggestMenu()
        }
        clearEditFocus()
    }

    /**
     * Sets the hint on the field and stores both callbacks; until this runs, typing and searching
     * invoke no callback.
     */
    fun initSearchBar(
        hint: String,
        searchSuggestListener: ((query: String) -> Unit),
        searchResultListener: ((query: String) -> Unit)
    ) {
        this.hintText = hint
        this.binding.queryEditText.hint = hint
        this.suggestListener = searchSuggestListener
        this.searchListener = searchResultListener
    }

    /**
     * Losing focus triggers the focus listener, which hides the keyboard.
     */
    fun clearEditFocus() {
        binding.queryEditText.clearFocus()
    }
}
