/*
 * Shows one member's profile and donation reports in a dialog, with a dropdown to pick a report
 * and, for some roles, edit and delete actions. The member id arrives through the arguments bundle
 * and is read in onCreate. onViewCreated starts collecting the activity-scoped view model's detail
 * flow and only then asks it to load that member. Each Success result sorts the reports newest
 * first, fills the profile header and rebuilds the dropdown, which then shows the first report.
 * currentDonations and currentLabels stay index-aligned, so a dropdown click can be mapped back to
 * its report.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserProfile
import com.app.liguedesserviteurs.databinding.DialogMemberDonationDetailsBinding
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.app.liguedesserviteurs.utils.DateTimeUtils
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.launch

class MemberDonationDetailDialog : DialogFragment() {

    private var _binding: DialogMemberDonationDetailsBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so only
     * touch it while the view exists.
     */
    private val binding get() = _binding!!

    // ViewModel shared with the hosting activity
    private val viewModel: DonationsViewModel by activityViewModels {
        // Only runs when the activity has no DonationsViewModel yet. An existing instance is
        // reused, and these constructor arguments are then ignored.
        val app = requireActivity().application as LigueDesServiteursApplication
        DonationsViewModelFactory(
            app,
            app.donationRepository,
            app.exchangeRateApiService,
            PinRepository(app)
        )
    }

    /**
     * Stays null when no arguments were supplied. In that case no load is requested, and the
     * dialog shows whatever state the shared flow already holds.
     */
    private var memberId: String? = null
    private var currentDonations: List<DonationReport> = emptyList()
    /**
     * Holds the exact String instances given to the dropdown adapter, at the same indexes as
     * currentDonations.
     */
    private var currentLabels: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            memberId = it.getString(ARG_MEMBER_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogMemberDonationDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe the shared ViewModel first
        observeViewModel()

        // Then tell the ViewModel to trigger the data load for this specific member
        memberId?.let { viewModel.selectMemberForDetails(it) }

        // Show the report matching the selected dropdown label
        binding.actvDonationDateDropdown.setOnItemClickListener { _, _, position, _ ->
            val selectedDateString = binding.actvDonationDateDropdown.adapter.getItem(position) as String
            // The label instance is matched by identity, so reports sharing the same text stay
            // distinct. An unmatched label does nothing, so the selection and the details card can
            // disagree until another item is picked.
            val index = currentLabels.indexOfFirst { it === selectedDateString }
            // indexOfFirst returns -1 when nothing matches, and getOrNull turns that into null, so
            // no report is shown.
            currentDonations.getOrNull(index)?.let { report -> showDonationDetails(report) }
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts on return, and the
            // StateFlow then replays its latest value.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The dialog collects the StateFlow from the shared ViewModel
                viewModel.selectedMemberDonationDetails.collect { resource ->
                    binding.progressBarSelectedReport.visibility = View.GONE

                    // The progress bar was hidden just before this, so only Loading makes it
                    // visible again.
                    when (resource) {
                        is Resource.Loading -> {
                            binding.progressBarSelectedReport.visibility = View.VISIBLE
                            binding.tvDetailMemberName.text = getString(R.string.loading_details)
                        }
                        is Resource.Success -> {
                            // Success with null data leaves the screen unchanged. Null timestamps
                            // sort as 0, so timestamps 200, null, 500 come out as 500, 200, null.
                            resource.data?.let { (profile, donations) ->
                                currentDonations = donations.sortedByDescending { it.timestamp ?: 0L }
                                setupProfile(profile)
                                setupDropdown(currentDonations)
                            }
                        }
                        is Resource.Error -> {
                            // Only the name field shows the error. The profile image, dropdown and
                            // card keep their previous content.
                            binding.tvDetailMemberName.text = resource.message ?: getString(R.string.error_loading_details)
                        }
                        // The flow's value is nullable, and null means no member has been
                        // requested yet.
                        null -> {
                            // Initial state
                            binding.tvDetailMemberName.text = getString(R.string.select_member_prompt)
                        }
                    }
                }
            }
        }
    }

    private fun setupProfile(profile: UserProfile) {
        // Uppercases with the device's default locale, so the result can differ between locales.
        binding.tvDetailMemberName.text = profile.name.uppercase(Locale.getDefault())
        // The base and city line is shown only when both values are non-blank. Otherwise the whole
        // line is hidden.
        if (!profile.base.isNullOrBlank() && !profile.city.isNullOrBlank()) {
            binding.tvDetailMemberBaseCity.text = getString(R.string.base_city_format, profile.base, profile.city)
            binding.tvDetailMemberBaseCity.visibility = View.VISIBLE
        } else {
            binding.tvDetailMemberBaseCity.visibility = View.GONE
        }

        // A null image URL falls back to a bundled drawable. The click handler below only opens
        // the fullscreen view for a non-blank URL.
        Glide.with(requireContext())
            .load(profile.profileImageUrl ?: R.drawable.ic_baseline_subscriptions_24)
            .circleCrop()
            .into(binding.ivDetailMemberProfileImage)

        binding.ivDetailMemberProfileImage.setOnClickListener {
            val imageUrl = profile.profileImageUrl
            if (!imageUrl.isNullOrBlank()) {
                val fullscreenDialog = FullscreenImageDialog.newInstance(imageUrl)
                fullscreenDialog.show(childFragmentManager, "FullscreenImageDialog")
            }
        }
    }

    /**
     * Builds the dropdown label as date, purpose and rounded amount. A null timestamp becomes "No
     * Date" and a null amount becomes 0. NumberFormat rounds half-even by default, so 2.5 prints
     * as "2" and 1234.6 prints as "1 235", using French grouping.
     */
    private fun getDonationDisplayString(report: DonationReport): String {
        val dateStr = report.timestamp?.let { DateTimeUtils.formatTimestampToDate(it) } ?: "No Date"
        val amount = report.amount ?: 0.0
        val numberFormat = NumberFormat.getNumberInstance(Locale.FRANCE).apply {
            maximumFractionDigits = 0 // 0 digits after the decimal point
            minimumFractionDigits = 0
        }
        val formattedAmount = numberFormat.format(amount)
        return "$dateStr (${report.purpose} - $formattedAmount)"
    }

    /**
     * Rebuilds the dropdown for the sorted reports and shows the first one. An empty list clears
     * the text and adapter and hides the report card and admin actions.
     */
    private fun setupDropdown(donations: List<DonationReport>) {
        if (donations.isEmpty()) {
            binding.tvNoReportSelected.text = getString(R.string.no_donations_for_member)
            binding.tvNoReportSelected.visibility = View.VISIBLE
            binding.cardSelectedDonationReport.visibility = View.GONE
            binding.layoutAdminActions.visibility = View.GONE
            binding.actvDonationDateDropdown.setText("", false)
            binding.actvDonationDateDropdown.setAdapter(null)
            return
        }

        binding.tvNoReportSelected.visibility = View.GONE
        val displayLabels = donations.map { getDonationDisplayString(it) }
        // Reports with identical labels (same date, purpose and rounded amount) keep one entry
        // each, in the order of donations.
        currentLabels = displayLabels
        // The adapter gets displayLabels itself, so getItem returns the same objects stored in
        // currentLabels, which the click listener's identity match depends on.
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, displayLabels)
        binding.actvDonationDateDropdown.setAdapter(adapter)

        // Set initial display state based on the first item
        if (displayLabels.isNotEmpty()) {
            // Passing false sets the text without filtering the list or opening the dropdown.
            binding.actvDonationDateDropdown.setText(displayLabels.first(), false)
            donations.firstOrNull()?.let { showDonationDetails(it) }
        } else {
            binding.cardSelectedDonationReport.visibility = View.GONE
            binding.layoutAdminActions.visibility = View.GONE
        }
    }

    /**
     * Called for the first report after each load and again on every dropdown pick. The delete,
     * edit and receipt click listeners are replaced each time, so they always act on the report
     * currently shown.
     */
    private fun showDonationDetails(report: DonationReport) {
        // Displays a single donation report.
        binding.tvNoReportSelected.visibility = View.GONE
        binding.cardSelectedDonationReport.visibility = View.VISIBLE
        binding.progressBarSelectedReport.visibility = View.GONE

        val labelColor = Color.parseColor("#555555") // Grey color for the label
        val relativeSize = 0.85f // Make the label text smaller

        // Styles only the range from 0 to prefix.length, so the value part keeps the TextView's
        // normal colour and size.
        fun setStyledText(textView: TextView, prefix: String, value: String) {
            val fullText = "$prefix$value"
            val spannable = SpannableString(fullText)

            // Style for the prefix (label)
            spannable.setSpan(
                ForegroundColorSpan(labelColor),
                0,
                prefix.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The prefix is drawn at 0.85 times the text size, so a 20sp field gets a 17sp label.
            spannable.setSpan(
                RelativeSizeSpan(relativeSize),
                0,
                prefix.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            textView.text = spannable
        }

        setStyledText(binding.givername, "BUT: ", report.purpose)
        val formattedDate = report.timestamp?.let { DateTimeUtils.formatTimestampToDate(it) } ?: "N/A"
        setStyledText(binding.tvSelectedDonationDate, "DATE: ", formattedDate)
        setStyledText(binding.basenumber, "BASE N\u00ba: ", report.baseNumero ?: "N/A")
        setStyledText(binding.donationbase, "ADRESSE: ", report.location ?: "N/A")

        // Uses the same rounding and French grouping as the dropdown label, with the currency
        // suffix "FC" appended.
        val amount = report.amount ?: 0.0
        val numberFormat = NumberFormat.getNumberInstance(Locale.FRANCE).apply {
            maximumFractionDigits = 0 // 0 digits after the decimal point
            minimumFractionDigits = 0
        }
        val formattedAmount = numberFormat.format(amount)
        setStyledText(binding.tvSelectedDonationAmount, "MONTANT: ", "$formattedAmount FC")

        setStyledText(binding.tvSelectedDonationRecipient, "RECEVEUR: ", report.recipient ?: "N/A")

        // Reads the profile's current value once, without collecting it. If that profile is not a
        // Success, the role is null and the admin actions stay hidden until another report is
        // shown.
        val currentUserProfile = (viewModel.currentUserProfile.value as? Resource.Success)?.data
        val currentUserRole = currentUserProfile?.role
        val isAuthorized = currentUserRole in setOf(UserRole.ADMIN, UserRole.AUTHORITE, UserRole.SG)
        binding.layoutAdminActions.visibility = if (isAuthorized) View.VISIBLE else View.GONE

        // Deletion needs a positive answer in a confirmation dialog. Cancel closes the alert and
        // keeps the report.
        binding.btnDeleteDonation.setOnClickListener {
            AlertDialog.Builder(requireContext(), R.style.MyCustomDatePickerDialogTheme)
                .setTitle(getString(R.string.confirm_deletion_title))
                .setMessage(getString(R.string.confirm_deletion_message))
                .setPositiveButton(getString(R.string.yes)) { _, _ ->
                    viewModel.deleteDonationReport(report.id)
                    // Closes the detail dialog right after asking the view model to delete,
                    // without waiting for the result.
                    dismiss()
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }
        binding.btnEditDonation.setOnClickListener {
            // Shown on the parent fragment manager, so the edit dialog is a sibling of this dialog
            // rather than its child.
            EditDonationDialog.newInstance(report).show(parentFragmentManager, "EditDonationDialog")
        }

        // A null or empty receipt URL shows the "no receipt" text instead of the image, and leaves
        // the image's previous click listener in place.
        if (!report.receiptImageUrl.isNullOrEmpty()) {
            binding.ivSelectedDonationReceipt.visibility = View.VISIBLE
            binding.tvNoReceiptSelected.visibility = View.GONE
            Glide.with(requireContext()).load(report.receiptImageUrl).into(binding.ivSelectedDonationReceipt)
            binding.ivSelectedDonationReceipt.setOnClickListener {
                report.receiptImageUrl?.let {
                    FullscreenImageDialog.newInstance(it).show(childFragmentManager, "FullscreenImageDialog")
                }
            }
        } else {
            binding.ivSelectedDonationReceipt.visibility = View.GONE
            binding.tvNoReceiptSelected.visibility = View.VISIBLE
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then. It widens the dialog to the
        // full screen width while the height follows the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references after the view is destroyed. Any later use of binding would
        // throw.
        _binding = null
    }

    companion object {
        const val TAG = "MemberDonationDetailDialog"
        private const val ARG_MEMBER_ID = "member_id"

        /**
         * Passes the member id through the arguments bundle, which the FragmentManager restores
         * when it recreates the dialog, so onCreate can read it again.
         */
        fun newInstance(memberId: String): MemberDonationDetailDialog {
            return MemberDonationDetailDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_MEMBER_ID, memberId)
                }
            }
        }
    }
}
