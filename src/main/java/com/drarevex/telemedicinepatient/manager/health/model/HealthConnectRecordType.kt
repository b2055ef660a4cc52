/*
 * Maps each supported health metric to the Health Connect read-permission string for its record
 * class. A caller can collect the `permission` values of the constants it needs and use them as
 * the set of permissions to request or check. Only read access is covered here, so writing records
 * would need separate permissions.
 */
package com.drarevex.telemedicinepatient.manager.health.model

import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.BloodGlucoseRecord
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.WeightRecord

/**
 * Each permission string is computed once by `HealthPermission.getReadPermission` when the enum
 * class is initialised. The declaration order of the fourteen constants sets their ordinals and
 * the order of `entries`.
 */
enum class HealthConnectRecordType(val permission: String) {

    STEPS(HealthPermission.getReadPermission(StepsRecord::class)),

    EXERCISE(HealthPermission.getReadPermission(ExerciseSessionRecord::class)),

    /**
     * This needs its own permission; granting steps or exercise access does not grant total
     * calories burned.
     */
    TOTAL_CALORIES_BURNED(HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class)),

    SLEEP(HealthPermission.getReadPermission(SleepSessionRecord::class)),

    BLOOD_PRESSURE(HealthPermission.getReadPermission(BloodPressureRecord::class)),

    HEART_RATE(HealthPermission.getReadPermission(HeartRateRecord::class)),

    BASAL_METABOLIC_RATE(HealthPermission.getReadPermission(BasalMetabolicRateRecord::class)),

    RESTING_HEART_RATE(HealthPermission.getReadPermission(RestingHeartRateRecord::class)),

    BLOOD_GLUCOSE(HealthPermission.getReadPermission(BloodGlucoseRecord::class)),

    OXYGEN_SATURATION(HealthPermission.getReadPermission(OxygenSaturationRecord::class)),

    RESPIRATORY_RATE(HealthPermission.getReadPermission(RespiratoryRateRecord::class)),

    WEIGHT(HealthPermission.getReadPermission(WeightRecord::class)),

    HEIGHT(HealthPermission.getReadPermission(HeightRecord::class)),

    /**
     * The list ends without a semicolon because the enum declares no members after its constants.
     */
    BODY_TEMPERATURE(HealthPermission.getReadPermission(BodyTemperatureRecord::class))
}
