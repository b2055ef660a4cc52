/*
 * Builds Retrofit proxies for the app's backend service interfaces, with one factory method per
 * interface. Each factory method passes a host from AppProperty, an authentication flag and an API
 * config type to createRetrofit. createRetrofit combines the shared Gson converter with a newly
 * built OkHttpClient from DttHttpClient, and Retrofit.create then turns the interface into a
 * proxy. Tele-host services use ApiConfigType.V1, while PHR-host and chat-host services use V2.
 * Nothing is cached here, so every call yields an independent proxy with its own OkHttp client,
 * and the host is read again on each call.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.network.service.chat.ChatService
import com.drarevex.telemedicinepatient.network.service.phr.AccountPhrService
import com.drarevex.telemedicinepatient.network.service.phr.AnnouncementService
import com.drarevex.telemedicinepatient.network.service.phr.DeviceService
import com.drarevex.telemedicinepatient.network.service.phr.FamilyCardService
import com.drarevex.telemedicinepatient.network.service.phr.ForwardServiceService
import com.drarevex.telemedicinepatient.network.service.phr.IntegrationService
import com.drarevex.telemedicinepatient.network.service.phr.PhrService
import com.drarevex.telemedicinepatient.network.service.phr.ResourcePhrService
import com.drarevex.telemedicinepatient.network.service.phr.SurveyService
import com.drarevex.telemedicinepatient.network.service.phr.UserPhrService
import com.drarevex.telemedicinepatient.network.service.phr.VerificationService
import com.drarevex.telemedicinepatient.network.service.tele.AccountTeleService
import com.drarevex.telemedicinepatient.network.service.tele.AgreementService
import com.drarevex.telemedicinepatient.network.service.tele.AppointmentService
import com.drarevex.telemedicinepatient.network.service.tele.CompanyService
import com.drarevex.telemedicinepatient.network.service.tele.DepartmentService
import com.drarevex.telemedicinepatient.network.service.tele.FeedbackService
import com.drarevex.telemedicinepatient.network.service.tele.HealthConsultingService
import com.drarevex.telemedicinepatient.network.service.tele.MeetingService
import com.drarevex.telemedicinepatient.network.service.tele.OutpatientService
import com.drarevex.telemedicinepatient.network.service.tele.PrescriptionService
import com.drarevex.telemedicinepatient.network.service.tele.ResourceTeleService
import com.drarevex.telemedicinepatient.network.service.tele.ServiceService
import com.drarevex.telemedicinepatient.network.service.tele.TopicsService
import com.drarevex.telemedicinepatient.network.service.tele.UserTeleService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.internal.bind.DateTypeAdapter
import java.util.Date
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 服務工廠，產生相關服務：
 */
object ServiceFactory {

    /**
     * Shared by every converter built below. setLenient lets the reader accept JSON that strict
     * mode would reject, and java.util.Date fields are handled by the explicitly registered
     * DateTypeAdapter. Because it is public, code outside Retrofit can parse JSON with the same
     * rules as responses.
     */
    val gson: Gson = GsonBuilder().registerTypeAdapter(Date::class.java, DateTypeAdapter())
            .setLenient().create()

