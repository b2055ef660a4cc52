/*
 * Mutable record pairing an optional date with a glucose reading.
 */
package com.quanoto.gls

import java.util.Date

data class GlucoseRecord(
    var date: Date? = null,
    var glucoseValue: Float = 0.0f
)
