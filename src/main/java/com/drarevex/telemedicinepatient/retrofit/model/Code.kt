/*
 * Holds the text, value and name strings of one coded entry, all empty by default.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class Code(
    val text:String = "",
    val value:String = "",
    val name:String = ""
)
