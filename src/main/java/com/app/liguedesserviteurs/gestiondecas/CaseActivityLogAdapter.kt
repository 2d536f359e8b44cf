/*
 * Shows a case's activity records in a RecyclerView, one styled text entry per record. Lists are
 * handed to the ListAdapter, which uses ActivityLogDiffCallback to decide which rows to rebind.
 * onBindViewHolder passes each record to ActivityLogViewHolder.bind. bind builds a French sentence
 * from the action type and fills a string resource with that sentence, the user name and the
 * formatted time. It then appends the most relevant non-blank note and colours only the note text.
 */
package com.app.liguedesserviteurs.gestiondecas

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.utils.DateTimeUtils

class CaseActivityLogAdapter : ListAdapter<CaseActivityEntity, CaseActivityLogAdapter.ActivityLogViewHolder>(ActivityLogDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityLogViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_case_activity_log, parent, false)
        return ActivityLogViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActivityLogViewHolder, position: Int) {
        // getItem reads from the list most recently submitted to the ListAdapter, so position must
        // index that list.
        holder.bind(getItem(position))
    }

    class ActivityLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvActivityLogEntry: TextView = itemView.findViewById(R.id.tv_activity_log_entry)

        /**
         * Builds the whole row text on every bind and overwrites the previous text, so a recycled
         * holder keeps nothing from an earlier record.
         */
        fun bind(activity: CaseActivityEntity) {
            val context = itemView.context
            val formattedTimestamp = DateTimeUtils.formatTimestampToDateTime(activity.timestamp)

            val description = StringBuilder()

            // Base description based on action type
            when (activity.actionType) {
                CaseActivityEntity.ACTION_CASE_CREATED -> {
                    description.append("Cas créé. ")
                }
                // Offline creation gets the same text as normal creation, so the row does not show
                // that the case was created offline.
                CaseActivityEntity.ACTION_CASE_CREATED_OFFLINE -> {
                    description.append("Cas créé. ")
                }
                CaseActivityEntity.ACTION_CASE_DETAILS_UPDATED -> {
                    description.append("Détails du cas mis à jour. ")
                }
                CaseActivityEntity.ACTION_STATUS_CHANGED_TO_VIEWED -> {
                    description.append("Statut changé à 'Vu'. ")
                }
                CaseActivityEntity.ACTION_CASE_REJECTED -> {
                    description.append("Cas rejeté. ")
                }
                CaseActivityEntity.ACTION_CASE_APPROVED -> {
                    description.append("Cas approuvé (résolu). ")
                }
                CaseActivityEntity.ACTION_PRIVATE_NOTE_ADDED -> {
                    description.append("Note interne ajoutée. ")
                }
                CaseActivityEntity.ACTION_PUBLIC_NOTE_ADDED -> {
                    description.append("Note publique ajoutée. ")
                }
                CaseActivityEntity.ACTION_MINOR_UPDATE -> {
                    description.append("Mise à jour mineure du cas. ")
                }
                CaseActivityEntity.ACTION_GENERIC_STATUS_CHANGE -> {
                    // Kotlin string templates print a null status as the word null, for example
                    // "Statut changé de 'null' à 'Vu'." when oldStatus is null.
                    description.append("Statut changé de '${activity.oldStatus}' à '${activity.newStatus}'. ")
                }
                CaseActivityEntity.ACTION_GENERIC_NOTES_UPDATE -> {
                    description.append("Notes mises à jour. ")
                }
                else -> {
                    // An unmatched action type is shown as stored, for example "Custom" becomes
                    // "Custom.", so new constants still show up even without a French translation.
                    description.append(activity.actionType + ". ") // Fallback for unknown types
                }
            }

            // Pick the first non-blank note: reject, solve, public, then private
            val relevantNoteContent: String? = when {
                // With both solveNotes and publicNotes set, only solveNotes is shown, because each
                // earlier branch wins over the later ones.
                !activity.rejectNotes.isNullOrBlank() -> activity.rejectNotes
                !activity.solveNotes.isNullOrBlank() -> activity.solveNotes
                !activity.publicNotes.isNullOrBlank() -> activity.publicNotes
                !activity.privateNotes.isNullOrBlank() -> activity.privateNotes
                else -> null
            }

            val fullText = SpannableStringBuilder()
            // The resource receives its three arguments in this order: description, user name,
            // timestamp. Its placeholders must follow the same order.
            fullText.append(context.getString(R.string.activity_log_entry_format_new,
                description.toString().trim(), // trim() drops the trailing space of the description
                activity.performedByUserName,
                formattedTimestamp))

            if (!relevantNoteContent.isNullOrBlank()) {
                // Reject and solve labels follow the same priority as the note selection above.
                // Other notes are labelled by the isPublicNote flag, not by which note field was
                // picked. A null flag gives "Note".
                val noteTypeForDisplay: String = when {
                    !activity.rejectNotes.isNullOrBlank() -> "Raison du rejet"
                    !activity.solveNotes.isNullOrBlank() -> "Notes de résolution"
                    activity.isPublicNote == true -> "Publique"
                    activity.isPublicNote == false -> "Interne"
                    else -> "Note"
                }

                val noteInfoPrefix = " ($noteTypeForDisplay): '"
                val noteInfoSuffix = "'."

                // The start index is computed before the prefix is appended, so the prefix length
                // is added. For example, if the text is 40 characters long, the prefix "
                // (Interne): '" adds 13, so the note starts at 53. A note "OK" is then coloured
                // over 53 to 55, with the end index exclusive.
                val noteStartIndex = fullText.length + noteInfoPrefix.length

                fullText.append(noteInfoPrefix)
                fullText.append(relevantNoteContent)
                fullText.append(noteInfoSuffix)

                // Colour only the note content itself
                fullText.setSpan(
                    ForegroundColorSpan(Color.parseColor("#003366")), // Dark blue
                    noteStartIndex,
                    noteStartIndex + relevantNoteContent.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // The SpannableStringBuilder is assigned directly, so the colour span stays in the
            // displayed text.
            tvActivityLogEntry.text = fullText
        }
    }

    class ActivityLogDiffCallback : DiffUtil.ItemCallback<CaseActivityEntity>() {
        override fun areItemsTheSame(oldItem: CaseActivityEntity, newItem: CaseActivityEntity): Boolean {
            // Rows are matched by the Room id. Records not yet inserted keep the default id 0, so
            // they all count as the same item.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: CaseActivityEntity, newItem: CaseActivityEntity): Boolean {
            // Every displayed and stored field except id is compared. A change to any note or
            // status causes a rebind even when the row text would look the same.
            return oldItem.caseReportId == newItem.caseReportId &&
                    oldItem.actionType == newItem.actionType &&
                    oldItem.actionDetails == newItem.actionDetails &&
                    oldItem.performedByUserId == newItem.performedByUserId &&
                    oldItem.performedByUserName == newItem.performedByUserName &&
                    oldItem.timestamp == newItem.timestamp &&
                    oldItem.oldStatus == newItem.oldStatus &&
                    oldItem.newStatus == newItem.newStatus &&
                    oldItem.privateNotes == newItem.privateNotes &&
                    oldItem.publicNotes == newItem.publicNotes &&
                    oldItem.rejectNotes == newItem.rejectNotes &&
                    oldItem.solveNotes == newItem.solveNotes &&
                    oldItem.isPublicNote == newItem.isPublicNote
        }
    }
}
