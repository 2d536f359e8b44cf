/*
 * Shows the slider images as an editable list: each row has a thumbnail, the image's id and order,
 * a visibility switch and a delete button. The adapter receives three callbacks when it is built
 * and hands them to each holder's bind, so rows never change any data themselves. The caller
 * handles toggles, deletes and image taps, then submits a new list. The diff callback compares
 * that list by id, then by equality, to decide which rows to rebind.
 */
package com.app.liguedesserviteurs.slider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.bumptech.glide.Glide
import com.google.android.material.materialswitch.MaterialSwitch
import java.io.File

class ManageSliderAdapter(
    private val onToggleActiveClicked: (SliderImageEntity, Boolean) -> Unit,
    private val onDeleteClicked: (SliderImageEntity) -> Unit,
    private val onImageClicked: (SliderImageEntity) -> Unit
) : ListAdapter<SliderImageEntity, ManageSliderAdapter.SliderManageViewHolder>(SliderEntityDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderManageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_manage_slider_image, parent, false)
        return SliderManageViewHolder(view)
    }

    override fun onBindViewHolder(holder: SliderManageViewHolder, position: Int) {
        val sliderImage = getItem(position)
        holder.bind(sliderImage, onToggleActiveClicked, onDeleteClicked, onImageClicked)
    }

    class SliderManageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.ivManageSliderImage_thumbnail)
        private val tvImageInfo: TextView = itemView.findViewById(R.id.tvManageImageInfo)
        private val switchActive: MaterialSwitch = itemView.findViewById(R.id.switchManageImageActive)
        private val btnDelete: ImageButton = itemView.findViewById(R.id.btnManageImageDelete)

        fun bind(
            sliderImage: SliderImageEntity,
            onToggleActive: (SliderImageEntity, Boolean) -> Unit,
            onDelete: (SliderImageEntity) -> Unit,
            onImageClicked: (SliderImageEntity) -> Unit
        ) {
            tvImageInfo.text = "ID: ${sliderImage.id}\nOrdre: ${sliderImage.orderNum}"

            // A stored localPath is used only while its file exists and is non-empty; otherwise
            // fall back to the remote URL.
            val imageToLoad = sliderImage.localPath?.takeIf { File(it).length() > 0L } ?: sliderImage.imageUrl
            // File.length() returns 0 for a path that does not exist, so that one check covers
            // both a missing file and an empty one. Glide then loads whichever string was chosen,
            // a local path or a URL.
            Glide.with(itemView.context)
                .load(imageToLoad)
                .centerCrop()
                .into(imageView)

            imageView.setOnClickListener {
                onImageClicked(sliderImage)
            }

            // A recycled holder still carries the previous row's listener. Setting isChecked first
            // would fire that listener and report a toggle for the wrong entity, so it is cleared
            // here.
            switchActive.setOnCheckedChangeListener(null)
            switchActive.isChecked = sliderImage.isActive
            // The label reflects the stored state at bind time. Flipping the switch does not
            // change it; the label only changes when the row is bound again.
            switchActive.text = if (sliderImage.isActive) "Visible" else "Cachée"

            // The captured entity still holds the old isActive, so the new state reaches the
            // callback only through isChecked.
            switchActive.setOnCheckedChangeListener { _, isChecked ->
                onToggleActive(sliderImage, isChecked)
            }

            btnDelete.setOnClickListener {
                onDelete(sliderImage)
            }
        }
    }

    class SliderEntityDiffCallback : DiffUtil.ItemCallback<SliderImageEntity>() {
        override fun areItemsTheSame(oldItem: SliderImageEntity, newItem: SliderImageEntity): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: SliderImageEntity, newItem: SliderImageEntity): Boolean {
            // A row whose id matches is rebound only when this returns false.
            return oldItem == newItem
        }
    }
}
