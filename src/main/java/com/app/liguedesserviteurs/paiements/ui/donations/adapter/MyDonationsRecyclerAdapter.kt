/*
 * Shows a list of DonationReport rows, each with a header (purpose, date and amount) and a detail
 * section that is visible only when the report's isExpanded flag is set. ListAdapter diffs each
 * submitted list with DonationDiffCallback, and each DonationViewHolder binds one report. Clicking
 * a header or a receipt image only passes the report id or image URL to the constructor's
 * callbacks. Nothing here changes isExpanded, so opening or closing a row depends on the caller
 * supplying reports with that flag changed.
 */
package com.app.liguedesserviteurs.paiements.ui.donations.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.ItemMyDonationAccordionBinding
import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.utils.DateTimeUtils
import com.bumptech.glide.Glide

class MyDonationsRecyclerAdapter(
    private val onReportClick: (reportId: String) -> Unit,
    private val onImageClick: (imageUrl: String) -> Unit
) : ListAdapter<DonationReport, MyDonationsRecyclerAdapter.DonationViewHolder>(DonationDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DonationViewHolder {
        // The layout is inflated with attachToParent false because RecyclerView adds the row
        // itself. Both callbacks are handed to each holder when it is created.
        val binding = ItemMyDonationAccordionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DonationViewHolder(binding, onReportClick, onImageClick)
    }

    override fun onBindViewHolder(holder: DonationViewHolder, position: Int) {
        val donationReport = getItem(position)
        holder.bind(donationReport)
    }

    class DonationViewHolder(
        private val binding: ItemMyDonationAccordionBinding,
        private val onReportClick: (reportId: String) -> Unit,
        private val onImageClick: (imageUrl: String) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Header fields are set on every call because holders are recycled. Detail fields are
         * filled only for expanded reports, since the detail layout is hidden otherwise.
         */
        fun bind(donationReport: DonationReport) {
            binding.tvMyDonationItemPurpose.text = donationReport.purpose
            val timestamp = donationReport.timestamp
            // A null timestamp and a null formatter result both show the literal "No Date".
            val dateString = if (timestamp != null) {
                DateTimeUtils.formatTimestampToDate(timestamp) ?: "No Date"
            } else "No Date"

            // A null amount shows as 0. The "%.2f" format rounds to two decimals, so 12.5 becomes
            // "12.50", with the separator taken from the default locale.
            val amount = donationReport.amount ?: 0.0
            binding.tvMyDonationItemDateAmount.text = itemView.context.getString(
                R.string.date_amount_format,
                dateString,
                String.format("%.2f", amount)
            )

            binding.layoutMyDonationExpandableDetails.visibility =
                if (donationReport.isExpanded) View.VISIBLE else View.GONE

            binding.layoutClickableHeaderMyDonation.setOnClickListener {
                onReportClick(donationReport.id)
            }

            if (donationReport.isExpanded) {
                binding.tvMyDonationDetailLocation.text = itemView.context.getString(R.string.report_location_format, donationReport.location)
                binding.tvMyDonationDetailRecipient.text = itemView.context.getString(R.string.recipient_prefix_format, donationReport.recipient)

                // Each branch sets the visibility of both receipt views, so a recycled row does
                // not keep the previous report's state.
                if (!donationReport.receiptImageUrl.isNullOrEmpty()) {
                    binding.ivMyDonationDetailReceipt.visibility = View.VISIBLE
                    binding.tvMyDonationDetailNoReceipt.visibility = View.GONE
                    Glide.with(itemView.context)
                        .load(donationReport.receiptImageUrl)
                        .placeholder(R.drawable.ic_baseline_subscriptions_24)
                        .into(binding.ivMyDonationDetailReceipt)
                    binding.ivMyDonationDetailReceipt.setOnClickListener {
                        // The !! relies on the non-empty check of the enclosing branch.
                        onImageClick(donationReport.receiptImageUrl!!)
                    }
                } else {
                    binding.ivMyDonationDetailReceipt.visibility = View.GONE
                    binding.tvMyDonationDetailNoReceipt.visibility = View.VISIBLE
                }
            }
        }
    }

    class DonationDiffCallback : DiffUtil.ItemCallback<DonationReport>() {
        /**
         * Identity is the report id, so a report whose other fields change is treated as the same
         * row and rebound rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: DonationReport, newItem: DonationReport): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: DonationReport, newItem: DonationReport): Boolean {
            // A row is rebound only when equals reports a difference, so a change to isExpanded is
            // seen only if DonationReport's equals covers that flag.
            return oldItem == newItem
        }
    }
}
