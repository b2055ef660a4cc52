/*
 * Checks the two password inputs. CreatePasswordView shows one check icon per rule and reports
 * validity to its listener when it changes, staying silent while invalid from the start.
 * EditTextViewPassword masks its text until the visibility toggle is checked and passes trimmed
 * text to its listener. Both are driven by setting the inner EditText's text, and the asserts run
 * straight after, as the watchers update icons and listeners synchronously.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.drarevex.telemedicinepatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PasswordViewsTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val attrs = Robolectric.buildAttributeSet().build()

    /**
     * Each password widget wraps its own EditText with id password, so the field is looked up
     * inside the given container.
     */
    private fun View.passwordInput(id: Int): EditText = requireViewById<View>(id).requireViewById(R.id.password)

    /**
     * Reads which drawable resource an icon was created from, to tell the green check from the
     * grey one.
     */
    private fun View.iconRes(id: Int) = shadowOf(requireViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun createPassword_isValidOnlyWithLengthNumberLetterAndMatchingConfirm() {
        val view = CreatePasswordView(context, attrs)
        val reports = mutableListOf<Boolean>()
        view.setStatusListener { reports += it }
        val create = view.passwordInput(R.id.pw_create)
        val confirm = view.passwordInput(R.id.pw_confirm)

        create.setText("abcdefgh")
        // No number yet; nothing is reported while invalid.
        assertEquals(R.drawable.ic_circle_check_green, view.iconRes(R.id.ic_digit))
        assertEquals(R.drawable.ic_circle_check_grey, view.iconRes(R.id.ic_number))
        create.setText("abcd1234")
        // abcd123 is one character short of the create field, so the confirm error shows.
        confirm.setText("abcd123")
        assertEquals(View.VISIBLE, view.requireViewById<View>(R.id.error_confirm).visibility)
        assertEquals(emptyList<Boolean>(), reports)

        // Spaces around the confirm are trimmed before matching, and getPassword returns the
        // trimmed password.
        confirm.setText(" abcd1234 ")
        assertEquals(listOf(true), reports)
        assertEquals(View.GONE, view.requireViewById<View>(R.id.error_confirm).visibility)
        assertEquals("abcd1234", view.getPassword())

        // Thirteen characters break the length rule, and the confirm no longer matches.
        create.setText("abcd123456789")
        assertEquals(listOf(true, false), reports)
        assertEquals(R.drawable.ic_circle_check_grey, view.iconRes(R.id.ic_digit))
    }

    @Test
    fun loginPassword_masksUntilToggledAndReportsTrimmedText() {
        val view = EditTextViewPassword(context, attrs)
        val typed = mutableListOf<String>()
        view.addTextChangedListener { typed += it }
        val input = view.requireViewById<EditText>(R.id.password)
        val toggle = view.requireViewById<CheckBox>(R.id.visible_toggle)

        input.setText(" pw12 ")
        // EditText keeps the raw text, so the masked form is read through the transformation
        // method; six bullets match the six untrimmed characters.
        val masked = input.transformationMethod.getTransformation(input.text, input).toString()
        assertEquals("\u2022".repeat(6), masked)
        // The listener gets pw12 without the spaces, although the field keeps them.
        assertEquals(listOf("pw12"), typed)

        toggle.isChecked = true
        // Checking the toggle removes the transformation, showing plain text; unchecking puts the
        // mask back.
        assertNull(input.transformationMethod)
        toggle.isChecked = false
        assertEquals("\u2022".repeat(6), input.transformationMethod.getTransformation(input.text, input).toString())

        // clear empties the field and reports an empty string to the listener.
        view.clear()
        assertEquals("", typed.last())
    }
}
