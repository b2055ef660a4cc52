/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht;

/** Order matters: VUBleManager.createFunctionSessions switches on ordinal() (2..19). */
public enum BLEFunctionType {
    FFF0_FUNCTION,              // 0
    FDK_SERVICE,                // 1
    BLOOD_PRESSURE,             // 2
    BLOOD_GLUCOSE,              // 3
    PULSE_OXIMETER,             // 4
    TEMPERATURE,                // 5
    RECORD,                     // 6
    GOLDEN_WEIGHT,              // 7
    ROSSMAX_FAT_SCALE,          // 8
    FDK_SIMPLIVE_TEMPERATURE,   // 9
    THERMOMETER,                // 10
    RAW_DATA,                   // 11
    CUFF,                       // 12
    DATE_TIME,                  // 13
    WEIGHT,                     // 14
    PPG,                        // 15
    MEASUREMENT_COUNT,          // 16
    ALARM,                      // 17
    DEVICE_INFO,                // 18
    EXTENDED,                   // 19
    ROSSMAX_SB210_PULSE_OXIMETER,
    ROSSMAX_HS200_BLOOD_GLUCOSE,
    ROSSMAX_SA300_SA310_PULSE_OXIMETER,
    ROSSMAX_BLOOD_PRESSURE,
    ROSSMAX_HT100_BLOOD_GLUCOSE,
    ROSSMAX_JS200_BLOOD_GLUCOSE,
    ROSSMAX_SB210_OLD_PULSE_OXIMETER,
    ROSSMAX_HC700_THERMOMETER,
    FDK_FTA113_BLOOD_PRESSURE,
    FDK_TEMPERATURE
}
