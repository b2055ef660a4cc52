/*
 * Declares a singleton object that holds no members.
 */
package com.drarevex.telemedicinepatient.util

object SnackBarUtil {

}
