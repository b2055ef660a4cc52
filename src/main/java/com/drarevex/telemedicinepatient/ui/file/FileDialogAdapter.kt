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
import com.drarevex.telemedicinepatient.retrofit.model.GetFileListData
import com.drarevex.telemedicinepatient.ui.MainActivity

class FileDialogAdapter(private val onClickListener: OnClickListener) :
    ListAdapter<GetFileListData, FileDialogAdapter.ViewHolder>(DiffCallback) {

    class ViewHolder(private var binding: ItemFileBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val context: Context = itemView.context

        fun bind(
            item: GetFileListData,
            onClickListener: OnClickListener,
        ) {


            binding.fileName.text = item.fileName
            binding.downloadDeadline.text =
                context.getString(R.string.download_file_deadline, item.getDeadLine())

            // The check is on name but the shown text is nameToShow. The else branch clears the
            // label so a recycled holder does not keep the previous row's owner.
            if (item.getOwner().name.isNotEmpty()) {
                binding.fileOwner.text =
                    context.getString(R.string.file_owner, item.getOwner().nameToShow)
            } else {
                binding.fileOwner.text = ""
            }


            // Matching is on the exact MIME string: jpg and jpeg share one icon, and anything
            // else, including other casings, gets the unknown icon.
            when (item.fileType) {
                "image/jpg" -> {
                    binding.fileType.setImageResource(R.mipmap.ic_file_jpg)
                }
                "image/jpeg" -> {
                    binding.fileType.setImageResource(R.mipmap.ic_file_jpg)
                }
                "application/pdf" -> {
                    binding.fileType.setImageResource(R.mipmap.ic_file_pdf)
                }
                "image/png" -> {
                    binding.fileType.setImageResource(R.mipmap.ic_file_png)
                }
                "video/mp4" -> {
                    binding.fileType.setImageResource(R.mipmap.ic_file_mp4)
                }
                else -> {
                    binding.fileType.setImageResource(R.mipmap.ic_file_unknow)
                }
            }

            (context as? MainActivity)?.registerForContextMenu(binding.button)
            binding.button.setOnClickListener {
                val popupMenu = PopupMenu(context, binding.button)

                popupMenu.inflate(R.menu.file_option_menu)

                val itemDelete = popupMenu.menu.findItem(R.id.action_delete)

                //自己上傳的檔案有刪除功能
                if (item.isFileOwned()) {
                    itemDelete.isVisible = true
                } else {
                    itemDelete.isVisible = false
                }


                popupMenu.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.action_delete -> {
                            // Both listeners capture the item bound at this call; a later bind
                            // replaces them.
                            onClickListener.deleteFile(item._id, item.fileName)
                            // Returning true marks the click as consumed.
                            true
                        }
                        R.id.action_download -> {
                            onClickListener.downloadFile(false,item._id, item.fileName, item.fileType)
                            true
                        }
                        else -> false
                    }
                }

                popupMenu.show()
            }


            binding.card.setOnClickListener {
                // Tapping the card passes isCache true, and the dialog then opens the viewer. The
                // menu's download action passes false, which only shows a completion toast.
                onClickListener.downloadFile(true,item._id, item.fileName, item.fileType)
            }
        }
    }

    companion object DiffCallback : DiffUtil.ItemCallback<GetFileListData>() {

        override fun areItemsTheSame(oldItem: GetFileListData, newItem: GetFileListData): Boolean {
            // Rows are matched by _id alone, so an entry whose other fields change keeps its row
            // and is only rebound, not removed and re-added.
            return oldItem._id == newItem._id
        }

        override fun areContentsTheSame(oldItem: GetFileListData, newItem: GetFileListData): Boolean {
            // Content equality relies on GetFileListData's equals; any differing field triggers a
            // rebind.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(item, onClickListener)
    }

    class OnClickListener(
        val deleteListener: (fileManagementId: String,fileName:String) -> Unit,
        val downloadListener: (isCache:Boolean,fileManagementId: String,fileName:String,type:String) -> Unit
    ) {
        /**
         * Both methods forward their arguments unchanged to the lambdas given at construction.
         */
        fun deleteFile(fileManagementId: String,fileName:String) {
            deleteListener(fileManagementId,fileName)
        }
        fun downloadFile(isCache:Boolean,fileManagementId: String,fileName:String,type:String) {
            downloadListener(isCache,fileManagementId,fileName,type)
        }
    }
}
