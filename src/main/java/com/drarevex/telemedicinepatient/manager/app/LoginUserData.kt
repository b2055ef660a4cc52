package com.drarevex.telemedicinepatient.manager.app

// 使用者登入資訊
data class LoginUserData(
    val accessToken: String = "",

    val dspRefreshToken: String = "",

    val xmppAccount: String = "",

    val account: String = "",

    val password: String = "",

    val countryCode: String? = null

)
