package com.mibevo.lmi.utils

/** An absent camera characteristic reads as an empty list of values. */
fun IntArray?.orEmpty(): IntArray = this ?: IntArray(0)
