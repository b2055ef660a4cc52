/*
 * Builds a survey submission for one appointment and publishes the result as single-use events.
 * The caller sets appointmentId and questionId before calling submitRating. A star count builds an
 * answered request, and null builds an abandoned one with no answers. Each call first resets the
 * state to Initial, then posts Success or Fail once the API call returns.
 */
package com.drarevex.telemedicinepatient.ui.home.rating

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.Answer
import com.drarevex.telemedicinepatient.network.model.request.SubmitSurveyRequest
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.launch

class RatingAppViewModel : ViewModel() {

    val TAG = javaClass.simpleName

    var appointmentId: String = ""
    var questionId: String = ""

    private val _submitRatingState = MutableLiveData<Event<LoadApiState<Boolean>>>()
    val submitRatingState: LiveData<Event<LoadApiState<Boolean>>> = _submitRatingState

    init {
        // Starts at Initial so a new observer receives a no-op state first.
        _submitRatingState.value = Event(LoadApiState.Initial)
    }

    fun submitRating(stars: Int?) {
        viewModelScope.launch {
            _submitRatingState.postValue(Event(LoadApiState.Initial))
            // For stars = 4 the request carries one answer pairing questionId with "4".
            val ratingData = stars?.let {
                LogUtil.d(TAG, "🍋[submitRating] 給出評分: $stars 分")
                SubmitSurveyRequest(
                    surveyUuid = "96181fcf-b066-4b7d-835a-3803b7135329",
                    abandoned = false,
                    answers = listOf(Answer(questionId, stars.toString())),
                    teleAppointmentId = appointmentId
                )
            } ?: run {
                // Skipped rating: submit without answers
                LogUtil.d(TAG, "🍋[submitRating] 放棄評分")
                SubmitSurveyRequest(
                    surveyUuid = "96181fcf-b066-4b7d-835a-3803b7135329",
                    abandoned = true,
                    teleAppointmentId = appointmentId
                )
            }
            LogUtil.d(TAG, "🍋[submitRating] ratingData: $ratingData")
            val response = ApiHelper.Survey.submitSurvey(ratingData)
            // A null response or success not true gives Fail, with an empty message when none is
            // returned.
            val status = if (response?.success == true) {
                // Success carries false for null or 0 stars, so the dialog shows no snackbar for
                // those.
                LoadApiState.Success(stars != null && stars > 0)
            } else {
                LoadApiState.Fail(response?.message ?: "")
            }

            // postValue is used because the value is set from inside the coroutine.
            _submitRatingState.postValue(Event(status))
        }
    }
}
