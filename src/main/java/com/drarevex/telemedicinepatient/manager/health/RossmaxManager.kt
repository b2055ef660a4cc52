/*
 * Drives Bluetooth measuring devices through the VUBleManager SDK in two modes: binding one device
 * picked by type, and syncing records from devices already in App.instance.rossMaxDeviceList. A
 * scan callback picks a device, installs matching connection and measurement listeners and
 * connects. Those listeners turn SDK readings into MeasureDataWithUser lists, filtered by a
 * five-year window and, where known, by server last-sync times. Bind mode hands results to the
 * onGetRecordDone callback; sync mode uploads them per userSeq and broadcasts each outcome as a
 * BLE_DEVICE_DATA_SYNC intent. connectedDevice, lastMeasureDataSpo2 and one shared coroutine scope
 * tie these paths together, and init must succeed before scans or connections take effect.
 */
package com.drarevex.telemedicinepatient.manager.health

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Intent
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.Gender
import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceConnectState
import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceSyncState
import com.drarevex.telemedicinepatient.manager.health.model.RossmaxType
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.MeasureData
import com.drarevex.telemedicinepatient.network.model.request.UploadAppDeviceDataRequest
import com.drarevex.telemedicinepatient.network.model.response.GetHealthDataSyncStatusResponse
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import com.lormetro.vuioht.VUBleDevice
import com.lormetro.vuioht.VUBleManager
import com.lormetro.vuioht.VUError
import com.lormetro.vuioht.VUScanCallback
import com.lormetro.vuioht.VUUserInfo
import com.lormetro.vuioht.model.device_data.AbsDeviceData
import com.lormetro.vuioht.model.device_data.VUBloodPressure
import com.lormetro.vuioht.model.device_data.VUGlucose
import com.lormetro.vuioht.model.device_data.VUGlucoseMeal
import com.lormetro.vuioht.model.device_data.VUPulseOximetry
import com.lormetro.vuioht.model.device_data.VUTemperature
import com.lormetro.vuioht.model.device_data.VUWeight
import com.lormetro.vuioht.model.unit.VU_GLUCOSE_UNIT
import com.lormetro.vuioht.model.unit.VU_PRESSURE_UNIT
import com.lormetro.vuioht.model.unit.VU_TEMPERATURE_UNIT
import com.lormetro.vuioht.model.unit.VU_WEIGHT_UNIT
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reached only through getInstance or instance. Its mutable fields are written both from SDK
 * listener callbacks and from coroutines launched on coroutineScope, so a change to one path can
 * affect state the other path reads.
 */
class RossmaxManager {
    /**
     * Assigned at the start of init and reset to null if the SDK reports a non-zero init code.
     * Every SDK call in this class goes through ?. on this field, so scans, connects and
     * disconnects do nothing while it is null.
     */
    var vuBleManager: VUBleManager? = null
    /**
     * The SupervisorJob lets one failing child fail without cancelling its siblings. stopScan, the
     * sync startDiscovery and closeGlobalResultTimer all call cancelChildren on this scope, which
     * cancels everything launched here at once: pending uploads, the result timer and
     * record-processing jobs.
     */
    var coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Holds the timer launched by restartGlobalTimer. syncScanFinishJob cancels only this job,
     * while closeGlobalResultTimer cancels it along with every other child of coroutineScope.
     */
    private var globalTimerJob: Job? = null
    /**
     * The latest pulse oximetry reading per MAC address. Each onPulseOximetryReceive overwrites
     * the entry for its device, so only the last reading survives. The onDisconnected handlers
     * convert that one reading and then remove it.
     */
    var lastMeasureDataSpo2: MutableMap<String, VUPulseOximetry> = mutableMapOf()
    /**
     * Set to NotBindYet(userSelect) by the bind form of startDiscovery, and back to AlreadyBind by
     * the sync form and by clearBindData. Nothing in this class reads it back.
     */
    var connectMode: BlueDeviceManager.ConnectMode = BlueDeviceManager.ConnectMode.AlreadyBind
    /**
     * The device currently being bound, created in bindScanResultJob before connecting. Every Bind
     * listener compares incoming devices against its macAddress and deviceSeqNo, so while it is
     * null checkDeviceMatch fails and all bind callbacks return early.
     */
    var connectedDevice: RossmaxDeviceData? = null

    /**
     * Called at the end of the bind onDisconnected handler. After it runs, late bind callbacks
     * find no target and are ignored.
     */
    fun clearBindData() {
        connectedDevice = null
        connectMode = BlueDeviceManager.ConnectMode.AlreadyBind
    }

    /**
     * Receives mac, name, seqNo, userSeq and the SDK device once a bound device reports ready. It
     * is set through setBindDeviceListener and invoked only through the public bindDevice function
     * below.
     */
    private var bindDevice: ((String?, String?, String?, String, VUBleDevice) -> Unit)? = null

    /**
     * Receives the converted records from bind-mode readings, or null when a reading falls outside
     * the valid window. It is set through setBindDeviceListener.
     */
    private var onGetRecordDone: ((List<MeasureData>?) -> Unit)? = null

    companion object {

        /**
         * Created lazily on the first getInstance call and never replaced afterwards.
         */
        private var instances: RossmaxManager? = null

        const val TAG = "RossmaxManager"

        // callers use both instance and getInstance()
        @get:JvmName("instance")
        val instance: RossmaxManager get() = getInstance()

        /**
         * Locks the class object so that two threads racing on the first call create only one
         * instance. The !! after the block cannot fail, because the block has just assigned the
         * field if it was empty.
         */
        fun getInstance(): RossmaxManager {
            synchronized(RossmaxManager::class.java) {
                if (instances == null) {
                    instances = RossmaxManager()
                }
            }
            return instances!!
        }
    }

    /**
     * Idempotent while vuBleManager is non-null. Because the field is assigned before the SDK
     * answers, a second call made while initialisation is still pending is also skipped. The init
     * result arrives later in the listener, and only code 0 counts as success.
     */
    fun init() {
        if(vuBleManager != null) {
            LogUtil.d(TAG, "[Init Skip] SDK is already init")
            return
        }

        LogUtil.i(TAG, "[Init Start]")
        vuBleManager = VUBleManager.getInstance()
        // The user profile goes to the SDK before its init call. setUserInfo reaches the SDK
        // through VUBleManager.getInstance() directly, so it does not depend on this field.
        setUserInfo()
        vuBleManager?.init(App.instance,
            VUBleManager.VUOnSDKInitFinishListener { code, msg ->
                if (code == 0) {
                    LogUtil.i(TAG, "[Init Success]")
                } else {
                    LogUtil.e(TAG, "[Init Fail] error: [$code]$msg")
                    // the SDK is not initialized: no scan or connect goes to it, and a later init tries again
                    vuBleManager = null
                }
            }
        )
    }

    /**
     * Sends the profile only when all three values are usable: gender MALE or FEMALE, age not -1,
     * and height above 0. For example, MALE, 35 and 170 become VUUserInfo(Male, 35, 170, false),
     * the last argument being isAthlete. Otherwise nothing is sent, and the SDK keeps whatever
     * profile it had.
     */
    internal fun setUserInfo() {
        LogUtil.e(TAG, "[setUserInfo] start setting")
        val sex = when(App.instance.userData.gender) {
            Gender.MALE -> VUUserInfo.Sex.Male
            Gender.FEMALE -> VUUserInfo.Sex.Female
            Gender.UNDEFINED -> null
        }

        val age = App.instance.userData.age

        val height = App.instance.userData.height

        if(sex == null || age == -1 || height <= 0) {
            LogUtil.e(TAG, "[setUserInfo] user info uncompleted")
        } else {
            val vuUserInfo = VUUserInfo(sex, age, height, false)
            VUBleManager.getInstance().setUserInfo(vuUserInfo)
            LogUtil.e(TAG, "[setUserInfo] user info success[${vuUserInfo.sex}, ${vuUserInfo.age}, ${vuUserInfo.height}, ${vuUserInfo.isAthlete}]")
        }
    }


    /**
     * Stops the scan, which also cancels every coroutine in the scope. It then disconnects each
     * listed device that has SDK data attached and posts the list with that data cleared.
     */
    private fun release() {
        LogUtil.i(TAG, "[pauseDiscovery]")
        stopScan()
        disconnectAndClearDeviceData()
    }

    /**
     * Bind-mode discovery for one device type. The order of steps matters. release ends the
     * previous scan and connections first. Its cancelChildren runs before startDiscoveryJob is
     * launched, so the new job survives. A null userSelect reaches the scan callback as an empty
     * selection.
     */
    fun startDiscovery(type: RossmaxType, userSelect: String? = "") {
        LogUtil.i(TAG, "[startDiscovery] Bind on $type user: $userSelect")
        this.release()

        // A missing permission only logs. No broadcast is sent and connectMode keeps its previous
        // value, so the UI, which has already been told nothing, stays as it was.
        if(!BlueDeviceManager.instance.checkPermission()) {
            LogUtil.e(TAG, "[startDiscovery] Permission Denied")
            return
        }

        connectMode = BlueDeviceManager.ConnectMode.NotBindYet(userSelect)

        vuBleManager?.setScanCallback(BindScanCallback(type, userSelect ?: ""))
        sendLoadingMessage()
        coroutineScope.launch { startDiscoveryJob(type) }

        startScan(listOf(type))
    }

    /**
     * Sync-mode discovery over the distinct types of already listed devices. For example, two
     * entries of the same type for users "1" and "2" produce a one-type scan filter. A null or
     * empty list clears the scan callback and returns without scanning.
     */
    fun startDiscovery() {
        LogUtil.i(TAG, "[startDiscovery] Sync")
        // Cancels uploads, timers and jobs left from a previous run before the new scan starts.
        coroutineScope.coroutineContext.cancelChildren()
        stopScan()

        if(!BlueDeviceManager.instance.checkPermission()) {
            return
        }

        connectMode = BlueDeviceManager.ConnectMode.AlreadyBind

        val bindDeviceList = App.instance.rossMaxDeviceList.value?.map { it.type }?.distinct()

        if(bindDeviceList.isNullOrEmpty()) {
            vuBleManager?.setScanCallback(null)
            LogUtil.d(TAG, "[startDiscovery] No Device Bind")
            return
        }

        LogUtil.d(TAG, "[startDiscovery] Start To Scan: $bindDeviceList")
        vuBleManager?.setScanCallback(SyncScanCallback())
        startScan(bindDeviceList)
    }

