/*
 * Fetches the login log from the account API and exposes it as one-shot events carrying a load
 * state. getLoginLog posts Loading and runs the request in viewModelScope. It then trims or pads
 * the returned entries to exactly three rows and posts either Success with those rows or the
 * failure state built from the response.
 */
package com.drarevex.telemedicinepatient.ui.home.loginHistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetLoginLogRequest
import com.drarevex.telemedicinepatient.network.model.response.Content
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState

import kotlinx.coroutines.launch

class LoginHistoryViewModel : ViewModel() {

  /**
   * Starts at Initial. postValue is asynchronous and delivers only the last pending value, so a
   * Loading posted right after construction can replace Initial before observers see it.
   */
  private val _getLoginLogStatus = MutableLiveData<Event<LoadApiState<List<Content>>>>().apply {
    postValue(Event(LoadApiState.Initial))
  }
  val getLoginLogStatus: LiveData<Event<LoadApiState<List<Content>>>> = _getLoginLogStatus

  fun getLoginLog() {
    _getLoginLogStatus.postValue(Event(LoadApiState.Loading))

    viewModelScope.launch {
      val apiState: LoadApiState<List<Content>> = ApiHelper.Account.getLoginLog(
        GetLoginLogRequest(
          1,
          3,
          "created_time",
          "ASC"
        )
      ).let { response ->
        if (response?.success == true && response.data != null) {
          response.data?.content.orEmpty()
            .filterNotNull()
            .take(3)
            .let { logs ->
              // pad with empty rows so the list always has 3 entries
              val emptyLogs = List(3 - logs.size) { Content() }

              LoadApiState.Success(logs + emptyLogs)
            }
        } else {
          LoadApiState.getFailResult(response)
        }
      }

      _getLoginLogStatus.postValue(Event(apiState))
    }
  }
}
