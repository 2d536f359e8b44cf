/*
 * Displays a mixed list of DonationListItem entries in one RecyclerView: user headers, month-year
 * headers, donation reports and an empty-state message. getItemViewType maps each subtype to an
 * integer constant, onCreateViewHolder inflates the matching layout and holder for that integer,
 * and onBindViewHolder casts the holder back by the item's subtype, so these three mappings must
 * stay in step. ListAdapter diffs each submitted list with DonationDiffCallback. Report rows
 * forward their id through onReportClick and read their expansion from the report's isExpanded
 * flag.
 */
package com.app.liguedesserviteurs.paiements.ui.donations.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.utils.DateTimeUtils
import com.bumptech.glide.Glide

class UserDonationsAdapter(
    private val onReportClick: (reportId: String) -> Unit
) : ListAdapter<DonationListItem, RecyclerView.ViewHolder>(DonationDiffCallback()) {

    // Define integer constants for view types.
    // These values MUST match those used in getItemViewType.
    companion object {
        private const val TYPE_USER_HEADER = 0
        private const val TYPE_MONTH_YEAR_HEADER = 1
        private const val TYPE_REPORT = 2
        private const val TYPE_EMPTY_STATE = 3
    }
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is DonationListItem.UserHeader -> TYPE_USER_HEADER
            is DonationListItem.MonthYearHeader -> TYPE_MONTH_YEAR_HEADER
            is DonationListItem.Report -> TYPE_REPORT
            is DonationListItem.EmptyState -> TYPE_EMPTY_STATE
            // By using when as an expression and ensuring it's exhaustive,
            // Kotlin guarantees all possible subclasses of the sealed class are handled.
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The else branch is reached only by a view type outside the four constants, which
        // getItemViewType never returns.
        return when (viewType) {
            TYPE_USER_HEADER -> {
                val view = inflater.inflate(R.layout.item_user_header, parent, false)
                UserHeaderViewHolder(view)
            }
            TYPE_MONTH_YEAR_HEADER -> {
                val view = inflater.inflate(R.layout.item_month_year_header, parent, false)
                MonthYearHeaderViewHolder(view)
            }
            TYPE_REPORT -> {
                val view = inflater.inflate(R.layout.item_donation_report, parent, false)
                ReportViewHolder(view, onReportClick)
            }
            TYPE_EMPTY_STATE -> {
                val view = inflater.inflate(R.layout.item_empty_state, parent, false)
                EmptyStateViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast depends on RecyclerView having created this holder for the same position's
        // view type. A mismatched pairing would throw ClassCastException.
        when (val item = getItem(position)) {
            is DonationListItem.UserHeader -> (holder as UserHeaderViewHolder).bind(item)
            is DonationListItem.MonthYearHeader -> (holder as MonthYearHeaderViewHolder).bind(item)
            is DonationListItem.Report -> (holder as ReportViewHolder).bind(item)
            is DonationListItem.EmptyState -> (holder as EmptyStateViewHolder).bind(item)
        }
    }

    /**
     * Each header holder looks up its single TextView once, at construction, and only sets that
     * view's text on bind.
     */
    class UserHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val userNameTextView: TextView = view.findViewById(R.id.tvUserHeaderName)
        fun bind(item: DonationListItem.UserHeader) {
            userNameTextView.text = item.userName
        }
    }

    class MonthYearHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val monthYearTextView: TextView = view.findViewById(R.id.tvMonthYearHeader)
        fun bind(item: DonationListItem.MonthYearHeader) {
            monthYearTextView.text = item.monthYear
        }
    }

    class EmptyStateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val messageTextView: TextView = view.findViewById(R.id.tvEmptyMessage)
        fun bind(item: DonationListItem.EmptyState) {
            messageTextView.text = item.message
        }
    }

    class ReportViewHolder(
        view: View,
        private val onReportClick: (reportId: String) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        private val amountTextView: TextView = view.findViewById(R.id.tvReportAmount)
        private val purposeTextView: TextView = view.findViewById(R.id.tvReportPurpose)
        private val dateTextView: TextView = view.findViewById(R.id.tvReportDate)

        private val userNameTextView: TextView = view.findViewById(R.id.tvReportUserName)


        private val detailsLayout: ViewGroup = view.findViewById(R.id.layoutReportDetails)
        private val basenumberTextView: TextView = view.findViewById(R.id.basenumber)
        private val locationTextView: TextView = view.findViewById(R.id.tvReportLocation)
        private val recipientTextView: TextView = view.findViewById(R.id.tvReportRecipient)
        private val receiptImageView: ImageView = view.findViewById(R.id.ivReportReceipt)
        private val viewReceiptPrompt: TextView = view.findViewById(R.id.tvViewReceiptPrompt)

        /**
         * Every header view is rebound on each call, with visibility set in both branches, because
         * a recycled holder may still show the previous report.
         */
        fun bind(item: DonationListItem.Report) {
            val report = item.report
            itemView.context.apply {
                // A null amount is formatted as 0.0 through the donation_amount_format resource.
                amountTextView.text = getString(R.string.donation_amount_format, report.amount ?: 0.0)
                purposeTextView.text = report.purpose

                val timestamp = report.timestamp
                // Uses the date-and-time formatter. A null timestamp and a null formatter result
                // both show "No Date".
                dateTextView.text = if(timestamp != null) {
                    DateTimeUtils.formatTimestampToDateTime(timestamp) ?: "No Date"
                } else "No Date"

                // A blank name, such as one made only of whitespace, hides the line rather than
                // showing an empty attribution.
                if (report.userName.isNotBlank()) { // Bind user name
                    userNameTextView.text = getString(R.string.report_by_user_format, report.userName)
                    userNameTextView.visibility = View.VISIBLE
                } else {
                    userNameTextView.visibility = View.GONE
                }

                // The whole row is clickable and only reports the id. Expansion here comes solely
                // from isExpanded.
                itemView.setOnClickListener { onReportClick(report.id) }
                detailsLayout.visibility = if (report.isExpanded) View.VISIBLE else View.GONE

                // Detail views are filled only when the report is expanded. While collapsed they
                // may keep an earlier report's text, but they sit inside the hidden detailsLayout.
                if (report.isExpanded) {
                    // A null baseNumero shows "N/A" inside the base_numero_format string.
                    basenumberTextView.text = getString(R.string.base_numero_format, report.baseNumero ?: "N/A")
                    locationTextView.text = getString(R.string.report_location_format, report.location)
                    recipientTextView.text = getString(R.string.report_recipient_format, report.recipient)
                    val receiptUrl = report.receiptImageUrl
                    // A null or empty URL hides the image and shows the no-receipt prompt instead.
                    // Both views get explicit visibility so that recycled rows stay consistent.
                    if (!receiptUrl.isNullOrEmpty()) {
                        receiptImageView.visibility = View.VISIBLE
                        viewReceiptPrompt.visibility = View.GONE
                        Glide.with(itemView.context).load(receiptUrl).placeholder(R.drawable.aucunephoto).into(receiptImageView)
                    } else {
                        receiptImageView.visibility = View.GONE
                        viewReceiptPrompt.visibility = View.VISIBLE
                        viewReceiptPrompt.text = getString(R.string.no_receipt_uploaded)
                    }
                }
            }
        }
    }

    class DonationDiffCallback : DiffUtil.ItemCallback<DonationListItem>() {
        /**
         * Rows are matched by a key for each subtype: report id, month-year text or user id. Items
         * of different subtypes fall to the else branch and are compared with equals.
         */
        override fun areItemsTheSame(oldItem: DonationListItem, newItem: DonationListItem): Boolean {
            return when {
                oldItem is DonationListItem.Report && newItem is DonationListItem.Report -> oldItem.report.id == newItem.report.id
                oldItem is DonationListItem.MonthYearHeader && newItem is DonationListItem.MonthYearHeader -> oldItem.monthYear == newItem.monthYear
                oldItem is DonationListItem.UserHeader && newItem is DonationListItem.UserHeader -> oldItem.userId == newItem.userId
                // Any two EmptyState items count as the same row, so a changed message updates
                // that row in place instead of removing it and adding it again.
                oldItem is DonationListItem.EmptyState && newItem is DonationListItem.EmptyState -> true // EmptyState is always the same for DiffUtil
                else -> oldItem == newItem
            }
        }
        override fun areContentsTheSame(oldItem: DonationListItem, newItem: DonationListItem): Boolean {
            // Contents rely on each subtype's equals. A report row is rebound, for example after
            // its isExpanded changes, only if that equals sees the difference.
            return oldItem == newItem
        }
    }
}
