/*
 * Answers the Health Connect platform calls from one in-memory list of records that put fills and
 * Service empties at the start of each run. Reads, plain aggregates and grouped aggregates all
 * filter that list by a record's time: its start for interval records, its single time for instant
 * records. Local time filters compare wall-clock time at the record's own offset, and instant
 * filters compare instants; starts are inclusive and ends exclusive. All four calls post their
 * answer through the caller's executor to the callback's onResult, and no path here uses the error
 * callback.
 */
package com.drarevex.telemedicinepatient.start

import android.health.connect.AggregateRecordsGroupedByDurationResponse
import android.health.connect.AggregateRecordsGroupedByPeriodResponse
import android.health.connect.AggregateRecordsRequest
import android.health.connect.AggregateRecordsResponse
import android.health.connect.AggregateResult
import android.health.connect.HealthConnectException
import android.health.connect.HealthConnectManager
import android.health.connect.LocalTimeRangeFilter
import android.health.connect.ReadRecordsRequest
import android.health.connect.ReadRecordsRequestUsingFilters
import android.health.connect.ReadRecordsResponse
import android.health.connect.TimeInstantRangeFilter
import android.health.connect.TimeRangeFilter
import android.health.connect.aidl.IHealthConnectService
import android.health.connect.datatypes.AggregationType
import android.health.connect.datatypes.HeartRateRecord
import android.health.connect.datatypes.InstantRecord
import android.health.connect.datatypes.IntervalRecord
import android.health.connect.datatypes.Record
import android.health.connect.datatypes.StepsRecord
import android.health.connect.datatypes.TotalCaloriesBurnedRecord
import android.health.connect.datatypes.units.Energy
import android.content.pm.PackageInfo
import android.os.OutcomeReceiver
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowServiceManager
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneOffset
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import kotlin.math.roundToLong

/**
 * Stand-in for the Health Connect app (not part of the app): the device's health-data store, which
 * Health Connect's client library reaches through the platform's HealthConnectManager. The run
 * publishes the "healthconnect" service ([Service], so the library finds the provider available) and
 * this shadow answers the platform calls the library makes (read records, aggregate, aggregate by
 * period or by duration) from the records a test puts in with [put].
 */
@Implements(HealthConnectManager::class)
class HealthConnectStandIn {

    /** Publishes the service, with an empty store, for every run; registered through META-INF/services. */
    class Service : TestEnvironmentLifecyclePlugin {
        /**
         * The list lives in the companion object for the whole JVM, so it is cleared here before
         * each run publishes the binder; otherwise records put by an earlier test would still be
         * found.
         */
        override fun onSetupApplicationState() {
            records.clear()
            ShadowServiceManager.addBinderService("healthconnect", IHealthConnectService::class.java, IHealthConnectService.Default())
        }
    }

    @Implementation
    protected fun <T : Record> readRecords(request: ReadRecordsRequest<T>, executor: Executor, callback: OutcomeReceiver<ReadRecordsResponse<T>, HealthConnectException>) {
        // Only filter-based requests are answered: another kind of request fails this cast, and a
        // request without a time range fails on the !! below.
        val filters = request as ReadRecordsRequestUsingFilters<T>
        // isInstance also matches subclasses of the requested type; sortedBy keeps the insertion
        // order of records with equal times, and reversed flips that order too.
        val found = records.filter { request.recordType.isInstance(it) && filters.timeRangeFilter!!.holds(time(it), offset(it)) }
            .sortedBy { time(it) }.let { if (filters.isAscending) it else it.reversed() }
        // The page token is an offset into the sorted list, and a negative token counts as 0. With
        // 25 matches and page size 10, the offsets are 0, 10 and 20, and the third page of 5
        // records returns -1 as its next token.
        val from = filters.pageToken.coerceAtLeast(0).toInt()
        val page = found.drop(from).take(filters.pageSize).map { request.recordType.cast(it)!! }
        val next = if (from + page.size < found.size) (from + page.size).toLong() else -1L
        // The answer is posted through the executor rather than returned, so a direct executor
        // runs the callback on the calling thread.
        executor.execute { callback.onResult(ReadRecordsResponse(page, next)) }
    }

    @Implementation
    protected fun <T> aggregate(request: AggregateRecordsRequest<T>, executor: Executor, callback: OutcomeReceiver<AggregateRecordsResponse<T>, HealthConnectException>) {
        val filter = request.timeRangeFilter
        val result = results(request.aggregationTypes) { time, offset -> filter.holds(time, offset) }
        executor.execute { callback.onResult(AggregateRecordsResponse(result)) }
    }

    @Implementation
    protected fun <T> aggregateGroupByPeriod(request: AggregateRecordsRequest<T>, period: Period, executor: Executor,
                                             callback: OutcomeReceiver<List<AggregateRecordsGroupedByPeriodResponse<T>>, HealthConnectException>) {
        // Grouping by period is answered only for a local range with both bounds set. From day 1
        // at 00:00 to day 3 at 12:00 with a one-day period, it gives three groups, and the last
        // one ends at 12:00; groups with no records still appear, with empty results.
        val filter = request.timeRangeFilter as LocalTimeRangeFilter
        val groups = generateSequence(filter.startTime!!) { it.plus(period) }.takeWhile { it < filter.endTime!! }.map { start ->
            val end = minOf(start.plus(period), filter.endTime!!)
            AggregateRecordsGroupedByPeriodResponse<T>(start, end, results(request.aggregationTypes) { time, offset ->
                LocalDateTime.ofInstant(time, offset).let { it >= start && it < end }
            })
        }.toList()
        executor.execute { callback.onResult(groups) }
    }

