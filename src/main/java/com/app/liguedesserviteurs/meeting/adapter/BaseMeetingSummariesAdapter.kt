/*
 * Shows one row per base meeting summary in a RecyclerView. New lists are diffed by base number,
 * so each base keeps its own row across updates. Each view holder fills four text views from a
 * summary and sends row taps to the callback given to the adapter, passing the summary it last
 * bound.
 */
package com.app.liguedesserviteurs.meeting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.utils.DateTimeUtils

/**
 * Lists arrive through submitList, and ListAdapter works out the differences off the main thread
 * using BaseSummaryDiffCallback.
 */
class BaseMeetingSummariesAdapter(
    private val onItemClick: (BaseMeetingSummaryItem) -> Unit
) : ListAdapter<BaseMeetingSummaryItem, BaseMeetingSummariesAdapter.BaseSummaryViewHolder>(BaseSummaryDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSummaryViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only to supply layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_base_meeting_summary, parent, false)
        return BaseSummaryViewHolder(view, onItemClick)
    }

    override fun onBindViewHolder(holder: BaseSummaryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class BaseSummaryViewHolder(
        itemView: View,
        private val onItemClick: (BaseMeetingSummaryItem) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val tvBaseNumber: TextView = itemView.findViewById(R.id.tv_base_summary_number)
        private val tvBaseLocation: TextView = itemView.findViewById(R.id.tv_base_summary_location)
        private val tvTotalMeetings: TextView = itemView.findViewById(R.id.tv_base_summary_total_meetings)
        private val tvLatestMeetingDate: TextView = itemView.findViewById(R.id.tv_base_summary_latest_meeting_date)

        fun bind(summary: BaseMeetingSummaryItem) {
            tvBaseNumber.text = "Base N\u00ba: ${summary.baseNumero}"
            // Each null location part becomes "N/A" on its own, so a null quartier gives "N/A,
            // ville, pays".
            tvBaseLocation.text = "${summary.baseQuartier ?: "N/A"}, ${summary.baseVille ?: "N/A"}, ${summary.basePays ?: "N/A"}"

            // Utilisation de plurals pour le nombre total de réunions
            tvTotalMeetings.text = itemView.context.resources.getQuantityString(
                R.plurals.meeting_summary,
                summary.totalMeetingsCount,
                summary.totalMeetingsCount
            )
            // The timestamp is formatted by DateTimeUtils before it goes into the localized format
            // string.
            tvLatestMeetingDate.text = itemView.context.getString(
                R.string.latest_meeting_date_format,
                DateTimeUtils.formatTimestampToDate(summary.latestMeetingDate)
            )

            // The listener is replaced on every bind, so a recycled row reports its current
            // summary and not the one it showed before.
            itemView.setOnClickListener { onItemClick(summary) }
        }
    }

    class BaseSummaryDiffCallback : DiffUtil.ItemCallback<BaseMeetingSummaryItem>() {
        override fun areItemsTheSame(oldItem: BaseMeetingSummaryItem, newItem: BaseMeetingSummaryItem): Boolean {
            // Identity is baseNumero alone, so two items with the same number count as the same
            // row.
            return oldItem.baseNumero == newItem.baseNumero
        }

        override fun areContentsTheSame(oldItem: BaseMeetingSummaryItem, newItem: BaseMeetingSummaryItem): Boolean {
            // Data class equality compares every field, including the reports list, so any change
            // in reports rebinds the row.
            return oldItem == newItem
        }
    }
}