    /**
     * Returns a new builder on each call, so one service's base URL or client never leaks into
     * another. Only the Gson instance is shared.
     */
    private fun getBaseRetrofitBuilder(): Retrofit.Builder {
        // The converter is the only piece common to every service, so changing how responses are
        // deserialized means changing the gson field above.
        return Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson))
    }

    /**
     * The default of false for auth applies to every caller except createAccountPhrService, which
     * alone passes it explicitly. isAuthenticated and apiConfigType are forwarded unchanged to
     * DttHttpClient.
     */
    private fun createRetrofit(
            baseUrl: String, isAuthenticated: Boolean, apiConfigType: DttHttpClient.ApiConfigType, auth : Boolean = false): Retrofit {
        // getOkHttpClient returns a builder that is built here, so each Retrofit gets its own
        // OkHttpClient. Retrofit rejects a base URL whose path does not end in a slash, so the
        // hosts from AppProperty must keep that form.
        return getBaseRetrofitBuilder().baseUrl(baseUrl).client(
                DttHttpClient.getOkHttpClient(isAuthenticated, apiConfigType,auth).build()).build()
    }

    /* Factory method for services */
    fun createAccountTeleService(isAuthenticated: Boolean = true): AccountTeleService {
        // This is the only tele factory that lets the caller choose the authentication flag. It
        // defaults to true, matching the fixed value used by the other authenticated tele
        // services.
        return createRetrofit(
                AppProperty.getTeleHost(), isAuthenticated, DttHttpClient.ApiConfigType.V1)
                .create(AccountTeleService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createUserTeleService(): UserTeleService {
        // Uses the tele host, authenticated, with V1. Most tele factories below repeat this exact
        // configuration, so a change to it has to be made in each one.
        return createRetrofit(
                AppProperty.getTeleHost(), true, DttHttpClient.ApiConfigType.V1)
                .create(UserTeleService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createMeetingService(): MeetingService {
        return createRetrofit(
                AppProperty.getTeleHost(), true, DttHttpClient.ApiConfigType.V1)
                .create(MeetingService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createAccountPhrService(auth: Boolean = false): AccountPhrService {
        // The same auth value is passed both as isAuthenticated and as the fourth flag. A default
        // call is therefore unauthenticated on both, and passing true turns both on together.
        return createRetrofit(
                AppProperty.getPhrHost(), auth, DttHttpClient.ApiConfigType.V2, auth)
                .create(AccountPhrService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createResourcePhrService(): ResourcePhrService {
        // This is one of three factories that fix isAuthenticated to false; the others are
        // createResourceTeleService and createVerificationService. Every other factory except the
        // two account factories fixes it to true.
        return createRetrofit(
                AppProperty.getPhrHost(), false, DttHttpClient.ApiConfigType.V2)
                .create(ResourcePhrService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createResourceTeleService(): ResourceTeleService {
        // Uses the tele host and V1 like the other tele services, but without authentication.
        return createRetrofit(
                AppProperty.getTeleHost(), false, DttHttpClient.ApiConfigType.V1)
                .create(ResourceTeleService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createIntegrationService(): IntegrationService {
        // Uses the PHR host, authenticated, with V2. This is the configuration repeated by most
        // PHR factories below.
        return createRetrofit(
                AppProperty.getPhrHost(), true, DttHttpClient.ApiConfigType.V2)
                .create(IntegrationService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createUserPhrService(): UserPhrService {
        return createRetrofit(
                AppProperty.getPhrHost(), true, DttHttpClient.ApiConfigType.V2)
                .create(UserPhrService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createVerificationService(): VerificationService {
        // Uses the PHR host with V2 but is unauthenticated, unlike most PHR services.
        return createRetrofit(
                AppProperty.getPhrHost(), false, DttHttpClient.ApiConfigType.V2)
                .create(VerificationService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createHealthConsultingService(): HealthConsultingService {
        return createRetrofit(
                AppProperty.getTeleHost(), true, DttHttpClient.ApiConfigType.V1)
                .create(HealthConsultingService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createCompanyService(): CompanyService {
        return createRetrofit(
                AppProperty.getTeleHost(), true, DttHttpClient.ApiConfigType.V1)
                .create(CompanyService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createDepartmentService(): DepartmentService {
        return createRetrofit(
                AppProperty.getTeleHost(), true, DttHttpClient.ApiConfigType.V1)
                .create(DepartmentService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createTopicsService(): TopicsService {
        return createRetrofit(
                AppProperty.getTeleHost(), true, DttHttpClient.ApiConfigType.V1)
                .create(TopicsService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createOutpatientService(): OutpatientService {
        return createRetrofit(
                AppProperty.getTeleHost(), true, DttHttpClient.ApiConfigType.V1)
                .create(OutpatientService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createPhrService(): PhrService {
        // Has the same configuration as createUserPhrService and createIntegrationService; only
        // the interface passed to create differs.
        return createRetrofit(
                AppProperty.getPhrHost(), true, DttHttpClient.ApiConfigType.V2)
                .create(PhrService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createDeviceService(): DeviceService {
        return createRetrofit(
                AppProperty.getPhrHost(), true, DttHttpClient.ApiConfigType.V2)
                .create(DeviceService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createAnnouncementService(): AnnouncementService {
        return createRetrofit(
                AppProperty.getPhrHost(), true, DttHttpClient.ApiConfigType.V2)
                .create(AnnouncementService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createChatService(): ChatService {
        // This is the only factory that reads getChatHost. It uses V2 like the PHR services rather
        // than V1 like the tele host.
        return createRetrofit(
                AppProperty.getChatHost(), true, DttHttpClient.ApiConfigType.V2)
                .create(ChatService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createFamilyCardService(): FamilyCardService {
        return createRetrofit(
                AppProperty.getPhrHost(), true, DttHttpClient.ApiConfigType.V2)
                .create(FamilyCardService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createAppointmentService(): AppointmentService {
        // Uses the tele host, authenticated, with V1, the same configuration as
        // createPrescriptionService and createFeedbackService.
        return createRetrofit(
                AppProperty.getTeleHost(), true, DttHttpClient.ApiConfigType.V1)
                .create(AppointmentService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createServiceService(): ServiceService {
        return createRetrofit(
                AppProperty.getTeleHost(), true, DttHttpClient.ApiConfigType.V1)
                .create(ServiceService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createAgreementService(): AgreementService {
        return createRetrofit(
                AppProperty.getTeleHost(), true, DttHttpClient.ApiConfigType.V1)
                .create(AgreementService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createPrescriptionService(): PrescriptionService {
        return createRetrofit(
                AppProperty.getTeleHost(), true, DttHttpClient.ApiConfigType.V1)
                .create(PrescriptionService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createSurveyService(): SurveyService {
        // Uses the PHR host, authenticated, with V2, the same configuration as
        // createFamilyCardService and createForwardServiceService.
        return createRetrofit(
                AppProperty.getPhrHost(), true, DttHttpClient.ApiConfigType.V2)
                .create(SurveyService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createFeedbackService(): FeedbackService {
        return createRetrofit(
                AppProperty.getTeleHost(), true, DttHttpClient.ApiConfigType.V1)
                .create(FeedbackService::class.java)
    }

    /**
     * Factory method for services
     */
    fun createForwardServiceService(): ForwardServiceService {
        // Like every factory here, this builds a new Retrofit and OkHttpClient per call. Callers
        // that invoke it repeatedly get separate clients rather than one reused instance.
        return createRetrofit(
                AppProperty.getPhrHost(), true, DttHttpClient.ApiConfigType.V2)
                .create(ForwardServiceService::class.java)
    }


}
