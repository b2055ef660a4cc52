/*
 * Exposes one test login request through the two wrappers inherited from BaseRepository, so their
 * outputs can be compared on the same call. Both methods build an identical TestService.login
 * request with fixed arguments.
 */
package com.drarevex.telemedicinepatient.retrofit.repository

import com.drarevex.telemedicinepatient.retrofit.BaseRepository
import com.drarevex.telemedicinepatient.retrofit.Result
import com.drarevex.telemedicinepatient.retrofit.ServiceFactory
import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.LoginData

object TestRepository : BaseRepository() {
    /**
     * 直接回傳BaseResponse
     */
    suspend fun getTest() = safeApiCall {
        ServiceFactory.TEST_SERVICE.login("", "", "", "")
    }

    /**
     * 透過safeApiResult把結果包成Result<T>
     */
    suspend fun getTestResult() = safeApiResult {
        ServiceFactory.TEST_SERVICE.login("", "", "", "")
    }

}
