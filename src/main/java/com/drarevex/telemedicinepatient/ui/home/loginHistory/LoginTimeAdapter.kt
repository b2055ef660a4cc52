/*
 * Shows login log entries in a RecyclerView, one row per entry with its date and time. Lists are
 * submitted through ListAdapter. Its Diff callback matches rows by the auditInfo creatorId and
 * compares their contents with equals, and each ViewHolder formats the entry's created time
 * through CalendarUtil.
 */
package com.drarevex.telemedicinepatient.ui.home.loginHistory

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.drarevex.telemedicinepatient.databinding.ItemTimeRowBinding
import com.drarevex.telemedicinepatient.network.model.response.Content
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.LogUtil

class LoginTimeAdapter : ListAdapter<Content, LoginTimeAdapter.ViewHolder>(Diff) {

  object Diff : DiffUtil.ItemCallback<Content>() {
    override fun areItemsTheSame(oldItem: Content, newItem: Content): Boolean {
      // Rows whose auditInfo or creatorId is null all compare as the same item, since null equals
      // null here.
      return oldItem.auditInfo?.creatorId == newItem.auditInfo?.creatorId
    }

    override fun areContentsTheSame(oldItem: Content, newItem: Content) = oldItem == newItem
  }

  inner class ViewHolder(val binding: ItemTimeRowBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Content) {
      val createdTime = item.auditInfo?.createdTime
      // A null or blank created time shows "--" for both date and time, so CalendarUtil only
      // receives non-blank strings.
      val dateString =
        if (createdTime.isNullOrBlank()) "--" else CalendarUtil.getLoginLogDayInYear(createdTime)
      val timeString =
        if (createdTime.isNullOrBlank()) "--" else CalendarUtil.getLoginLogTimeToSecond(
          createdTime
        )
      LogUtil.d(
        "LoginTimeAdapter",
        "bind: createdTime = $createdTime " +
          "dateString=$dateString, " +
          "timeString=$timeString"
      )
      binding.date.text = dateString
      binding.time.text = timeString
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val holder = ViewHolder(
      ItemTimeRowBinding.inflate(
        LayoutInflater.from(parent.context), parent, false
      )
    )
    return holder
  }

  /**
   * Binds the entry at this position in the most recently submitted list.
   */
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.bind(getItem(position))
  }
}
