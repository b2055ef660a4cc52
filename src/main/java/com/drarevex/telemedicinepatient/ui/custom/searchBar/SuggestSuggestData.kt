/*
 * Holds one suggestion row: a keyword, which is searched when tapped, and a note shown as the
 * subtitle.
 */
package com.drarevex.telemedicinepatient.ui.custom.searchBar

data class SuggestSuggestData(
    val keyword: String = "",
    val note: String = ""
)
