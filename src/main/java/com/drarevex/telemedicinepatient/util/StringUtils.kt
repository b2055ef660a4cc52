/*
 * Validates and formats user-entered text. ID numbers are checked by a regex and then by a
 * weighted checksum that uses the letter tables. Phone, password, email and account inputs are
 * checked by length or regex. The get*Status functions turn each check into a CustomEditTextStatus
 * of Empty, RegexPass or RegexFail. Masking helpers hide parts of names, phone numbers and
 * accounts, and a transformation method hides password characters. The object keeps no mutable
 * state; only the lookup arrays are shared.
 */
package com.drarevex.telemedicinepatient.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.PasswordTransformationMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.type.IdentificationType
import com.drarevex.telemedicinepatient.ui.custom.password.PasswordValidateState
import com.drarevex.telemedicinepatient.ui.registeruser.RegisterIdentityType
import com.drarevex.telemedicinepatient.ui.schedule.Country
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Arrays
import java.util.Locale
import java.util.regex.Pattern

object StringUtils {

    /**
     * Letters in alphabetical order, so Arrays.binarySearch on this array gives a letter's index 0
     * to 25 into the checksum tables below.
     */
    val pidCharArray =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()

    // Checksum value of the leading letter of a national ID, indexed by letter
    val pidIDInt = intArrayOf(
        1, 10, 19, 28, 37, 46, 55, 64, 39, 73,
        82, 2, 11, 20, 48, 29, 38, 47, 56, 65,
        74, 83, 21, 3, 12, 30
    )

    // Checksum values of the first and second letters of a resident certificate number
    val pidResidentFirstInt = intArrayOf(
        1, 10, 9, 8, 7, 6, 5, 4, 9, 3,
        2, 2, 11, 10, 8, 9, 8, 7, 6, 5,
        4, 3, 11, 3, 12, 10
    )

    /**
     * Only the entries for A to D are ever read, since isArcValid's regex limits the second letter
     * to A-D.
     */
    val pidResidentSecondInt = intArrayOf(
        0, 8, 6, 4, 2, 0, 8, 6, 2, 4,
        2, 0, 8, 6, 0, 4, 2, 0, 8, 6,
        4, 2, 6, 0, 8, 4
    )

    /**
     * Uppercases the input so lowercase letters pass the A-Z regexes. Null or empty input fails, a
     * passport number passes with any content, and a null or other type fails.
     */
    fun isIdentityIdValid(res: String?, type: RegisterIdentityType?): Boolean {
        if (res == null || res == "") return false
        val str = res.uppercase(Locale.getDefault())

        return when (type) {
            RegisterIdentityType.TW_ID -> isTwIdValid(str)
            RegisterIdentityType.ARC -> isArcValid(str)
            RegisterIdentityType.PASSPORT -> true
            else -> false
        }
    }

    /**
     * Expects a letter, then 1 or 2, then eight digits. The letter's table value plus digits 1 to
     * 8, weighted 8 down to 1, gives a sum, and the last digit must equal (10 - sum % 10) % 10: a
     * sum of 143 requires 7, and a sum of 140 requires 0.
     */
    private fun isTwIdValid(str: String): Boolean {
        val idArray = str.toCharArray()
        val regex = Regex("""[A-Z]{1}[1-2]{1}[0-9]{8}""")
        if (!regex.matches(str)) return false

        var cal = 0
        // The regex has already guaranteed an A-Z letter, so binarySearch finds it and the index
        // is never negative here.
        cal += pidIDInt[Arrays.binarySearch(pidCharArray, idArray[0])]

        var i = 0
        var weight = 8

        // Starts at index 1, so the loop weights characters 1 to 8 and ends with i at 9, the check
        // digit.
        i++
        while (i < 9) {
            cal += Character.digit(idArray[i], 10) * weight
            weight--
            i++
        }

        // The last digit is the check digit
        return ((10 - cal % 10) % 10) == Character.digit(idArray[i], 10)
    }

    /**
     * Uses the same scheme with two leading letters. Each letter adds its own table value, digits
     * 2 to 8 are weighted 7 down to 1, and the tenth character is the check digit.
     */
    private fun isArcValid(str: String): Boolean {
        val idArray = str.toCharArray()
        val regex = Regex("""[A-Z]{1}[A-D]{1}[0-9]{8}""")
        if (!regex.matches(str)) return false

        var cal = 0
        cal += pidResidentFirstInt[Arrays.binarySearch(pidCharArray, idArray[0])]
        cal += pidResidentSecondInt[Arrays.binarySearch(pidCharArray, idArray[1])]

        var i = 1
        var weight = 7

        // Skips both letters; the loop ends with i at 9.
        i++
        while (i < 9) {
            cal += Character.digit(idArray[i], 10) * weight
            weight--
            i++
        }

        // The last digit is the check digit
        return ((10 - cal % 10) % 10) == Character.digit(idArray[i], 10)
    }