    /**
     * Reads the current list, disconnects every entry that carries SDK device data, and posts
     * copies with deviceBleData set to null. Entries without device data are posted unchanged. If
     * the list is null, nothing is disconnected or posted.
     */
    private fun disconnectAndClearDeviceData() {
        LogUtil.d(TAG, "[disconnectAndClearDeviceData] ${App.instance.rossMaxDeviceList.value}")
        val oldData = App.instance.rossMaxDeviceList.value
        oldData?.let {
            App.instance.rossMaxDeviceList.postValue(it.map { data ->
                if(data.deviceBleData != null) {
                    LogUtil.d(TAG, "[disconnectAndClearDeviceData] ${data.name}")
                    data.deviceBleData?.let { deviceBleData ->
                        disconnectDevice(deviceBleData)
                    }
                    data.copy(deviceBleData = null)
                } else {
                    data
                }
            })
        }
    }

    fun disconnectDevice(device: VUBleDevice) {
        LogUtil.d(TAG, "[disconnectDevice] ${device.name}")
        vuBleManager?.disconnect(device)
    }

    /**
     * Picks the record command from the userSeq values of the matched entries. For example,
     * {"1","2"} gives ALL_RECORD, {"1"} gives USER1_RECORD and {"2"} gives USER2_RECORD. Any other
     * set, including an empty list, falls back to ALL_RECORD.
     */
    fun getUserCommand(device: List<RossmaxDeviceData>): VUBleDevice.VUGetRecordCommand {
        val deviceData = device.map { it.userSeq }.toSet()
        return if (deviceData.contains("1") && deviceData.contains("2")) {
            VUBleDevice.VUGetRecordCommand.ALL_RECORD
        } else if (deviceData.contains("1")) {
            VUBleDevice.VUGetRecordCommand.USER1_RECORD
        } else if (deviceData.contains("2")) {
            VUBleDevice.VUGetRecordCommand.USER2_RECORD
        } else {
            VUBleDevice.VUGetRecordCommand.ALL_RECORD
        }
    }

    /**
     * Always logs the error. It disconnects only when disconnect is true, and it broadcasts
     * FailToGetRecord only when sendLog is true. In that broadcast the name falls back to the SDK
     * device's name when deviceName is null. Only the bind glucose handler sets both flags; every
     * other caller just logs, so the name it passes goes unused.
     */
    private fun handleError(device: VUBleDevice, error: VUError, deviceName: String?, disconnect: Boolean = false, sendLog: Boolean = false) {
        LogUtil.e(TAG, "error [${error.code}]${error.msg}")
        if(disconnect) {
            disconnectDevice(device)
        }
        if(sendLog) {
            val state = BleDeviceConnectState.FailToGetRecord(error.msg)
            sendSyncStateMessage(state, deviceName?: device.name)
        }
        return
    }

    /**
     * A MeasureData plus the userSeq that uploadMeasureDataJob uses to route each record to the
     * matching user entry. Only getBloodPressureValue sets userSeq; all other categories keep the
     * default value.
     */
    data class MeasureDataWithUser(
        val attributes: Map<String, Any> = emptyMap(),
        val measureCategory: String = "",
        val measureTime: String = "",
        val measureEndTime: String? = null,
        val userSeq: String = "",
    )

    /**
     * Drops userSeq and keeps the order and number of records. Its output is what reaches the
     * server or the onGetRecordDone callback.
     */
    internal fun convertMeasureData(userMeasureData: List<MeasureDataWithUser>): List<MeasureData> {
        return userMeasureData.map {
            MeasureData(
                attributes = it.attributes,
                measureCategory = it.measureCategory,
                measureTime = it.measureTime,
                measureEndTime = it.measureEndTime
            )
        }
    }

    /**
     * Fire-and-forget. The launched upload belongs to coroutineScope, so a later stopScan or
     * closeGlobalResultTimer can cancel it mid-way.
     */
    internal fun uploadMeasureData(matchDevices: List<RossmaxDeviceData>, measure: List<MeasureDataWithUser>) {
        coroutineScope.launch { uploadMeasureDataJob(matchDevices, measure) }
    }

    /**
     * Cancels all coroutines in the scope before asking the SDK to stop scanning. For this reason,
     * calling it from inside a scope coroutine cancels that caller too at its next suspension
     * point.
     */
    fun stopScan() {
        LogUtil.d(TAG, "[stopScan]")
        coroutineScope.coroutineContext.cancelChildren()
        vuBleManager?.stopScan()
    }

    /**
     * Does nothing for a null device or while the SDK is not initialised. The 0 is passed to the
     * SDK's connect unchanged.
     */
    fun connectToDevice(device: VUBleDevice?) {
        LogUtil.i(TAG, "[Connect] Start: ${device?.name}")
        device?.let {
            vuBleManager?.connect(it, 0)
        }
    }

    /**
     * Builds the SDK scan filter from the given types and passes it, with the fixed value 15, to
     * the SDK.
     */
    private fun startScan(deviceType: List<RossmaxType>) {
        LogUtil.d(TAG, "[startScan] deviceType: $deviceType")
        vuBleManager?.startScan(RossmaxType.getFilterByRossmaxTypes(deviceType), 15)
    }

