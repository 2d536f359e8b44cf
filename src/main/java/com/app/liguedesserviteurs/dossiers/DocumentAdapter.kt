/*
 * Lists documents in a RecyclerView, showing name, category, upload date, size, a type icon and a
 * per-document download state. Document rows arrive through ListAdapter's submitList and DiffUtil.
 * Download states live in a separate map keyed by document id, which the caller replaces through
 * updateDownloadStatus, and binding reads both. Tapping a row reports the document with the VIEW
 * action to the constructor callback, unless that row's state is loading.
 */
package com.app.liguedesserviteurs.dossiers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.ItemDocumentBinding
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DocumentAdapter(
    private val onItemClicked: (Document, DocumentAction) -> Unit
) : ListAdapter<Document, DocumentAdapter.DocumentViewHolder>(DocumentDiffCallback()) {

    /**
     * This map is kept outside the list items, so DiffUtil never sees status changes and
     * updateDownloadStatus has to notify rows itself.
     */
    private var downloadStatusMap: Map<String, Resource<File>> = emptyMap()

    enum class DocumentAction {
        VIEW, DOWNLOAD
    }

    /**
     * The new map replaces the old one wholesale. Only rows whose id appears in the old or the new
     * map are redrawn.
     */
    fun updateDownloadStatus(newStatusMap: Map<String, Resource<File>>) {
        val oldStatusMap = downloadStatusMap
        downloadStatusMap = newStatusMap
        // Notifier le changement pour les éléments concernés
        currentList.forEachIndexed { index, document ->
            if (newStatusMap.containsKey(document.id) || oldStatusMap.containsKey(document.id)) {
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val binding = ItemDocumentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return DocumentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val document = getItem(position)
        // A null status, meaning there is no entry for this id, takes the else branch in bind and
        // hides both status views.
        val downloadStatus = downloadStatusMap[document.id]
        holder.bind(document, downloadStatus)
    }

    inner class DocumentViewHolder(private val binding: ItemDocumentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(document: Document, downloadStatus: Resource<File>?) {
            // Définir les informations du document
            binding.textDocumentName.text = document.name
            binding.textCategoryName.text = document.categoryName
            binding.textUploadDate.text = itemView.context.getString(
                R.string.document_added_on,
                formatDate(document.uploadDate)
            )
            binding.textFileSize.text = itemView.context.getString(
                R.string.document_file_size,
                formatFileSize(document.fileSize)
            )

            // Définir l'icône basée sur le type de fichier
            val documentIcon = getDocumentIcon(document.fileMimeType)
            binding.imageDocumentIcon.setImageResource(documentIcon)

            // Gérer l'affichage du statut de téléchargement
            when (downloadStatus) {
                is Resource.Loading -> {
                    binding.progressBarDownload.visibility = View.VISIBLE
                    binding.textDownloadStatus.visibility = View.VISIBLE
                    binding.textDownloadStatus.text = itemView.context.getString(R.string.downloading)
                    binding.textDownloadStatus.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.colorPrimary)
                    )
                }
                is Resource.Success -> {
                    binding.progressBarDownload.visibility = View.GONE
                    binding.textDownloadStatus.visibility = View.VISIBLE
                    binding.textDownloadStatus.text = itemView.context.getString(R.string.downloaded)
                    binding.textDownloadStatus.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.colorSuccess)
                    )
                }
                is Resource.Error -> {
                    binding.progressBarDownload.visibility = View.GONE
                    binding.textDownloadStatus.visibility = View.VISIBLE
                    // A missing error message is replaced with a blank, so the format string still
                    // gets its argument.
                    binding.textDownloadStatus.text = itemView.context.getString(R.string.download_failed, downloadStatus.message ?: "")
                    binding.textDownloadStatus.setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.colorError)
                    )
                }
                else -> {
                    binding.progressBarDownload.visibility = View.GONE
                    binding.textDownloadStatus.visibility = View.GONE
                }
            }

            // Rendre l'ensemble de l'item cliquable pour consulter
            binding.root.setOnClickListener {
                // The status is captured at bind time. It stays current because every status
                // change rebinds the row through notifyItemChanged.
                if (downloadStatus !is Resource.Loading) {
                    onItemClicked(document, DocumentAction.VIEW)
                }
            }
        }

        // Sélectionner l'icône en fonction du type MIME
        private fun getDocumentIcon(mimeType: String): Int {
            // The checks are case-sensitive substring tests and the first match wins, so order
            // matters. For example,
            // "application/vnd.openxmlformats-officedocument.presentationml.presentation" also
            // contains "document", but it matches "presentation" first and gets the slide icon.
            return when {
                mimeType.contains("pdf") -> R.drawable.ic_file_pdf
                mimeType.contains("image") -> R.drawable.ic_file_image
                mimeType.contains("video") -> R.drawable.ic_file_video
                mimeType.contains("audio") -> R.drawable.ic_file_audio
                mimeType.contains("excel") ||
                        mimeType.contains("spreadsheet") -> R.drawable.ic_file_xls
                mimeType.contains("powerpoint") ||
                        mimeType.contains("presentation") -> R.drawable.ic_file_ppt
                mimeType.contains("word") ||
                        mimeType.contains("document") -> R.drawable.ic_file_doc
                mimeType.contains("zip") ||
                        mimeType.contains("rar") -> R.drawable.ic_file_zip
                mimeType.contains("text") -> R.drawable.ic_file_txt
                else -> R.drawable.ic_file_generic
            }
        }

        // Formatage de la date
        private fun formatDate(timestamp: Long): String {
            // A new formatter is built on each call with the device locale and time zone, and the
            // timestamp is read as epoch milliseconds.
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            return sdf.format(Date(timestamp))
        }

        // Formatage de la taille du fichier
        private fun formatFileSize(bytes: Long): String {
            // Zero or negative sizes return early, which also keeps log10 from receiving a
            // non-positive value.
            if (bytes <= 0) return "0 B"
            val units = arrayOf("B", "KB", "MB", "GB")
            // The index is the whole number of 1024 steps. For 1536 bytes, log10(1536)/log10(1024)
            // is about 1.06, truncated to 1, so 1536/1024 prints "1.5 KB".
            val digitGroups = (Math.log10(bytes.toDouble()) / Math.log10(1024.0)).toInt()
            // The default locale also sets the decimal mark, so a French device prints "1,5 KB".
            return String.format(
                Locale.getDefault(),
                "%.1f %s",
                bytes / Math.pow(1024.0, digitGroups.toDouble()),
                units[digitGroups]
            )
        }
    }

    private class DocumentDiffCallback : DiffUtil.ItemCallback<Document>() {
        /**
         * The same id means the same row; any field change, including the name or category, counts
         * as changed content.
         */
        override fun areItemsTheSame(oldItem: Document, newItem: Document): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Document, newItem: Document): Boolean {
            return oldItem == newItem
        }
    }
}
