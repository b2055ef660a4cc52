/*
 * Shows the patient's schedule items in a RecyclerView, where each item can be expanded or
 * collapsed, styled by whether it is ongoing, and checked in through a chain of dialogs. setList,
 * collapseAllItems and setQueryProgress each end in resetList. resetList restarts the shared Timer
 * and rebinds every row. Binding records each outpatient id's position for setQueryProgress. It
 * also keeps queryList, the ids of expanded ongoing items, and reports it to queryListener. A
 * check-in click runs showGoToVHCDialog, then skipVHC, then skipTerm, then a payment or
 * registration step. Every dialog in that chain needs baseActivity to be set.
 */
package com.drarevex.telemedicinepatient.ui.schedule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemScheduleListBinding
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.retrofit.model.QueryProgressData
import com.drarevex.telemedicinepatient.showDialogFragment
import com.drarevex.telemedicinepatient.task.RotateTask
import com.drarevex.telemedicinepatient.ui.MainActivity
import com.drarevex.telemedicinepatient.ui.element.WebPostDialog
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.Const
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The list is kept by reference and its items are changed in place (isCollapse, currentSequence,
 * renewTime), so the caller's ScheduleItem objects see those changes.
 */
class ScheduleAdapter(private var list: List<ScheduleItem> = ArrayList()) :
        RecyclerView.Adapter<ScheduleAdapter.ViewHolder>() {
    /**
     * Maps an outpatient id to the adapter position it was last bound at. It is filled in
     * onBindViewHolder and read by setQueryProgress, and it can be stale after setList.
     */
    private val queryProgressMap = HashMap<String, Int>()
    /**
     * Holds the ids of expanded, ongoing items. The same mutable instance is passed to
     * queryListener each time it changes.
     */
    private val queryList = mutableListOf<String>()
    /**
     * One Timer drives the RotateTask of every bound holder. Replacing it cancels all earlier
     * tasks at once.
     */
    private var timer: Timer? = null
    private var cancelListener: ((appointmentId: String) -> Unit)? = null
    private var queryListener: ((list: List<String>) -> Unit)? = null
    private var screenshotListener: ((checkInItem: CheckInItem) -> Unit)? = null
    private var uploadListener: ((badge: Int, appointmentId: String) -> Unit)? = null

    /**
     * A cancelled Timer cannot accept new tasks, so a fresh one is created before the rebind
     * schedules RotateTasks again.
     */
    private fun resetList() {
        timer?.cancel()
        timer = Timer()
        notifyDataSetChanged()
    }

    /**
     * After this, timer is null, so binds skip scheduling through the safe call until the next
     * resetList creates a timer.
     */
    fun finishTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * queryList is cleared without telling queryListener. The rebind adds back each expanded
     * ongoing id and invokes the listener then.
     */
    fun setList(list: List<ScheduleItem>) {
        this.list = list
        queryList.clear()
        resetList()
    }

    /**
     * On the rebind, each collapsed item that was in queryList is removed from it and the listener
     * is notified.
     */
    fun collapseAllItems() {
        for (item in list) {
            item.isCollapse = true
        }
        resetList()
    }

    /**
     * Applies server queue progress to matching items and stamps them with the current refresh
     * time. The whole batch is ignored if it has more entries than the list. For example, 4
     * entries against 3 items updates nothing and does not rebind.
     */
    fun setQueryProgress(queryProgressList: List<QueryProgressData>) {
        if (queryProgressList.size <= list.size) {
            val currentRefreshTime = CalendarUtil.getCurrentRefreshTime()
            for (item in queryProgressList) {
                val position = queryProgressMap[item.outpatientId]
                // Ids that were never bound have no cached position and are skipped.
                if ((position != null)) {
                    // The cached position is stale when the list has changed, so look the item up again
                    if ((position >= list.size) || (list[position].outpatientId != item.outpatientId)) {
                        // Example: "A" is cached at 2 but the list now has 2 items, so a linear
                        // search runs. If "A" is found at 0, the item is updated and the cache
                        // becomes 0. If it is not found, the entry is dropped.
                        getItemPosition(item.outpatientId)?.let { updatePosition ->
                            list[updatePosition].currentSequence = item.nowNumber
                            list[updatePosition].renewTime = currentRefreshTime
                            queryProgressMap[item.outpatientId] = updatePosition
                        }
                    } else {
                        // Fast path: the cached position still holds the same outpatient id.
                        list[position].currentSequence = item.nowNumber
                        list[position].renewTime = currentRefreshTime
                    }
                }
            }
            // Rebinds so the new sequence and refresh time are shown; this also restarts the
            // timer.
            resetList()
        }
    }

    /**
     * Linear scan that returns the first match, or null when no item has this id.
     */
    private fun getItemPosition(outpatientId: String?): Int? {
        for (i in list.indices) {
            if (list[i].outpatientId == outpatientId) {
                return i
            }
        }
        return null
    }

    /**
     * task keeps the RotateTask currently scheduled for this holder, so a rebind of a recycled
     * holder can cancel it first. isEnable mirrors the enable flag of the bound check-in status.
     */
    inner class ViewHolder(binding: ItemScheduleListBinding) : RecyclerView.ViewHolder(binding.root) {
        val content: ConstraintLayout = binding.itemContent
        val expand: View = binding.itemBottom
        val expandButton: ImageView = binding.expandButton
        val status: TextView = binding.header
        val timeAndDoctor: TextView = binding.time
        val sequence: TextView = binding.sequence
        val remark: TextView = binding.remark
        val currentSequenceBg: View = binding.currentSequenceBg
        val currentSequenceDiv: View = binding.currentSequenceDiv
        val renewTime: TextView = binding.renewTime
        val currentSequence: TextView = binding.currentSequence
        val currentSequenceHeader: TextView = binding.currentSequenceHeader
        val checkInButton: Button = binding.checkinButton
        val cancel: TextView = binding.cancel
        val uploadButton: ImageButton = binding.uploadButton
        val badge: TextView = binding.badge
        var task: TimerTask? = null
        var isEnable = false
    }

    /**
     * Each listener slot holds one callback, and setting it again replaces the old one. Until a
     * slot is set, invocations are no-ops.
     */
    fun setCancelListener(listener: (appointmentId: String) -> Unit) {
        cancelListener = listener
    }

    fun setScreenshotListener(listener: (checkInItem: CheckInItem) -> Unit) {
        screenshotListener = listener
    }

    fun setQueryListener(listener: (list: List<String>) -> Unit) {
        queryListener = listener
    }

    fun setUploadListener(listener: (badge: Int, appointmentId: String) -> Unit) {
        uploadListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(ItemScheduleListBinding.inflate(LayoutInflater.from(parent.context), parent, false))


    override fun getItemCount(): Int = list.size

    /**
     * Binds one row. Besides the views, it updates queryProgressMap and queryList and schedules
     * this row's RotateTask.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        val context = holder.itemView.context

        // Remembers where this outpatient id sits, so setQueryProgress can usually skip a search.
        queryProgressMap[item.outpatientId] = position

        // A per-bind snapshot with the date formatted by CalendarUtil. The click lambdas below
        // capture this instance.
        val checkInItem = CheckInItem(item.appointmentId, item.timeType, item.doctor, CalendarUtil.getScheduleSimpleDate(item.expectedStartTime),
                item.agreementURL, item.isApplyToVHC, item.isApplyToDpay, item.agreementStep, item.isCheckIn, item.department, item.hospital)
        // Clicks on ended items do nothing. An item not yet checked in starts the VHC dialog
        // chain. A checked-in item whose debit failed or has not happened gets a confirmation,
        // then the payment page. Any other case does nothing.
        holder.checkInButton.setOnSingleClickListener {
            if (item.status != AppointmentStatus.END.value) {
                val isCheckIn = !item.isCheckIn
                if (isCheckIn) {
                    showGoToVHCDialog(checkInItem)
                } else {
                    if (!isCheckIn && (item.debitStatus == DebitStatus.DEBIT_FAIL.value || item.debitStatus == DebitStatus.NOT_YET_DEBIT.value)) {
                        baseActivity?.let { activity ->
                            DialogUtil.showDialog(activity, true, R.mipmap.ic_exclamation, "進行扣款",
                                    "將以之前報到程序完成授權的信用卡資料進行扣款。", "繼續", {
                                toPaymentPage(checkInItem)
                            })
                        }
                    }
                }
            }
        }
        holder.checkInButton.visibility = if (item.canCheckIn()) View.VISIBLE else View.GONE

        // END status takes priority. Otherwise appointmentStatus is tested against the
        // NOT_CHECK_IN, NOT_DEBIT and CHECK_IN value sets in that order, and a status in none of
        // them falls back to NOT_CHECK_IN.
        val checkInStatus = if (item.status == AppointmentStatus.END.value) {
            CheckInStatus.END
        } else {
            if (CheckInStatus.NOT_CHECK_IN.value.contains(item.appointmentStatus)) {
                CheckInStatus.NOT_CHECK_IN
            } else {
                if (CheckInStatus.NOT_DEBIT.value.contains(item.appointmentStatus)) {
                    CheckInStatus.NOT_DEBIT
                } else {
                    if (CheckInStatus.CHECK_IN.value.contains(item.appointmentStatus)) {
                        CheckInStatus.CHECK_IN
                    } else {
                        CheckInStatus.NOT_CHECK_IN
                    }
                }
            }
        }
        holder.isEnable = checkInStatus.enable
        holder.checkInButton.text = checkInStatus.mean
        holder.checkInButton.setBackgroundResource(checkInStatus.buttonRes)
        // Assigned after the click listener is attached, so this value is the one that stays in
        // place.
        holder.checkInButton.isClickable = holder.isEnable
        // Periodically animate a visible, clickable check-in button
        if (holder.checkInButton.isClickable && holder.checkInButton.visibility == View.VISIBLE) {
            // Holders are recycled, so the previous task is cancelled before scheduling, or two
            // tasks would animate one button. The first run is after 500 ms, then every 5000 ms.
            // With no timer, the task is stored but never run.
            holder.task?.cancel()
            val task = RotateTask(context, holder.checkInButton)
            holder.task = task
            timer?.schedule(task, 500, 5000)
        } else {
            // Stops the animation on a holder that is now bound to a hidden or disabled button.
            holder.task?.cancel()
        }

        // Ongoing items use the ongoing colours and show the stored refresh time and current
        // sequence. Not-started items always show the empty refresh text and " - ".
        if (item.isOngoing) {
            holder.status.apply {
                text = context.getString(R.string.schedule_status_ongoing)
                setTextColor(ContextCompat.getColor(context, R.color.colorStatusOngoing))
                setBackgroundResource(R.drawable.bg_status_ongoing)
            }
            holder.currentSequenceBg.setBackgroundResource(R.drawable.bg_current_sequence_ongoing)
            holder.currentSequenceDiv.setBackgroundColor(ContextCompat.getColor(context, R.color.colorCurrentSequenceOngoing))
            holder.expand.setBackgroundResource(R.drawable.bg_bottom_ongoing)
            holder.expandButton.setImageResource(R.mipmap.ic_expand_ongoing)
            holder.renewTime.apply {
                text = if (item.renewTime.isEmpty()) {
                    context.getString(R.string.current_sequence_renew_empty)
                } else {
                    context.getString(R.string.current_sequence_renew, item.renewTime)
                }
                setTextColor(ContextCompat.getColor(context, R.color.colorScheduleText))
            }
            holder.currentSequenceHeader.setTextColor(ContextCompat.getColor(context, R.color.colorScheduleText))
            holder.currentSequence.apply {
                // 0 means no progress has been received yet. For example, 0 shows " - " and 12
                // shows "12".
                text = if (item.currentSequence == 0) " - " else item.currentSequence.toString()
                setTextColor(ContextCompat.getColor(context, R.color.colorScheduleText))
            }
        } else {
            holder.status.apply {
                text = context.getString(R.string.schedule_status_not_start)
                setTextColor(ContextCompat.getColor(context, R.color.colorStatusNotStart))
                setBackgroundResource(R.drawable.bg_status_not_start)
            }
            holder.currentSequenceBg.setBackgroundResource(R.drawable.bg_current_sequence_not_start)
            holder.currentSequenceDiv.setBackgroundColor(ContextCompat.getColor(context, R.color.colorCurrentSequenceNotStart))
            holder.expand.setBackgroundResource(R.drawable.bg_bottom_not_start)
            holder.expandButton.setImageResource(R.mipmap.ic_expand_not_start)
            holder.renewTime.apply {
                text = context.getString(R.string.current_sequence_renew_empty)
                setTextColor(ContextCompat.getColor(context, R.color.colorScheduleTextNotStart))
            }
            holder.currentSequenceHeader.setTextColor(ContextCompat.getColor(context, R.color.colorScheduleTextNotStart))
            holder.currentSequence.apply {
                text = " - "
                setTextColor(ContextCompat.getColor(context, R.color.colorScheduleTextNotStart))
            }
        }

        // Expanded ongoing items are polled for their progress; collapsed ones are dropped from the query
        if (item.isCollapse) {
            // The collapsed height is a fixed dimension; the expanded branch uses WRAP_CONTENT to
            // show the bottom part.
            holder.content.layoutParams.height = context.resources.getDimensionPixelOffset(R.dimen.schedule_item_collapse)
            holder.expandButton.rotation = 0f
            // The listener is called only when the list actually changes, not on every rebind.
            if (queryList.contains(item.outpatientId)) {
                queryList.remove(item.outpatientId)
                queryListener?.invoke(queryList)
            }
        } else {
            holder.content.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            holder.expandButton.rotation = 180f
            // Expanded items that are not ongoing are never added, so they are not polled.
            if ((!queryList.contains(item.outpatientId)) && item.isOngoing) {
                queryList.add(item.outpatientId)
                queryListener?.invoke(queryList)
            }
        }

        holder.timeAndDoctor.text = context.getString(R.string.schedule_time_and_doctor, item.date, item.timeType, item.department, item.doctor)
        // A null or empty suggestionTime picks the string without an expected time.
        holder.sequence.text = if (item.suggestionTime.isNullOrEmpty()) {
            context.getString(R.string.schedule_sequence_no_expected_time, item.sequence.toString())
        } else {
            context.getString(R.string.schedule_sequence, item.sequence.toString(), item.suggestionTime)
        }
        if (item.remark.isEmpty()) {
            holder.remark.visibility = View.GONE
        } else {
            holder.remark.apply {
                visibility = View.VISIBLE
                text = item.remark
            }
        }

        // Flips the stored flag, then rebinds everything; that rebind updates queryList and the
        // listener.
        holder.expand.setOnClickListener {
            item.isCollapse = !item.isCollapse
            resetList()
        }

        // Cancel is hidden for CHARGE_VIP_CLINIC appointments and for ended ones.
        holder.cancel.visibility = if ((item.type != OutpatientType.CHARGE_VIP_CLINIC.value) && (item.status != AppointmentStatus.END.value)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.cancel.setOnClickListener { cancelListener?.invoke(item.appointmentId) }

        // Passes the item's current file count along with its appointment id.
        holder.uploadButton.setOnClickListener {
            uploadListener?.invoke(item.fileAmount, item.appointmentId)
        }
        // A count of 0 hides the badge.
        if (item.fileAmount == 0) {
            holder.badge.visibility = View.GONE
        } else {
            holder.badge.apply {
                visibility = View.VISIBLE
                text = item.fileAmount.toString()
            }
        }
    }

    /**
     * Must be set before any dialog or web page can appear. While it is null, those steps silently
     * do nothing.
     */
    var baseActivity: MainActivity? = null

    /**
     * Start of the check-in chain. An item already checked in gets a toast. With VHC applied, the
     * dialog either opens the VHC web page or skips VHC as not successful.
     */
    internal fun showGoToVHCDialog(checkInItem: CheckInItem) {
        if (!checkInItem.isCheckIn) {
            val isApplyToVHC = checkInItem.isApplyToVHC
            if (isApplyToVHC) {
                baseActivity?.let { activity ->
                    DialogUtil.showGoToVHCDialog(activity, {
                        val title = App.instance.getString(R.string.health_insurance_title)
                        showWebDialog(checkInItem, title, Const.VIRTUAL_HEALTH_INSURANCE_URL)
                    }, {
                        skipVHC(false, checkInItem)
                    })
                }
            } else {
                skipVHC(false, checkInItem)
            }
        } else {
            Toast.makeText(App.instance, "已報到過", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Stores the VHC result on the item. On success it goes straight to skipTerm. On failure,
     * agreementStep "2" shows the term dialog, and any other value goes to skipTerm.
     */
    internal fun skipVHC(isVHCSuccess: Boolean, checkInItem: CheckInItem) {
        checkInItem.isVHCSuccess = isVHCSuccess
        if (isVHCSuccess) {
            skipTerm(checkInItem)
        } else if (!isVHCSuccess) {
            val isAgree = checkInItem.agreementStep == "2"
            if (isAgree) {
                showVipTermDialog(checkInItem)
            } else if (!isAgree) {
                skipTerm(checkInItem)
            }
        }
    }

    /**
     * Items applied to Dpay get the payment dialog first; others are registered directly.
     */
    private fun skipTerm(checkInItem: CheckInItem) {
        val isApplyToDpay = checkInItem.isApplyToDpay
        if (isApplyToDpay) {
            showGoToPaymentDialog(checkInItem)
        } else if (!isApplyToDpay) {
            updateCheckInStatus(checkInItem)
        }
    }

    /**
     * Shows the agreement terms. Its finish callback hands the item to screenshotListener. The ""
     * + prefixes turn each value into a String.
     */
    fun showVipTermDialog(checkInItem: CheckInItem) {
        baseActivity?.let { activity ->
            val checkInTitle = activity.getString(R.string.check_in)
            val timeAndDoctor = activity.getString(R.string.schedule_time_and_doctor, checkInItem.date,
                    checkInItem.timeType, checkInItem.department, checkInItem.doctor)
            val finish: (View) -> Unit = ({
                screenshotListener?.invoke(checkInItem)
            })
            DialogUtil.showAgreeTermDialog(activity, "" + checkInTitle, "" + timeAndDoctor, "" + checkInItem.hospital, checkInItem.term, checkInItem.agreementStep == "2", activity.getString(R.string.terms_agree_screenshot), finish)
        }
    }

    /**
     * The title is VHC finished or VHC cancelled when VHC applies, and the credit-card
     * authorisation title otherwise. Its finish callback shows the terms when agreementStep is
     * "2", otherwise the payment page.
     */
    private fun showGoToPaymentDialog(checkInItem: CheckInItem) {
        val title = if (checkInItem.isApplyToVHC) {
            val isVHCSuccess = checkInItem.isVHCSuccess
            if (isVHCSuccess) {
                App.instance.getString(R.string.virtual_health_insurance_card_finish)
            } else {
                App.instance.getString(R.string.virtual_health_insurance_card_certification_cancel)
            }
        } else {
            App.instance.getString(R.string.credit_card_auth_title)
        }
        val isAgree = checkInItem.agreementStep == "2"
        val finish: (View) -> Unit = ({
            if (isAgree) showVipTermDialog(checkInItem) else toPaymentPage(checkInItem)
        })
        baseActivity?.let { activity ->
            DialogUtil.showGoToPaymentDialog(activity, title, finish)
        }
    }

    /**
     * The dialog gets this adapter, the activity, the item and the URL before it is shown. Nothing
     * is shown without baseActivity.
     */
    private fun showWebDialog(checkInItem: CheckInItem, title: String, url: String) {
        val dialog = WebPostDialog()
        dialog.adapter = this
        baseActivity?.let { activity ->
            dialog.jActivity = activity
            dialog.titleText = title
            dialog.checkInItem = checkInItem
            dialog.url = url
            showDialogFragment(activity, dialog)
        }
    }

    /**
     * Runs on the main dispatcher in a new scope not tied to any lifecycle. It sends the
     * REGISTERED status. On success, a dialog's callback refreshes the current page. A failed or
     * null response shows a toast.
     */
    fun updateCheckInStatus(checkInItem: CheckInItem) {
        CoroutineScope(Dispatchers.Main).launch {
            val response = ApiHelper.Appointment.updateStatus(AppointmentStatus.REGISTERED.value.toString(), checkInItem.appointmentId)
            if (response?.success == true) {
                baseActivity?.let { activity ->
                    val message = App.instance.getString(R.string.check_in_successful,
                            checkInItem.date, checkInItem.timeType, checkInItem.doctor)
                    DialogUtil.showCheckInSuccessfulDialog(activity, message) {
                        activity.getCurrentPageUpdate()
                    }
                }
            } else {
                Toast.makeText(App.instance, "報到失敗", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun toPaymentPage(checkInItem: CheckInItem) {
        val title = App.instance.getString(R.string.credit_card_payment_title)
        // The URL is dPayUrl followed by /userToken/appointmentId.
        val url = AppProperty.dPayUrl + "/${AppProperty.userToken}/" + checkInItem.appointmentId
        showWebDialog(checkInItem, title, url)
    }

    /**
     * Sends the app's VHC token with the outpatient id. On success, the chain continues through
     * skipVHC(true), which leads to skipTerm.
     */
    fun updateVHCToken(checkInItem: CheckInItem, outpatientId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val response = ApiHelper.Appointment.update(checkInItem.appointmentId, App.instance.VHCToken, outpatientId)
            if (response?.success == true) {
                skipVHC(true, checkInItem)
            } else {
                Toast.makeText(App.instance, "報到失敗", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