    /**
     * Carries the requested type and user selection from the bind form of startDiscovery into the
     * result and finish handlers.
     */
    inner class BindScanCallback(internal val bindDevice: RossmaxType, internal val userSelect: String) : VUScanCallback() {

        /**
         * The first non-null result ends the search. stopScan also cancels the coroutines launched
         * by startDiscovery. Binding then runs on the Main dispatcher, so connectedDevice is set
         * and the listeners are installed from the main thread.
         */
        override fun onScanResult(device: VUBleDevice?) {
            super.onScanResult(device)
            device?.let {
                printMessage("[Bind]onScanResult", device)
                this@RossmaxManager.stopScan()
                coroutineScope.launch(Dispatchers.Main) { bindScanResultJob(bindDevice, userSelect, device) }
            }
        }

        /**
         * The finish job cancels every scope child and broadcasts a not-found message for the
         * requested type's deviceName.
         */
        override fun onScanFinish() {
            super.onScanFinish()
            coroutineScope.launch { bindScanFinishJob(bindDevice) }
        }

        /**
         * The failure job cancels every scope child and broadcasts FailToConnect with the type's
         * deviceName.
         */
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            coroutineScope.launch { bindScanFailedJob(bindDevice, errorCode) }
        }
    }

    /**
     * Installed by bindScanResultJob. Each handler that acts on a device first checks it against
     * connectedDevice, so callbacks from other devices are ignored.
     */
    inner class BindConnectListener : VUBleManager.VUOnConnectionStateChangeListener {
        /**
         * After the match, attaches the SDK device to connectedDevice, clears isMeasuring and sets
         * the device clock to now. It then reports the bind through the bindDevice callback and
         * launches the job that requests records and starts the 10-second timer.
         */
        override fun onConnectionReady(device: VUBleDevice?) {
            printMessage("[Bind]onConnectionReady", device)
            device ?: return

            if(!checkDeviceMatch(device, connectedDevice?.macAddress, connectedDevice?.deviceSeqNo)) {
                return
            }

            // Mutates connectedDevice in place rather than replacing it, so later listeners and
            // jobs that read connectedDevice see the attached device.
            connectedDevice?.deviceBleData = device
            connectedDevice?.isMeasuring = false

            val date = Date()
            val setDateResult = device.setDateTime(date)
            LogUtil.d(TAG, "[Bind]onConnectionReady setDateTime: $setDateResult")

            connectedDevice?.also {
                bindDevice(it.macAddress, it.name, it.deviceSeqNo, it.userSeq, device)
            }
            coroutineScope.launch { bindConnectionReadyJob(device) }
        }

        @Deprecated("Deprecated in Java")
        override fun onTimeoutExpired(device: VUBleDevice?) {
            printMessage("[Bind]onTimeoutExpired", device)
        }

        /**
         * Only ROSSMAX_SB210 delivers data here. It converts the stored last SpO2 reading with no
         * last-sync cutoff, removes it from the map, and calls onGetRecordDone, with null if no
         * reading was stored or the reading is older than five years. clearBindData runs for every
         * matched type.
         */
        override fun onDisconnected(device: VUBleDevice?, errorCode: Int) {
            printMessage("[Bind]onDisconnected", device, "errorCode: $errorCode")
            device ?: return

            if(!checkDeviceMatch(device, connectedDevice?.macAddress, connectedDevice?.deviceSeqNo)) {
                return
            }

            if(connectedDevice?.type == RossmaxType.ROSSMAX_SB210) {
                val upload = lastMeasureDataSpo2[device.macAddress]
                val lastSpo2Record = upload?.let {
                    LogUtil.d(TAG, "[Bind][onDisconnected] upload Spo2 Data: $it")
                    getSpO2Value(0, it, null)
                        .also {
                            lastMeasureDataSpo2.remove(device.macAddress)
                        }
                }
                onGetRecordDone(lastSpo2Record?.let { convertMeasureData(it) })
            }
            clearBindData()
        }

        override fun onConnectionRetry(device: VUBleDevice?, errorCode: Int) {
            printMessage("[Bind]onConnectionRetry", device, "errorCode: $errorCode")
        }

        override fun onUnsupportedModel(device: VUBleDevice?) {
            printMessage("[Bind]onUnsupportedModel", device)
        }
    }

    /**
     * Handles live readings during binding. Glucose, cuff, temperature and weight readings switch
     * connectedDevice.isMeasuring to true the first time one arrives after the connection became
     * ready.
     */
    inner class BindMeasurementListener : VUBleManager.VUOnMeasurementReceiveListener {
        /**
         * An error disconnects the device, broadcasts FailToGetRecord and stops. Otherwise this
         * single reading is converted with no last-sync cutoff and passed to onGetRecordDone, as
         * null when the reading falls outside the five-year window.
         */
        override fun onGlucoseReceive(device: VUBleDevice?, glucose: VUGlucose?, error: VUError?) {
            LogUtil.i(TAG, "------[Bind][onGlucoseReceive]------")
            device ?: return

            if(!checkDeviceMatch(device, connectedDevice?.macAddress, connectedDevice?.deviceSeqNo)) {
                return
            }

            error?.let {
                handleError(device, it, connectedDevice?.name, true, true)
                return
            }

            if(connectedDevice?.isMeasuring == false) {
                LogUtil.d(TAG, "[Measure Mode] ON")
                connectedDevice?.isMeasuring = true
            }

            printRecord("[Bind]onGlucoseReceive", printGlucoseRecord(glucose))
            val data = glucose?.let {
                getBloodGlucoseValue(0, it, null)
            }
            onGetRecordDone(data?.let { convertMeasureData(it) })
        }

        override fun onBloodPressureIntermediateCuffReceive(device: VUBleDevice?, cuff: Int) {
            LogUtil.i(TAG, "------[Bind][onBloodPressureIntermediateCuffReceive]$cuff------")
            device ?: return

            if(!checkDeviceMatch(device, connectedDevice?.macAddress, connectedDevice?.deviceSeqNo)) {
                return
            }

            if(connectedDevice?.isMeasuring == false) {
                LogUtil.d(TAG, "[Measure Mode] ON")
                connectedDevice?.isMeasuring = true
            }
        }

        /**
         * The record itself is not taken from the bloodPressure argument. bindBloodPressureJob
         * reads device.bloodPressureData and filters it by connectedDevice's own blood-pressure
         * sync time for the record's user.
         */
        override fun onBloodPressureReceive(device: VUBleDevice?, bloodPressure: VUBloodPressure?, error: VUError?) {
            LogUtil.i(TAG, "------[Bind][onBloodPressureReceive]------")
            device ?: return

            if(!checkDeviceMatch(device, connectedDevice?.macAddress, connectedDevice?.deviceSeqNo)) {
                return
            }

            LogUtil.d(TAG, "[Measure Mode] OFF")

            error?.let {
                handleError(device, it, connectedDevice?.name)
            }

            printRecord("[Bind]onBloodPressureReceive[${bloodPressure?.index}]", printBloodPressureRecord(bloodPressure))
            coroutineScope.launch { bindBloodPressureJob(device) }
        }

        /**
         * The job reads device.temperatureData from the SDK device rather than the temperature
         * argument, and passes it on with no last-sync cutoff.
         */
        override fun onTemperatureReceive(device: VUBleDevice?, temperature: VUTemperature?, error: VUError?) {
            LogUtil.i(TAG, "------[Bind][onTemperatureReceive]------")
            device ?: return

            if(!checkDeviceMatch(device, connectedDevice?.macAddress, connectedDevice?.deviceSeqNo)) {
                return
            }

            error?.let {
                handleError(device, it, connectedDevice?.name)
            }

            if(connectedDevice?.isMeasuring == false) {
                LogUtil.d(TAG, "[Measure Mode] ON")
                connectedDevice?.isMeasuring = true
            }

            printRecord("[Bind]onTemperatureReceive", printTemperatureRecord(temperature))
            coroutineScope.launch { bindTemperatureJob(device) }
        }

        /**
         * The job reads device.weightData from the SDK device and passes it on with no last-sync
         * cutoff, so only the five-year window applies.
         */
        override fun onWeightReceive(device: VUBleDevice?, weightData: VUWeight?, error: VUError?) {
            LogUtil.i(TAG, "------[Bind][onWeightReceive]------")
            device ?: return

            if(!checkDeviceMatch(device, connectedDevice?.macAddress, connectedDevice?.deviceSeqNo)) {
                return
            }

            error?.let {
                handleError(device, it, connectedDevice?.name)
            }

            if(connectedDevice?.isMeasuring == false) {
                LogUtil.d(TAG, "[Measure Mode] ON")
                connectedDevice?.isMeasuring = true
            }

            printRecord("[Bind]onWeightReceive", printWeightRecord(weightData))
            coroutineScope.launch { bindWeightJob(device) }
        }

        /**
         * Only stores the reading. It is keyed by connectedDevice's macAddress, while
         * onDisconnected reads it back by device.macAddress; the two are the same whenever
         * checkDeviceMatch matched on the address.
         */
        override fun onPulseOximetryReceive(device: VUBleDevice?, pulseOximetry: VUPulseOximetry?, error: VUError?) {
            LogUtil.i(TAG, "------[Bind][onPulseOximetryReceive]------")
            device ?: return

            if(!checkDeviceMatch(device, connectedDevice?.macAddress, connectedDevice?.deviceSeqNo)) {
                return
            }

            error?.let {
                handleError(device, it, connectedDevice?.name)
                return
            }

            printRecord("[Bind]onPulseOximetryReceive", printPureOximetryRecord(pulseOximetry))
            pulseOximetry?.let {
                val deviceId = connectedDevice?.macAddress ?: return
                lastMeasureDataSpo2[deviceId] = it
            }
        }

        /**
         * Passes the whole list, with null replaced by an empty list, to
         * OnHistoryDataReceiveAction together with this manager.
         */
        override fun onHistoryDataReceive(device: VUBleDevice?, dataList: List<AbsDeviceData>?, dataClass: Class<*>?) {
            LogUtil.i(TAG, "------[Bind][onHistoryDataReceive] 共${dataList?.size}------")
            device ?: return

            if(!checkDeviceMatch(device, connectedDevice?.macAddress, connectedDevice?.deviceSeqNo)) {
                return
            }

            coroutineScope.launch { OnHistoryDataReceiveAction(this@RossmaxManager, dataList.orEmpty()).execute() }
        }

        override fun onProgressUpdate(device: VUBleDevice?, totalRecord: Int, index: Int) {
            LogUtil.d(TAG, "[Bind]onProgressUpdate: $index/$totalRecord")
        }

        override fun onBloodPressureRawDataReceive(device: VUBleDevice?, count: Int, pressure: Int, wave: Int) {
            val measureRecord = buildString {
                append("count: $count,").appendLine()
                append("pressure: $pressure,").appendLine()
                append("wave: $wave").appendLine()
            }
            printRecord("[Bind]onBloodPressureRawDataReceive", measureRecord)
        }

        override fun onPulseOximetryPPGDataReceive(device: VUBleDevice?, data: ArrayList<Double>?, error: VUError?) {
            if(error == null) {
                val spo2RawData = buildString {
                    data?.forEach { append("$it, ") }
                }
            } else {
                LogUtil.e(TAG, "[Bind][onPulseOximetryPPGDataReceive] error [${error.code}]${error.msg}")
            }
        }

        override fun onSetDateTimeFinish(device: VUBleDevice?, isSuccess: Boolean) {
            printMessage("[Bind]onSetDateTimeFinish", device, "isSuccess = $isSuccess")
        }

        override fun onReceiveMeasurementCount(device: VUBleDevice?, count: Int) {
            printRecord("[Bind]onReceiveMeasurementCount", "count = $count")
        }

        override fun onServiceDiscoverError(device: VUBleDevice?, errorCode: Int) {
            printMessage("[Bind]onServiceDiscoverError", device, "errorCode = $errorCode")
        }

        override fun onCharacteristicReadError(device: VUBleDevice?, characteristic: BluetoothGattCharacteristic?, errorCode: Int) {
            printMessage("[Bind]onCharacteristicReadError", device,"${characteristic?.uuid} $errorCode")
        }

        override fun onCharacteristicWriteError(device: VUBleDevice?, characteristic: BluetoothGattCharacteristic?, errorCode: Int) {
            printMessage("[Bind]onCharacteristicWriteError", device,"${characteristic?.uuid} $errorCode")
        }

        override fun onDescriptorReadError(device: VUBleDevice?, descriptor: BluetoothGattDescriptor?, errorCode: Int) {
            printMessage("[Bind]onDescriptorReadError", device, "${device?.macAddress} descriptor read error, char:${descriptor?.characteristic?.uuid} desc:${descriptor?.uuid} $errorCode")
        }

        override fun onDescriptorWriteError(device: VUBleDevice?, descriptor: BluetoothGattDescriptor?, errorCode: Int) {
            printMessage("[Bind]onDescriptorWriteError", device, "${device?.macAddress} descriptor write error, char:${descriptor?.characteristic?.uuid} desc:${descriptor?.uuid} $errorCode")
        }
    }

    /**
     * Unlike the bind callback, a match does not stop the scan, so several listed devices can
     * connect during one scan. Results that match no listed entry are ignored.
     */
    inner class SyncScanCallback : VUScanCallback() {
        override fun onScanResult(device: VUBleDevice?) {
            super.onScanResult(device)
            printMessage("[Sync]onScanResult", device)
            // SCANNED only filters the list and changes no entry.
            val listMatch = findMatchDevices(device, FindMatchState.SCANNED)
            if(listMatch.isNullOrEmpty()) {
                LogUtil.d(TAG, "[Sync]onScanResult NOT MATCH ${device?.name}")
                return
            }

            // Fresh listener instances are installed on every matched result. They hold no state
            // of their own, so replacing them loses nothing.
            vuBleManager?.setOnConnectionStateChangeListener(SyncConnectListener())
            vuBleManager?.setOnMeasurementReceiveListener(SyncMeasurementListener())

            connectToDevice(device)
        }

        override fun onScanFinish() {
            super.onScanFinish()
            // The scan-end job cancels only the result timer, so uploads started from earlier
            // results keep running.
            coroutineScope.launch { syncScanFinishJob() }
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            coroutineScope.launch { syncScanFailedJob(errorCode) }
        }
    }

    inner class SyncConnectListener : VUBleManager.VUOnConnectionStateChangeListener {
        /**
         * CONNECTED matching attaches the device to every matched entry and resets isMeasuring.
         * The clock is then set to now, and the job requests records using the per-user cutoffs.
         */
        override fun onConnectionReady(device: VUBleDevice?) {
            printMessage("[Sync]onConnectionReady", device)

            val matchDevices = findMatchDevices(device, state = FindMatchState.CONNECTED)
            if(device == null || matchDevices.isNullOrEmpty()) {
                LogUtil.d(TAG, "[onConnectionReady] NOT MATCH")
                return
            }

            val date = Date()
            val setDateResult = device.setDateTime(date)
            LogUtil.d(TAG, "[Sync]onConnectionReady setDateTime: $setDateResult $date")

            coroutineScope.launch { syncConnectionReadyJob(matchDevices, device) }
        }

        @Deprecated("Deprecated in Java")
        override fun onTimeoutExpired(device: VUBleDevice?) {
            printMessage("[Sync]onTimeoutExpired", device)
        }

        /**
         * Acts only when a pulse oximetry reading is stored for this MAC. That reading is
         * converted without a last-sync cutoff, removed, and uploaded for the matched entries.
         * DISCONNECTED matching leaves deviceBleData attached to the listed entries.
         */
        override fun onDisconnected(device: VUBleDevice?, errorCode: Int) {
            printMessage("[Sync]onDisconnected", device, "errorCode: $errorCode")

            val matchDevices = findMatchDevices(device, state = FindMatchState.DISCONNECTED)
            if(device == null || matchDevices.isNullOrEmpty()) {
                LogUtil.d(TAG, "[Sync]onDisconnected NOT MATCH")
                return
            }

            val upload = lastMeasureDataSpo2[device.macAddress]
            val userMeasureData = upload?.let {
                LogUtil.d(TAG, "[Sync][onDisconnected] upload Spo2 Data: $it")
                getSpO2Value(0, it, null)
                    .also { lastMeasureDataSpo2.remove(device.macAddress) }
            } ?: return

            coroutineScope.launch { syncDisconnectedJob(matchDevices, userMeasureData) }
        }

        override fun onConnectionRetry(device: VUBleDevice?, errorCode: Int) {
            printMessage("[Sync]onConnectionRetry", device, "errorCode: $errorCode")
        }

        override fun onUnsupportedModel(device: VUBleDevice?) {
            printMessage("[Sync]onUnsupportedModel", device)
        }
    }

    /**
     * Glucose, cuff, temperature and weight handlers match with MEASURING, which marks the matched
     * entries as measuring. Blood pressure, pulse oximetry and history handlers match with
     * GET_RECORD, which leaves the entries unchanged.
     */
    inner class SyncMeasurementListener : VUBleManager.VUOnMeasurementReceiveListener {

        /**
         * An error is logged and the reading dropped. A valid reading is converted with no
         * last-sync cutoff and uploaded to the matched entries whose userSeq equals the record's
         * default userSeq.
         */
        override fun onGlucoseReceive(device: VUBleDevice?, glucose: VUGlucose?, error: VUError?) {
            LogUtil.i(TAG, "------[Sync][onGlucoseReceive]------")

            val matchDevices = findMatchDevices(device, state = FindMatchState.MEASURING)
            if(device == null || matchDevices.isNullOrEmpty()) {
                LogUtil.d(TAG, "[Sync][onConnectionReady] NOT MATCH")
                return
            }

            if (error != null) {
                handleError(device, error, matchDevices[0].name)
                return
            }

            printRecord("[Sync]onGlucoseReceive", printGlucoseRecord(glucose))
            val userMeasureData = glucose?.let { getBloodGlucoseValue(0, it, null) } ?: return

            uploadMeasureData(matchDevices, userMeasureData)
        }

        /**
         * Has no effect beyond the MEASURING side effect of findMatchDevices, which flags the
         * matched entries as measuring.
         */
        override fun onBloodPressureIntermediateCuffReceive(device: VUBleDevice?, cuff: Int) {
            LogUtil.i(TAG, "------[Sync][onBloodPressureIntermediateCuffReceive]$cuff------")

            val matchDevices = findMatchDevices(device, state = FindMatchState.MEASURING)
            if(device == null || matchDevices.isNullOrEmpty()) {
                LogUtil.d(TAG, "[Sync][onConnectionReady] NOT MATCH")
                return
            }

        }

        /**
         * handleError is called without sendLog, so the name argument goes unused. The job reads
         * device.bloodPressureData and filters it with each user's earliest blood-pressure sync
         * time among the matched entries.
         */
        override fun onBloodPressureReceive(device: VUBleDevice?, bloodPressure: VUBloodPressure?, error: VUError?) {
            LogUtil.i(TAG, "------[Sync][onBloodPressureReceive]------")

            val matchDevices = findMatchDevices(device, state = FindMatchState.GET_RECORD)
            if(device == null || matchDevices.isNullOrEmpty()) {
                LogUtil.d(TAG, "[Sync][onBloodPressureReceive] NOT MATCH")
                return
            }

            LogUtil.d(TAG, "[Measure Mode] OFF")

            error?.let {
                handleError(device, it, connectedDevice?.name)
            }

            printRecord("[Sync]onBloodPressureReceive[${bloodPressure?.index}]", printBloodPressureRecord(bloodPressure))
            coroutineScope.launch { syncBloodPressureJob(matchDevices, device) }
        }

        /**
         * The job reads device.temperatureData and applies the earliest BODY_TEMPERATURE sync time
         * among the matched entries as the cutoff.
         */
        override fun onTemperatureReceive(device: VUBleDevice?, temperature: VUTemperature?, error: VUError?) {
            LogUtil.i(TAG, "------[Sync][onTemperatureReceive]------")

            val matchDevices = findMatchDevices(device, state = FindMatchState.MEASURING)
            if(device == null || matchDevices.isNullOrEmpty()) {
                LogUtil.d(TAG, "[Sync][onTemperatureReceive] NOT MATCH")
                return
            }

            error?.let {
                handleError(device, it, connectedDevice?.name)
            }

            printRecord("[Sync]onTemperatureReceive", printTemperatureRecord(temperature))
            coroutineScope.launch { syncTemperatureJob(matchDevices, device) }
        }

        /**
         * The job reads device.weightData and applies the earliest BODY sync time among the
         * matched entries as the cutoff.
         */
        override fun onWeightReceive(device: VUBleDevice?, weightData: VUWeight?, error: VUError?) {
            LogUtil.i(TAG, "------[Sync][onWeightReceive]------")

            val matchDevices = findMatchDevices(device, state = FindMatchState.MEASURING)
            if(device == null || matchDevices.isNullOrEmpty()) {
                LogUtil.d(TAG, "[Sync][onWeightReceive] NOT MATCH")
                return
            }

            error?.let {
                handleError(device, it, connectedDevice?.name)
            }

            printRecord("[Sync]onWeightReceive", printWeightRecord(weightData))
            coroutineScope.launch { syncWeightJob(matchDevices, device) }
        }

        /**
         * Only stores the reading under the device's own MAC. The sync onDisconnected handler
         * uploads it later.
         */
        override fun onPulseOximetryReceive(device: VUBleDevice?, pulseOximetry: VUPulseOximetry?, error: VUError?) {
            LogUtil.i(TAG, "------[Sync][onPulseOximetryReceive]------")

            val matchDevices = findMatchDevices(device, state = FindMatchState.GET_RECORD)
            if(device == null || matchDevices.isNullOrEmpty()) {
                LogUtil.d(TAG, "[Sync][onPulseOximetryReceive] NOT MATCH")
                return
            }

            error?.let {
                handleError(device, it, connectedDevice?.name)
                return
            }

            printRecord("[Sync]onPulseOximetryReceive", printPureOximetryRecord(pulseOximetry))
            pulseOximetry?.let {
                lastMeasureDataSpo2[device.macAddress] = it
            }
        }

        /**
         * The job first loads the server sync times into the matched entries and then filters the
         * list against them.
         */
        override fun onHistoryDataReceive(device: VUBleDevice?, dataList: List<AbsDeviceData>?, dataClass: Class<*>?) {
            LogUtil.i(TAG, "------[Sync][onHistoryDataReceive] 共${dataList?.size}筆------")

            val matchDevices = findMatchDevices(device, state = FindMatchState.GET_RECORD)
            if(device == null || matchDevices.isNullOrEmpty()) {
                LogUtil.d(TAG, "[Sync][onHistoryDataReceive] NOT MATCH")
                return
            }

            coroutineScope.launch { syncHistoryDataJob(matchDevices, dataList, dataClass) }
        }

        override fun onProgressUpdate(device: VUBleDevice?, totalRecord: Int, index: Int) {
            LogUtil.d(TAG, "[Sync]onProgressUpdate: $index/$totalRecord")
        }

        override fun onBloodPressureRawDataReceive(device: VUBleDevice?, count: Int, pressure: Int, wave: Int) {
            val measureRecord = buildString {
                append("count: $count,").appendLine()
                append("pressure: $pressure,").appendLine()
                append("wave: $wave").appendLine()
            }
            printRecord("[Sync]onBloodPressureRawDataReceive", measureRecord)
        }

        override fun onPulseOximetryPPGDataReceive(device: VUBleDevice?, data: ArrayList<Double>?, error: VUError?) {
            if(error == null) {
                val spo2RawData = buildString {
                    data?.forEach { append("$it, ") }
                }
            } else {
                LogUtil.e(TAG, "[Sync][onPulseOximetryPPGDataReceive] error [${error.code}]${error.msg}")
            }
        }

        override fun onSetDateTimeFinish(device: VUBleDevice?, isSuccess: Boolean) {
            printMessage("[Sync]onSetDateTimeFinish", device, "isSuccess = $isSuccess")
        }

        override fun onReceiveMeasurementCount(device: VUBleDevice?, count: Int) {
            printRecord("[Sync]onReceiveMeasurementCount", "count = $count")
        }

        override fun onServiceDiscoverError(device: VUBleDevice?, errorCode: Int) {
            printMessage("[Sync]onServiceDiscoverError", device, "errorCode = $errorCode")
        }

        override fun onCharacteristicReadError(device: VUBleDevice?, characteristic: BluetoothGattCharacteristic?, errorCode: Int) {
            printMessage("[Sync]onCharacteristicReadError", device,"${characteristic?.uuid} $errorCode")
        }

        override fun onCharacteristicWriteError(device: VUBleDevice?, characteristic: BluetoothGattCharacteristic?, errorCode: Int) {
            printMessage("[Sync]onCharacteristicWriteError", device,"${characteristic?.uuid} $errorCode")
        }

        override fun onDescriptorReadError(device: VUBleDevice?, descriptor: BluetoothGattDescriptor?, errorCode: Int) {
            printMessage("[Sync]onDescriptorReadError", device, "${device?.macAddress} descriptor read error, char:${descriptor?.characteristic?.uuid} desc:${descriptor?.uuid} $errorCode")
        }

        override fun onDescriptorWriteError(device: VUBleDevice?, descriptor: BluetoothGattDescriptor?, errorCode: Int) {
            printMessage("[Sync]onDescriptorWriteError", device, "${device?.macAddress} descriptor write error, char:${descriptor?.characteristic?.uuid} desc:${descriptor?.uuid} $errorCode")
        }
    }

    /**
     * BLE_DEVICE_BIND_MODE is true in every broadcast this class builds, sync results included.
     * The error extra is added only when state.error is non-null, so receivers must handle its
     * absence.
     */
    fun sendSyncStateMessage(state: BleDeviceConnectState, deviceName: String) {
        val mappingState = state.transform()

        val intent = Intent("BLE_DEVICE_DATA_SYNC")
            .putExtra("BLE_DEVICE_CONNECT_STATE", mappingState.event)
            .putExtra("BLE_DEVICE_CONNECT_NAME", deviceName)
            .putExtra("BLE_DEVICE_BIND_MODE", true)

        state.error?.let {
            intent.putExtra("BLE_DEVICE_CONNECT_ERROR", it)
        }

        App.instance.sendBroadcast(intent)
    }

    /**
     * Carries no device name. Receivers get only the loading event and the bind-mode flag.
     */
    private fun sendLoadingMessage() {
        LogUtil.d(TAG, "[sendLoadingMessage]")
        val intent = Intent("BLE_DEVICE_DATA_SYNC")
            .putExtra("BLE_DEVICE_CONNECT_STATE", BleDeviceSyncState.LOADING.event)
            .putExtra("BLE_DEVICE_BIND_MODE", true)
        App.instance.sendBroadcast(intent)
    }

    /**
     * The error extra is the localised health_device_not_found string, not an SDK error message.
     */
    internal fun sendNoFoundMessage(deviceName: String) {
        val intent = Intent("BLE_DEVICE_DATA_SYNC")
            .putExtra("BLE_DEVICE_CONNECT_STATE", BleDeviceSyncState.FAIL.event)
            .putExtra("BLE_DEVICE_CONNECT_ERROR", App.instance.getString(R.string.health_device_not_found))
            .putExtra("BLE_DEVICE_CONNECT_NAME", deviceName)
            .putExtra("BLE_DEVICE_BIND_MODE", true)
        App.instance.sendBroadcast(intent)
    }

    /**
     * The hint text travels in the error extra alongside the PERMISSION_REQUEST event.
     */
    private fun sendPermissionRequiredMessage(hint: String) {
        val intent = Intent("BLE_DEVICE_DATA_SYNC")
            .putExtra("BLE_DEVICE_CONNECT_STATE", BleDeviceSyncState.PERMISSION_REQUEST.event)
            .putExtra("BLE_DEVICE_BIND_MODE", true)
            .putExtra("BLE_DEVICE_CONNECT_ERROR", hint)
        App.instance.sendBroadcast(intent)
    }

    private fun sendLocationEnableMessage() {
        val intent = Intent("BLE_DEVICE_DATA_SYNC")
            .putExtra("BLE_DEVICE_CONNECT_STATE", BleDeviceSyncState.LOCATION_REQUEST.event)
            .putExtra("BLE_DEVICE_BIND_MODE", true)
        App.instance.sendBroadcast(intent)
    }

    /**
     * Example: target "AA:BB:CC:DD:EE:01" matches a device with that exact address. A device
     * advertising FF:FF:FF:FF:FF:FF with name "S1" matches target seqNo "S1" even though the
     * addresses differ. The same device fails the match when the seqNo is null or empty.
     */
    private fun checkDeviceMatch(device: VUBleDevice, targetMac: String?, targetHt100SeqNo: String?): Boolean {
        // Mac 為 null, 無法比較
        if(targetMac == null) {
            LogUtil.d(TAG, "[checkDeviceMatch] NOT MATCH - error: targetMac is null")
            return false
        }

        // 1. 設備 mac address 正確
        if (device.macAddress == targetMac) {
            LogUtil.d(TAG, "[checkDeviceMatch] MATCH - Mac $targetMac")
            return true
        }

        // 2. 設備 mac 為 FF:FF:FF:FF:FF:FF -> 比較 seqNo (HT100)
        if (device.macAddress == "FF:FF:FF:FF:FF:FF") {
            if (!targetHt100SeqNo.isNullOrEmpty() && device.name == targetHt100SeqNo) {
                LogUtil.d(TAG, "[checkDeviceMatch] MATCH - HT100 $targetHt100SeqNo")
                return true
            }
        }

        LogUtil.d(TAG, "[checkDeviceMatch] NOT MATCH - error: mac address wrong (${device.macAddress} not match to $targetMac)")
        return false
    }

    /**
     * Only CONNECTED and MEASURING change the device list; the other values only filter it.
     */
    enum class FindMatchState {
        SCANNED, CONNECTED, MEASURING, GET_RECORD, DISCONNECTED
    }

    /**
     * An entry matches by equal address or, for a ROSSMAX_HT100 entry stored with address
     * FF:FF:FF:FF:FF:FF, by its deviceSeqNo equalling the device name. Callers test the result
     * with isNullOrEmpty, so the null returned for no match and the empty list returned for a
     * missing device list are handled alike.
     */
    internal fun findMatchDevices(device: VUBleDevice?, state: FindMatchState = FindMatchState.SCANNED): List<RossmaxDeviceData>? {
        // device 為 null 時回傳 null
        device ?: return null

        // 尚無設備清單時回傳空清單
        val rossMaxDeviceList = App.instance.rossMaxDeviceList.value ?: return listOf()

        // mac 相同, 或 HT100 的 mac 為 FF:FF:FF:FF:FF:FF 且 seqNo 與設備名稱相同
        val listMatch = rossMaxDeviceList.filter { settingDevice ->
            settingDevice.macAddress == device.macAddress ||
                (settingDevice.macAddress == "FF:FF:FF:FF:FF:FF" &&
                    settingDevice.type == RossmaxType.ROSSMAX_HT100 &&
                    settingDevice.deviceSeqNo == device.name)
        }

        when(state) {
            FindMatchState.CONNECTED -> {
                val newList = rossMaxDeviceList.map { settingDevice ->
                    // 更新設定表內符合的設備
                    if(listMatch.contains(settingDevice)) {
                        settingDevice.copy(deviceBleData = device, isMeasuring = false)
                    } else {
                        settingDevice
                    }
                }

                // The matched originals are also changed in place, so the returned entries reflect
                // the new state immediately. The posted list holds separate copies with the same
                // values.
                listMatch.forEach {
                    it.deviceBleData = device
                    it.isMeasuring = false
                }

                App.instance.rossMaxDeviceList.postValue(newList)
            }
            FindMatchState.MEASURING -> {
                val newList = rossMaxDeviceList.map { settingDevice ->
                    // 更新設定表內符合的設備
                    if(listMatch.contains(settingDevice)) {
                        settingDevice.copy(isMeasuring = true)
                    } else {
                        settingDevice
                    }
                }

                listMatch.forEach {
                    it.isMeasuring = true
                }

                App.instance.rossMaxDeviceList.postValue(newList)
            }
            else -> {}
        }

        // An empty match becomes null, which callers read as "not one of ours".
        return listMatch.ifEmpty { null }
    }

    /**
     * Replaces both callbacks at once. Passing null for bindListener turns off bind reporting but
     * keeps record delivery.
     */
    fun setBindDeviceListener(bindListener: ((String?, String?, String?, String, VUBleDevice) -> Unit)?, getRecordListener: (List<MeasureData>?) -> Unit) {
        bindDevice = bindListener
        onGetRecordDone = getRecordListener
    }

    /**
     * Returns null when no listener is set. Otherwise it returns the listener's Unit.
     */
    fun bindDevice(mac: String?, name: String?, seqNo: String?, userSeq: String, deviceData: VUBleDevice): Unit? {
        return bindDevice?.invoke(mac, name, seqNo, userSeq, deviceData)
    }

    fun onGetRecordDone(record: List<MeasureData>?): Unit? {
        return onGetRecordDone?.invoke(record)
    }

    /**
     * Wraps the device fields and an optional message in start and end marker lines within a
     * single debug log entry.
     */
    private fun printMessage(key: String, device: VUBleDevice?, message: String? = null){
        val record = buildString {
            append("\uD83D\uDE80--------$key Start--------\uD83D\uDE80").appendLine()
            append(getDeviceInfo(device))
            if(!message.isNullOrEmpty()) {
                append(message).appendLine()
            }
            append("\uD83D\uDE80--------$key End--------\uD83D\uDE80").appendLine()
        }
        LogUtil.d(TAG, record)
    }

    private fun getDeviceInfo(device: VUBleDevice?) = buildString {
        append("name: ${device?.name}").appendLine()
        append("customName: ${device?.customName}").appendLine()
        append("macAddress: ${device?.macAddress}").appendLine()
        append("deviceId: ${device?.deviceId}").appendLine()
        append("id: ${device?.id}").appendLine()
        append("connectFunctionTypeList: ${device?.connectFunctionTypeList}").appendLine()
        append("functionTypeList: ${device?.functionTypeList}").appendLine()
        append("connectionState: ${device?.connectionState}").appendLine()
        append("lastConnectedTime: ${device?.lastConnectedTime}").appendLine()
        append("lastSyncTime: ${device?.lastSyncTime}").appendLine()
        append("deviceInfo.model: ${device?.deviceInfo?.model}").appendLine()
    }

    private fun printRecord(key: String, message: String? = null){
        val record = buildString {
            append("\uD83D\uDCE2--------$key Start--------\uD83D\uDCE2\uFE0F").appendLine()
            if(!message.isNullOrEmpty()) {
                append(message)
            }
            append("--------$key End--------").appendLine()
        }
        LogUtil.d(TAG, record)
    }

    /**
     * A null record prints "null" for every field. The numbers are formatted with
     * StringUtils.toDecimalFormat, the same formatting that getWeightScaleValue uses.
     */
    fun printWeightRecord(weightData: VUWeight?) = buildString {
        append("weight: ${weightData?.getWeight(VU_WEIGHT_UNIT.kg)} ${VU_WEIGHT_UNIT.kg}").appendLine()
        append("bodyFat: ${weightData?.let { StringUtils.toDecimalFormat(it.bodyFat) }} %").appendLine()
        append("bodyWater: ${weightData?.let { StringUtils.toDecimalFormat(it.bodyWater) }} %").appendLine()
        append("bmi: ${weightData?.let { StringUtils.toDecimalFormat(it.bmi) }}").appendLine()
        append("muscleMass: ${weightData?.let { StringUtils.toDecimalFormat(it.muscleMass) }} %").appendLine()
        append("basalMetabolism: ${weightData?.let { StringUtils.toDecimalFormat(it.basalMetabolism) }} kcal").appendLine()
        append("visceralFat: ${weightData?.let { StringUtils.toDecimalFormat(it.visceralFat) }}").appendLine()
        append("date: ${weightData?.date}").appendLine()
    }

    fun printTemperatureRecord(temperatureData: VUTemperature?) = buildString {
        append("temperature: ${temperatureData?.getTemperature(VU_TEMPERATURE_UNIT.C)} ${VU_TEMPERATURE_UNIT.C},").appendLine()
        append("date: ${temperatureData?.date}").appendLine()
    }

    fun printBloodPressureRecord(bloodPressureData: VUBloodPressure?) = buildString {
        append("systolic: ${bloodPressureData?.getSystolic(VU_PRESSURE_UNIT.mmHg)} ${VU_PRESSURE_UNIT.mmHg},").appendLine()
        append("diastolic: ${bloodPressureData?.getDiastolic(VU_PRESSURE_UNIT.mmHg)} ${VU_PRESSURE_UNIT.mmHg},").appendLine()
        append("pulse: ${bloodPressureData?.pulse}").appendLine()
        append("date: ${bloodPressureData?.date}").appendLine()
    }

    fun printGlucoseRecord(glucoseData: VUGlucose?) = buildString {
        append("glucose: ${glucoseData?.getGlucose(VU_GLUCOSE_UNIT.mg_dl)} ${VU_GLUCOSE_UNIT.mg_dl},").appendLine()
        append("meal: ${glucoseData?.meal}").appendLine()
        append("date: ${glucoseData?.date}").appendLine()
    }

    fun printPureOximetryRecord(pulseOximetryData: VUPulseOximetry?) = buildString {
        append("spo2: ${pulseOximetryData?.spO2} %,").appendLine()
        append("pulse: ${pulseOximetryData?.pulse}").appendLine()
        append("date: ${pulseOximetryData?.date}").appendLine()
    }

    /**
     * uploadMeasureData launches a further coroutine, so this call returns before the upload
     * finishes.
     */
    private fun syncDisconnectedJob(matchDevices: List<RossmaxDeviceData>, userMeasureData: List<MeasureDataWithUser>) {
        uploadMeasureData(matchDevices, userMeasureData)
    }

    private suspend fun syncHistoryDataJob(rossMaxDeviceList: List<RossmaxDeviceData>, dataList: List<AbsDeviceData>?, dataClass: Class<*>?) {
        // The server's last sync times are read first; without them nothing is uploaded, since
        // records already sent could not be told apart.
        setLastSyncData(rossMaxDeviceList, false) ?: return
        // The entries now carry lastSyncData, which processDataListJob reads as per-category
        // cutoffs.
        val userMeasureData = processDataList(dataList, rossMaxDeviceList, dataClass)
        if(userMeasureData.isNullOrEmpty()) {
            return
        }

        uploadMeasureData(rossMaxDeviceList, userMeasureData)
    }

    /**
     * Returns early when the SDK device has no weightData. The cutoff is the earliest BODY sync
     * time among the entries; for example, 09:00 for user "1" and 10:00 for user "2" gives 09:00.
     * A record outside the window returns null, and nothing is uploaded.
     */
    private fun syncWeightJob(rossMaxDeviceList: List<RossmaxDeviceData>, device: VUBleDevice?) {
        val userMeasureData = getWeightScaleValue(0, device?.weightData ?: return, getLastSyncDate(rossMaxDeviceList, MeasureCategoryCode.BODY)) ?: return
        uploadMeasureData(rossMaxDeviceList, userMeasureData)
    }

    private fun syncTemperatureJob(rossMaxDeviceList: List<RossmaxDeviceData>, device: VUBleDevice?) {
        val userMeasureData = getTemperatureValue(0, device?.temperatureData ?: return, getLastSyncDate(rossMaxDeviceList, MeasureCategoryCode.BODY_TEMPERATURE)) ?: return
        uploadMeasureData(rossMaxDeviceList, userMeasureData)
    }

    /**
     * Blood pressure uses per-user cutoffs rather than one shared minimum, because each record
     * carries its own userId.
     */
    private fun syncBloodPressureJob(rossMaxDeviceList: List<RossmaxDeviceData>, device: VUBleDevice?) {
        val userMeasureData = getBloodPressureValue(0, device?.bloodPressureData ?: return, getLastDateByUser(rossMaxDeviceList, MeasureCategoryCode.BLOOD_PRESSURE)) ?: return
        uploadMeasureData(rossMaxDeviceList, userMeasureData)
    }

    /**
     * The record command comes from the matched userSeq values. Only a first entry of type
     * ROSSMAX_SB210 also requests PPG data, with the values passed as they stand. The getRecord
     * call receives the per-user BLOOD_GLUCOSE sync times as its cutoff map.
     */
    private fun syncConnectionReadyJob(matchDevices: List<RossmaxDeviceData>, device: VUBleDevice?) {
        val command = getUserCommand(matchDevices)

        when(matchDevices[0].type) {
            RossmaxType.ROSSMAX_SB210 -> {
                LogUtil.e(TAG, "---------[Sync] Get Data Spo2 PPG---------")
                device?.getPulseOximetryPPGData(1, 1000)
            }
            else -> {}
        }

        val lastSync = getLastDateByUser(matchDevices, MeasureCategoryCode.BLOOD_GLUCOSE)

        LogUtil.d(TAG, "[getDeviceRecord] 開始取得 lastRecord = $lastSync")

        device?.getRecord(command, 0, VUBleDevice.VUGetRecordStatus.ALL_RECORD, lastSync)
    }

    /**
     * Cancels only the result timer. Uploads and jobs started by earlier scan results keep
     * running.
     */
    private fun syncScanFinishJob() {
        globalTimerJob?.cancel()
        LogUtil.d(TAG, "[syncScanFinishJob] 無發現任何綁定設備, 結束搜尋")
    }

    /**
     * Unlike the finish path, this cancels every coroutine in the scope, including uploads in
     * progress.
     */
    private fun syncScanFailedJob(errorCode: Int) {
        closeGlobalResultTimer()
        LogUtil.d(TAG, "[syncScanFailedJob] 掃描發生錯誤 errorCode = $errorCode, 結束搜尋")
    }

    /**
     * groupBy { it } collapses records that are equal as data-class values, so identical readings
     * upload once. Example: entries "1" and "2", with records userSeq "1" twice identical and "2"
     * once, give one record for each entry. Uploads run one after another, each followed by its
     * own broadcast.
     */
    private suspend fun uploadMeasureDataJob(matchDevices: List<RossmaxDeviceData>, measure: List<MeasureDataWithUser>) {
        val regroupMeasure = measure.groupBy { it }
        matchDevices.forEach { entry ->
            val measureData = regroupMeasure.filter { it.key.userSeq == entry.userSeq }.keys
            if (measureData.isEmpty()) return@forEach

            LogUtil.d(TAG, "[Sync] 上傳 userSeq = ${entry.userSeq} measureData = $measureData")

            // This upload and its broadcast run for every matched entry that has records.
            val result = uploadDeviceData(
                UploadAppDeviceDataRequest(
                    deviceUUID = entry.uuid,
                    measureData = convertMeasureData(measureData.toList())
                )
            )
            val deviceName = entry.name
            sendSyncStateMessage(result, deviceName)
        }
    }

    /**
     * Uses the else branch of processDataListJob with no entries, so only the five-year window
     * applies and blood pressure records are dropped there.
     */
    private suspend fun bindHistoryDataJob(dataList: List<AbsDeviceData>?) {
        val userMeasureData = processDataList(dataList, null)
        onGetRecordDone(userMeasureData?.let { convertMeasureData(it) })
        LogUtil.d(TAG, "[bindHistoryDataJob] END")
    }

    private fun bindWeightJob(device: VUBleDevice?) {
        val userMeasureData = getWeightScaleValue(0, device?.weightData ?: return, null)
        onGetRecordDone(userMeasureData?.let { convertMeasureData(it) })
    }

    private fun bindTemperatureJob(device: VUBleDevice?) {
        val userMeasureData = getTemperatureValue(0, device?.temperatureData ?: return, null)
        onGetRecordDone(userMeasureData?.let { convertMeasureData(it) })
    }

    /**
     * Returns early without delivering anything when the SDK device has no bloodPressureData or
     * connectedDevice is null. The cutoff comes from connectedDevice's own lastSyncData, keyed by
     * its userSeq.
     */
    private fun bindBloodPressureJob(device: VUBleDevice?) {
        val userMeasureData = getBloodPressureValue(
            0, device?.bloodPressureData ?: return,
            getLastDateByUser(listOf(connectedDevice ?: return), MeasureCategoryCode.BLOOD_PRESSURE)
        )
        onGetRecordDone(userMeasureData?.let { convertMeasureData(it) })
    }

    /**
     * Bind always asks for USER1_RECORD with no cutoff. The 10-second timer then ends the session
     * through stopScan unless something restarts or cancels it first.
     */
    private fun bindConnectionReadyJob(device: VUBleDevice?) {
        when(connectedDevice?.type) {
            RossmaxType.ROSSMAX_SB210 -> {
                LogUtil.e(TAG, "---------[Bind] Get Data Spo2 PPG---------")
                device?.getPulseOximetryPPGData(1, 1000)
            }
            else -> {}
        }
        device?.getRecord(VUBleDevice.VUGetRecordCommand.USER1_RECORD, 0, VUBleDevice.VUGetRecordStatus.ALL_RECORD, null)
        restartGlobalTimer(10)
    }

    private fun bindScanFinishJob(bindDevice: RossmaxType) {
        // Cancelling all children includes this job itself. It has no suspension point after the
        // cancel, so the log and the broadcast still run.
        closeGlobalResultTimer()
        LogUtil.d(TAG, "[bindScanFinishJob] 搜尋時間結束，找不到此測量設備: $bindDevice")
        sendNoFoundMessage(bindDevice.deviceName)
    }

    private fun bindScanFailedJob(bindDevice: RossmaxType, errorCode: Int) {
        closeGlobalResultTimer()
        LogUtil.d(TAG, "[bindScanFailedJob] 掃描發生錯誤[$bindDevice] errorCode = $errorCode")
        sendSyncStateMessage(BleDeviceConnectState.FailToConnect, bindDevice.deviceName)
    }

    private fun bindScanResultJob(bindDevice: RossmaxType, userSelect: String, device: VUBleDevice) {
        // Recorded before connecting so the bind listeners can match the device and attach
        // deviceBleData to it. Only the HT100 takes its serial number from the advertised name.
        connectedDevice = RossmaxDeviceData(
            name = bindDevice.deviceName,
            deviceSeqNo = if (bindDevice == RossmaxType.ROSSMAX_HT100) device.name else "",
            userSeq = userSelect,
            macAddress = device.macAddress,
            type = bindDevice
        )
        // The listeners are installed before connect, so the first connection callbacks already
        // reach the Bind handlers.
        vuBleManager?.setOnConnectionStateChangeListener(BindConnectListener())
        vuBleManager?.setOnMeasurementReceiveListener(BindMeasurementListener())
        connectToDevice(device)
        LogUtil.d(TAG, "[bindScanResultJob] 找到可測量的設備[${bindDevice.deviceName}]: ${device.name}")
    }

    /**
     * Cancels every scope child, then launches a new timer. With sec = 10 it waits 10 s, logs,
     * waits 1 s more and calls stopScan, about 11 s in. stopScan cancels the timer itself too, but
     * nothing follows that call.
     */
    private fun restartGlobalTimer(sec: Int) {
        closeGlobalResultTimer()
        globalTimerJob = coroutineScope.launch {
            delay(Duration.ofSeconds(sec.toLong()).toMillis())
            LogUtil.d(TAG, "[restartGlobalTimer] $sec 秒內無發現任何資料, 結束搜尋")
            delay(Duration.ofSeconds(1L).toMillis())
            stopScan()
        }
    }

    /**
     * Despite the name, it cancels every coroutine in the scope, not only the timer.
     * syncScanFinishJob cancels just globalTimerJob.
     */
    private fun closeGlobalResultTimer() {
        coroutineScope.coroutineContext.cancelChildren()
    }

    /**
     * Delegates to startDiscoveryLs212b with the requested type.
     */
    private suspend fun startDiscoveryJob(bindDevice: RossmaxType) {
        LogUtil.e(TAG, "[Bind][startDiscoveryJob] there do not have this device in api, so we need bind this one.")
        startDiscoveryLs212b(bindDevice)
    }

    /**
     * Returns null when the server call fails, and callers use that null to abort. In bind mode
     * devices must be non-empty, because devices[0] supplies the uuid and type. The result is
     * written to connectedDevice and returned as a one-item list, or null if connectedDevice is
     * null. In sync mode each entry is updated in place and the same list is returned.
     */
    internal suspend fun setLastSyncData(devices: List<RossmaxDeviceData>, isBind: Boolean): List<RossmaxDeviceData>? {
        return when(val lastSyncResult = getLastSyncStatus()) {
            is BlueDeviceManager.GetLastSyncResult.Success -> {
                val deviceSyncStatus = lastSyncResult.syncStatus

                LogUtil.d(TAG, "[getDeviceRecord] 取得上次同步資訊成功 $deviceSyncStatus")

                if(isBind) {
                    // 綁定模式
                    val device = devices[0]
                    val mapLastSync = convertLastDataSyncMap(deviceSyncStatus, device.uuid, device.type)
                    connectedDevice?.lastSyncData = mapLastSync
                    LogUtil.d(TAG, "[Bind][getDeviceRecord] 完成同步狀態比對! $connectedDevice")
                    connectedDevice?.let { listOf(it) }
                } else {
                    // 同步模式
                    devices.forEachIndexed { i, data ->
                        data.lastSyncData = convertLastDataSyncMap(deviceSyncStatus, data.uuid, data.type)
                        LogUtil.d(TAG, "[getDeviceRecord] [$i] ${data.userSeq} 完成同步狀態比對! ${App.instance.rossMaxDeviceList.value?.find { it.uuid == data.uuid }}")
                    }
                    devices
                }
            }
            is BlueDeviceManager.GetLastSyncResult.Fail -> {
                LogUtil.d(TAG, "[getDeviceRecord] 取得上次同步資訊時發生錯誤 ${lastSyncResult.errorMsg}")
                null
            }
        }
    }

    /**
     * Only rows whose deviceUUID equals uuid count. Dates that are missing or cannot be parsed are
     * skipped, and a later row for the same category overwrites an earlier one. For ROSSMAX_X5 and
     * ROSSMAX_HT100, a server time of 10:00:00 is stored as 09:59:00, so a record at 09:59:30
     * still passes the strict isAfter check.
     */
    private fun convertLastDataSyncMap(data: List<GetHealthDataSyncStatusResponse>, uuid: String?, deviceType: RossmaxType): Map<MeasureCategoryCode, Instant> {
        val map = mutableMapOf<MeasureCategoryCode, Instant>()
        data.filter { it.deviceUUID == uuid }.forEach {
            val measureType = MeasureCategoryHelper.mapCategoryCode(it.measureCategory)
            if (!it.lastSyncDate.isNullOrEmpty()) {
                val lastDate = CalendarUtil.parseStringToInstant(it.lastSyncDate) ?: return@forEach
                // X5 與 HT100 的上次同步時間往前推 60 秒
                val lastDateMinuteAgo = if(deviceType == RossmaxType.ROSSMAX_X5 || deviceType == RossmaxType.ROSSMAX_HT100) lastDate.minusSeconds(60) else lastDate
                map[measureType] = lastDateMinuteAgo
                LogUtil.i(TAG, "[convertLastDataSyncMap] $lastDate -> $lastDateMinuteAgo")
            }
        }
        return map
    }

    /**
     * Success needs both the success flag and non-null data. Only rows whose channel is
     * "APPDevice" are kept. A null response counts as failure.
     */
    private suspend fun getLastSyncStatus(): BlueDeviceManager.GetLastSyncResult {
        LogUtil.d("BleDeviceManager", "[getLastSyncStatus] START!")

        val response = ApiHelper.Phr.getHealthDataSyncStatus()

        return if (response?.success == true && response.data != null) {
            val deviceSyncStatus = response.data?.filter { it.channel == "APPDevice" } ?: emptyList()
            LogUtil.d("BleDeviceManager", "[getLastSyncStatus] Success! deviceSyncStatus = $deviceSyncStatus")
            BlueDeviceManager.GetLastSyncResult.Success(deviceSyncStatus)
        } else {
            LogUtil.d("BleDeviceManager", "[getLastSyncStatus] Fail! ${response?.message}")
            BlueDeviceManager.GetLastSyncResult.Fail(response?.message ?: "")
        }
    }

    /**
     * The earliest sync time among the entries for this category. Entries without that category
     * are ignored, and with none left the result is null, which later means no cutoff.
     */
    internal fun getLastSyncDate(matchDevices: List<RossmaxDeviceData>, type: MeasureCategoryCode) = matchDevices.mapNotNull { it.lastSyncData[type] }.minOrNull()

    /**
     * Groups the entries by userSeq and takes each group's earliest time. For example, entries "1"
     * at 09:00 and "1" at 10:00, plus "2" with no time, give {"1": 09:00, "2": null}. A userSeq
     * missing from the entries has no key.
     */
    internal fun getLastDateByUser(matchDevices: List<RossmaxDeviceData>, type: MeasureCategoryCode): Map<String, Instant?> = matchDevices
        .groupBy { it.userSeq }
        .mapValues { (userSeq, list) ->
            getLastSyncDate(list, type).also {
                LogUtil.d(TAG, "[getLastDateByUser] userSeq: $userSeq, lastSyncDate: $it")
            }
        }.also {
            LogUtil.d(TAG, "[getLastDateByUser] map: $it")
        }

    /**
     * Runs the conversion on Dispatchers.IO. Passing null entries removes every last-sync cutoff,
     * but blood pressure records need the entries and are dropped without them.
     */
    internal suspend fun processDataList(dataList: List<AbsDeviceData>?, matchDevices: List<RossmaxDeviceData>?, dataClass: Class<*>? = null): List<MeasureDataWithUser>? =
        withContext(Dispatchers.IO) {
            processDataListJob(dataList, matchDevices, dataClass)
        }

    /**
     * A known dataClass casts each element to that class, skipping elements that do not fit.
     * Weight and temperature take their cutoff from the User1 entry, glucose and oximetry from the
     * first entry. A null or unknown dataClass dispatches on each element's type and uses the
     * earliest time across all entries. The index i only labels log lines, and a null dataList
     * yields null.
     */
    private fun processDataListJob(dataList: List<AbsDeviceData>?, matchDevices: List<RossmaxDeviceData>?, dataClass: Class<*>?): List<MeasureDataWithUser>? {
        return when(dataClass) {
            VUWeight::class.java -> {
                val lastSyncTime = matchDevices?.find { it.userSeq == UserSeqType.User1.index.toString() }?.lastSyncData?.get(MeasureCategoryCode.BODY)
                dataList?.mapIndexed { i, data ->
                    getWeightScaleValue(i, data as? VUWeight ?: return@mapIndexed null, lastSyncTime)
                }?.filterNotNull()?.flatten()
            }
            VUTemperature::class.java -> {
                val lastSyncTime = matchDevices?.find { it.userSeq == UserSeqType.User1.index.toString() }?.lastSyncData?.get(MeasureCategoryCode.BODY_TEMPERATURE)
                dataList?.mapIndexed { i, data ->
                    getTemperatureValue(i, data as? VUTemperature ?: return@mapIndexed null, lastSyncTime)
                }?.filterNotNull()?.flatten()
            }
            VUBloodPressure::class.java -> {
                val lastSyncTime = matchDevices?.let { getLastDateByUser(it, MeasureCategoryCode.BLOOD_PRESSURE) }
                // With no matchDevices, lastSyncTime is null and every blood pressure record is
                // dropped in this branch; the bind form passes the device being bound.
                dataList?.mapIndexed { i, data ->
                    getBloodPressureValue(i, data as? VUBloodPressure ?: return@mapIndexed null, lastSyncTime ?: return@mapIndexed null)
                }?.filterNotNull()?.flatten()
            }
            VUGlucose::class.java -> {
                val lastSyncTime = matchDevices?.firstOrNull()?.lastSyncData?.get(MeasureCategoryCode.BLOOD_GLUCOSE)
                dataList?.mapIndexed { i, data ->
                    getBloodGlucoseValue(i, data as? VUGlucose ?: return@mapIndexed null, lastSyncTime)
                }?.filterNotNull()?.flatten()
            }
            VUPulseOximetry::class.java -> {
                val lastSyncTime = matchDevices?.firstOrNull()?.lastSyncData?.get(MeasureCategoryCode.BLOOD_OXYGEN)
                dataList?.mapIndexed { i, data ->
                    getSpO2Value(i, data as? VUPulseOximetry ?: return@mapIndexed null, lastSyncTime)
                }?.filterNotNull()?.flatten()
            }
            else -> {
                dataList?.mapIndexed { i, data ->
                    when (data) {
                        is VUWeight -> {
                            getWeightScaleValue(i, data, matchDevices?.let { getLastSyncDate(it, MeasureCategoryCode.BODY) })
                        }

                        is VUTemperature -> {
                            getTemperatureValue(i, data, matchDevices?.let { getLastSyncDate(it, MeasureCategoryCode.BODY_TEMPERATURE) })
                        }

                        is VUBloodPressure -> {
                            getBloodPressureValue(i, data, matchDevices?.let { getLastDateByUser(it, MeasureCategoryCode.BLOOD_PRESSURE) } ?: return@mapIndexed null)
                        }

                        is VUGlucose -> {
                            getBloodGlucoseValue(i, data, matchDevices?.let { getLastSyncDate(it, MeasureCategoryCode.BLOOD_GLUCOSE) })
                        }

                        is VUPulseOximetry -> {
                            getSpO2Value(i, data, matchDevices?.let { getLastSyncDate(it, MeasureCategoryCode.BLOOD_OXYGEN) })
                        }

                        else -> {
                            null
                        }
                    }
                }?.filterNotNull()?.flatten()
            }
        }
    }

    /**
     * Returns a one-element list, or null when the record fails isDataWithinValidTime. BEFORE_MEAL
     * and AFTER_MEAL map to their own codes, and every other meal value maps to OTHER. The glucose
     * value in mg/dL is sent as its plain string form.
     */
    internal fun getBloodGlucoseValue(index: Int, record: VUGlucose, lastSyncTime: Instant?): List<MeasureDataWithUser>? {
        if(isDataWithinValidTime(record.date, lastSyncTime, index)) {
            val glucose = record.getGlucose(VU_GLUCOSE_UNIT.mg_dl).toString()
            val meal = record.meal
            val date = CalendarUtil.getMeasureDate(record.date)

            printRecord("getBloodGlucoseValue[$index]", buildString {
                append("glucose: ${glucose}${VU_GLUCOSE_UNIT.mg_dl}, ").appendLine()
                append("meal: $meal").appendLine()
                append("date: $date").appendLine()
            })

            return listOf(
                MeasureDataWithUser(
                    attributes = mapOf(
                        when (meal) {
                            VUGlucoseMeal.BEFORE_MEAL -> {
                                BloodGlucoseRecordType.BEFORE_MEAL.code
                            }

                            VUGlucoseMeal.AFTER_MEAL -> {
                                BloodGlucoseRecordType.AFTER_MEAL.code
                            }

                            else -> {
                                BloodGlucoseRecordType.OTHER.code
                            }
                        } to glucose
                    ),
                    measureCategory = MeasureCategoryCode.BLOOD_GLUCOSE.code,
                    measureTime = date
                )
            )
        }
        return null
    }

    /**
     * record.userId as a string selects that user's cutoff. Example: userId 2 with map {"1": t}
     * finds no entry for "2", so only the five-year window applies. The same string becomes the
     * record's userSeq, which decides which entry uploads it.
     */
    internal fun getBloodPressureValue(index: Int, record: VUBloodPressure, lastSyncTime: Map<String, Instant?>): List<MeasureDataWithUser>? {
        val seqNo = record.userId.toString()
        val lastTime = lastSyncTime[seqNo]

        if(isDataWithinValidTime(record.date, lastTime, index)) {
            val systolic = record.getSystolic(VU_PRESSURE_UNIT.mmHg).toString()
            val diastolic = record.getDiastolic(VU_PRESSURE_UNIT.mmHg).toString()
            val pulse = record.pulse.toString()
            val date = CalendarUtil.getMeasureDate(record.date)

            printRecord("getBloodPressureValue[$index]", buildString {
                append("systolic: ${systolic}${VU_PRESSURE_UNIT.mmHg}, ").appendLine()
                append("diastolic: ${diastolic}${VU_PRESSURE_UNIT.mmHg}, ").appendLine()
                append("userId: $seqNo").appendLine()
                append("pulse: $pulse, ").appendLine()
                append("date: $date").appendLine()
            })

            return listOf(
                MeasureDataWithUser(
                    attributes = mapOf(
                        BloodPressureRecordType.SYSTOLIC.code to systolic,
                        BloodPressureRecordType.DIASTOLIC.code to diastolic,
                        BloodPressureRecordType.PULSE.code to pulse
                    ),
                    measureCategory = MeasureCategoryCode.BLOOD_PRESSURE.code,
                    measureTime = date,
                    userSeq = seqNo
                )
            )
        }

        return null
    }

    /**
     * The temperature is converted to Celsius and formatted with toDecimalFormat before it is
     * sent. It returns null when the record fails the time check.
     */
    internal fun getTemperatureValue(index: Int, record: VUTemperature, lastSyncTime: Instant?): List<MeasureDataWithUser>? {
        if(isDataWithinValidTime(record.date, lastSyncTime, index)) {
            val temperature = StringUtils.toDecimalFormat(record.getTemperature(VU_TEMPERATURE_UNIT.C))
            val date = CalendarUtil.getMeasureDate(record.date)

            printRecord("getTemperatureValue[$index]", buildString {
                append("temperature: ${temperature}${VU_TEMPERATURE_UNIT.C},").appendLine()
                append("date: $date").appendLine()
            })

            return listOf(
                MeasureDataWithUser(
                    attributes = mapOf(
                        BodyTemperatureRecordType.BODY_TEMPERATURE.code to temperature
                    ),
                    measureCategory = MeasureCategoryCode.BODY_TEMPERATURE.code,
                    measureTime = date
                )
            )
        }
        return null
    }

    /**
     * All seven body values are formatted with toDecimalFormat into one BODY record; the weight is
     * in kilograms.
     */
    internal fun getWeightScaleValue(index: Int, record: VUWeight, lastSyncTime: Instant?): List<MeasureDataWithUser>? {
        if(isDataWithinValidTime(record.date, lastSyncTime, index)) {
            val weight = StringUtils.toDecimalFormat(record.getWeight(VU_WEIGHT_UNIT.kg))
            val bodyFat = StringUtils.toDecimalFormat(record.bodyFat)
            val bodyWater = StringUtils.toDecimalFormat(record.bodyWater)
            val bmi = StringUtils.toDecimalFormat(record.bmi)
            val muscleMass = StringUtils.toDecimalFormat(record.muscleMass)
            val basalMetabolism = StringUtils.toDecimalFormat(record.basalMetabolism)
            val visceralFat = StringUtils.toDecimalFormat(record.visceralFat)
            val date = CalendarUtil.getMeasureDate(record.date)

            printRecord("getWeightScaleValue[$index]", buildString {
                append("weight: $weight ${VU_WEIGHT_UNIT.kg}").appendLine()
                append("bodyFat: $bodyFat").appendLine()
                append("bodyWater: $bodyWater").appendLine()
                append("bmi: $bmi").appendLine()
                append("muscle: $muscleMass").appendLine()
                append("bmr: $basalMetabolism").appendLine()
                append("visceralFat: $visceralFat").appendLine()
                append("date: $date").appendLine()
            })

            return listOf(
                MeasureDataWithUser(
                    attributes = mapOf(
                        BodyRecordType.WEIGHT.code to weight,
                        BodyRecordType.BODY_FAT.code to bodyFat,
                        BodyRecordType.BODY_WATER.code to bodyWater,
                        BodyRecordType.BMI.code to bmi,
                        BodyRecordType.MUSCLE.code to muscleMass,
                        BodyRecordType.BMR.code to basalMetabolism,
                        BodyRecordType.VISCERAL_FAT.code to visceralFat
                    ),
                    measureCategory = MeasureCategoryCode.BODY.code,
                    measureTime = date
                )
            )
        }
        return null
    }

    /**
     * Passed a null lastSyncTime by both onDisconnected handlers, so stored readings are limited
     * only by the five-year window.
     */
    internal fun getSpO2Value(index: Int, record: VUPulseOximetry, lastSyncTime: Instant?): List<MeasureDataWithUser>? {
        if(isDataWithinValidTime(record.date, lastSyncTime, index)) {
            val spo2 = record.getSpO2().toString()
            val pulse = record.getPulse().toString()
            val date = CalendarUtil.getMeasureDate(record.date)

            printRecord("getSpO2Value[$index]", buildString {
                append("spo2: $spo2,").appendLine()
                append("pulse: $pulse, ")
                append("date: $date").appendLine()
            })

            return listOf(
                MeasureDataWithUser(
                    attributes = mapOf(
                        BloodOxygenRecordType.BLOOD_OXYGEN.code to spo2,
                        BloodOxygenRecordType.PULSE.code to pulse
                    ),
                    measureCategory = MeasureCategoryCode.BLOOD_OXYGEN.code,
                    measureTime = date
                )
            )
        }
        return null
    }

    /**
     * Both checks must pass. The five-year check compares calendar dates in CalendarUtil.twZone
     * and is inclusive, so with today as D a record dated exactly D minus five years passes and
     * one a day earlier fails. Future dates pass this check.
     */
    private fun isDataWithinValidTime(date: Date, lastSyncTime: Instant?, index: Int = 0): Boolean {
        LogUtil.d(TAG, "[isDataWithinValidTime] [$index] date = $date lastSyncTime = $lastSyncTime")

        val today = LocalDate.now(CalendarUtil.twZone)
        val formateDate = date.toInstant().atZone(CalendarUtil.twZone).toLocalDate()

        val fiveYearsAgo = today.minusYears(5)

        val isNotExceedFiveYears = formateDate.isAfter(fiveYearsAgo) || formateDate.isEqual(fiveYearsAgo)

        // The newness check is strict: a record stamped exactly at lastSyncTime is treated as
        // already synced. A null lastSyncTime makes every record count as new.
        val compareTime = lastSyncTime?.let { date.toInstant().isAfter(it) } == true || lastSyncTime == null

        LogUtil.d(TAG, "[isDataWithinValidTime] [$index] date.toInstant = ${date.toInstant()} lastSyncTime = $lastSyncTime")
        LogUtil.d(TAG, "[isDataWithinValidTime] [$index] isNewData = $compareTime")

        return isNotExceedFiveYears && compareTime
    }

    /**
     * Success requires both the success flag and non-null data. Any other response becomes
     * FailToUpload carrying the response message, or null when there was no response.
     */
    suspend fun uploadDeviceData(uploadData: UploadAppDeviceDataRequest): BleDeviceConnectState {
        LogUtil.d(TAG, "[uploadDeviceData] START: $uploadData")

        val response = ApiHelper.Phr.uploadAppDeviceData(uploadData)
        return if (response?.success == true && response.data != null) {
            LogUtil.d("BleDeviceManager", "[uploadDeviceData] Success!")
            BleDeviceConnectState.Success
        } else {
            BleDeviceConnectState.FailToUpload(response?.message)
        }
    }
}
