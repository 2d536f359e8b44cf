/*
 * Shows CaseReport summaries in a RecyclerView. When a new list is submitted, ListAdapter diffs it
 * with CaseReportDiffCallback, keeping a row where the ids match and rebinding it only when a
 * compared field differs. Each holder looks up its TextViews once, and bind fills them from one
 * report and forwards taps to onItemClick. showSubmitterInfo is fixed when the adapter is built
 * and handed to every holder it creates.
 */
package com.app.liguedesserviteurs.gestiondecas

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.CaseReport
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.utils.DateTimeUtils

class CaseReportAdapter(
    private val onItemClick: (CaseReport) -> Unit,
    private val showSubmitterInfo: Boolean = false
) : ListAdapter<CaseReport, CaseReportAdapter.CaseReportViewHolder>(CaseReportDiffCallback()) {

    /**
     * Passing parent supplies layout params, and attachToRoot is false because RecyclerView
     * attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CaseReportViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_case_report_summary, parent, false)
        return CaseReportViewHolder(view, onItemClick, showSubmitterInfo)
    }

    /**
     * getItem reads from the list most recently applied by the ListAdapter diff.
     */
    override fun onBindViewHolder(holder: CaseReportViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Nested rather than inner, so a holder keeps no reference to the adapter; the callback and
     * flag come in through the constructor.
     */
    class CaseReportViewHolder(
        itemView: View,
        private val onItemClick: (CaseReport) -> Unit,
        private val showSubmitterInfo: Boolean
    ) : RecyclerView.ViewHolder(itemView) {

        // Vues du layout item_case_report_summary.xml
        private val tvCaseSummaryTitle: TextView = itemView.findViewById(R.id.tv_case_summary_title)
        /**
         * These lookups run once per holder, not on every bind.
         */
        private val tvCaseSummaryBase: TextView = itemView.findViewById(R.id.tv_case_summary_base)
        private val tvCaseSummaryStatus: TextView = itemView.findViewById(R.id.tv_case_summary_status)
        private val tvCaseSummaryDate: TextView = itemView.findViewById(R.id.tv_case_summary_date)
        private val tvCaseSummarySubmitter: TextView = itemView.findViewById(R.id.tv_case_summary_submitter)


        fun bind(report: CaseReport) {
            // Titre de l'incident
            tvCaseSummaryTitle.text = report.shortTitle

            // Informations de la base : Numero - Ville
            val baseInfo = itemView.context.getString(R.string.case_summary_base_info,
                report.baseNumero ?: "N/A",
                report.baseVille ?: "N/A"
            )
            // A missing value shows "N/A" in its slot: numero "12" with ville null formats the
            // resource with "12" and "N/A".
            tvCaseSummaryBase.text = baseInfo

            // Affichage du statut
            val statusText = itemView.context.getString(R.string.case_status_label, report.status)
            tvCaseSummaryStatus.text = statusText

            // Couleur du statut
            val statusColor = when (report.status) {
                "En attente" -> ContextCompat.getColor(itemView.context, R.color.orange)
                "Vu" -> ContextCompat.getColor(itemView.context, R.color.blue)
                "Résolu" -> ContextCompat.getColor(itemView.context, R.color.your_green_color)
                "Rejeté" -> ContextCompat.getColor(itemView.context, R.color.red)
                else -> Color.GRAY // Couleur par défaut
            }
            // The match is an exact string comparison, so a status like "Resolu" without the
            // accent, or any unlisted value, falls through to gray.
            tvCaseSummaryStatus.setTextColor(statusColor)

            // Date de création
            val formattedDate = report.createdAt?.let { DateTimeUtils.formatTimestampToDate(it) } ?: "N/A"
            // A null createdAt skips DateTimeUtils and shows "N/A".
            tvCaseSummaryDate.text = itemView.context.getString(R.string.case_created_at, formattedDate)

            // Affichage du soumetteur si activé
            if (showSubmitterInfo) {
                // The submitter line shows only when the adapter was built with showSubmitterInfo
                // true.
                tvCaseSummarySubmitter.text = itemView.context.getString(R.string.case_summary_submitter, report.submitterUserName)
                tvCaseSummarySubmitter.visibility = View.VISIBLE
            } else {
                // GONE also removes the line's space from the row, unlike INVISIBLE.
                tvCaseSummarySubmitter.visibility = View.GONE
            }


            // The listener is replaced on every bind, so a recycled row reports its current item,
            // not the one it showed before.
            itemView.setOnClickListener { onItemClick(report) }
        }
    }

    class CaseReportDiffCallback : DiffUtil.ItemCallback<CaseReport>() {
        override fun areItemsTheSame(oldItem: CaseReport, newItem: CaseReport): Boolean {
            // Identity is the id alone, so an edited report keeps its row and is animated as a
            // change rather than a remove and insert.
            return oldItem.id == newItem.id
        }

        /**
         * Every listed field must match, including the UI-only isExpanded, so toggling expansion
         * triggers a rebind. A field added to CaseReport but not listed here will not refresh the
         * row when only that field changes.
         */
        override fun areContentsTheSame(oldItem: CaseReport, newItem: CaseReport): Boolean {
            return oldItem.submitterUserId == newItem.submitterUserId &&
                    oldItem.submitterUserName == newItem.submitterUserName &&
                    oldItem.baseNumero == newItem.baseNumero &&
                    oldItem.baseQuartier == newItem.baseQuartier &&
                    oldItem.baseVille == newItem.baseVille &&
                    oldItem.basePays == newItem.basePays &&
                    oldItem.shortTitle == newItem.shortTitle &&
                    oldItem.detailedDescription == newItem.detailedDescription &&
                    oldItem.imageUrl1 == newItem.imageUrl1 &&
                    oldItem.imageUrl2 == newItem.imageUrl2 &&
                    oldItem.imageUrl3 == newItem.imageUrl3 &&
                    oldItem.imageUrl4 == newItem.imageUrl4 &&
                    oldItem.imageUrl5 == newItem.imageUrl5 &&
                    oldItem.status == newItem.status &&
                    oldItem.notes == newItem.notes &&
                    oldItem.isPublicNote == newItem.isPublicNote &&
                    oldItem.lastUpdatedByUserId == newItem.lastUpdatedByUserId &&
                    oldItem.lastUpdatedByUserName == newItem.lastUpdatedByUserName &&
                    oldItem.createdAt == newItem.createdAt &&
                    oldItem.updatedAt == newItem.updatedAt &&
                    oldItem.isExpanded == newItem.isExpanded
        }
    }
}
