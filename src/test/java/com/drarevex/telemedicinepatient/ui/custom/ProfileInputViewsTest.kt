/*
 * Checks the profile inputs. IDEditTextView validates a number against the chosen identification
 * type; the name and birthday fields report whether they are filled; ProfileEditItemView in
 * decimal mode limits what can be typed and saves on the done action. Each view is set up through
 * initData or setInitContent and then driven by editing its inner EditText, while a list records
 * every value its callback receives, so the asserts see both what was reported and how often.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.type.IdentificationType
import com.drarevex.telemedicinepatient.ui.custom.setting.ProfileEditItemView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileInputViewsTest {
    /**
     * A set-up FragmentActivity gives the birthday field a fragment manager and the decimal item a
     * window to take focus in.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        .apply { setTheme(R.style.AppTheme) }
    private val attrs = Robolectric.buildAttributeSet().build()

    @Test
    fun idNumber_reportsOnlyChangesOfTheCheckForTheChosenType() {
        val view = IDEditTextView(activity, attrs)
        val reports = mutableListOf<Boolean>()
        // initData reports the check of the initial number, so the valid A123456789 already adds
        // true.
        view.initData(IdentificationType.ID_CARD, "A123456789", { reports += it })
        val number = view.requireViewById<EditText>(R.id.number)

        // Lowercase and a trailing space still pass, so this edit reports nothing; changing the
        // last digit then fails the check and reports false.
        number.setText("a123456789 ")
        number.setText("A123456780")
        assertEquals(listOf(true, false), reports)

        // Under ARC the same national ID fails; a passport takes any number.
        view.initData(IdentificationType.ARC, "A123456789", { reports += it })
        // Re-initialising adds two reports ending in false, so the ID card number is rejected
        // under ARC, and the type label follows the new type.
        assertEquals(listOf(true, false, true, false), reports)
        assertEquals(activity.getString(R.string.identification_arc), view.requireViewById<TextView>(R.id.type_text).text.toString())
        view.initData(IdentificationType.PASSPORT, "X1", { reports += it })
        // A passport accepts X1, a two-character number.
        assertEquals(true, reports.last())
        // getCurrentIdentification pairs the chosen type with the number.
        assertEquals(IdentificationType.PASSPORT to "X1", view.getCurrentIdentification())
    }

    @Test
    fun idNumber_unknownTypeIsCheckedAsTheShownIdCard() {
        val view = IDEditTextView(activity, attrs)
        val reports = mutableListOf<Boolean>()
        // UNKNOWN is shown and checked as an ID card, so the valid ID number reports true and
        // ID_CARD comes back as the type.
        view.initData(IdentificationType.UNKNOWN, "A123456789", { reports += it })
        assertEquals(listOf(true), reports)
        assertEquals(IdentificationType.ID_CARD to "A123456789", view.getCurrentIdentification())
    }

    @Test
    fun nameAndBirthday_reportFilledOrEmpty() {
        val name = NameEditTextView(activity, attrs)
        val names = mutableListOf<Boolean>()
        // The blank initial name reports nothing; " Amy " counts as filled (true) and clearing
        // reports false.
        name.initData("  ", { names += it })
        val nameInput = name.requireViewById<EditText>(R.id.edit_text)
        nameInput.setText(" Amy ")
        nameInput.setText("")
        assertEquals(listOf(true, false), names)

        val birthday = BirthdayEditTextView(activity, attrs)
        val dates = mutableListOf<Boolean>()
        // A set date shows the date text and hides the hint; setDate with an empty string shows
        // the hint again and reports false.
        birthday.initData("1990-01-31", activity.supportFragmentManager, { dates += it })
        assertEquals(View.VISIBLE, birthday.requireViewById<View>(R.id.date_text).visibility)
        assertEquals(View.GONE, birthday.requireViewById<View>(R.id.hint_text).visibility)
        birthday.setDate("")
        assertEquals(View.VISIBLE, birthday.requireViewById<View>(R.id.hint_text).visibility)
        assertEquals(listOf(true, false), dates)
    }

    /** A decimal profile item showing [initial], saving into [saved]; returns its text field. */
    private fun decimalItemInput(initial: String, saved: MutableList<String>): EditText {
        // limitDecimal turns on the decimal rules; headerText is given as a string resource
        // reference.
        val item = ProfileEditItemView(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.headerText, "@string/app_name")
            .addAttribute(R.attr.limitDecimal, "true")
            .build())
        activity.setContentView(item)
        item.setInitContent(initial)
        item.initListener { saved += it }
        val click = item.requireViewById<ViewGroup>(R.id.editText)
        // The id editText is on both a wrapper group and the field inside its first child, so the
        // field is looked up under that child.
        return (click.getChildAt(0) as ViewGroup).requireViewById<EditText>(R.id.editText)
    }

    @Test
    fun decimalProfileItem_limitsDigitsAndSavesOnlyChangedValue() {
        val saved = mutableListOf<String>()
        val input = decimalItemInput("170.5", saved)

        input.requestFocus()
        input.text.append("5")
        // Two decimal places are the limit: appending 5 to 170.5 gives 170.55, and the 1 after it
        // is refused.
        input.text.append("1")
        assertEquals("170.55", input.text.toString())
        // A leading 1, which would make 1170.55, and a second point are both refused, so the text
        // stays 170.55.
        input.text.insert(0, "1")
        input.text.append(".")
        assertEquals("170.55", input.text.toString())

        // The first done saves 170.55; focusing again and pressing done with the value unchanged
        // adds nothing, so saved holds one entry.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        input.requestFocus()
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(listOf("170.55"), saved)
    }

    @Test
    fun decimalProfileItem_savesATypedCommaAsADecimalPoint() {
        val saved = mutableListOf<String>()
        val input = decimalItemInput("170", saved)

        input.requestFocus()
        // The comma is accepted while typing and saved as a point, so 170,5 is stored as 170.5.
        input.text.append(",")
        input.text.append("5")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(listOf("170.5"), saved)
    }
}
