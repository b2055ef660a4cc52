/*
 * Two owner kinds, each holding its Chinese display label in mean.
 */
package com.drarevex.telemedicinepatient.manager.file

enum class FileOwnerType(
    val mean:String
){
    /**:病患 */
    PATIENT("病患"),
    /**:醫生 */
    DOCTOR("醫生")
}
