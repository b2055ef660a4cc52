/*
 * Maps gender between API codes, list indexes and display string resources. Both lookups return a
 * value even when nothing matches: an unknown code gives UNDEFINED, an unknown index gives MALE.
 */
package com.drarevex.telemedicinepatient.manager.app

import com.drarevex.telemedicinepatient.R

enum class Gender(val index: Int, val code: String, val meanRes: Int) {
    MALE(index = 0, code = "M", meanRes = R.string.gender_male),
    FEMALE(index = 1, code = "F", meanRes = R.string.gender_female),
    UNDEFINED(index = 2, code = "", meanRes = R.string.gender_other);

    companion object {

        fun fromAPICode(code: String?): Gender {
            return Gender.entries.find { it.code == code } ?: UNDEFINED
        }

        /**
         * For example, fromIndex(5) finds no entry and returns MALE, not UNDEFINED.
         */
        fun fromIndex(index: Int) : Gender {
            return Gender.entries.find { it.index == index } ?: MALE
        }
    }
}
