/*
 * Sheet heights as fractions of the visible window height.
 */
package com.drarevex.telemedicinepatient.ui

/**
 * Bottom sheet的尺寸
 */
enum class BottomSheetType(
    val percent:Float
) {
    HIGH(0.95f),
    MEDIUM(0.86f),
}
