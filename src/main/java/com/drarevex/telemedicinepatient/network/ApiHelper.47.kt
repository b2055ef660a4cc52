package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.model.request.SubmitSurveyRequest
import com.drarevex.telemedicinepatient.network.model.response.ApiException
import com.drarevex.telemedicinepatient.network.model.response.BaseMessage
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.util.GsonUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlin.reflect.KClass

object ApiHelper: BaseRepository() {
	object Survey {

		// Submits a survey; on a token error the token is refreshed and the call is retried once
		suspend fun submitSurvey(request: SubmitSurveyRequest): PhrResponse<*>? {
			// ApiHelper itself supplies getApiResult and handleResultData, which it inherits from
			// BaseRepository.
			val repository: BaseRepository = ApiHelper
			// responseClass is fixed to PhrResponse::class, so each when on it below builds a
			// PhrResponse.
			val responseClass: KClass<*> = PhrResponse::class
			val call = suspend { ServicesUtil.surveyService.submitSurvey(request) }
			return when (val result = repository.getApiResult(call, request)) {
				is Result.Success -> {
					LogUtil.d(TAG, "[apiCallForV2] Success")
					result.data
				}

				is Result.Failed -> {
					LogUtil.d(TAG, "[apiCallForV2] Failed")
					//有可能是token error或其他錯誤
					val error = result.error
					val userToken = result.userToken
					val data = if (!error.isNullOrBlank()) {
						val trimmed = error.trim()
						// Error bodies that do not begin with "{" or "[" are never handed to Gson.
						// They map straight to NetworkError, so plain-text or HTML error pages end
						// up as a failure response.
						if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
							LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
							ResultCodeType.NetworkError
						} else {
							try {
								repository.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken)
							} catch (e: Exception) {
								LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
								ResultCodeType.NetworkError
							}
						}
					} else {
						// A null or blank error gives null here, which falls into the else branch
						// below and yields the service-forbidden failure response.
						null
					}
					when (data) {

						is ResultCodeType.TokenError -> {
							// When the refresh fails, the method returns null without building a
							// failure response. It does not call onForceToLogout here either.
							if (!LoginManager.getInstance().refreshToken()) {
								return null
							}
							//成功refresh 再重試一次
							val result2 = repository.getApiResult(call, null)

							when (result2) {
								is Result.Success -> {
									LogUtil.d(TAG, "[apiCallNoAuth] Success")
									result2.data
								}
								is Result.Failed -> {
									LogUtil.e(TAG, "[apiCallNoAuth] Failed")
									//沒有再refresh
									//嘗試處理token error
									val error2 = result2.error
									val userToken2 = result2.userToken
									val data2 = if (!error2.isNullOrBlank()) {
										val trimmed = error2.trim()
										if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
											LogUtil.e(TAG, "[handleFailResultData] Non-JSON error: $trimmed")
											ResultCodeType.NetworkError
										} else {
											try {
												repository.handleResultData(GsonUtil.jsonToObject(trimmed, PhrResponse::class.java), userToken2)
											} catch (e: Exception) {
												LogUtil.e(TAG, "[$TAG] --onApiCallFailed-- Exception = $e")
												ResultCodeType.NetworkError
											}
										}
									} else {
										null
									}
									// On the retry, a token error does not trigger another
									// refresh. It forces a logout and returns null, so at most one
									// refresh happens per submission.
									when (data2) {
										is ResultCodeType.TokenError -> {
											// The logout message is taken from the parsed body. It
											// falls back to the raw error text when the body type
											// is unknown or its message is null.
											val message = when (val tokenData = data2.data) {
												is TeleResponse<*> -> {
													tokenData.messageStr
												}

												is PhrResponse<*> -> {
													tokenData.message
												}

												else -> {
													result2.error
												}
											} ?: result2.error

											LoginManager.getInstance().onForceToLogout(
												LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR,
												message
											)
											null
										}
										is ResultCodeType.NoToken -> data2.data as PhrResponse<*>?
										is ResultCodeType.NormalResult -> data2.data as PhrResponse<*>?
										else -> {
											val apiException = ApiException(
												App.getInstance().getString(R.string.error_service_forbidden),
												App.getInstance().getString(R.string.error_service_forbidden_description),
												false
											)

											when (responseClass) {
												TeleResponse::class -> {
													TeleResponse<Any>().apply {
														success = false
														code = "NETWORK_ERROR"
														message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
														data = null
														this.apiException = apiException
													} as PhrResponse<*>
												}
												PhrResponse::class -> {
													PhrResponse<Any>().apply {
														success = false
														code = "NETWORK_ERROR"
														message = apiException.title ?: apiException.message
														data = null
														this.apiException = apiException
													}
												}
												else -> {
													null
												}
											}
										}
									}
								}
								is Result.Error -> {
									LogUtil.d(TAG, "[apiCallNoAuth] Error: ${result2.apiException}")
									// A Result.Error without its own exception falls back to the
									// service-forbidden strings. The caller then always gets a
									// non-null response carrying an ApiException.
									val apiException = result2.apiException ?: ApiException(
										App.getInstance().getString(R.string.error_service_forbidden),
										App.getInstance().getString(R.string.error_service_forbidden_description),
										false
									)
									when (responseClass) {
										TeleResponse::class -> {
											TeleResponse<Any>().apply {
												success = false
												code = "NETWORK_ERROR"
												message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
												data = null
												this.apiException = apiException
											} as PhrResponse<*>
										}
										PhrResponse::class -> {
											PhrResponse<Any>().apply {
												success = false
												code = "NETWORK_ERROR"
												// The title is preferred, and the exception's
												// message is used only when the title is null.
												message = apiException.title ?: apiException.message
												data = null
												this.apiException = apiException
											}
										}
										else -> {
											null
										}
									}
								}
							}
						}
						is ResultCodeType.NoToken -> {
							data.data as PhrResponse<*>?
						}
						is ResultCodeType.NormalResult -> {
							data.data as PhrResponse<*>?
						}
						else -> {
							// This branch covers NetworkError, a null outcome and any other result
							// type. All of them become the same forbidden-service response with
							// code NETWORK_ERROR.
							val apiException = ApiException(
								App.getInstance().getString(R.string.error_service_forbidden),
								App.getInstance().getString(R.string.error_service_forbidden_description),
								false
							)

							when (responseClass) {
								TeleResponse::class -> {
									TeleResponse<Any>().apply {
										success = false
										code = "NETWORK_ERROR"
										message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
										data = null
										this.apiException = apiException
									} as PhrResponse<*>
								}
								PhrResponse::class -> {
									PhrResponse<Any>().apply {
										success = false
										code = "NETWORK_ERROR"
										message = apiException.title ?: apiException.message
										data = null
										this.apiException = apiException
									}
								}
								else -> {
									null
								}
							}
						}
					}
				}

				is Result.Error -> {
					LogUtil.d(TAG, "[apiCallForV2] Error: ${result.apiException}")
					val apiException = result.apiException ?: ApiException(
						App.getInstance().getString(R.string.error_service_forbidden),
						App.getInstance().getString(R.string.error_service_forbidden_description),
						false
					)
					when (responseClass) {
						TeleResponse::class -> {
							TeleResponse<Any>().apply {
								success = false
								code = "NETWORK_ERROR"
								message = BaseMessage(apiException.title ?: apiException.message, apiException.title ?: apiException.message)
								data = null
								this.apiException = apiException
							} as PhrResponse<*>
						}
						PhrResponse::class -> {
							PhrResponse<Any>().apply {
								success = false
								code = "NETWORK_ERROR"
								message = apiException.title ?: apiException.message
								data = null
								this.apiException = apiException
							}
						}
						else -> {
							null
						}
					}
				}
			}
		}

	}

	object TopicsService
}
