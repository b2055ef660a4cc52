/*
 * Groups a root directory with the two effect files that are passed around together.
 */
package com.mibevo

import java.io.File

data class BnbResources(
    val root: File,
    val backgroundBlurEffect: File,
    val virtualBackgroundEffect: File
)
