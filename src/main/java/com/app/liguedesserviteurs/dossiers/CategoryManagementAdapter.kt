/*
 * Shows document categories in a RecyclerView list and passes edit and delete taps back to the
 * caller. The ListAdapter receives lists through submitList and uses the diff callback to decide
 * which rows change. Each bind fills a row with the category name and an icon chosen from its
 * iconName. It then wires both buttons to the constructor callbacks with that row's category.
 */
package com.app.liguedesserviteurs.dossiers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.ItemCategoryManagementBinding

class CategoryManagementAdapter(
    private val onEditClicked: (DocumentCategory) -> Unit,
    private val onDeleteClicked: (DocumentCategory) -> Unit
) : ListAdapter<DocumentCategory, CategoryManagementAdapter.CategoryViewHolder>(CategoryDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding = ItemCategoryManagementBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CategoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class CategoryViewHolder(private val binding: ItemCategoryManagementBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are reset on every bind, so a recycled holder reports the category it now
         * shows rather than the one it was first bound to.
         */
        fun bind(category: DocumentCategory) {
            // Définir le nom de la catégorie
            binding.textCategoryName.text = category.name

            // Définir l'icône de la catégorie
            binding.imageCategoryIcon.setImageResource(getIconResId(category.iconName))

            // Configurer les boutons
            binding.buttonEditCategory.setOnClickListener {
                onEditClicked(category)
            }

            binding.buttonDeleteCategory.setOnClickListener {
                onDeleteClicked(category)
            }
        }

        // Méthode pour mapper les noms d'icônes aux IDs de ressources
        private fun getIconResId(iconName: String): Int {
            // The lookup ignores case, so "Loi" and "LOI" both give the law icon. Any name not
            // listed falls back to the folder icon, which is the same one "dossier" gives.
            return when (iconName.lowercase()) {
                "communication" -> R.drawable.ic_communication
                "loi" -> R.drawable.ic_law
                "livre" -> R.drawable.ic_book
                "megaphone" -> R.drawable.ic_megaphone
                "document" -> R.drawable.ic_file_generic
                "rapport" -> R.drawable.ic_report
                "dossier" -> R.drawable.ic_folder
                else -> R.drawable.ic_folder // Icône par défaut
            }
        }
    }

    private class CategoryDiffCallback : DiffUtil.ItemCallback<DocumentCategory>() {
        /**
         * Rows match by id. Contents compare by data class equality, so a change to the name, icon
         * name or order rebinds the row.
         */
        override fun areItemsTheSame(oldItem: DocumentCategory, newItem: DocumentCategory): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: DocumentCategory, newItem: DocumentCategory): Boolean {
            return oldItem == newItem
        }
    }
}
