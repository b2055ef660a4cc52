/*
 * Turns the reply of a user-list request into a LoginManager.LoginStatus. On success, the first
 * listed user is mapped field by field into App.instance.userProfileData. Missing values become
 * empty strings, 0f, -1, false or UNDEFINED. The result then depends on the XMPP password: when
 * one is given, the outcome comes from getXmppSecretKey. On failure, the apiException's isSkip
 * flag chooses between UnLogin and FailOnProfile.
 */
package com.drarevex.telemedicinepatient.manager

import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.Gender
import com.drarevex.telemedicinepatient.manager.app.UserProfileData
import com.drarevex.telemedicinepatient.network.model.response.ExtSystem
import com.drarevex.telemedicinepatient.network.model.response.GetUserListResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.Preference
import com.drarevex.telemedicinepatient.type.IdentificationType
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil

private const val TAG = "LoginManager"

// Stores the first user's profile, then fetches the XMPP secret key when a password is given
internal suspend fun LoginManager.getUserProfileStatus(result: PhrResponse<GetUserListResponse>?, xmppPassword: String?): LoginManager.LoginStatus {
    // Both success and a non-null data payload are required, so a successful reply with null data
    // is handled by the failure branch.
    if (result?.success == true && result.data != null) {
        // Only the first user is read. An empty or missing list leaves the stored profile
        // untouched, yet control still reaches the password check below.
        val userProfile = result.data?.userList?.firstOrNull()

        userProfile?.let { it1 ->
            val preferenceString = it1.profile?.preference
            LogUtil.d(TAG, "❄️[getUserProfile] preferenceString = $preferenceString")
            // When this yields null, isMigration below becomes false.
            val preference = GsonUtil.jsonToObject(preferenceString, Preference::class.java)
            LogUtil.d(TAG, "❄️[getUserProfile] preference isMigration = ${preference?.migration}")

            // Each agreement is the first pending entry whose code contains the given marker, or
            // null. forceChangePassword is true if any attribute contains its marker, and false
            // when attributes are absent.
            App.instance.userProfileData = UserProfileData(
                uuid = it1.uid?.externalId ?: "",
                systemUid = it1.extSystems?.firstOrNull { it.extSystemType == ExtSystem.ExtSystemType.BACKEND_V1.extSystemName }?.extSystemUid ?: "",
                username = it1.account?.username ?: "",

                nickName = it1.profile?.nickName ?: "",
                height = it1.profile?.height ?: 0f,
                weight = it1.profile?.weight ?: 0f,

                mobileNo = it1.profile?.mobileNo ?: "",
                email = it1.profile?.email ?: "",
                age = it1.profile?.age ?: -1,
                gender = when {
                    // The codes are compared exactly, so "m" or "Male" becomes UNDEFINED.
                    it1.profile?.gender == "M" -> Gender.MALE
                    it1.profile?.gender == "F" -> Gender.FEMALE
                    else -> Gender.UNDEFINED
                },

                lastName = it1.profile?.name?.lastName ?: "",
                firstName = it1.profile?.name?.firstName ?: "",
                birthday = it1.profile?.birthday ?: "",

                identificationType = IdentificationType.fromTextEN(it1.account?.identification?.identificationType),
                identificationNo = it1.account?.identification?.identificationNo ?: "",

                pendingAgreement = it1.profile?.pendingAgreements?.firstOrNull { it.code?.contains("HEALTH_CONFIRM_USR_AND_PRIVACY") == true },
                mohweAgreement = it1.profile?.pendingAgreements?.firstOrNull { it.code?.contains("Y25_MOHW_PHR_FORWARD_AWARD") == true },

                forceChangePassword = it1.profile?.attributes?.any { it.contains("FORCE_RESET_PASSWORD") } ?: false,
                isMigration = preference?.migration ?: false
            )
        }


        // An empty password counts as missing, so the result is Success with no secret-key
        // request.
        if (!xmppPassword.isNullOrEmpty()) {
            // The uuid is read from userData, not from the profile stored above.
            val uuid = App.instance.userData.uuid
            return getXmppSecretKey(uuid, xmppPassword)
        } else {
            return LoginManager.LoginStatus.Success
        }

    } else {
        // A null apiException has a null isSkip, which matches neither test and reaches the last
        // branch.
        if (result?.apiException?.isSkip == true) {
            return LoginManager.LoginStatus.UnLogin
        } else if (result?.apiException?.isSkip == false) {
            // The apiException message is used when present, otherwise defaultLoginFailError.
            return LoginManager.LoginStatus.FailOnProfile(result.apiException?.message ?: defaultLoginFailError)
        } else {
            return LoginManager.LoginStatus.FailOnProfile(result?.message ?: defaultLoginFailError)
        }
    }
}
