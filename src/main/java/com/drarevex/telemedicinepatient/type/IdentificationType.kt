/*
 * Maps each identification document kind to a code string, an English key, string resources and a
 * selector position, with lookups converting back from each. fromNumber, fromTextEN and fromTextTW
 * fall back to UNKNOWN when nothing matches, while fromIndex falls back to ID_CARD. UNKNOWN has -1
 * in every resource slot, so its textTW, hint and title must not be passed to resource lookups.
 */
package com.drarevex.telemedicinepatient.type

import androidx.annotation.StringRes
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App

/**
 * Define identification type
 */
enum class IdentificationType(
    val number: String,
    val textEN: String,
    @StringRes
    val textTW: Int,
    val index: Int,
    @StringRes
    val hint: Int,
    @StringRes
    val title: Int,
) {
    // 身份證號碼
    ID_CARD(
        "1",
        "IDENTITY",
        R.string.identification_id_card,
        0,
        R.string.hint_id_card,
        R.string.title_id_card_number
    ),

    // 居留證號碼
    ARC(
        "2",
        "ARC",
        R.string.identification_arc,
        1,
        R.string.hint_arc,
        R.string.title_arc_number
    ),

    // 護照號碼
    PASSPORT(
        "3",
        "PASSPORT",
        R.string.identification_passport,
        2,
        R.string.hint_passport,
        R.string.title_passport_number
    ),

    // 未知類型
    UNKNOWN(
        "-1",
        "UNKNOWN",
        -1,
        -1,
        -1,
        -1
    );


    companion object {

        /**
         * Find [IdentificationType] by number
         */
        fun fromNumber(number: String): IdentificationType {
            // Example: "2" gives ARC and "4" gives UNKNOWN.
            return entries.firstOrNull { it.number == number }
                ?: UNKNOWN
        }

        /**
         * Find [IdentificationType] by EN name
         */
        fun fromTextEN(type: String?): IdentificationType {
            // Every textEN is non-null, so a null type matches nothing and yields UNKNOWN.
            // Matching is case-sensitive, so "arc" also gives UNKNOWN.
            return entries.firstOrNull { it.textEN == type }
                ?: UNKNOWN
        }

        /**
         * Find [IdentificationType] by index
         */
        fun fromIndex(index: Int): IdentificationType {
            // Index -1 matches UNKNOWN rather than the fallback, while an unmatched index such as
            // 5 gives ID_CARD.
            return entries.firstOrNull {
                it.index == index
            } ?: ID_CARD
        }

        /**
         * get number
         */
        fun getNumber(identificationType: IdentificationType): String {
            return identificationType.number
        }

        /**
         * Find [IdentificationType] by localized name; entries without a string resource are skipped
         */
        fun fromTextTW(text: String): IdentificationType {
            val app = App.getInstance()
            return entries.firstOrNull {
                // The -1 check runs first, so getString is never called with UNKNOWN's missing
                // resource id.
                it.textTW != -1 && app.getString(it.textTW) == text
            }
                ?: UNKNOWN
        }

    }

}
