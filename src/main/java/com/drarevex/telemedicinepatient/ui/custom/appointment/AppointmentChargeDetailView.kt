/*
 * Shows an appointment charge card: a status icon and title, a pay button, an itemized list and a
 * total, all styled by a ChargeViewStatus. The status first comes from the paymentStatus XML
 * attribute through ChargeViewStatus.fromValue. Later, setData derives it from the ChargeStatus of
 * the supplied data, rebuilds the list adapter and re-runs initView. initView is the single place
 * that maps statusType and chargeData onto the views, so both must be set before it runs.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewAppointmentChargeDetailBinding
import com.drarevex.telemedicinepatient.network.model.response.ChargePackagePriceModeType
import com.drarevex.telemedicinepatient.network.model.response.ChargeStatus
import com.drarevex.telemedicinepatient.network.model.response.PostChargeStatus
import com.drarevex.telemedicinepatient.ui.home.chargeDetail.ChargeDetailData
import com.drarevex.telemedicinepatient.ui.home.chargeDetail.ChargeViewStatus
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class AppointmentChargeDetailView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val binding: ViewAppointmentChargeDetailBinding =
        ViewAppointmentChargeDetailBinding.inflate(LayoutInflater.from(context), this, true)

    private var onPayClick: ((ChargeDetailData) -> Unit)? = null

    private var statusType: ChargeViewStatus = ChargeViewStatus.DEFAULT
    private var chargeData: ChargeDetailData = ChargeDetailData()

    /**
     * Falls back to 4 when the paymentStatus attribute is absent; the value is only read through
     * ChargeViewStatus.fromValue.
     */
    private var statusCode: Int = 0
    private var isShowPaymentButton: Boolean = false

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.AppointmentChargeDetailViewStyle, 0, 0).apply {
            try {
                statusCode = getInt(
                    R.styleable.AppointmentChargeDetailViewStyle_paymentStatus,
                    4
                )
                isShowPaymentButton = getBoolean(
                    R.styleable.AppointmentChargeDetailViewStyle_isShowPaymentButton,
                    false
                )

                // The XML flag is stored as isHistoryMode, which initView uses to decide whether
                // the pay button may show. setData later replaces chargeData, and from then on the
                // flag of the passed data governs instead.
                chargeData.isHistoryMode = isShowPaymentButton
                statusType = ChargeViewStatus.fromValue(statusCode)

                initView()
            } finally {
                recycle()
            }
        }
    }

    fun initListener(payListener: ((ChargeDetailData) -> Unit)? = null) {
        onPayClick = payListener
    }

    /**
     * Assigned only in setAdapterItem, so reading it before the first setData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ChargeItemAdapter

    fun setData(data: ChargeDetailData) {
        chargeData = data
        // For example, a PostCharge with paymentStatus NOT_PAID becomes UNPAID_POST_CHARGE, and a
        // PreCharge whose payment is complete becomes PAID. Any other status type falls back to
        // DEFAULT.
        statusType = when (chargeData.status) {
            is ChargeStatus.PreCharge -> {
                if ((chargeData.status as ChargeStatus.PreCharge).isPaymentNotComplete)
                    ChargeViewStatus.UNPAID_PRE_CHARGE
                else ChargeViewStatus.PAID
            }
            is ChargeStatus.PostCharge -> {
                when ((chargeData.status as ChargeStatus.PostCharge).paymentStatus) {
                    PostChargeStatus.PENDING -> ChargeViewStatus.PENDING
                    PostChargeStatus.NOT_PAID -> ChargeViewStatus.UNPAID_POST_CHARGE
                    PostChargeStatus.FINISH -> ChargeViewStatus.PAID
                }
            }
            else -> ChargeViewStatus.DEFAULT
        }

        setAdapterItem()
        initView()
    }

    private fun setAdapterItem() {
        // A fresh adapter is made on every setData because its flag, true only for PENDING, is
        // fixed at construction; a null item list is submitted as empty.
        adapter = ChargeItemAdapter(statusType == ChargeViewStatus.PENDING)
        binding.detailList.adapter = adapter
        adapter.submitList(chargeData.items.orEmpty())
    }

    private fun initView() {
        // 支付狀態圖
        binding.statusIcon.apply {
            // The elvis branch runs only when iconRes is null, because the let block ends in a
            // Unit-returning call and never yields null. The title and total views use the same
            // pattern.
            statusType.iconRes?.let {
                visibility = VISIBLE
                setImageResource(it)
            } ?: {
                visibility = GONE
            }()
        }
        // 支付狀態文字
        binding.statusText.apply {
            statusType.titleRes?.let {
                visibility = VISIBLE
                text = context.getString(it)
            } ?: {
                visibility = GONE
            }()
        }
        // 前往繳費按鈕
        binding.paymentButton.apply {
            // The button shows only when isHistoryMode is true and the status has button text.
            // Each call replaces the click listener, which reads chargeData at click time and so
            // passes the latest data.
            if (chargeData.isHistoryMode) {
                statusType.btnTextRes?.let {
                    text = context.getString(it)
                    setOnSingleClickListener {
                        TrackingHelper.click("前往繳費")
                        onPayClick?.invoke(chargeData)
                    }

                    visibility = VISIBLE
                } ?: {
                    visibility = GONE
                }()
            } else {
                visibility = GONE
            }
        }

        binding.totalTitle.apply {
            statusType.totalTextRes?.let {
                visibility = VISIBLE
                text = context.getString(it)
            } ?: {
                visibility = GONE
            }()
        }

        // Fixed-price packages hide the item list and show only the total.
        binding.detailList.visibility = if (chargeData.priceMode == ChargePackagePriceModeType.FIXED) GONE else VISIBLE

        binding.totalAmount.text = context.getString(
            R.string.payment_amount_dollar,
            if (statusType == ChargeViewStatus.PENDING) {
                context.getString(R.string.payment_amount_dollar_empty)
            } else {
                chargeData.totalAmount?.toString() ?: "0"
            }
        )

        // The three states that still need payment get a red-orange header, a 24sp total and the
        // bottom view. PAID and DEFAULT get a grey-bluish header, an 18sp total and a
        // rounded-bottom content background.
        when (statusType) {
            ChargeViewStatus.PENDING,
            ChargeViewStatus.UNPAID_PRE_CHARGE,
            ChargeViewStatus.UNPAID_POST_CHARGE -> {
                binding.headerLayout.background = AppCompatResources.getDrawable(
                    context,
                    R.drawable.bg_fill_red_orange_top_4
                )

                binding.totalAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F)

                binding.bottomView.visibility = VISIBLE
                binding.contentLayout.background = AppCompatResources.getDrawable(
                    context,
                    R.drawable.bg_fill_white
                )
            }
            ChargeViewStatus.PAID,
            ChargeViewStatus.DEFAULT -> {
                binding.headerLayout.background = AppCompatResources.getDrawable(
                    context,
                    R.drawable.bg_fill_grey_bluish_top_4
                )

                binding.totalAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)

                binding.bottomView.visibility = GONE
                binding.contentLayout.background = AppCompatResources.getDrawable(
                    context,
                    R.drawable.bg_fill_white_bottom_4
                )
            }
        }

        // The message appears only for an unpaid pre-charge.
        binding.message.visibility = if (statusType == ChargeViewStatus.UNPAID_PRE_CHARGE) VISIBLE else GONE
    }
}
