/*
 * Backs a BaseExpandableListAdapter with the hospitals of one region taken from a QueryDoctorData.
 * Each Hospital is a group row that shows its companyName, and each entry in its departmentList is
 * a child row. selectArea chooses the region, caches that region's list in selectedAreaData and
 * calls notifyDataSetChanged. setData swaps the data and runs selectArea again with the current
 * region. Group and child counts read data directly for the chosen region, while the row views
 * read the cached list, so the two must stay in step.
 */
package com.drarevex.telemedicinepatient.ui.selecthospital

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.retrofit.model.Hospital
import com.drarevex.telemedicinepatient.retrofit.model.LoginData
import com.drarevex.telemedicinepatient.retrofit.model.QueryDoctorData

class SelectHospitalAdapter(private val context: Context, private var data: QueryDoctorData = QueryDoctorData()) : BaseExpandableListAdapter() {
    enum class AREA {
        NORTH,
        CENTRAL,
        SOUTH,
        EAST
    }

    private var selectedArea = AREA.NORTH
    /**
     * Starts as the north list so that it matches the default NORTH selection before any call to
     * selectArea.
     */
    private var selectedAreaData: List<Hospital> = data.north

    /**
     * The new data must go through selectArea. Otherwise selectedAreaData would keep the old
     * object's list while the counts read the new data, and row lookups could run past the end of
     * the old list.
     */
    fun setData(data: QueryDoctorData) {
        this.data = data
        selectArea(selectedArea)
    }

    /**
     * Notifies the view on every call, even when the region is the same as before, so the list
     * redraws from the refreshed cache.
     */
    fun selectArea(area: AREA) {
        selectedArea = area
        selectedAreaData = when (selectedArea) {
            AREA.NORTH -> data.north
            AREA.CENTRAL -> data.central
            AREA.SOUTH -> data.south
            AREA.EAST -> data.east
        }

        notifyDataSetChanged()
    }

    fun getSelectAreaData(): List<Hospital> {
        return selectedAreaData
    }

    fun getSelectArea(): AREA {
        return selectedArea
    }

    /**
     * A recycled convertView is reused, but a new holder runs findViewById on it on every call.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val temp = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_select_hospital_group, parent, false)
        val holder = HospitalHolder(temp)

        holder.hospital.text = selectedAreaData[groupPosition].companyName

        // An expanded group gets the expand background and text colour, an arrow turned 180
        // degrees, and expand_hint. A collapsed group gets the collapse set and a 0-degree arrow.
        if (isExpanded) {
            holder.background.setBackgroundResource(R.drawable.bg_select_hospital_group_expand)
            holder.hospital.setTextColor(ContextCompat.getColor(context, R.color.colorSelectHospitalTextExpand))

            holder.arrow.rotation = 180f

            holder.hint.setText(R.string.expand_hint)
        } else {
            holder.background.setBackgroundResource(R.drawable.bg_select_hospital_group_collapse)
            holder.hospital.setTextColor(ContextCompat.getColor(context, R.color.colorSelectHospitalTextCollapse))

            holder.arrow.rotation = 0f

            holder.hint.setText(R.string.collapse_hint)
        }

        return temp
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val temp = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_select_hospital_child, parent, false)
        val holder = DepartmentHolder(temp)

        // childPosition indexes the hospital's departmentList, so it must be below
        // getChildrenCount for the same group.
        holder.doctor.text = selectedAreaData[groupPosition].departmentList[childPosition].department

        return temp
    }

    /**
     * Gives the same value as selectedAreaData.size as long as every data change passed through
     * setData or selectArea.
     */
    override fun getGroupCount(): Int {
        return when (selectedArea) {
            AREA.NORTH -> data.north.size
            AREA.CENTRAL -> data.central.size
            AREA.SOUTH -> data.south.size
            AREA.EAST -> data.east.size
        }
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return when (selectedArea) {
            AREA.NORTH -> data.north[groupPosition].departmentList.size
            AREA.CENTRAL -> data.central[groupPosition].departmentList.size
            AREA.SOUTH -> data.south[groupPosition].departmentList.size
            AREA.EAST -> data.east[groupPosition].departmentList.size
        }
    }

    override fun getGroup(groupPosition: Int): Any {
        return LoginData()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return LoginData()
    }

    /**
     * Packs the group and child positions into one id. For example, group 2, child 5 gives 2 × 100
     * + 5 = 205. Ids stay distinct only while each hospital has fewer than 100 departments.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return (groupPosition * 100 + childPosition).toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Looks up the four views of the group row layout that getGroupView styles.
     */
    inner class HospitalHolder(itemView: View) {
        val background: View = itemView.findViewById(R.id.background)
        val hospital: TextView = itemView.findViewById(R.id.hospital)
        val arrow: ImageView = itemView.findViewById(R.id.arrow)
        val hint: TextView = itemView.findViewById(R.id.hint)
    }

    inner class DepartmentHolder(itemView: View) {
        /**
         * Shows the department name, although the view id is doctor.
         */
        val doctor: TextView = itemView.findViewById(R.id.doctor)
    }
}
