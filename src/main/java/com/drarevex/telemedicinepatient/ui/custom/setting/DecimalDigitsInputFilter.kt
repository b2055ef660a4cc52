/*
 * Rejects an edit unless the text it would produce holds only digits and at most one point, within
 * maxIntDigits whole and maxFracDigits fractional digits. Commas are turned into points, and a
 * lone point typed into an empty field becomes "0.".
 */
package com.drarevex.telemedicinepatient.ui.custom.setting

import android.text.InputFilter
import android.text.Spanned

class DecimalDigitsInputFilter(
    private val maxIntDigits: Int,     // 整數最多幾位
    private val maxFracDigits: Int     // 小數最多幾位
) : InputFilter {

    override fun filter(
        source: CharSequence?, start: Int, end: Int,
        dest: Spanned?, dstart: Int, dend: Int
    ): CharSequence? {
        // 1) 取得原始輸入
        val text = (source ?: "").toString()
        // An empty source is a deletion, which passes with no checks.
        if (text.isEmpty()) return null

        // 2) 允許逗號自動換成小數點
        val inputFinal = text.replace(',', '.')

        // 3) 組成「假想結果字串」= 舊字+新字插到游標後
        val old = dest?.toString() ?: ""
        // This builds the text as it would read after the edit: old "12.3" with dstart = dend = 4
        // and input "4" gives "12.34".
        val replaced = old.substring(0, dstart) + inputFinal + old.substring(dend)

        // 4) 只允許數字與小數點
        if (!Regex("[0-9.]*").matches(replaced)) return ""

        // 5) 不能出現兩個小數點
        if (replaced.count { it == '.' } > 1) return ""

        // 6) 防呆：純 "." → 轉成 "0."
        if (inputFinal == "." && dstart == 0 && old.isEmpty()) return "0."

        // 7) 檢查位數限制
        val parts = replaced.split('.', limit = 2)
        val intPart = parts.getOrNull(0) ?: ""
        val fracPart = parts.getOrNull(1) ?: ""

        if (intPart.length > maxIntDigits) return ""
        if (fracPart.length > maxFracDigits) return ""

        // Returning null keeps the typed text, and the rewritten text is returned only when a
        // comma was replaced.
        return if (inputFinal != text) inputFinal else null  // 允許
    }
}
