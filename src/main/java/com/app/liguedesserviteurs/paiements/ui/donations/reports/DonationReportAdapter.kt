/*
 * Shows donation reports as rows in a RecyclerView. The adapter inflates one row layout per item,
 * and each view holder fills five text views from a report. Reports arrive through ListAdapter's
 * submitList, whose diff pairs rows by id and then compares a long list of fields to decide which
 * rows must be rebound.
 */
package com.app.liguedesserviteurs.paiements.ui.donations.reports

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.paiements.DonationReport
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DonationReportAdapter :
    ListAdapter<DonationReport, DonationReportAdapter.ReportViewHolder>(DonationReportDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself and would fail if the
        // view already had a parent.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_donation_report, parent, false)
        return ReportViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder, so recycled rows rebind without repeated
         * findViewById calls.
         */
        private val userName: TextView = itemView.findViewById(R.id.tv_report_user_name)
        private val amount: TextView = itemView.findViewById(R.id.tv_report_amount)
        private val purpose: TextView = itemView.findViewById(R.id.tv_report_purpose)
        private val location: TextView = itemView.findViewById(R.id.tv_report_location)
        private val date: TextView = itemView.findViewById(R.id.tv_report_date)

        /**
         * Each holder owns its formatter, so the non-thread-safe SimpleDateFormat is never shared
         * between rows; month names come out spelled in French.
         */
        private val dateFormat = SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.FRENCH)
        /**
         * French grouping with a comma decimal and exactly two decimals, so 1234.5 shows as "1
         * 234,50" with a non-breaking group separator.
         */
        private val numberFormat =
            NumberFormat.getNumberInstance(Locale.FRANCE).apply {
                maximumFractionDigits = 2
                minimumFractionDigits = 2
            }

        fun bind(report: DonationReport) {
            userName.text = report.userName

            // A null amount shows as "0,00", keeping the same two-decimal style as real amounts.
            val formattedAmount = report.amount?.let { amt ->
                numberFormat.format(amt) ?: "0,00"
            } ?: "0,00"
            // Amounts are always shown in Congolese francs, whatever the stored currency
            amount.text = "$formattedAmount FC"

            purpose.text = report.purpose

            // With both parts set this gives "Base Nº: 12, Kinshasa". The comma is added only when
            // a location or the N/A placeholder follows the base number.
            val locationText = buildString {
                // With no base number, only the location shows, so a null location gives just
                // "N/A". A blank location with a base number gives "Base Nº: 12" and no comma.
                if (!report.baseNumero.isNullOrBlank()) {
                    append("Base N\u00ba: ${report.baseNumero}")
                    if (report.location?.isNotBlank() != false) append(", ")
                }
                append(report.location ?: "N/A")
            }
            location.text = locationText

            // The timestamp is read as epoch milliseconds, and a null one shows "N/A".
            date.text = report.timestamp?.let { ts ->
                dateFormat.format(Date(ts)) ?: "N/A"
            } ?: "N/A"
        }
    }

    class DonationReportDiffCallback : DiffUtil.ItemCallback<DonationReport>() {
        override fun areItemsTheSame(
            oldItem: DonationReport,
            newItem: DonationReport
        ): Boolean {
            // Rows match by id alone, so the same id with edited fields is treated as a change in
            // place, not as a removal and an insertion.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: DonationReport,
            newItem: DonationReport
        ): Boolean {
            // id is left out because areItemsTheSame has already matched it. Fields not shown in
            // the row, such as the image URLs, still cause a rebind when they differ.
            return (oldItem.userId == newItem.userId &&
                    oldItem.userName == newItem.userName &&
                    oldItem.amount == newItem.amount &&
                    oldItem.currency == newItem.currency &&
                    oldItem.amountInUSD == newItem.amountInUSD &&
                    oldItem.purpose == newItem.purpose &&
                    oldItem.location == newItem.location &&
                    oldItem.recipient == newItem.recipient &&
                    oldItem.receiptImageUrl == newItem.receiptImageUrl &&
                    oldItem.profileImageUrl == newItem.profileImageUrl &&
                    oldItem.timestamp == newItem.timestamp &&
                    oldItem.createdAt == newItem.createdAt &&
                    oldItem.baseNumero == newItem.baseNumero &&
                    oldItem.quartier == newItem.quartier &&
                    oldItem.ville == newItem.ville &&
                    oldItem.provinceState == newItem.provinceState &&
                    oldItem.pays == newItem.pays)
        }
    }
}
