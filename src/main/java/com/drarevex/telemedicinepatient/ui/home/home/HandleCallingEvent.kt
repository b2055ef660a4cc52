package com.drarevex.telemedicinepatient.ui.home.home

import android.content.Context
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper

/**
 * [HomeViewModel.handleCallingEvent]Start here</br>
 */
internal suspend fun handleCallingEventInternal(
    type: NotificationType,
    context: Context,
    viewModel: HomeViewModel
) {
    // Notification types that are not calling show no dialog.
    if (type.isCalling.not()) {
        return
    }

    // Accept and cancel are both offered (an appointment's invite may also be cancelled with Back);
    // both callbacks pass isInvite on to the view model.
    val isInvite = type == NotificationType.INVITE_TO_JOIN_MEETING
    // Show dialog
    DialogUtil.showCallingDialog(
        context = context,
        title = NotificationType.getCallingTitle(
            context = context,
            type = type
        ),
        clickReply = {
            TrackingHelper.click("接聽電話")
            viewModel.replyCalling(isInvite)
        },
        clickCancel = {
            TrackingHelper.click("掛斷電話")
            viewModel.rejectCalling(isInvite)
        },
        showButtonReply = isInvite.not()
    )
}
