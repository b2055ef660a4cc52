package com.drarevex.telemedicinepatient.ui.home.forwardService

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetForwardServiceRequest
import com.drarevex.telemedicinepatient.network.model.request.JoinForwardServiceRequest
import com.drarevex.telemedicinepatient.network.model.response.GetForwardServiceJoinedResponse
import com.drarevex.telemedicinepatient.network.model.response.GetForwardServiceResponse
import com.drarevex.telemedicinepatient.network.model.response.Identification
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ForwardServiceViewModel : ViewModel() {
    val TAG: String = this::class.java.simpleName

    /**
     * The initial Initial state is posted, not set, so it reaches observers only once the main
     * thread runs the queued post. Observing right after construction may briefly see no value.
     */
    private val _currentServiceList = MutableLiveData<Event<LoadApiState<List<GetForwardServiceJoinedResponse>>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val currentServiceList: LiveData<Event<LoadApiState<List<GetForwardServiceJoinedResponse>>>> = _currentServiceList
    fun fetchCurrentServiceList() {
        LogUtil.d(TAG, "getCurrentServiceList")

        viewModelScope.launch {
            // LiveData keeps only the newest pending postValue. If the result is posted before the
            // main thread handles this one, observers never see Loading.
            _currentServiceList.postValue(Event(LoadApiState.Loading))
            val response = ApiHelper.User.listForwardService()
            // Only success == true with a non-empty list counts as Success. success == true with a
            // null or empty list maps to Empty.
            val result = if (response?.success == true) {
                if (response.data?.isNotEmpty() == true) {
                    LoadApiState.Success(response.data)
                } else {
                    LoadApiState.Empty
                }
            } else {
                // A null response (call produced nothing) also lands here, so getFailResult must
                // accept null.
                LoadApiState.getFailResult(response)
            }
            _currentServiceList.postValue(Event(result))
        }
    }

    /* Left out of the build: these sample entries use fields of an older response shape that no
       model has (paymentService, orderNo, enrollee, ...), and nothing reads mockData.
    // Fixed sample entries of joined services
    val mockData = listOf(
        GetForwardServiceJoinedResponse(
            paymentService = "c9252dc3-09d4-4b7f-b4e7-d23cbbc55e85",
            orderNo = "202511271",
            name = "全民健康服務",
            merchantId = "0e5e4b76-5cbe-4883-9a9b-94ce21f7fbb3",
            orgId = "5e9fdf43da3a680010703947",
            enrollee = "demouser1",
            displayName = "陳大文",
            phone = "0912345678",
            birthday = "1988-08-15",
            startDate = "2025-11-01",
            expireDate = "2026-10-31",
            status = "1",
            aplyStatus = "啟用中",
            contactPhone = "個管師A",
            createAt = "2025-10-20T10:00:00.000+00:00",
            updateAt = "2025-10-20T10:00:00.000+00:00",
            contactName = null,
            statusDesc = null,
            identification = Identification(
                identification = "A123456789",
                identityType = "ID_CARD"
            ),
            patientId = "patient001",
            disableSource = null,
            disableFlag = true,
            orgName = "(DEV)示範機構一"
        ),
        GetForwardServiceJoinedResponse(
            paymentService = "a1b2c3d4-e5f6-7890-1234-567890abcdef",
            orderNo = "202512012",
            name = "偏鄉遠距醫療計畫",
            merchantId = "1f2e3d4c-5b6a-7890-fedc-ba9876543210",
            orgId = "org456",
            enrollee = "demouser2",
            displayName = "林小美",
            phone = "0987654321",
            birthday = "1995-03-22",
            startDate = "2026-01-01",
            expireDate = "2026-12-31",
            status = "W",
            aplyStatus = "審核中",
            contactPhone = "個管師B",
            createAt = "2025-11-30T14:30:00.000+00:00",
            updateAt = "2025-11-30T14:30:00.000+00:00",
            contactName = null,
            statusDesc = "待文件補齊",
            identification = Identification(
                identification = "B298765432",
                identityType = "ID_CARD"
            ),
            patientId = "patient002",
            disableSource = null,
            disableFlag = false,
            orgName = "(DEV)示範機構二"
        ),
        GetForwardServiceJoinedResponse(
            paymentService = "b2c3d4e5-f6a7-8901-2345-67890abcdef1",
            orderNo = "202511153",
            name = "企業員工健康方案",
            merchantId = "2a3b4c5d-6e7f-8901-abcd-ef1234567890",
            orgId = "org789",
            enrollee = "demouser3",
            displayName = "張三",
            phone = "0922333444",
            birthday = "1970-12-01",
            startDate = "2025-11-20",
            expireDate = "2026-11-19",
            status = "R",
            aplyStatus = "未通過",
            contactPhone = "個管師A",
            createAt = "2025-11-15T09:00:00.000+00:00",
            updateAt = "2025-11-18T16:00:00.000+00:00",
            contactName = null,
            statusDesc = "資格不符",
            identification = Identification(
                identification = "C122333444",
                identityType = "ID_CARD"
            ),
            patientId = "patient003",
            disableSource = "system",
            disableFlag = false,
            orgName = "(DEV)示範機構三"
        ),
        GetForwardServiceJoinedResponse(
            paymentService = "c3d4e5f6-a7b8-9012-3456-7890abcdef12",
            orderNo = "202401014",
            name = "銀髮族照護服務",
            merchantId = "3b4c5d6e-7f8a-9012-bcde-f1234567890a",
            orgId = "org101",
            enrollee = "demouser4",
            displayName = "李四",
            phone = "0955666777",
            birthday = "1950-01-10",
            startDate = "2024-01-01",
            expireDate = "2024-12-31",
            status = "E",
            aplyStatus = "已過期",
            contactPhone = "個管師C",
            createAt = "2023-12-25T11:00:00.000+00:00",
            updateAt = "2023-12-25T11:00:00.000+00:00",
            contactName = null,
            statusDesc = null,
            identification = Identification(
                identification = "D155666777",
                identityType = "ID_CARD"
            ),
            patientId = "patient004",
            disableSource = null,
            disableFlag = false,
            orgName = "(DEV)示範機構四"
        ),
        GetForwardServiceJoinedResponse(
            paymentService = "d4e5f6a7-b8c9-0123-4567-890abcdef123",
            orderNo = "202602015",
            name = "國際病患支援",
            merchantId = "4c5d6e7f-8a9b-0123-cdef-1234567890ab",
            orgId = "org102",
            enrollee = "demouser5",
            displayName = "王五",
            phone = "0988999000",
            birthday = "1999-11-30",
            startDate = "2026-02-01",
            expireDate = "2027-01-31",
            status = "NE",
            aplyStatus = "未啟用",
            contactPhone = "個管師B",
            createAt = "2025-11-28T18:00:00.000+00:00",
            updateAt = "2025-11-28T18:00:00.000+00:00",
            contactName = null,
            statusDesc = null,
            identification = Identification(
                identification = "E188999000",
                identityType = "ID_CARD"
            ),
            patientId = "patient005",
            disableSource = null,
            disableFlag = false,
            orgName = "(DEV)示範機構五"
        ),
        GetForwardServiceJoinedResponse(
            paymentService = "e5f6a7b8-c9d0-1234-5678-90abcdef1234",
            orderNo = "202505016",
            name = "兒童發展評估",
            merchantId = "5d6e7f8a-9b0c-1234-def1-234567890abc",
            orgId = "org103",
            enrollee = "demouser6",
            displayName = "趙六",
            phone = "0911222333",
            birthday = "2018-06-20",
            startDate = "2025-05-01",
            expireDate = "2026-04-30",
            status = "0",
            aplyStatus = "已停用",
            contactPhone = "個管師C",
            createAt = "2025-04-20T13:00:00.000+00:00",
            updateAt = "2025-09-01T10:00:00.000+00:00",
            contactName = null,
            statusDesc = "使用者主動要求停用",
            identification = Identification(
                identification = "F111222333",
                identityType = "ID_CARD"
            ),
            patientId = "patient006",
            disableSource = "admin",
            disableFlag = false,
            orgName = "(DEV)示範機構六"
        )
    )
    */

    /**
     * Posting null makes the code start out unset. Observers get null, not a missing value, once
     * the post is delivered.
     */
    private val _joinCode = MutableLiveData<String>().apply {
        postValue(null)
    }
    val joinCode: LiveData<String> = _joinCode

    /**
     * Uses the same Initial/Loading/result sequence and the same post timing caveats as the
     * current service list.
     */
    private val _serviceInfo = MutableLiveData<Event<LoadApiState<GetForwardServiceResponse>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val serviceInfo: LiveData<Event<LoadApiState<GetForwardServiceResponse>>> = _serviceInfo

    fun getServiceInfo(
        code: String
    ) {
        LogUtil.d(TAG, "getServiceInfo: code=${code}")

        viewModelScope.launch {
            _serviceInfo.postValue(Event(LoadApiState.Loading))

            val request = GetForwardServiceRequest(
                joinCode = code
            )
            val response = ApiHelper.ForwardService.getForwardService(request)
            // Unlike the join call, a successful response with null data is treated as a failure
            // here. Observers of Success can therefore rely on non-null data.
            val result = if (response?.success == true && response.data != null) {
                LoadApiState.Success(response.data)
            } else {
                LoadApiState.getFailResult(response)
            }
            _serviceInfo.postValue(Event(result))
        }
    }

    /**
     * With the default replay of 0 and no extra buffer, a state emitted while nothing collects is
     * dropped. A collector that starts after joinService has begun misses Loading and possibly the
     * result.
     */
    private val _joinServiceStatus = MutableSharedFlow<LoadApiState<*>>()
    val joinServiceStatus: SharedFlow<LoadApiState<*>> = _joinServiceStatus.asSharedFlow()

    fun joinService(
        code: String,
        agreementVersion: String
    ) {
        LogUtil.d(TAG, "joinService")

        viewModelScope.launch {
            // emit suspends until every current collector has taken the value. A slow collector
            // therefore delays the network request below.
            _joinServiceStatus.emit(LoadApiState.Loading)

            val request = JoinForwardServiceRequest(
                joinCode = code,
                agreementVersion = agreementVersion
            )
            val response = ApiHelper.ForwardService.joinForwardService(request)
            // Success is decided by the flag alone, so Success may carry null data. Collectors
            // must not assume a payload.
            val result = if (response?.success == true) {
                LoadApiState.Success(response.data)
            } else {
                LoadApiState.getFailResult(response)
            }
            _joinServiceStatus.emit(result)
        }
    }

    fun setJoinCode(code: String) {
        LogUtil.d(TAG, "setJoinCode: code=${code}")
        // postValue allows calls from any thread. Several calls before the main thread dispatches
        // collapse to the last code.
        _joinCode.postValue(code)
    }
}
