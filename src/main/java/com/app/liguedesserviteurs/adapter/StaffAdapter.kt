/*
 * Shows staff members as cards in a RecyclerView, with the first two positions drawn as large,
 * flat, transparent cards and every other position as a compact, elevated card. Views are inflated
 * and wrapped in a holder once, then rebound as they are recycled, so each bind resets every size,
 * text, elevation and margin property. A default elevation and background color are shared across
 * binds; they are computed lazily, with -1 meaning "not computed yet". Photos load through Glide,
 * and updateData swaps the whole list and redraws.
 */
package com.app.liguedesserviteurs.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.stafflist.StaffMember
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class StaffAdapter(
    private var staffList: List<StaffMember>
) : RecyclerView.Adapter<StaffAdapter.StaffViewHolder>() {

    /**
     * Elevation in pixels for normal cards, taken from 4dp on first use; at density 2.0 this is
     * 8px.
     */
    private var defaultCardElevationPx: Float = -1f
    /**
     * Card color read from the color resource on first use; restored on normal cards after a
     * special card used transparent.
     */
    private var defaultCardBackgroundColor: Int = -1

    /**
     * Looks up the child views once per inflated view, so binding reuses them without searching
     * the view tree again.
     */
    class StaffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val staffCardView: CardView = itemView.findViewById(R.id.staff_card_view)
        val staffPhoto: ImageView = itemView.findViewById(R.id.imageViewStaffPhoto)
        val staffName: TextView = itemView.findViewById(R.id.textViewStaffName)
        val staffPosition: TextView = itemView.findViewById(R.id.textViewStaffPosition)
    }

    /**
     * Multiplies by the screen density and truncates; 30dp at density 2.625 gives 78.75, stored as
     * 78px.
     */
    private fun dpToPx(dp: Int, view: View): Int {
        val density = view.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_staff_member, parent, false)
        if (defaultCardElevationPx == -1f) {
            defaultCardElevationPx = dpToPx(4, view).toFloat()
        }
        if (defaultCardBackgroundColor == -1) {
            defaultCardBackgroundColor = ContextCompat.getColor(parent.context, R.color.membrepagebackround)
        }
        return StaffViewHolder(view)
    }

    /**
     * The choice depends only on position, so whatever members sit at indexes 0 and 1 get the
     * large layout.
     */
    fun isSpecialItem(position: Int): Boolean {
        return position == 0 || position == 1
    }

    override fun onBindViewHolder(holder: StaffViewHolder, position: Int) {
        val currentItem = staffList[position]

        holder.staffName.text = currentItem.name
        holder.staffPosition.text = currentItem.position

        val staffPhotoView = holder.staffPhoto
        val staffNameTextView = holder.staffName
        val staffPositionTextView = holder.staffPosition
        val staffCardView = holder.staffCardView
        val context = holder.itemView.context

        // Same lazy fill as in onCreateViewHolder, so the normal branch never applies the -1
        // placeholders.
        if (defaultCardElevationPx == -1f) {
            defaultCardElevationPx = dpToPx(4, holder.itemView).toFloat()
        }
        if (defaultCardBackgroundColor == -1) {
            defaultCardBackgroundColor = ContextCompat.getColor(context, R.color.membrepagebackround)
        }

        // Définition des marges pour les éléments spéciaux et normaux
        val specialItemBottomMarginPx = dpToPx(30, holder.itemView) // Marge plus grande pour les éléments spéciaux
        val normalItemBottomMarginPx = dpToPx(8, holder.itemView)  // Marge standard pour les autres éléments

        // Null when the parent's layout params carry no margins; the margin steps below are then
        // skipped.
        val cardViewLayoutParams = staffCardView.layoutParams as? ViewGroup.MarginLayoutParams

        // Both branches set the same properties, because a recycled holder keeps whatever the
        // previous bind left; without this, a card that had been at position 0 would keep its
        // 300dp photo and transparent background when reused lower in the list.
        if (isSpecialItem(position)) {
            staffPhotoView.layoutParams.width = dpToPx(300, staffPhotoView)
            staffPhotoView.layoutParams.height = dpToPx(300, staffPhotoView)
            staffPhotoView.adjustViewBounds = true
            staffPhotoView.scaleType = ImageView.ScaleType.FIT_CENTER
            staffPhotoView.minimumHeight = dpToPx(500, staffPhotoView)
            staffNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            staffPositionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            staffCardView.cardElevation = 0f
            staffCardView.setCardBackgroundColor(Color.TRANSPARENT)
            cardViewLayoutParams?.bottomMargin = specialItemBottomMarginPx // <<< APPLIQUER LA GRANDE MARGE
        } else {
            staffPhotoView.layoutParams.width = dpToPx(100, staffPhotoView)
            staffPhotoView.layoutParams.height = dpToPx(100, staffPhotoView)
            staffPhotoView.adjustViewBounds = false
            staffPhotoView.scaleType = ImageView.ScaleType.CENTER_CROP
            staffPhotoView.minimumHeight = 0
            staffNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            staffPositionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
            staffCardView.cardElevation = defaultCardElevationPx
            staffCardView.setCardBackgroundColor(defaultCardBackgroundColor)
            cardViewLayoutParams?.bottomMargin = normalItemBottomMarginPx // <<< APPLIQUER LA PETITE MARGE
        }
        // Appliquer les nouveaux LayoutParams à la CardView si elle a été modifiée
        if (cardViewLayoutParams != null) {
            staffCardView.layoutParams = cardViewLayoutParams
        }
        // Width and height were changed inside the existing params object, which does not trigger
        // a new layout by itself.
        staffPhotoView.requestLayout()

        // Glide ties the request to the context's lifecycle, and loading into a recycled view
        // replaces the view's earlier request. DiskCacheStrategy.ALL keeps both the fetched and
        // the decoded image on disk.
        Glide.with(context)
            .load(currentItem.imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(staffPhotoView)
    }

    override fun getItemCount() = staffList.size

    /**
     * Only the reference is replaced; notifyDataSetChanged rebinds every visible item with no
     * diffing.
     */
    fun updateData(newStaffList: List<StaffMember>) {
        staffList = newStaffList
        notifyDataSetChanged()
    }
}
