/*
 * Names five-digit string error codes as compile-time constants in one object, so other code can
 * match a code by name. The leading digits mostly follow the name groups: 11 for accounts, 12 for
 * roles and functions, 13 for FHIR and measure records, and 9 for generic failures.
 */
package com.drarevex.telemedicinepatient.network

object ErrorCode {
    /**
     * Entries are not in numeric order. 11005 sits here while 11001 to 11004 come further down, so
     * scan the whole object before choosing a new number.
     */
    const val ACCOUNT_PASSWORD_INCORRECT = "11005"
    const val SENDING_OTP_FAILED = "16001"
    const val VERIFYING_OTP_FAILED = "16002"
    const val VERIFYING_OTP_REQUIRED = "16003"
    const val CREATE_FHIR_PATIENT_FAILED = "11006"
    const val IDENTIFICATION_DUPLICATED = "11007"
    const val LOGOUT_FAILED = "11011"
    const val SIGNUP_FAILED = "11010"
    const val ACCOUNT_TYPE_NOT_MATCH = "11008"

    /**
     * These 8xxxx device codes are separate from DEVICE_NOT_FOUND and DEVICE_BINDING_FAILED in the
     * 14xxx range, so a check on one range does not catch the other.
     */
    const val BIND_DEVICE_FAIL = "80001"
    const val UNBIND_DEVICE_FAIL = "80002"
    const val DEVICE_NOT_BOUND = "80003"

    //general errors
    const val CAPTCHA_CODE_INVALID_ = "10001"
    const val CAPTCHA_VERIFICATION_FAILED = "10002"

    const val ACCOUNT_NOT_FOUND = "11001"
    const val ACCOUNT_USER_NOT_FOUND = "11002"
    const val ACCOUNT_DUPLICATED = "11003"
    const val ACCOUNT_LOCKED = "11004"
    const val ACCOUNT_UPDATE_ONLY_BY_YOURSELF = "11009"
    const val ROLE_PERMISSION_DENIED = "12001"
    const val ROLE_DUPLICATED = "12002"
    const val ROLE_NOT_FOUND = "12003"
    const val ROLE_STATUS_UNDEFINED = "12004"
    const val FUNCTION_NOT_FOUND = "12101"
    const val FUNCTION_DUPLICATED = "12102"
    const val FUNCTION_PERMISSION_FORMAT_NOT_MATCH = "12103"
    const val FUNCTION_STATUS_UNDEFINED = "12104"
    const val FUNCTION_IS_BEEN_ROLE_USED = "12201"
    const val ROLE_FUNCTION_STATUS_UNDEFINED = "12202"
    const val USER_ROLE_NOT_FOUND = "12301"
    const val USER_ROLE_DUPLICATED = "12302"
    const val USER_ROLE_STATUS_UNDEFINED = "12303"
    const val DEVICE_BINDING_FAILED = "14002"
    const val DEVICE_NOT_FOUND = "14001"
    const val HEALTH_TARGET_NOT_FOUND = "13008"
    const val VALUE_FORMAT_NOT_AVAILABLE = "13007"
    const val FHIR_PATIENT_NOT_FOUND = "13004"
    const val DATA_CONVERTER_NOT_FOUND = "13003"
    const val FHIR_UPLOADING_FAILED = "13002"
    const val FHIR_RESOURCE_NOT_FOUND = "13001"
    const val AGGREGATE_RULE_NOT_FOUND = "13006"
    const val VALUE_TYPE_NOT_AVAILABLE = "13009"
    const val MEASURE_RECORD_CONVERT_FAILED = "13010"
    const val MEASURE_RECORD_VALIDATE_FAILED = "13101"
    const val MEASURE_RECORD_NOT_FOUND = "13102"
    const val RECORD_CHANNEL_IS_NOT_MANUAL = "13103"
    const val HEALTH_CONTENT_NOT_FOUND = "13501"
    const val FHIR_DEVICE_NOT_FOUND = "13005"
    const val XMPP_CONNECTION_IS_INVALID_WITH_USERNAME = "31001"
    const val XMPP_CONFIG_IS_NOT_FOUND = "31002"
    const val XMPP_DATA_FORMAT_INCORRECT = "31003"
    const val SMACK_API_ERROR_RESPONSE = "31004"
    /**
     * Shares "31004" with SMACK_API_ERROR_RESPONSE. A when branch on the code string cannot tell
     * these two apart, and the first matching branch wins.
     */
    const val OPENFIRE_REST_API_ERROR_RESPONSE = "31004"
    const val FHIR_BACKEND_API_ERROR_RESPONSE = "32001"
    const val CAT_API_SERVER_ERROR_RESPONSE = "33001"
    const val MULTIPART_FILE_IS_TOO_LARGE = "34001"
    const val REQUEST_SIZE_IS_TOO_LARGE = "34002"
    const val A_FILE_OF_THAT_NAME_ALREADY_EXISTS = "34003"
    const val COULD_NOT_INITIALIZE_FOLDER_FOR_UPLOAD = "34004"
    const val DRAREVEX_SSO_SERVER_ERROR_RESPONSE = "35001"
    const val TELEMED_BACKEND_SERVER_ERROR_RESPONSE = "36001"


    const val SYSTEM_ERROR = "99999"
    const val INPUT_ARGUMENTS_CONSTRAINT_VIOLATED = "90001"
    const val AUTHENTICATION_FAILED = "90002"
    const val OPERATION_NOT_SUPPORTED = "90003"
    const val DATA_NOT_FOUND = "90004"
    const val VALID_PARAMETER_FAILED = "90005"
    const val DATA_ENCRYPTION_FAILED = "90006"
    const val DATA_DECRYPTION_FAILED = "90007"
    /**
     * These three are listed among the generic 9xxxx codes but use the 16xxx range shared with the
     * OTP codes above.
     */
    const val PASSWORD_FORMAT_ERROR = "16004"
    const val THE_TOKEN_HAS_EXPIRED = "16005"
    const val THE_TOKEN_UNKNOWN_ERROR = "16006"
    const val CHATROOM_ALREADY_EXISTS = "15001"


    //service error
    const val FHIR_SERVICE_ERROR = "21001"
    const val CAT_SERVICE_ERROR = "21002"
    const val TELEMED_BACKEND_SERVICE_ERROR = "21003"

    //integration service
    const val INTEGRATION_SERVICE_ERROR = "17001"

    /**
     * These account-type errors for login and password reset are separate from
     * ACCOUNT_TYPE_NOT_MATCH, which is "11008".
     */
    const val LOGIN_ACCOUNT_TYPE_ERROR = "11014"
    const val FORGET_PASSWORD_ACCOUNT_TYPE_ERROR = "11015"

    /**
     * ErrorCodeV1 uses a different value, "50083", for the same meeting conflict, so each set must
     * be checked on its own.
     */
    const val USER_IS_IN_MEETING = "11016"


}
