/*
 * Renders one appointment as a card: a header chosen by style, a doctor card, patient, sequence
 * and time text, a cancel button, and a transfer area whose content follows the transfer status.
 * All drawing happens in one private render pass that reads the current appointmentData. The
 * constructor reads the reserve-mode attribute and runs that pass once with default data.
 * initListener and setInfo then swap in new data and run it again. Click handlers read
 * appointmentData and the stored callbacks when the click happens, not when they were attached.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewAppointmentInfoBinding
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.ui.custom.DoctorCardView
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentHeaderStyle
import com.drarevex.telemedicinepatient.ui.home.info.DoctorInfoData
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

/**
 * Only the (Context, AttributeSet) constructor exists, so the view is built from XML layouts,
 * where attrs can carry isReserveMode.
 */
class AppointmentInfoView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    val TAG = javaClass.simpleName
    private lateinit var binding: ViewAppointmentInfoBinding

    /**
     * Starts as a default instance so the render pass inside init has data before any caller
     * supplies real data.
     */
    private var appointmentData = AppointmentInfoViewData()

    /**
     * These three callbacks stay null until initListener sets them. Because they are invoked with
     * ?., clicks before that call do nothing.
     */
    private var onDoctorInfoClick: ((DoctorInfoData) -> Unit)? = null
    private var onTransferClick: ((AppointmentInfoViewData) -> Unit)? = null
    private var onCancelClick: (() -> Unit)? = null

    /**
     * AppProperty.accessToken is read once, the first time a thumbnail URL is built. The same
     * header object is then reused by every later render of this view.
     */
    private val glideHeaders by lazy {
        LazyHeaders.Builder()
            .addHeader("Authorization", "Bearer ${AppProperty.accessToken}")
            .build()
    }

    /**
     * 是否為預約介面
     */
    private var isReserveMode = false

    init {
        // attachToParent is true, so the inflated layout becomes a child of this ConstraintLayout.
        binding = ViewAppointmentInfoBinding.inflate(LayoutInflater.from(context), this, true)

        // The TypedArray must be recycled. The finally block does this even if initView throws.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.AppointmentInfoViewStyle, 0, 0)
        try {
            // This must be read before initView, because initView picks the header style from it.
            isReserveMode = a.getBoolean(R.styleable.AppointmentInfoViewStyle_isReserveMode, false)
            initView()
        } finally {
            a.recycle()
        }
    }

    /**
     * Replaces the data and all three callbacks together. Any optional listener left out becomes
     * null, which clears one set by an earlier call.
     */
    fun initListener(
        data: AppointmentInfoViewData,
        doctorInfoListener: (DoctorInfoData) -> (Unit),
        transferListener: ((AppointmentInfoViewData) -> Unit)? = null,
        cancelListener: (() -> Unit)? = null,
    ) {
        appointmentData = data
        onDoctorInfoClick = doctorInfoListener
        onTransferClick = transferListener
        onCancelClick = cancelListener

        initView()
    }

    /**
     * Changes only the data. Callbacks from an earlier initListener call are kept.
     */
    fun setInfo(data: AppointmentInfoViewData) {
        appointmentData = data

        initView()
    }

    private fun initView() {

        LogUtil.d(TAG, "[initView] appointmentData: $appointmentData")

        // header style
        val headerStyle = when(isReserveMode) {
            // Reserve mode forces NO_HEADER, whatever style the data asks for.
            true -> AppointmentHeaderStyle.NO_HEADER
            false -> appointmentData.headerStyle.headerStyle
        }

        when (headerStyle) {
            AppointmentHeaderStyle.NO_HEADER -> {
                binding.headerLayout.visibility = View.GONE
                binding.contentLayout.background = AppCompatResources.getDrawable(context, R.drawable.bg_fill_white_4)

                // header內容調整至info裡
                binding.timeTitle.text = context.getString(R.string.appointment_reserve_time)
                // The time text is 20sp in every style except SHADOW, which uses 16sp.
                binding.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F)
                binding.sequenceSet.visibility = View.GONE
            }
            AppointmentHeaderStyle.NORMAL -> {
                binding.headerLayout.visibility = View.VISIBLE
                binding.headerLayout.background = AppCompatResources.getDrawable(context, R.drawable.bg_fill_blue_ball_top_4)
                binding.contentLayout.background = AppCompatResources.getDrawable(context, R.drawable.bg_fill_white_bottom_4)
                // The status text is white on the filled header styles and blue_ball on the
                // transparent one, so it stays readable against each background.
                binding.statusText.setTextColor(ContextCompat.getColorStateList(context, R.color.white))
                binding.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F)
            }
            AppointmentHeaderStyle.TRANSPARENT -> {
                binding.headerLayout.visibility = View.VISIBLE
                binding.headerLayout.background = AppCompatResources.getDrawable(context, R.drawable.bg_fill_blue_ball_transparent_top_4)
                binding.contentLayout.background = AppCompatResources.getDrawable(context, R.drawable.bg_frame_blue_ball_white_bottom_4)
                binding.statusText.setTextColor(ContextCompat.getColorStateList(context, R.color.blue_ball))
                binding.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F)
            }
            AppointmentHeaderStyle.SHADOW -> {
                binding.headerLayout.visibility = View.VISIBLE
                binding.headerLayout.background = AppCompatResources.getDrawable(context, R.drawable.bg_fill_grey_bluish_top_4)
                binding.contentLayout.background = AppCompatResources.getDrawable(context, R.drawable.bg_fill_white_bottom_4)
                binding.statusText.setTextColor(ContextCompat.getColorStateList(context, R.color.white))
                binding.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F)
            }
        }

        // header info
        if (headerStyle != AppointmentHeaderStyle.NO_HEADER) {
            // For in-person appointments, the header style supplies separate icon and text
            // resources. Every other method uses the default pair.
            val isInPerson = appointmentData.method == AppointmentMethodType.IN_PERSON
            binding.statusIcon.setImageResource(
                if (isInPerson) appointmentData.headerStyle.statusIconInPerson else appointmentData.headerStyle.statusIcon
            )

            binding.statusText.text = context.getString(
                if (isInPerson) appointmentData.headerStyle.headerTextResInPerson else appointmentData.headerStyle.headerTextRes
            )


            // This runs only for styles that have a header. Under NO_HEADER, the time title was
            // already set to the reserve-time string above.
            binding.timeTitle.text = context.getString(appointmentData.headerStyle.timeTitleRes)
        }

        // doctor
        val doctorUrl = if (appointmentData.imageThumbnailURL.isNullOrEmpty()) null else
            GlideUrl(appointmentData.imageThumbnailURL, glideHeaders)

        // doctorUrl is null when the thumbnail URL is null or empty. Otherwise it is a GlideUrl
        // that carries the Bearer header. The info listener builds DoctorInfoData from the
        // appointmentData current at click time.
        binding.doctorCard.initData(
            doctorName = appointmentData.doctorName,
            doctorImageUrl = doctorUrl,
            departmentName = appointmentData.infoText,
            projectName = appointmentData.projectName,
            infoListener = {
                onDoctorInfoClick?.invoke(
                    DoctorInfoData(
                        appointmentData.companyName,
                        appointmentData.departmentName,
                        appointmentData.doctorId,
                        appointmentData.doctorName,
                        appointmentData.imageThumbnailURL,
                    )
                )
            }
        )

        // 門診資訊
        binding.patient.text = appointmentData.patientName
        // Sequence and time are shown as given, with no formatting.
        binding.sequence.text = appointmentData.sequence
        binding.time.text = appointmentData.time

        // 取消按鈕
        val cancelVisibility = if (appointmentData.showCancelBtn) {
            // The listener is attached only when the button is shown. When showCancelBtn is false,
            // the button is just set to GONE.
            binding.cancelButton.setOnSingleClickListener {
                TrackingHelper.click("取消預約")
                onCancelClick?.invoke()
            }
            View.VISIBLE
        } else View.GONE
        binding.cancelButton.visibility = cancelVisibility

        // 轉移狀態
        when(val transferStatus = appointmentData.transferStatus) {
            is TransferStatus.Unable -> {
                // 不可轉移 -> 全部隱藏
                binding.transferButton.visibility = View.GONE
                // Unable hides all three transfer views, so together with a hidden cancel button,
                // mockButton below collapses to GONE.
                binding.transferStatus.visibility = View.GONE
                binding.authCodeTimer.visibility = View.GONE
            }
            is TransferStatus.Transferable -> {
                // 可轉移 -> 授權轉移按鈕
                binding.transferButton.apply {
                    visibility = View.VISIBLE
                    text = context.getString(R.string.action_appointment_transfer)
                    // This clears the copy icon that an earlier AuthCodeValid pass may have put on
                    // the same button.
                    setCompoundDrawables(null, null, null, null)
                    setOnSingleClickListener {
                        TrackingHelper.click("授權轉移")
                        // Passes the whole appointmentData current at click time, not the data
                        // from when this branch ran.
                        onTransferClick?.invoke(appointmentData)
                    }
                }
                binding.transferStatus.visibility = View.GONE
                binding.authCodeTimer.visibility = View.GONE
            }
            is TransferStatus.AuthCodeValid -> {
                // 授權碼有效 -> 顯示授權碼，可複製，並提示有效時間
                binding.transferButton.apply {
                    visibility = View.VISIBLE
                    text = context.getString(
                        R.string.appointment_transfer_auth_code,
                        transferStatus.authCode
                    )
                    // Intrinsic bounds are needed here because setCompoundDrawables would draw a
                    // drawable that has no bounds set at zero size.
                    setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(context, R.drawable.ic_copy_blue),
                        null
                    )
                    setOnSingleClickListener {
                        // Copies the auth code held by this status instance, not the button's
                        // formatted text.
                        copyToClipboard(transferStatus.authCode)
                    }
                }

                binding.transferStatus.visibility = View.GONE

                binding.authCodeTimer.apply {
                    // An empty validTime hides the timer rather than showing the template with a
                    // blank value.
                    if (transferStatus.validTime.isEmpty()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        text = context.getString(
                            R.string.appointment_transfer_invalid_time,
                            transferStatus.validTime
                        )
                    }
                }
            }
            is TransferStatus.TransferFinish -> {
                // 已轉移 -> 顯示已轉移給某人
                binding.transferButton.visibility = View.GONE
                // Only the agent name is shown. The transfer button is hidden, so no click handler
                // applies.
                binding.transferStatus.apply {
                    visibility = View.VISIBLE
                    text = context.getString(
                        R.string.appointment_transfer_name,
                        transferStatus.agentName
                    )
                }
                binding.authCodeTimer.visibility = View.GONE
            }
        }

        // mockButton is GONE only when all four action views are GONE. Otherwise it is INVISIBLE,
        // keeping its layout space without drawing. For example, Transferable status with
        // showCancelBtn false still gives INVISIBLE, because the transfer button is VISIBLE.
        binding.mockButton.visibility = if (binding.transferButton.visibility == View.GONE &&
            binding.cancelButton.visibility == View.GONE &&
            binding.transferStatus.visibility == View.GONE &&
            binding.authCodeTimer.visibility == View.GONE
        ) {
            View.GONE
        } else {
            View.INVISIBLE
        }
    }

    private fun copyToClipboard(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is labeled with the appointment_auth_code string, and the text is the raw code.
        val clip = ClipData.newPlainText(context.getString(R.string.appointment_auth_code), text)
        clipboard.setPrimaryClip(clip)
    }
}
