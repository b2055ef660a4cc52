/*
 * Shows an appointment's files as rows of a RecyclerView. onCreateViewHolder inflates one
 * ItemFileBinding per row, and onBindViewHolder hands each row's item, along with the adapter's
 * three constructor values, to ViewHolder.bind. bind fills in the texts and the type icon, then
 * wires a card tap to download and a popup menu to delete or download. Every action is reported to
 * the FileListener with the file's id. DiffCallback lets submitList redraw only the rows whose id
 * or contents changed.
 */
package com.drarevex.telemedicinepatient.ui.file

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemFileBinding
import com.drarevex.telemedicinepatient.manager.file.FileMimeTypes
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse

/**
 * Files of one appointment. fileType: true for the patient's uploads (owner = the patient), false
 * for the hospital's files (owner = the staff member). Delete is offered only when canDeleteFile
 * and the file is the user's own.
 */
class FileAdapter(
    private val fileType: Boolean,
    private val canDeleteFile: Boolean,
    private val fileListener: FileListener
) : ListAdapter<GetFileListResponse, FileAdapter.ViewHolder>(DiffCallback) {

    class ViewHolder(private val binding: ItemFileBinding) : RecyclerView.ViewHolder(binding.root) {
        val context: Context = itemView.context

        fun bind(item: GetFileListResponse, fileType: Boolean, canDeleteFile: Boolean, fileListener: FileListener) {
            // A null id, name or type becomes an empty string, so the listener is never passed
            // null; an item without an id still calls back, with an empty id.
            val id = item.id ?: ""
            val name = item.fileName ?: ""
            val type = item.fileType ?: ""
            binding.fileName.text = name
            binding.downloadDeadline.text = context.getString(R.string.download_file_deadline, item.expDate ?: "")
            val owner = if (fileType) item.customerId?.name else item.employeeId?.name
            // When the chosen owner name is null or empty, the owner line is cleared instead of
            // being formatted.
            binding.fileOwner.text = if (owner.isNullOrEmpty()) "" else context.getString(R.string.file_owner, owner)
            // The icon is looked up from the file's type string through FileMimeTypes; an unknown
            // type still yields some iconRes.
            binding.fileType.setImageResource(FileMimeTypes.getFileViewerType(type).iconRes)

            binding.button.setOnClickListener {
                // A fresh PopupMenu is built on each tap, so the delete entry's visibility is
                // worked out again from the item bound at that moment.
                val popupMenu = PopupMenu(context, binding.button)
                popupMenu.inflate(R.menu.file_option_menu)
                popupMenu.menu.findItem(R.id.action_delete).isVisible = canDeleteFile && item.isOwner()
                // Returning true marks the click as consumed; any other menu id returns false and
                // is left unhandled.
                popupMenu.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.action_delete -> {
                            fileListener.deleteFile(id)
                            true
                        }
                        R.id.action_download -> {
                            fileListener.downloadFile(id, name, type)
                            true
                        }
                        else -> false
                    }
                }
                popupMenu.show()
            }

            // Tapping the card anywhere does the same as the menu's download entry.
            binding.card.setOnClickListener {
                fileListener.downloadFile(id, name, type)
            }
        }
    }

    companion object DiffCallback : DiffUtil.ItemCallback<GetFileListResponse>() {
        override fun areItemsTheSame(oldItem: GetFileListResponse, newItem: GetFileListResponse): Boolean {
            // Rows match by id alone, so two items whose ids are both null count as the same row.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: GetFileListResponse, newItem: GetFileListResponse): Boolean {
            // Uses GetFileListResponse's equals to decide whether a matched row needs rebinding.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemFileBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The listener and both flags are the same for every row; only the item differs.
        holder.bind(getItem(position), fileType, canDeleteFile, fileListener)
    }
}