    /**
     * Only a type equal to the display name of Taiwan's ISO entry is checked, and then the number
     * must be exactly ten digits. Any other or null type passes, even with a null number.
     */
    fun isPhoneValid(res: String?, type: String?): Boolean {
        if (type == CountryCodeHelper.ISO.getData(Country.TW.name).displayName) {
            val regex = Regex("""[0-9]{4}[0-9]{3}[0-9]{3}""")
            if (res == null || !regex.matches(res)) {
                return false
            }
        }
        return true
    }

    /**
     * A null password counts as length 0 and fails; 8 and 12 characters pass, 13 fails.
     */
    fun isPasswordValid(res: String?): Boolean {
        val count = res?.length ?: 0
        return count in 8..12
    }

    fun isEmailValid(email: String) = Pattern.compile(
        "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",
        Pattern.CASE_INSENSITIVE
    ).matcher(email).matches()

    // Masks every non-blank character between the first and the last one
    fun String.replaceName(): String {
        // Drops the first and last characters; a two-character string gives an empty middle and
        // comes back unchanged.
        val replaceName = this.substring(1, this.lastIndex)
        var replaceNameWithLatter = replaceName

        // Each non-blank character has every one of its occurrences replaced, and spaces are kept.
        // "Ann Lee" has the middle "nn Le" and becomes A, four mask characters with the space
        // kept, then e.
        replaceName.forEach {
            if (!it.isWhitespace()) {
                replaceNameWithLatter = replaceNameWithLatter.replace(
                    it.toString(), "\uff2f"
                )
            }
        }

        return this.take(1) + replaceNameWithLatter + this.takeLast(1)
    }


    /**
     * Replaces indexes 4 to 6, so "0912345678" becomes "0912xxx678".
     */
    fun String.replacePhone(): String =
        this.replaceRange(4, 7, "xxx")

