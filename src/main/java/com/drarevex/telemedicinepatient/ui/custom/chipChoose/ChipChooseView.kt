/*
 * Wraps a header, an empty-state message and a ChipChooseAdapter chip list in one layout. The
 * header and empty text are read from XML attributes once, in init. Callers push data with
 * submitList and register a tap handler with setChipClickListener.
 */
package com.drarevex.telemedicinepatient.ui.custom.chipChoose

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewChipChooseBinding

class ChipChooseView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var clickListener: ((DepartmentTagData) -> Unit)? = null

    private val binding = ViewChipChooseBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The adapter is built before any listener is set, so taps go through clickChip, which reads
     * clickListener at tap time; a listener registered later still receives them.
     */
    private val adapter = ChipChooseAdapter {
        clickChip(it)
    }

    private var title: String? = null
    private var emptyMessage: String? = null

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ChipChooseViewStyle, 0, 0)
        try {
            title = a.getString(R.styleable.ChipChooseViewStyle_headerText)
            emptyMessage = a.getString(R.styleable.ChipChooseViewStyle_emptyMessageText)
            setView()
        } finally {
            a.recycle()
        }
    }

    private fun setView() {
        binding.title.text = title
        binding.emptyText.text = emptyMessage
        binding.chipGroup.adapter = adapter
    }

    fun submitList(list: List<DepartmentTagData>?) {
        // A null or empty list shows the empty message and hides the chips without clearing the
        // adapter, so its old items stay behind the hidden list.
        if (!list.isNullOrEmpty()) {
            adapter.submitList(list) {
                binding.emptyText.visibility = View.GONE
                binding.chipGroup.visibility = View.VISIBLE
            }
        } else {
            binding.emptyText.visibility = View.VISIBLE
            binding.chipGroup.visibility = View.GONE
        }
    }

    fun setChipClickListener(listener: (DepartmentTagData) -> Unit) {
        this.clickListener = listener
    }

    private fun clickChip(data: DepartmentTagData) {
        clickListener?.invoke(data)
    }
}
