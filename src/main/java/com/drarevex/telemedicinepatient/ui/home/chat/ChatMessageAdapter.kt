/*
 * Renders chat messages as rows in a RecyclerView. It is a ListAdapter, so submitList diffs the
 * old and new lists with DiffCallback and rebinds only the rows that changed. Each row is inflated
 * from ItemChatMessageBinding, and its holder's bind picks a background by sender and fills in the
 * name, time and text.
 */
package com.drarevex.telemedicinepatient.ui.home.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemChatMessageBinding
import com.drarevex.telemedicinepatient.network.model.response.Message
import com.drarevex.telemedicinepatient.util.CalendarUtil

class ChatMessageAdapter : ListAdapter<Message, ChatMessageAdapter.ViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemChatMessageBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = getItem(position)
        holder.bind(message)
    }

    /**
     * Two messages count as the same row when their ids match. That row is redrawn only when
     * Message's equals reports a difference.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<Message>() {

        override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean {
            return oldItem == newItem
        }
    }

    inner class ViewHolder(
        private var binding: ItemChatMessageBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(message: Message) {
            val context = itemView.context
            // Messages where isBySelf is true get the grey frame, and every other message gets the
            // blue frame.
            val backgroundRes = when {
                message.isBySelf() -> R.drawable.bg_frame_grey_iron_10
                else -> R.drawable.bg_frame_blue_ball_10
            }
            binding.root.background = AppCompatResources.getDrawable(context, backgroundRes)
            binding.name.text = message.fromName
            // A null time is passed on as an empty string, so getChatTimeToMinute never receives
            // null from this call.
            binding.time.text = CalendarUtil.getChatTimeToMinute(message.time ?: "")
            binding.message.text = message.text
        }
    }
}
