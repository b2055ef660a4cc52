/*
 * Loads the city list into CityHelper only while its cache is empty, so a non-empty cache returns
 * before any request is made.
 */
package com.drarevex.telemedicinepatient.ui.home.home

import com.drarevex.telemedicinepatient.manager.helper.CityHelper
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.util.LoadApiState

/**
 * [HomeViewModel.getCityList]Start here</br>
 */
internal suspend fun loadCityList() {
    if (CityHelper.city.isNotEmpty()) {
        return
    }

    val response = ApiHelper.ResourceTeleService.getCityList()

    if (response?.success == true) {
        CityHelper.init(response.data)
        LoadApiState.Success(response.data)
    } else {
        // A null response or a success flag other than true lands here and calls init with no
        // list.
        CityHelper.init()
        LoadApiState.getFailResult(response)
    }
}