    @Implementation
    protected fun <T> aggregateGroupByDuration(request: AggregateRecordsRequest<T>, duration: Duration, executor: Executor,
                                               callback: OutcomeReceiver<List<AggregateRecordsGroupedByDurationResponse<T>>, HealthConnectException>) {
        // local bounds are read at the offset the records were taken in
        val zone = records.firstOrNull()?.let { offset(it) } ?: ZoneOffset.UTC
        // Any filter that is not local must be an instant filter, or the cast fails, and both
        // bounds are required. The first stored record's offset stands for every record, and an
        // empty store uses UTC.
        val (from, to) = when (val filter = request.timeRangeFilter) {
            is LocalTimeRangeFilter -> filter.startTime!!.toInstant(zone) to filter.endTime!!.toInstant(zone)
            else -> (filter as TimeInstantRangeFilter).startTime!! to filter.endTime!!
        }
        // From 08:00 to 09:40 with 30 minutes, the buckets start at 08:00, 08:30, 09:00 and 09:30,
        // and the last one is cut to 09:40. Records are matched on their instant alone, and their
        // offset is ignored here.
        val groups = generateSequence(from) { it.plus(duration) }.takeWhile { it < to }.map { start ->
            val end = minOf(start.plus(duration), to)
            AggregateRecordsGroupedByDurationResponse<T>(start, end, results(request.aggregationTypes) { time, _ -> time >= start && time < end })
        }.toList()
        executor.execute { callback.onResult(groups) }
    }

    /**
     * A CopyOnWriteArrayList, so records put from the test thread and the shadow's reads on other
     * threads don't conflict.
     */
    companion object {
        private val records = CopyOnWriteArrayList<Record>()

        /** Puts records into the store, as apps writing to Health Connect do. */
        fun put(vararg record: Record) = records.addAll(record)

        /** Grants the app [permissions], as a user does on Health Connect's permission screen. */
        fun grant(permissions: Collection<String>) {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(*permissions.toTypedArray())
            val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            // The flags are rebuilt in the order of requestedPermissions, one per name. Each name
            // is marked required, and only the names in this call are marked granted, so the flags
            // reflect this call's list alone. This fails if the manifest requests no permissions.
            info.requestedPermissionsFlags = info.requestedPermissions!!.map { name ->
                PackageInfo.REQUESTED_PERMISSION_REQUIRED or if (name in permissions) PackageInfo.REQUESTED_PERMISSION_GRANTED else 0
            }.toIntArray()
        }

        /**
         * Anything that is not an interval record must be an instant record, or the cast throws.
         */
        private fun time(record: Record): Instant = (record as? IntervalRecord)?.startTime ?: (record as InstantRecord).time

        private fun offset(record: Record): ZoneOffset = (record as? IntervalRecord)?.startZoneOffset ?: (record as InstantRecord).zoneOffset

        /**
         * A record at 07:30Z taken at +02:00 reads as 09:30, so a local range from 09:00 to 10:00
         * holds it, but an instant range from 09:00Z to 10:00Z doesn't. A null bound leaves that
         * side open.
         */
        private fun TimeRangeFilter.holds(time: Instant, offset: ZoneOffset): Boolean = when (this) {
            is LocalTimeRangeFilter -> LocalDateTime.ofInstant(time, offset).let { (startTime == null || it >= startTime) && (endTime == null || it < endTime) }
            else -> (this as TimeInstantRangeFilter).let { (it.startTime == null || time >= it.startTime) && (it.endTime == null || time < it.endTime) }
        }

        /** The aggregates of the records (heart rate: the samples) whose time [within] takes, keyed as the platform keys them. */
        private fun <T> results(types: Set<AggregationType<T>>, within: (Instant, ZoneOffset) -> Boolean): Map<Int, AggregateResult<*>> {
            // Computed once, and shared by the step and calorie sums and by the data origins
            // below.
            val inRange = records.filter { within(time(it), offset(it)) }
            return types.mapNotNull { type ->
                val value: Any? = when (type) {
                    // A type with no matching records maps to null and is dropped by mapNotNull,
                    // so it is left out of the result rather than reported as zero.
                    StepsRecord.STEPS_COUNT_TOTAL -> inRange.filterIsInstance<StepsRecord>().takeIf { it.isNotEmpty() }?.sumOf { it.count }
                    TotalCaloriesBurnedRecord.ENERGY_TOTAL -> inRange.filterIsInstance<TotalCaloriesBurnedRecord>().takeIf { it.isNotEmpty() }
                        ?.let { list -> Energy.fromCalories(list.sumOf { it.energy.inCalories }) }
                    // This scans every stored record, not just inRange, because each sample is
                    // tested at its own time, read at its record's start offset. A record that
                    // starts outside the range can still add samples. Samples of 70 and 71 bpm
                    // average to 70.5, which roundToLong makes 71. An unsupported type throws at
                    // once, from the shadow call, instead of through the callback.
                    HeartRateRecord.BPM_AVG -> records.filterIsInstance<HeartRateRecord>().flatMap { r -> r.samples.filter { within(it.time, r.startZoneOffset) } }
                        .takeIf { it.isNotEmpty() }?.map { it.beatsPerMinute }?.average()?.roundToLong()
                    else -> throw UnsupportedOperationException("aggregation ${type.aggregationTypeIdentifier} is not stood in")
                }
                // Keyed by the type's integer identifier. The data origins are the distinct
                // package names of every record in range, whatever its type.
                value?.let { type.aggregationTypeIdentifier to AggregateResult(it).setZoneOffset(ZoneOffset.UTC).setDataOrigins(inRange.map { r -> r.metadata.dataOrigin.packageName }.distinct()) }
            }.toMap()
        }
    }
}
