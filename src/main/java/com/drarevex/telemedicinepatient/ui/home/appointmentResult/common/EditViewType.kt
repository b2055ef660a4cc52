/*
 * Three display modes for an edit field: hidden, editable, read-only.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentResult.common

enum class EditViewType { HIDE, EDITABLE, READ_ONLY }
