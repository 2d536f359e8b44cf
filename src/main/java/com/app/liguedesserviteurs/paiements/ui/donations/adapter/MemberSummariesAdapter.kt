/*
 * Lists member donation summaries: each view holder fills in the name, a circular profile photo, a
 * pluralised count-and-total line and the last donation date, and passes taps to the supplied
 * callback. ListAdapter diffs each new list with the callback below, matching rows by user id.
 */
package com.app.liguedesserviteurs.paiements.ui.donations.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.ItemMemberReportSummaryBinding
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.Locale

class MemberSummariesAdapter(private val onItemClick: (DonationScreenListItem.MemberSummaryItem) -> Unit) : ListAdapter<DonationScreenListItem.MemberSummaryItem, MemberSummariesAdapter.MemberSummaryViewHolder>(MemberSummaryDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberSummaryViewHolder {
        val binding = ItemMemberReportSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MemberSummaryViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: MemberSummaryViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class MemberSummaryViewHolder(
        private val binding: ItemMemberReportSummaryBinding,
        private val onItemClick: (DonationScreenListItem.MemberSummaryItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(summary: DonationScreenListItem.MemberSummaryItem) {
            binding.tvMemberName.text = summary.userProfile.name
            Glide.with(itemView.context)
                .load(summary.userProfile.profileImageUrl)
                .circleCrop()
                .into(binding.ivMemberProfileImage)

            // The total is shown as a whole number with French digit grouping, so 12345.6 is
            // displayed as 12 346.
            val formattedTotalAmount = NumberFormat.getNumberInstance(Locale.FRANCE)
                .apply {
                    maximumFractionDigits = 0
                    minimumFractionDigits = 0
                }
                .format(summary.totalDonationsAmount)
            // The count picks the plural form and is also the first format argument, with the
            // formatted total second.
            binding.tvMemberTotalDonations.text = itemView.context.resources.getQuantityString(
                R.plurals.member_donation_summary,
                summary.totalDonationsCount,
                summary.totalDonationsCount,
                formattedTotalAmount
            )
            // A null date falls back to a fixed string resource.
            binding.tvMemberLastDonationDate.text = summary.lastDonationDate ?: itemView.context.getString(R.string.no_donations_yet)


            // The listener is set again on each bind, so it captures the summary now shown by this
            // recycled holder.
            itemView.setOnClickListener {
                onItemClick(summary)
            }
        }
    }

    class MemberSummaryDiffCallback : DiffUtil.ItemCallback<DonationScreenListItem.MemberSummaryItem>() {
        override fun areItemsTheSame(oldItem: DonationScreenListItem.MemberSummaryItem, newItem: DonationScreenListItem.MemberSummaryItem): Boolean {
            // Identity is the user id, so a member whose figures change is updated in place rather
            // than removed and re-added.
            return oldItem.userProfile.userId == newItem.userProfile.userId
        }

        override fun areContentsTheSame(oldItem: DonationScreenListItem.MemberSummaryItem, newItem: DonationScreenListItem.MemberSummaryItem): Boolean {
            // A change in any field, the raw timestamp included, makes DiffUtil rebind the row.
            return oldItem == newItem // Data class equality
        }
    }
}
