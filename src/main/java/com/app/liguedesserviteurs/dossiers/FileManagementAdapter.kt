/*
 * Displays Document items in a RecyclerView. Each row shows the name, category, uploader, upload
 * date, size and a file-type icon, plus edit and delete buttons. The buttons pass that row's
 * document to the two callbacks given to the constructor. Items arrive through ListAdapter's
 * submitList, and FileDiffCallback decides which rows to add, move or rebind. onCreateViewHolder
 * inflates a row binding, then onBindViewHolder looks up the item and FileViewHolder.bind fills
 * the views.
 */
package com.app.liguedesserviteurs.dossiers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.ItemFileManagementBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

class FileManagementAdapter(
    private val onEditClicked: (Document) -> Unit,
    private val onDeleteClicked: (Document) -> Unit
) : ListAdapter<Document, FileManagementAdapter.FileViewHolder>(FileDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val binding = ItemFileManagementBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return FileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val document = getItem(position)
        holder.bind(document)
    }

    /**
     * Inner so the holder can reach the adapter's onEditClicked and onDeleteClicked callbacks.
     */
    inner class FileViewHolder(private val binding: ItemFileManagementBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(document: Document) {
            binding.apply {
                textFileName.text = document.name

                textFileCategory.text = itemView.context.getString(R.string.file_category_label, document.categoryName)
                textFileUploadedBy.text = itemView.context.getString(R.string.file_uploaded_by_label, document.uploadedByUserName)
                textFileUploadDate.text = itemView.context.getString(R.string.file_upload_date_label, formatDate(document.uploadDate))
                textFileSize.text = itemView.context.getString(R.string.document_file_size, formatFileSize(document.fileSize))

                val iconRes = getDocumentIcon(document.fileMimeType)
                imageFileIcon.setImageResource(iconRes)

                // Listeners are set again on every bind, so a recycled holder sends its current
                // document rather than the one it showed before.
                buttonEditFile.setOnClickListener {
                    onEditClicked(document)
                }

                buttonDeleteFile.setOnClickListener {
                    onDeleteClicked(document)
                }
            }
        }

        private fun formatDate(timestamp: Long): String {
            // Date(timestamp) reads the value as epoch milliseconds and formats it as
            // day/month/year with a 24-hour clock.
            val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            return sdf.format(Date(timestamp))
        }

        private fun formatFileSize(bytes: Long): String {
            // Zero or negative sizes show "0 B", which also keeps log10 away from non-positive
            // input.
            if (bytes <= 0) return "0 B"
            val units = arrayOf("B", "KB", "MB", "GB")
            // Gives the base-1024 exponent, rounded down. For example, 1536 bytes gives
            // log10(1536)/log10(1024) ≈ 1.06, so the exponent is 1 and the text is "1.5 KB".
            val digitGroups = (log10(bytes.toDouble()) / log10(1024.0)).toInt()
            return String.format(Locale.getDefault(), "%.1f %s", bytes / 1024.0.pow(digitGroups.toDouble()), units[digitGroups])
        }

         private fun getDocumentIcon(mimeType: String): Int {
             // Case-sensitive substring checks where the first match wins, so the order of
             // branches decides the icon when a type contains several keywords.
             return when {
                 mimeType.contains("pdf") -> R.drawable.ic_file_pdf
                 mimeType.contains("image") -> R.drawable.ic_file_image
                 mimeType.contains("video") -> R.drawable.ic_file_video
                 mimeType.contains("audio") -> R.drawable.ic_file_audio
                 mimeType.contains("word") || mimeType.contains("document") -> R.drawable.ic_file_doc
                 mimeType.contains("excel") || mimeType.contains("spreadsheet") -> R.drawable.ic_file_xls
                 mimeType.contains("powerpoint") || mimeType.contains("presentation") -> R.drawable.ic_file_ppt
                 mimeType.contains("zip") || mimeType.contains("rar") -> R.drawable.ic_file_zip
                 mimeType.contains("text") -> R.drawable.ic_file_txt
                 else -> R.drawable.ic_file_generic
             }
         }
    }

    private class FileDiffCallback : DiffUtil.ItemCallback<Document>() {
        /**
         * Rows with the same id count as the same item, so they can move or update in place.
         */
        override fun areItemsTheSame(oldItem: Document, newItem: Document): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Relies on Document equality to decide whether a row must be rebound.
         */
        override fun areContentsTheSame(oldItem: Document, newItem: Document): Boolean {
            return oldItem == newItem
        }
    }
}
