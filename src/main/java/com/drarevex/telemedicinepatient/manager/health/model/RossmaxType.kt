/*
 * Lists the supported Bluetooth devices, each with a stored display name, a string resource, the
 * name and model pairs used to recognise it, and its scan filters. The companion functions convert
 * between saved name strings and constants, and merge the filters of chosen constants into one
 * scan list. Lookups compare exact strings, and the first matching constant in declaration order
 * wins.
 */
package com.drarevex.telemedicinepatient.manager.health.model

import androidx.annotation.StringRes
import com.drarevex.telemedicinepatient.R
import com.lormetro.vuioht.VUBleScanFilter

enum class RossmaxType(
    val deviceName: String,
    @StringRes val nameRes: Int,
    val nameModel: List<Pair<String, String>>,
    val filter: List<VUBleScanFilter>
) {

    /**
     * This entry has three name and model pairs, so a device that reports any one of them resolves
     * to this constant.
     */
    ROSSMAX_X5(
        deviceName = "ROSSMAX X5",
        nameRes = R.string.health_device_name_rossmax_x5,
        nameModel = listOf(
            "ROSSMAX" to "",
            "RM_BPM" to "X5",
            "RM_BPM" to "X5_NA17_V9"
        ),
        filter = VUBleScanFilter.generateRossmaxBloodPressureX5ScanFilterList()
    ),

    ROSSMAX_HT100(
        deviceName = "ROSSMAX HT100",
        nameRes = R.string.health_device_name_rossmax_ht100,
        nameModel = listOf("TBMT" to "HT100"),
        filter = VUBleScanFilter.generateRossmaxBloodGlucoseHT100ScanFilterList()
    ),

    ROSSMAX_HC700(
        deviceName = "ROSSMAX HC700",
        nameRes = R.string.health_device_name_rossmax_hc700,
        nameModel = listOf("RM_FH" to "HC700_FH4_V3"),
        filter = VUBleScanFilter.generateRossmaxThermometerHC700ScanFilterList()
    ),

    ROSSMAX_SB210(
        deviceName = "ROSSMAX SB210",
        nameRes = R.string.health_device_name_rossmax_sb210,
        nameModel = listOf("RM_SPO2" to "SB210"),
        filter = VUBleScanFilter.generateRossmaxPulseOximeterSB210ScanFilterList()
    ),

    ROSSMAX_LS212B(
        deviceName = "ROSSMAX LS212-B",
        nameRes = R.string.health_device_name_rossmax_ls212b,
        nameModel = listOf("LS212-B" to "智能体脂秤"),
        filter = VUBleScanFilter.generateRossmaxWeightScaleLS212BScanFilterList()
    );

    companion object {

        /**
         * Unknown names are dropped by `mapNotNull`, and `distinct` keeps the first occurrence of
         * each constant. For example, ["ROSSMAX X5", "other", "ROSSMAX X5"] gives [ROSSMAX_X5].
         */
        fun getRossmaxTypesByDeviceNames(deviceNames: List<String>): List<RossmaxType> {
            return deviceNames.mapNotNull { deviceName ->
                entries.find { it.deviceName == deviceName }
            }.distinct()
        }

        /**
         * The match is exact and case-sensitive, and the function returns null when no constant
         * matches.
         */
        fun getRossmaxTypeByDeviceName(deviceName: String): RossmaxType? {
            return entries.find { it.deviceName == deviceName }
        }

        fun getDeviceNamesByRossmaxTypes(rossmaxTypes: List<RossmaxType>): List<String> {
            return rossmaxTypes.map { it.deviceName }.distinct()
        }

        /**
         * The filter lists are joined in the order given, and `distinct` removes repeats by using
         * `VUBleScanFilter` equality.
         */
        fun getFilterByRossmaxTypes(rossmaxTypes: List<RossmaxType>): List<VUBleScanFilter> {
            return rossmaxTypes.flatMap { it.filter }.distinct()
        }

        /**
         * `Pair` equality compares both the name and the model, so both must match one entry
         * exactly, or the result is null.
         */
        fun getRossmaxTypeByNameModel(nameModel: Pair<String, String>): RossmaxType? {
            return entries.find { nameModel in it.nameModel }
        }
    }
}