    /**
     * Returns the patient-doctor sentence, the scheduled date and time, and the invite phrase in
     * one builder. Only the date and time part is underlined and bold.
     */
    fun changeTextAppearance(patient: String, doctor: String, time: String)
            : SpannableStringBuilder {
        val firstString = App.getInstance().getString(
            R.string.communicate_invite_patient_doctor_phase,
            patient,
            doctor
        ) + " "
        val secondString =
            CalendarUtil.getScheduleDateAndTime(time) + "\n"
        val thirdString = App.getInstance().getString(R.string.communicate_invite_phase)
        val spannableStringBuilder = SpannableStringBuilder()
        // The spans are set while the date and time sit at index 0. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // them from growing over text appended after, and they move with the date when the first
        // string is inserted before it.
        spannableStringBuilder.append(secondString)
            .setSpan(
                UnderlineSpan(), 0,
                secondString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        spannableStringBuilder.setSpan(
            StyleSpan(Typeface.BOLD), 0, secondString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Final order: the first sentence and a space, then the styled date and time with a
        // newline, then the invite phrase.
        spannableStringBuilder.append(thirdString).insert(0, firstString)
        return spannableStringBuilder
    }

    /**
     * Any non-empty string passes.
     */
    fun getTextStatus(s: String) = when {
        s.isEmpty() -> CustomEditTextStatus.Empty
        s.length > 0 -> CustomEditTextStatus.RegexPass
        else -> CustomEditTextStatus.RegexFail
    }

    /**
     * Empty text reports RegexFail here, not Empty.
     */
    fun getReviseNameStatus(s: String) = if (s.length > 0) CustomEditTextStatus.RegexPass
    else CustomEditTextStatus.RegexFail

    /**
     * Empty input reports Empty rather than the failure isIdentityIdValid alone would give.
     */
    fun getIDStatus(s: String?, type: RegisterIdentityType?) = when {
        s == null || s.isEmpty() ->
            CustomEditTextStatus.Empty
        isIdentityIdValid(s, type) ->
            CustomEditTextStatus.RegexPass
        else ->
            CustomEditTextStatus.RegexFail
    }

    fun getPhoneStatus(s: String?, code: String?) = when {
        s == null || s.isEmpty() ->
            CustomEditTextStatus.Empty
        isPhoneValid(s, code) ->
            CustomEditTextStatus.RegexPass
        else ->
            CustomEditTextStatus.RegexFail
    }

    fun getPasswordStatus(s: String) = when {
        s.isEmpty() -> CustomEditTextStatus.Empty
        isPasswordValid(s) -> CustomEditTextStatus.RegexPass
        else -> CustomEditTextStatus.RegexFail
    }

    /**
     * An empty confirmation reports Empty even when pw is set; a null pw with a non-empty
     * confirmation fails.
     */
    fun getConfirmPasswordStatus(pw: String?, confirm: String?) = when {
        confirm == null || confirm.isEmpty() -> CustomEditTextStatus.Empty
        confirm == pw -> CustomEditTextStatus.RegexPass
        else -> CustomEditTextStatus.RegexFail
    }


    /**
     * State of an input checked by one of the get*Status functions below.
     */
    enum class CustomEditTextStatus {
        Empty, RegexPass, RegexFail
    }

    /**
     * Result of the three rules a new password must meet: 8 to 12 characters (digit), at least one
     * number and at least one letter.
     */
    data class PasswordMatchCondition(
        val isDigitMatch: Boolean = false,
        val isNumberMatch: Boolean = false,
        val isLetterMatch: Boolean = false
    )

    /**
     * Masks every character with a dot at once, without showing the last typed one.
     */
    class CustomTransformationMethod : PasswordTransformationMethod() {
        /**
         * Wraps source by reference, so the length follows the live text while every character
         * reads as a dot.
         */
        override fun getTransformation(source: CharSequence, view: View): CharSequence =
            MaskedCharSequence(source)

        private class MaskedCharSequence(private val source: CharSequence) : CharSequence {
            override val length: Int get() = source.length
            override fun get(index: Int): Char = '\u2022'
            // Sub-sequences stay masked, so no range of the text exposes the typed characters.
            override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
                MaskedCharSequence(source.subSequence(startIndex, endIndex))
            override fun toString(): String = "\u2022".repeat(length)
        }
    }

    /**
     * Only ASCII digits and letters count. "abcdefgh" meets the length and letter rules but not
     * the number rule.
     */
    fun getPasswordCreateStatus(password: String) = PasswordMatchCondition(
        isDigitMatch = isPasswordValid(password),
        isNumberMatch = password.any { it in '0'..'9' },
        isLetterMatch = password.any { it in 'a'..'z' || it in 'A'..'Z' }
    )

    /**
     * Empty text gives Empty; otherwise the three rule results are passed on unchanged.
     */
    fun getPasswordValidState(password: String): PasswordValidateState =
        if (password.isEmpty()) PasswordValidateState.Empty
        else getPasswordCreateStatus(password).let {
            PasswordValidateState.ValidateItem(it.isDigitMatch, it.isNumberMatch, it.isLetterMatch)
        }

    /**
     * Without isTaiwanMobile the account is an email; with it, a Taiwan mobile number (09 and eight
     * digits) or another country's number (4 to 15 digits).
     */
    fun getAccountStatus(account: String, isTaiwanMobile: Boolean? = null) = when {
        account.isEmpty() -> CustomEditTextStatus.Empty
        isTaiwanMobile == null -> getEmailStatus(account)
        // Regex.matches needs the whole string to match. With true, "0912345678" passes but
        // "0912-345678" fails.
        Regex(if (isTaiwanMobile) "09[0-9]{8}" else "[0-9]{4,15}").matches(account) ->
            CustomEditTextStatus.RegexPass
        else -> CustomEditTextStatus.RegexFail
    }

    fun getEmailStatus(email: String) = when {
        email.isEmpty() -> CustomEditTextStatus.Empty
        isEmailValid(email) -> CustomEditTextStatus.RegexPass
        else -> CustomEditTextStatus.RegexFail
    }

    fun getNameStatus(name: String) =
        if (name.isEmpty()) CustomEditTextStatus.Empty else CustomEditTextStatus.RegexPass

    /**
     * A passport number passes with any content; UNKNOWN or no type never passes.
     */
    fun getIDStatus(type: IdentificationType?, number: String?) = when {
        // isNullOrEmpty smart-casts number to non-null for the inner when. Uppercasing it lets
        // lowercase letters pass the ID regexes.
        number.isNullOrEmpty() -> CustomEditTextStatus.Empty
        when (type) {
            IdentificationType.ID_CARD -> isTwIdValid(number.uppercase(Locale.getDefault()))
            IdentificationType.ARC -> isArcValid(number.uppercase(Locale.getDefault()))
            IdentificationType.PASSPORT -> true
            else -> false
        } -> CustomEditTextStatus.RegexPass
        else -> CustomEditTextStatus.RegexFail
    }

    /**
     * Keeps the first and last third of the text (of an email, of the part before @) and masks the
     * rest: "0912345678" gives "091****678".
     */
    fun getMaskedText(text: String): String {
        // With no @, or an @ at index 0, the whole text is masked as one name.
        val at = text.indexOf('@')
        val name = if (at > 0) text.substring(0, at) else text
        // A length that is not a multiple of three gives the leftover to the starred middle.
        // "abcdefg" keeps 2 characters at each end and becomes "ab***fg"; a name under three
        // characters keeps none and is fully starred.
        val keep = name.length / 3
        val masked = name.take(keep) + "*".repeat(name.length - 2 * keep) + name.takeLast(keep)
        return if (at > 0) masked + text.substring(at) else masked
    }

    /**
     * A measured value with at most two decimals and a dot, whatever the locale: 65.0 gives "65".
     */
    fun toDecimalFormat(value: Number): String =
        DecimalFormat("0.##", DecimalFormatSymbols(Locale.US)).format(value.toDouble())

}
