/*
 * Binds sections, each a title row over a nested SelectDoctorAdapter list of doctors. The row text
 * joins the item's title with the shared department, and the one listener goes to every nested
 * adapter, so all doctor taps reach a single callback. setList and setDepartments replace state
 * and redraw every row.
 */
package com.drarevex.telemedicinepatient.ui.regeisterhospital

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R

class RegisterDetailAdapter(
    private var list: List<RegisterDetailItem> = emptyList(),
    private val listener: (SelectDoctorItem) -> Unit
) :
    RecyclerView.Adapter<RegisterDetailAdapter.ViewHolder>() {

    /**
     * Shared by every row; while it is empty, each title ends with a trailing space.
     */
    var department: String? = ""

    fun setList(list: List<RegisterDetailItem>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setDepartments(department: String) {
        this.department = department
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val date: TextView = itemView.findViewById(R.id.date)
        val detail: RecyclerView = itemView.findViewById(R.id.detail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_register_detail, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val item = list[position]
        Log.d("RegisterDetailAdapter", "RegisterDetailAdapter item.department:$department")
        holder.date.text = "${item.title} $department"
        // Built afresh on each bind so a recycled holder never keeps the previous section's
        // doctors.
        holder.detail.layoutManager = LinearLayoutManager(context)
        holder.detail.adapter = SelectDoctorAdapter(item.doctorList, listener)
    }
}
