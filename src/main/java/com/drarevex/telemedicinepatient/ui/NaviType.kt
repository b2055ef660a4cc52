/*
 * Start-tab choice read from MainViewModel.naviType; MainActivity acts on COMMUNICATE and
 * NEED_REPLY and leaves SCHEDULE alone.
 */
package com.drarevex.telemedicinepatient.ui

enum class NaviType {
    SCHEDULE,
    COMMUNICATE,
    NEED_REPLY
}
