/*
 * Feeds a two-level expandable list in which each QueryRecordsData is a group row showing its
 * companyName, and each entry in that record's doctorList is a child row showing department and
 * doctor name. Group and child counts are read from data and doctorList on each call. Assigning
 * new data makes the list redraw. Rows reuse convertView when the list supplies one, and the
 * holder classes look up their subviews on every bind.
 */
package com.drarevex.telemedicinepatient.ui.selectregisteredhospital

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.retrofit.model.LoginData
import com.drarevex.telemedicinepatient.retrofit.model.QueryRecordsData

class RegisteredRecordAdapter(private val context: Context, data: List<QueryRecordsData> = listOf()): BaseExpandableListAdapter() {

    /**
     * Assigning a new list calls notifyDataSetChanged, so the expandable list re-queries counts
     * and views against the new records.
     */
    var data: List<QueryRecordsData> = data
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getGroup(groupPosition: Int) = LoginData()

    override fun getChild(groupPosition: Int, childPosition: Int) = LoginData()

    /**
     * Packs both positions into one id. For example, group 2, child 3 gives 2 * 100 + 3 = 203.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = (groupPosition * 100 + childPosition).toLong()

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    override fun hasStableIds() = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // Inflates a new group row only when the list has no recycled view to hand back.
        val cacheView = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_select_hospital_group, parent, false)

        with(HospitalHolder(cacheView)) {

            hospital.text = data[groupPosition].companyName

            // Both branches set the background, text colour, arrow rotation and hint. A recycled
            // view may have been styled for the other state, so each property must be overwritten.
            if(isExpanded) {

                background.setBackgroundResource(R.drawable.bg_select_hospital_group_expand)

                hospital.setTextColor(ContextCompat.getColor(context, R.color.colorSelectHospitalTextExpand))

                arrow.rotation = 180.0f

                hint.setText(R.string.expand_hint)

            } else {

                background.setBackgroundResource(R.drawable.bg_select_hospital_group_collapse)

                hospital.setTextColor(ContextCompat.getColor(context, R.color.colorSelectHospitalTextCollapse))

                arrow.rotation = 0.0f

                hint.setText(R.string.collapse_hint)
            }

            return cacheView
        }
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val cacheView = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_select_hospital_child, parent, false)

        with(DepartmentHolder(cacheView).doctor) {
            // Child text reads "department / doctorName" for the doctor at childPosition in this
            // group's record.
            text = String.format("%s / %s", data[groupPosition].doctorList[childPosition].department, data[groupPosition].doctorList[childPosition].doctorName)
            return cacheView
        }
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

    override fun getGroupCount() = data.size

    /**
     * The child count comes from that group's doctorList, so getChildView indexes the same list.
     */
    override fun getChildrenCount(groupPosition: Int) = data[groupPosition].doctorList.size

    /**
     * A new holder is built on each bind, so findViewById runs every time a row is drawn.
     */
    inner class HospitalHolder(itemView: View) {

        val background: View = itemView.findViewById(R.id.background)

        val hospital: TextView = itemView.findViewById(R.id.hospital)

        val arrow: ImageView = itemView.findViewById(R.id.arrow)

        val hint: TextView = itemView.findViewById(R.id.hint)
    }

    inner class DepartmentHolder(itemView: View) {

        val doctor: TextView = itemView.findViewById(R.id.doctor)
    }
}
