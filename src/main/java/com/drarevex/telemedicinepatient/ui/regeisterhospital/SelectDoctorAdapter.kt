/*
 * Shows a doctor list in a RecyclerView where each SelectDoctorItem picks its own row kind through
 * its type: header, bookable slot or empty placeholder. getItemViewType reads that type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder by
 * checking its class. Slot rows hand their item to the optional listener when register is tapped.
 */
package com.drarevex.telemedicinepatient.ui.regeisterhospital

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarevex.telemedicinepatient.R

class SelectDoctorAdapter(
    private val list: List<SelectDoctorItem>,
    private val listener: ((SelectDoctorItem) -> Unit)?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CONTENT = 1
        const val TYPE_NO_DATA = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only 0 and 1 get their own layouts; any other type, such as 2 or 5, gets the no-data
        // row, which binds nothing.
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_select_doctor_header, null)
            )
            TYPE_CONTENT -> ContentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_select_doctor, null)
            )
            else -> NoDataViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_select_doctor_no_data, null)
            )
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        if (holder is ContentViewHolder) {
            holder.time.text = item.time
            holder.name.text = item.name
            // A full slot shows its full marker and disables register, so the click below reaches
            // the listener only for slots with room.
            holder.full.visibility = if (item.isFull) View.VISIBLE else View.GONE
            holder.register.isEnabled = !item.isFull
            // Set again on every bind so a recycled holder reports the item now at its position,
            // not one it showed before.
            holder.register.setOnClickListener { listener?.invoke(item) }
        } else if (holder is HeaderViewHolder) {
            holder.header.text = item.name + " " + item.department
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val header: TextView = itemView.findViewById(R.id.header)
    }

    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val time: TextView = itemView.findViewById(R.id.time)
        val name: TextView = itemView.findViewById(R.id.name)
        val register: TextView = itemView.findViewById(R.id.register)
        val full: TextView = itemView.findViewById(R.id.full)
    }

    inner class NoDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
