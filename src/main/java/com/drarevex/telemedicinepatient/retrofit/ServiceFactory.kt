/*
 * Creates Retrofit proxies for the API interfaces, and all of them share one setup: a base URL, an
 * OkHttp client from DttHttpClient and a Gson converter. Every property except TEST_SERVICE has a
 * custom getter, so each read builds a fresh Gson, OkHttp client and Retrofit instance from the
 * current AppProperty.apiUrl. Reading a property once per request therefore repeats all of that
 * work each time. The _NO_AUTHORIZATION properties differ from their counterparts only by passing
 * false to addBaseOperation.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.retrofit.service.AccountService
import com.drarevex.telemedicinepatient.retrofit.service.AppointmentService
import com.drarevex.telemedicinepatient.retrofit.service.CommunicateService
import com.drarevex.telemedicinepatient.retrofit.service.OutpatientService
import com.drarevex.telemedicinepatient.retrofit.service.ResourcesService
import com.drarevex.telemedicinepatient.retrofit.service.ServiceService
import com.drarevex.telemedicinepatient.retrofit.service.TestService
import com.drarevex.telemedicinepatient.retrofit.service.UserService
import com.google.gson.GsonBuilder
import com.google.gson.internal.bind.DateTypeAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date

/**
 * 註冊Retrofit API
 */
object ServiceFactory {

    /**
     * Because this is a getter rather than a stored value, two reads return two distinct service
     * objects. addBaseOperation() uses its default of addAuthorization = true.
     */
    val ACCOUNT_SERVICE: AccountService
        get() {
            return Retrofit.Builder()
                .baseUrl(AppProperty.apiUrl)
                .addBaseOperation()
                .build()
                .create(AccountService::class.java)
        }

    /**
     * Identical to ACCOUNT_SERVICE except that the client comes from getOkHttpClient(false).
     */
    val ACCOUNT_SERVICE_NO_AUTHORIZATION: AccountService
        get() {
            return Retrofit.Builder()
                .baseUrl(AppProperty.apiUrl)
                .addBaseOperation(false)
                .build()
                .create(AccountService::class.java)
        }

    val APPOINTMENT_SERVICE: AppointmentService
        get() {
            return Retrofit.Builder()
                .baseUrl(AppProperty.apiUrl)
                .addBaseOperation()
                .build()
                .create(AppointmentService::class.java)
        }

    val COMMUNICATE_SERVICE: CommunicateService
        get() {
            return Retrofit.Builder()
                .baseUrl(AppProperty.apiUrl)
                .addBaseOperation()
                .build()
                .create(CommunicateService::class.java)
        }

    val OUTPATIENT_SERVICE: OutpatientService
        get() {
            return Retrofit.Builder()
                .baseUrl(AppProperty.apiUrl)
                .addBaseOperation()
                .build()
                .create(OutpatientService::class.java)
        }

    val USER_SERVICE: UserService
        get() {
            return Retrofit.Builder()
                .baseUrl(AppProperty.apiUrl)
                .addBaseOperation()
                .build()
                .create(UserService::class.java)
        }

    val SERVICE_SERVICE: ServiceService
        get() {
            return Retrofit.Builder()
                .baseUrl(AppProperty.apiUrl)
                .addBaseOperation()
                .build()
                .create(ServiceService::class.java)
        }

    /**
     * Unlike the other properties, this one is built once on first access and then cached. Its
     * fixed base URL ignores AppProperty.apiUrl, so later changes to apiUrl never reach it.
     */
    val TEST_SERVICE: TestService by lazy {
        Retrofit.Builder()
            .baseUrl("http://203.0.113.10:3001/")
            .addBaseOperation()
            .build()
            .create(TestService::class.java)
    }

    val RESOURCES_SERVICE_NO_AUTHORIZATION: ResourcesService
        get() {
            return Retrofit.Builder()
                .baseUrl(AppProperty.apiUrl)
                .addBaseOperation(false)
                .build()
                .create(ResourcesService::class.java)
        }


    /**
     * Attaches the shared client and JSON converter to the builder and returns it, so the chain
     * can continue to build().
     */
    private fun Retrofit.Builder.addBaseOperation(addAuthorization: Boolean = true): Retrofit.Builder {
        // Date fields are parsed by DateTypeAdapter, and lenient mode lets Gson accept JSON that
        // strict parsing would reject.
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateTypeAdapter())
            .setLenient()
            .create()
        // A new OkHttpClient is built on every call, so no two services share a client.
        return client(DttHttpClient.getOkHttpClient(addAuthorization).build())
            .addConverterFactory(GsonConverterFactory.create(gson))
    }
}
