/*
 * Shows an unpaid amount and a pay button that forwards the current ChargeDetailData to the
 * callback set by initListener. setData stores the data and rewrites the amount text; until then
 * the text shows 0, and a pay click passes null.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewAppointmentChargeSummaryBinding
import com.drarevex.telemedicinepatient.ui.home.chargeDetail.ChargeDetailData
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class AppointmentChargeSummaryView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val binding: ViewAppointmentChargeSummaryBinding =
        ViewAppointmentChargeSummaryBinding.inflate(LayoutInflater.from(context), this, true)

    private var chargeDetailData: ChargeDetailData? = null
    private var amount: Int = 0
    private var onPayClick: ((ChargeDetailData?) -> Unit)? = null

    init {
        initView()
    }

    fun initListener(payListener: ((ChargeDetailData?) -> Unit)? = null) {
        onPayClick = payListener
    }


    lateinit var adapter: ChargeItemAdapter

    fun setData(data: ChargeDetailData) {
        chargeDetailData = data
        // A null total is shown as 0, so data with totalAmount null yields the same text as the
        // initial state.
        amount = data.totalAmount ?: 0

        binding.statusText.text = context.getString(R.string.payment_unpaid_amount_dollar, amount)
    }

    private fun initView() {
        // The listener reads chargeDetailData at click time, so it sends whatever setData stored
        // last.
        binding.paymentButton.setOnSingleClickListener {
            onPayClick?.invoke(chargeDetailData)
        }

        binding.statusText.text = context.getString(R.string.payment_unpaid_amount_dollar, amount)
    }
}
