/*
 * Checks two custom views built from XML attributes. ChipChooseView lists tags as chips, reports
 * the tapped tag and swaps to an empty message for an empty list. ExpandableBoxView lists a string
 * array with leading markers under a header that toggles the content. Each view is built straight
 * from a Robolectric attribute set on a themed context, so those attributes are the views' only
 * setup.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.app.Activity
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.ui.custom.chipChoose.ChipChooseView
import com.drarevex.telemedicinepatient.ui.custom.chipChoose.DepartmentTagData
import com.google.android.material.chip.Chip
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChipAndBoxViewsTest {
    /**
     * Wrapping the application in the app theme gives the views' inflated children, such as the
     * chips, the theme attributes they resolve.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * A minimal DepartmentTagData; only id and name matter to these checks.
     */
    private fun tag(id: String, name: String) = object : DepartmentTagData {
        override val id = id
        override val name = name
        override val nhiDeptCode: String? = null
        override val tagIds = null
    }

    @Test
    fun chipChoose_showsOneChipPerItemReportsTheTappedOneAndShowsMessageWhenEmpty() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.headerText, "Departments")
            .addAttribute(R.attr.emptyMessageText, "Nothing found")
            .build()
        val view = ChipChooseView(context, attrs)
        // Attaching the view to a set-up activity gives the RecyclerView a window to lay out its
        // children in.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        val picked = mutableListOf<String>()
        view.setChipClickListener { picked += it.id }
        val chips = view.requireViewById<RecyclerView>(R.id.chip_group)
        val empty = view.requireViewById<TextView>(R.id.empty_text)

        view.submitList(listOf(tag("d1", "Cardiology"), tag("d2", "Dermatology")))
        // Idling the looper lets the submitted list be applied before the forced layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // A RecyclerView creates its child views during layout, so it is measured and laid out by
        // hand at 1080 by 400.
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        chips.layout(0, 0, 1080, 400)

        assertEquals(2, chips.childCount)
        assertEquals(View.VISIBLE, chips.visibility)
        assertEquals(View.GONE, empty.visibility)
        val second = chips.getChildAt(1).requireViewById<Chip>(R.id.chip)
        assertEquals("Dermatology", second.text.toString())
        second.performClick()
        // The listener receives the tapped item, so only d2 is recorded.
        assertEquals(listOf("d2"), picked)

        // The empty list flips both visibilities without any looper idle, as the asserts follow at
        // once.
        view.submitList(emptyList())
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("Nothing found", empty.text.toString())
        assertEquals(View.GONE, chips.visibility)
    }

    @Test
    fun expandableBox_listsEntriesWithTheirMarkerAndHeaderTapTogglesContent() {
        // Builds a box over the gender_list array; leadingMode "1" asks for numbered markers, and
        // leaving it out gives the bullet.
        fun box(leadingMode: String?) = ExpandableBoxView(context, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.headerText, "Help")
            .addAttribute(R.attr.contentList, "@array/gender_list")
            .apply { if (leadingMode != null) addAttribute(R.attr.leadingMode, leadingMode) }
            .build())
        // Each list row is a LinearLayout whose child 0 is the marker and child 1 the entry text.
        fun View.marker(row: Int) = ((requireViewById<LinearLayout>(R.id.list).getChildAt(row) as LinearLayout)
            .getChildAt(0) as TextView).text.toString()

        val numbered = box("1")
        val entries = context.resources.getStringArray(R.array.gender_list)
        val list = numbered.requireViewById<LinearLayout>(R.id.list)
        assertEquals(entries.size, list.childCount)
        assertEquals(entries[2], ((list.getChildAt(2) as LinearLayout).getChildAt(1) as TextView).text.toString())
        // Row index 2 shows number 3, so numbering starts at 1; each marker has one space on
        // either side.
        assertEquals(" ${context.getString(R.string.leading_number, "3")} ", numbered.marker(2))
        assertEquals(" ・ ", box(null).marker(0))

        val content = numbered.requireViewById<View>(R.id.content_set)
        // The content starts collapsed, and each header tap flips it.
        assertEquals(View.GONE, content.visibility)
        numbered.requireViewById<View>(R.id.header_set).performClick()
        assertEquals(View.VISIBLE, content.visibility)
        numbered.requireViewById<View>(R.id.header_set).performClick()
        assertEquals(View.GONE, content.visibility)
    }
}
