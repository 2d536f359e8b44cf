/*
 * Feeds a RecyclerView with member entries and lets a search filter narrow them. entries is the
 * caller's mutable list, which the adapter both shows and rewrites; originalList holds an
 * unfiltered copy, so every filter pass starts from the full set. updateList replaces both lists,
 * while publishResults rewrites only entries, and each change redraws everything through
 * notifyDataSetChanged. Binding turns one entry into an uppercased name, a two-line details text
 * with a tinted card status, a Glide thumbnail and a click callback.
 */
package com.app.liguedesserviteurs.membres

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.bumptech.glide.Glide
import java.util.ArrayList
import java.util.Locale

class EntryAdapter(
    private val entries: MutableList<EntryModel>,
    private val onItemClick: (EntryModel) -> Unit
) : RecyclerView.Adapter<EntryAdapter.EntryViewHolder>(), Filterable {

    /**
     * Copy taken at construction and searched by every query, so clearing entries while filtering
     * loses nothing.
     */
    private var originalList = ArrayList(entries)

    inner class EntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.nameText)
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val memberpetitdetails: TextView = itemView.findViewById(R.id.memberpetitdetails)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.entry_item, parent, false)
        return EntryViewHolder(view)
    }

    override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
        val item = entries[position]
        holder.nameText.text = item.fullName.uppercase(Locale.getDefault())
        holder.nameText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.Fullname_color))

        val carteStatusTextToDisplay = item.carteImprimee ?: ""
        val memberCity = item.city ?: ""
        val memberType = item.membertype ?: ""
        val itemKeyUpperCase = item.itemKey.uppercase(Locale.getDefault())

        // With city "Goma", type "Actif", key "ab12" and status "Carte expirée" this gives "Ville:
        // Goma, Actif\nNM#: AB12, Carte expirée"; an empty or null status leaves the text ending
        // in ", " and adds no spans.
        val formattedDetailsString = "Ville: %s, %s\nNM#: %s, %s".format(memberCity, memberType, itemKeyUpperCase, carteStatusTextToDisplay)

        val spannableDetails = SpannableString(formattedDetailsString)

        if (carteStatusTextToDisplay.isNotEmpty()) {
            // The status is the last field, so its last occurrence is the status itself even if
            // the same words appear earlier in the text.
            val startIndexOfCarteStatus = formattedDetailsString.lastIndexOf(carteStatusTextToDisplay)
            if (startIndexOfCarteStatus != -1) {
                val endIndexOfCarteStatus = startIndexOfCarteStatus + carteStatusTextToDisplay.length

                // Apply smaller font size
                spannableDetails.setSpan(RelativeSizeSpan(0.8f), startIndexOfCarteStatus, endIndexOfCarteStatus, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Matching uses the lowercased text, so "Carte imprimée" in any case picks the
                // green colour, "carte expirée" red, and any other status black.
                val carteStatusColorRes = when (carteStatusTextToDisplay.lowercase(Locale.getDefault())) {
                    "carte imprimée" -> R.color.your_green_color
                    "carte expirée" -> R.color.your_red_color
                    else -> R.color.black
                }
                spannableDetails.setSpan(ForegroundColorSpan(ContextCompat.getColor(holder.itemView.context, carteStatusColorRes)), startIndexOfCarteStatus, endIndexOfCarteStatus, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        holder.memberpetitdetails.text = spannableDetails

        val imageUrl = item.imageUrl
        // Views are recycled, so the empty-URL branch cancels any pending Glide load for this
        // ImageView and drops its old drawable; otherwise a previous row's photo could show or
        // arrive late.
        if (imageUrl.isNotEmpty()) {
            Glide.with(holder.itemView.context)
                .load(imageUrl)
                .override(100, 100)
                .centerCrop()
                .into(holder.imageView)
        } else {
            Glide.with(holder.itemView.context).clear(holder.imageView)
            holder.imageView.setImageDrawable(null)
        }

        // Set on every bind so the listener captures the entry now shown, not the one a recycled
        // view held before.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount(): Int = entries.size

    /**
     * Replaces the shown data and the search baseline together; the copy keeps later changes to
     * newList out of originalList.
     */
    fun updateList(newList: List<EntryModel>) {
        entries.clear()
        entries.addAll(newList)
        originalList = ArrayList(newList)
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // The query is trimmed and lowercased, so " Ana " becomes "ana" and matches a
                // prenom "Anaïs"; a null or blank query returns the whole originalList.
                val query = constraint?.toString()?.trim()?.lowercase(Locale.getDefault())
                val filtered = if (query.isNullOrEmpty()) {
                    originalList
                } else {
                    // An entry is kept when any of the nine fields contains the query, ignoring
                    // case.
                    originalList.filter {
                        it.fullName.lowercase(Locale.ROOT).contains(query) ||
                            it.country.lowercase(Locale.ROOT).contains(query) ||
                            it.city.lowercase(Locale.ROOT).contains(query) ||
                            it.membertype.lowercase(Locale.ROOT).contains(query) ||
                            it.memberbase.lowercase(Locale.ROOT).contains(query) ||
                            it.itemKey.lowercase(Locale.getDefault()).contains(query) ||
                            it.nom.lowercase(Locale.ROOT).contains(query) ||
                            it.postnom.lowercase(Locale.ROOT).contains(query) ||
                            it.prenom.lowercase(Locale.ROOT).contains(query)
                    }
                }
                return FilterResults().apply { values = filtered }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                entries.clear()
                // Any result that is not a list leaves the view empty.
                entries.addAll(results?.values as? List<EntryModel> ?: emptyList())
                notifyDataSetChanged()
            }
        }
    }
}
