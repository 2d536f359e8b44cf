/*
 * Shows the slider images read-only, with one ImageView per slide. A downloaded file is loaded
 * when one is usable; otherwise the slide's remote URL is loaded. As in the management list, rows
 * are matched by id and rebound when the entity differs.
 */
package com.app.liguedesserviteurs.slider

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.bumptech.glide.Glide
import java.io.File

class SliderAdapter : ListAdapter<SliderImageEntity, SliderAdapter.SliderViewHolder>(
    SliderDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        // The inflated root is cast to ImageView, so item_slider_image must have an ImageView as
        // its root element; any other root makes this cast throw.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_slider_image, parent, false) as ImageView
        return SliderViewHolder(view)
    }

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        val sliderEntity = getItem(position)

        // A null localPath gives a null file, which sends the bind straight to the URL branch.
        val localFile = sliderEntity.localPath?.let { File(it) }

        // Only an existing, non-empty local file is loaded; a zero-length file is treated as
        // missing, and the slide's URL is loaded instead.
        if (localFile != null && localFile.exists() && localFile.length() > 0) {
            Glide.with(holder.itemView.context)
                .load(localFile)
                .into(holder.imageView)
        } else {
            Glide.with(holder.itemView.context).load(sliderEntity.imageUrl).into(holder.imageView)
        }
    }

    /**
     * The holder keeps the ImageView as both its item view and its only field, so binding needs no
     * findViewById lookup.
     */
    inner class SliderViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    class SliderDiffCallback : DiffUtil.ItemCallback<SliderImageEntity>() {
        override fun areItemsTheSame(oldItem: SliderImageEntity, newItem: SliderImageEntity): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: SliderImageEntity, newItem: SliderImageEntity): Boolean {
            return oldItem == newItem
        }
    }
}
