/*
 * Parcelable holder of five integer values for one device connection guide, each defaulting to -1
 * when not given.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HealthDeviceConnectGuideData(
    val headerText: Int = -1,
    val contentText: Int = -1,
    val contentImage: Int = -1,
    val actionButtonText: Int = -1,
    val actionHintText: Int = -1,
) : Parcelable
