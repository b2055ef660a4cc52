/*
 * Carries a password-reset request and its server response between navigation destinations as two
 * required arguments, stored under the keys "args_request" and "args_response". toBundle and
 * toSavedStateHandle write both values, and fromBundle and fromSavedStateHandle read them back, so
 * writer and reader must agree on those two keys. Each value is stored as Parcelable or
 * Serializable, chosen by a runtime check on its declared class. Each reader throws if a key is
 * absent, if the type supports neither interface, or if the stored value is null.
 */
package com.drarevex.telemedicinepatient.ui.resetpassword

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.network.model.request.ResetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.response.ResetAccountPasswordResponse
import java.io.Serializable

/**
 * Both properties are non-null, so the null cases handled below can only come from a bundle or
 * handle filled elsewhere; being a data class, two instances are equal when both request and
 * response are equal.
 */
data class ResetPasswordFragmentArgs(
    val argsRequest: ResetAccountPasswordRequest,
    val argsResponse: ResetAccountPasswordResponse
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check runs on the declared class, not on the instance, so the same branch is taken
        // on every call; Parcelable is tested first, so a class implementing both interfaces is
        // stored with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(ResetAccountPasswordRequest::class.java)) {
            result.putParcelable("args_request", this.argsRequest as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ResetAccountPasswordRequest::class.java)) {
            result.putSerializable("args_request", this.argsRequest as Serializable)
        } else {
            // Reached only when the request class implements neither interface; the method then
            // returns no bundle at all.
            throw UnsupportedOperationException(ResetAccountPasswordRequest::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        // The response branch is chosen independently of the request, so the two values may be
        // stored through different interfaces in the same bundle.
        if (Parcelable::class.java.isAssignableFrom(ResetAccountPasswordResponse::class.java)) {
            result.putParcelable("args_response", this.argsResponse as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ResetAccountPasswordResponse::class.java)) {
            result.putSerializable("args_response", this.argsResponse as Serializable)
        } else {
            throw UnsupportedOperationException(ResetAccountPasswordResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    /**
     * Follows the same branch order and keys as toBundle, so fromSavedStateHandle reads back
     * exactly what this writes.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ResetAccountPasswordRequest::class.java)) {
            result.set("args_request", this.argsRequest as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ResetAccountPasswordRequest::class.java)) {
            result.set("args_request", this.argsRequest as Serializable)
        } else {
            throw UnsupportedOperationException(ResetAccountPasswordRequest::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        if (Parcelable::class.java.isAssignableFrom(ResetAccountPasswordResponse::class.java)) {
            result.set("args_response", this.argsResponse as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ResetAccountPasswordResponse::class.java)) {
            result.set("args_response", this.argsResponse as Serializable)
        } else {
            // As in toBundle, an unsupported response type throws after the request has already
            // been set, and the partly filled handle is discarded.
            throw UnsupportedOperationException(ResetAccountPasswordResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResetPasswordFragmentArgs {
            // Pointing the bundle at this class's loader lets it find the app's own Parcelable
            // classes when it unparcels the values; without it, reading a custom type can fail to
            // resolve the class.
            bundle.classLoader = ResetPasswordFragmentArgs::class.java.classLoader
            var request: ResetAccountPasswordRequest? = null
            // Checks run in a fixed order: presence, then type support, then null. The request is
            // fully checked before the response key is read, so a bundle missing both keys reports
            // only "args_request".
            if (!bundle.containsKey("args_request")) {
                throw IllegalArgumentException("Required argument \"args_request\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(ResetAccountPasswordRequest::class.java) && !Serializable::class.java.isAssignableFrom(
                    ResetAccountPasswordRequest::class.java
                )
            ) {
                throw UnsupportedOperationException(ResetAccountPasswordRequest::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // If a value of some other type sits under this key, the nullable cast throws
                // ClassCastException rather than the IllegalArgumentException used for the other
                // cases.
                request = bundle["args_request"] as ResetAccountPasswordRequest?
                if (request == null) {
                    // containsKey is true even for a key explicitly stored as null, so this
                    // separate check covers that case.
                    throw IllegalArgumentException("Argument \"args_request\" is marked as non-null but was passed a null value.")
                } else {
                    var response: ResetAccountPasswordResponse? = null
                    if (!bundle.containsKey("args_response")) {
                        throw IllegalArgumentException("Required argument \"args_response\" is missing and does not have an android:defaultValue")
                    } else if (!Parcelable::class.java.isAssignableFrom(ResetAccountPasswordResponse::class.java) && !Serializable::class.java.isAssignableFrom(
                            ResetAccountPasswordResponse::class.java
                        )
                    ) {
                        throw UnsupportedOperationException(ResetAccountPasswordResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    } else {
                        response = bundle["args_response"] as ResetAccountPasswordResponse?
                        if (response == null) {
                            throw IllegalArgumentException("Argument \"args_response\" is marked as non-null but was passed a null value.")
                        } else {
                            // Returned only once both values have passed all three checks.
                            return ResetPasswordFragmentArgs(request, response)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ResetPasswordFragmentArgs {
            // Mirrors fromBundle in check order and error messages, but uses the handle's contains
            // and typed get, with no class-loader step.
            var request: ResetAccountPasswordRequest? = null
            if (!savedStateHandle.contains("args_request")) {
                throw IllegalArgumentException("Required argument \"args_request\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(ResetAccountPasswordRequest::class.java) && !Serializable::class.java.isAssignableFrom(
                    ResetAccountPasswordRequest::class.java
                )
            ) {
                throw UnsupportedOperationException(ResetAccountPasswordRequest::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                request = savedStateHandle.get<ResetAccountPasswordRequest?>("args_request")
                // contains is true for a key set to null, so a null stored value is caught here
                // rather than by the presence check.
                if (request == null) {
                    throw IllegalArgumentException("Argument \"args_request\" is marked as non-null but was passed a null value")
                } else {
                    var response: ResetAccountPasswordResponse? = null
                    // The response is looked up only after the request has passed, matching the
                    // order used in fromBundle.
                    if (!savedStateHandle.contains("args_response")) {
                        throw IllegalArgumentException("Required argument \"args_response\" is missing and does not have an android:defaultValue")
                    } else if (!Parcelable::class.java.isAssignableFrom(ResetAccountPasswordResponse::class.java) && !Serializable::class.java.isAssignableFrom(
                            ResetAccountPasswordResponse::class.java
                        )
                    ) {
                        throw UnsupportedOperationException(ResetAccountPasswordResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    } else {
                        response = savedStateHandle.get<ResetAccountPasswordResponse?>("args_response")
                        if (response == null) {
                            throw IllegalArgumentException("Argument \"args_response\" is marked as non-null but was passed a null value")
                        } else {
                            // Both values are non-null here, which matches the constructor's
                            // non-null parameters.
                            return ResetPasswordFragmentArgs(request, response)
                        }
                    }
                }
            }
        }
    }
}
