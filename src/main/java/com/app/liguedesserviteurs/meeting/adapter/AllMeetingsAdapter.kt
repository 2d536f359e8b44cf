/*
 * Shows meeting reports in a RecyclerView, one card per report, with up to three photos loaded by
 * Glide. The ListAdapter diffs submitted lists with MeetingDiffCallback, and each
 * MeetingViewHolder fills its views in bind. The fragment manager and MeetingsViewModel given to
 * the adapter are passed to every holder: the manager shows EditMeetingDialog and the view model
 * deletes reports. Edit and delete buttons appear only when the session role grants the capability
 * or the user owns the report.
 */
package com.app.liguedesserviteurs.meeting.adapter

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.MeetingReport
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.meeting.MeetingsViewModel
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.app.liguedesserviteurs.ui.meetings.EditMeetingDialog
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no list of its own; rows come from submitList, and both constructor values are only
 * forwarded to each holder.
 */
class AllMeetingsAdapter(
    private val fragmentManager: FragmentManager,
    private val meetingsViewModel: MeetingsViewModel
) : ListAdapter<MeetingReport, AllMeetingsAdapter.MeetingViewHolder>(MeetingDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_meeting_report, parent, false)
        // Pass the fragmentManager to the ViewHolder's constructor
        return MeetingViewHolder(view, fragmentManager, meetingsViewModel)
    }

    override fun onBindViewHolder(holder: MeetingViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class MeetingDiffCallback : DiffUtil.ItemCallback<MeetingReport>() {
        /**
         * Reports with the same id count as one row, so an edited report is updated in place;
         * areContentsTheSame then uses equals to decide whether that row is rebound.
         */
        override fun areItemsTheSame(oldItem: MeetingReport, newItem: MeetingReport): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: MeetingReport, newItem: MeetingReport): Boolean = oldItem == newItem
    }

    class MeetingViewHolder(
        itemView: View,
        private val fragmentManager: FragmentManager,
        private val meetingsViewModel: MeetingsViewModel
    ) : RecyclerView.ViewHolder(itemView) {
        private val userName: TextView = itemView.findViewById(R.id.tv_report_user_name)
        private val meetingTitle: TextView = itemView.findViewById(R.id.tv_meeting_title)
        private val meetingLocation: TextView = itemView.findViewById(R.id.tv_meeting_location)
        private val meetingDate: TextView = itemView.findViewById(R.id.tv_meeting_date)
        private val meetingTime: TextView = itemView.findViewById(R.id.tv_meeting_time)
        private val peoplePresent: TextView = itemView.findViewById(R.id.tv_people_present)
        private val notes: TextView = itemView.findViewById(R.id.tv_notes)
        private val image1: ImageView = itemView.findViewById(R.id.iv_meeting_image_1)
        private val image2: ImageView = itemView.findViewById(R.id.iv_meeting_image_2)
        private val image3: ImageView = itemView.findViewById(R.id.iv_meeting_image_3)
        private val layoutActionButtons: LinearLayout = itemView.findViewById(R.id.layout_action_buttons)
        private val btnEditReport: TextView = itemView.findViewById(R.id.btn_edit_report)
        private val btnDeleteReport: TextView = itemView.findViewById(R.id.btn_delete_report)

        /**
         * Created once per holder and reused across binds; gives the day, the full French month
         * name and a four-digit year.
         */
        private val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.FRENCH)

        /**
         * Runs on every bind, including when a recycled holder moves to another report, so every
         * text, visibility and click listener is set again here and nothing from the previous
         * report is left behind.
         */
        fun bind(report: MeetingReport) {
            userName.text = report.userName
            meetingTitle.text = report.meetingTitle

            // Joins the non-blank parts numero, quartier, ville and pays with ", ", and adds each
            // separator only when a later part is present. Example: numero "12", quartier blank,
            // ville "V", pays "P" gives "Base Nº: 12, V, P".
            val locationText = StringBuilder()
            if (!report.baseNumero.isNullOrBlank()) {
                locationText.append("Base Nº: ").append(report.baseNumero)
                if (!report.baseQuartier.isNullOrBlank()) {
                    locationText.append(", ")
                } else if (!report.baseVille.isNullOrBlank()) {
                    locationText.append(", ")
                } else if (!report.basePays.isNullOrBlank()) {
                    locationText.append(", ")
                }
            }
            if (!report.baseQuartier.isNullOrBlank()) {
                locationText.append(report.baseQuartier)
                if (!report.baseVille.isNullOrBlank()) {
                    locationText.append(", ")
                } else if (!report.basePays.isNullOrBlank()) {
                    locationText.append(", ")
                }
            }
            if (!report.baseVille.isNullOrBlank()) {
                locationText.append(report.baseVille)
                if (!report.basePays.isNullOrBlank()) {
                    locationText.append(", ")
                }
            }
            locationText.append(report.basePays ?: "")

            // Fallback to direct meeting location if no base location is set
            if (locationText.isEmpty()) {
                locationText.append(report.meetingLocationText ?: "N/A")
            }

            meetingLocation.text = locationText.toString()


            // meetingDate is read as epoch milliseconds, as Date(Long) expects; a null date shows
            // "N/A".
            meetingDate.text = report.meetingDate?.let { dateFormat.format(Date(it)) } ?: "N/A"
            // Each end of the range falls back on its own, e.g. only a start of "10:00" gives
            // "10:00 - N/A".
            meetingTime.text = "${report.startTime ?: "N/A"} - ${report.endTime ?: "N/A"}"
            peoplePresent.text = "Participants: ${report.peoplePresent ?: 0}"
            notes.text = report.notes ?: "Aucune note."

            // Load images
            val imageViews = listOf(image1, image2, image3)
            val imageUrls = listOf(report.imageUrl1, report.imageUrl2, report.imageUrl3)

            // The two lists are index-aligned, so slot i shows imageUrl(i+1). A blank or null URL
            // hides that view with GONE so it takes no space, and visibility is reset each time
            // because the holder may be recycled.
            for (i in 0 until 3) {
                val imageView = imageViews[i]
                val imageUrl = imageUrls[i]
                if (!imageUrl.isNullOrBlank()) {
                    imageView.visibility = View.VISIBLE
                    Glide.with(itemView.context)
                        .load(imageUrl)
                        .placeholder(R.drawable.aucunephoto)
                        .into(imageView)
                } else {
                    imageView.visibility = View.GONE
                }
            }

            // --- PERMISSION LOGIC ---
            val currentRole = UserRole.from(UserSession.userRole)
            // Ownership is decided by comparing the session token with the report's userId; a
            // match grants both actions whatever the role.
            val isOwner = UserSession.token == report.userId
            val permissionManager = PermissionManager.getInstance()

            // An unknown role string gives a null UserRole, which skips the capability check and
            // leaves ownership as the only way to get the button.
            val canEdit = (currentRole != null && permissionManager.hasCapability(currentRole, "CAN_EDIT_MEETING_REPORT")) || isOwner
            val canDelete = (currentRole != null && permissionManager.hasCapability(currentRole, "CAN_DELETE_MEETING_REPORT")) || isOwner

            // The whole button row is hidden when neither action is allowed, so the card shows no
            // empty container.
            layoutActionButtons.visibility = if (canEdit || canDelete) View.VISIBLE else View.GONE
            btnEditReport.visibility = if (canEdit) View.VISIBLE else View.GONE
            btnDeleteReport.visibility = if (canDelete) View.VISIBLE else View.GONE

            // --- ACTION LISTENERS ---
                btnEditReport.setOnClickListener {
                    // The dialog gets the report as bound at this moment; the adapter takes no
                    // part in saving the edit.
                    val dialog = EditMeetingDialog.newInstance(report)
                    dialog.show(fragmentManager, "EditMeetingDialog")
                }

            // Deletion waits for confirmation: only the positive button calls deleteMeetingReport
            // with the report id, and cancel has a null listener, so it just closes the dialog.
            btnDeleteReport.setOnClickListener {
                AlertDialog.Builder(itemView.context)
                    .setTitle(itemView.context.getString(R.string.confirm_deletion_title))
                    .setMessage(itemView.context.getString(R.string.confirm_deletion_meeting_message))
                    .setPositiveButton(itemView.context.getString(R.string.yes)) { dialog, _ ->
                        meetingsViewModel.deleteMeetingReport(report.id)
                        dialog.dismiss()
                    }
                    .setNegativeButton(itemView.context.getString(R.string.cancel), null)
                    .show()
            }
        }
    }
}
