/*
 * Shows the user's past donation reports: a shared view model's resource stream is collected, each
 * successful list is sorted newest first, one display string per report fills a dropdown, and the
 * chosen report's details are bound into a card. Collection is tied to the view lifecycle, so each
 * time the view is recreated it is observed and loaded again. Dropdown clicks are mapped back to
 * reports by recomputing getDonationDisplayString over fullDonationReports. That lookup depends on
 * the adapter and fullDonationReports having the same order, which setupDropdown keeps by being
 * built from that list.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.FragmentMyDonationsBinding
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.utils.DateTimeUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import java.text.NumberFormat
import java.util.Locale

/**
 * Fragment responsible for displaying a user's past donation reports.
 * It allows users to:
 * - View their past donations sorted by newest first.
 * - Select a specific past donation from a dropdown to view its details.
 * - See the details of the selected donation, including purpose, date, amount, and receipt.
 * - Navigate to submit a new donation report via the add button.
 *
 * This fragment interacts with the `DonationsViewModel` to fetch and manage data.
 */
class MyDonationsFragment : Fragment() {
    private var _binding: FragmentMyDonationsBinding? = null
    /**
     * Non-null view only between onCreateView and onDestroyView; reading it outside that window
     * throws because of the !! on a null _binding.
     */
    private val binding get() = _binding!!
    private val TAG = "MyDonationsFragment"

    /**
     * Scoped to the hosting activity, so any fragment of that activity asking for this type gets
     * the same instance; the factory lambda only runs when no instance exists yet.
     */
    private val viewModel: DonationsViewModel by activityViewModels {
        val app = requireActivity().application as LigueDesServiteursApplication
        DonationsViewModelFactory(
            app,
            app.donationRepository,
            app.exchangeRateApiService,
            PinRepository(app)
        )
    }

    /**
     * Sorted copy of the last successful list, replaced on every Success; the dropdown's click
     * lookup and the card visibility rule both read it.
     */
    private var fullDonationReports: List<DonationReport> = emptyList()
    /**
     * Captured from the inflated layout so a Success can restore the empty-list text after an
     * Error has overwritten it with a message.
     */
    private var noPastDonationsText: CharSequence? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMyDonationsBinding.inflate(inflater, container, false)
        noPastDonationsText = binding.tvNoPastDonations.text
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        Log.d(TAG, "onViewCreated: Calling viewModel.triggerInitialLoad()")
        // Runs on every view creation, including when the user comes back from the submit screen
        // through the back stack.
        viewModel.triggerInitialLoad()

        // replace with addToBackStack destroys this fragment's view but keeps the instance, so
        // pressing back runs onCreateView and onViewCreated again.
        binding.addpaiement.setOnClickListener {
            val submitFragment = SubmitDonationFragment()
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, submitFragment)
                .addToBackStack(null)
                .commit()
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted on return,
            // so binding is only touched while the view exists.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.myPastDonationsList.collect { resource ->
                    Log.d(TAG, "observeViewModel: myPastDonationsList resource collected: $resource")
                    // The progress bar is visible only for Loading; every other state hides it
                    // before the branch runs.
                    binding.progressBarMyList.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE
                    when (resource) {
                        is Resource.Success -> {
                            Log.d(TAG, "observeViewModel: Received ${resource.data?.size ?: 0} reports from ViewModel (before fragment sorting):")
                            resource.data?.forEachIndexed { index, report ->
                                Log.d(TAG, "  Raw Report[$index] ID: ${report.id}, Timestamp: ${report.timestamp}, Purpose: ${report.purpose}")
                            }

                            // Null timestamps get key 0, so they land after positive timestamps:
                            // keys 300, 100, null order as 300, 100, null. sortedByDescending is
                            // stable, so equal keys keep the view model's order.
                            fullDonationReports = resource.data?.sortedByDescending { report ->
                                val timestamp = report.timestamp ?: 0L
                                Log.d(TAG, "  Sorting key for Report ID: ${report.id}, Timestamp: ${timestamp}")
                                timestamp
                            } ?: emptyList()

                            Log.d(TAG, "observeViewModel: Reports after sorting in Fragment (fullDonationReports):")
                            fullDonationReports.forEachIndexed { index, report ->
                                Log.d(TAG, "  Sorted Report[$index] ID: ${report.id}, Timestamp: ${report.timestamp}, Purpose: ${report.purpose}")
                            }
                            // Restores the layout's empty-list text in case an earlier Error
                            // replaced it.
                            binding.tvNoPastDonations.text = noPastDonationsText
                            binding.tvNoPastDonations.visibility = if (fullDonationReports.isEmpty()) View.VISIBLE else View.GONE
                            binding.tilDonationDateDropdown.visibility = if (fullDonationReports.isNotEmpty()) View.VISIBLE else View.GONE

                            // A non-empty list always selects its newest report, so any earlier
                            // user selection is dropped on each Success.
                            if (fullDonationReports.isNotEmpty()) {
                                setupDropdown(fullDonationReports)
                                val firstReport = fullDonationReports.first()
                                Log.d(TAG, "observeViewModel: Setting dropdown text to first report: ${firstReport.id}, Timestamp: ${firstReport.timestamp}")
                                // Passing false sets the text without triggering the view's
                                // filtering, so the suggestion list is not narrowed to this one
                                // entry.
                                binding.actvDonationDateDropdown.setText(getDonationDisplayString(firstReport), false)
                                bindSelectedDonationData(firstReport)
                                updateSelectedDonationCardVisibility(true)
                            } else {
                                Log.d(TAG, "observeViewModel: fullDonationReports is empty, clearing dropdown and hiding card.")
                                // An empty list clears both the shown text and the old adapter's
                                // items, so stale reports cannot be picked.
                                binding.actvDonationDateDropdown.setText("", false)
                                (binding.actvDonationDateDropdown.adapter as? ArrayAdapter<*>)?.clear()
                                updateSelectedDonationCardVisibility(false)
                            }
                        }
                        is Resource.Error -> {
                            Log.e(TAG, "observeViewModel: Error in myPastDonationsList: ${resource.message}", resource.exception)
                            // The error message reuses the empty-list text view; the original text
                            // is put back by the next Success.
                            binding.tvNoPastDonations.text = resource.message // Show error message
                            binding.tvNoPastDonations.visibility = View.VISIBLE
                            binding.actvDonationDateDropdown.setText("", false)
                            (binding.actvDonationDateDropdown.adapter as? ArrayAdapter<*>)?.clear()
                            updateSelectedDonationCardVisibility(false)
                        }
                        is Resource.Loading -> {
                            Log.d(TAG, "observeViewModel: myPastDonationsList is loading.")
                            // Hiding the card while loading shows tvNoReportSelected if a previous
                            // list is still held.
                            updateSelectedDonationCardVisibility(false)
                        }
                    }
                }
            }
        }
    }

    private fun setupDropdown(reports: List<DonationReport>) {
        Log.d(TAG, "setupDropdown: Setting up dropdown with ${reports.size} reports.")
        val donationDisplayStrings = reports.map { report ->
            val displayString = getDonationDisplayString(report) // Uses the main helper method
            Log.d(TAG, "  Dropdown item: '$displayString', Report ID: ${report.id}, Timestamp: ${report.timestamp}")
            displayString
        }
        // A new adapter is created for each Success, in the same order as reports, which the click
        // lookup relies on.
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, donationDisplayStrings)
        binding.actvDonationDateDropdown.setAdapter(adapter)

        binding.actvDonationDateDropdown.setOnItemClickListener { parent, _, position, _ ->
            val selectedDisplayString = parent.getItemAtPosition(position) as String
            // The clicked string is matched back to a report by recomputing every report's display
            // text. If two reports share the same date, purpose, amount and currency, their
            // strings are equal, so the clicked entry's rank among equal strings picks the report.
            Log.d(TAG, "setupDropdown: Item clicked: '$selectedDisplayString' at position $position")

            // Find the report based on the exact string match using the same display logic
            val occurrence = (0 until position).count { parent.getItemAtPosition(it) == selectedDisplayString }
            // Example: dropdown strings A, B, A and a click on position 2 give occurrence 1 (one A
            // before it), and the filter yields the two A reports, so index 1 picks the third
            // report. getOrNull returns null instead of throwing if fewer matches exist.
            val selectedReport = fullDonationReports.filter { report ->
                getDonationDisplayString(report) == selectedDisplayString
            }.getOrNull(occurrence)

            // With no match the card keeps whatever report was bound before.
            if (selectedReport != null) {
                Log.d(TAG, "setupDropdown: Selected report ID: ${selectedReport.id}, Timestamp: ${selectedReport.timestamp}")
                bindSelectedDonationData(selectedReport)
                updateSelectedDonationCardVisibility(true)
            } else {
                Log.w(TAG, "setupDropdown: No report found for selected string: '$selectedDisplayString'")
            }
        }
    }

    /**
     * Helper to create the display string for a donation report.
     * IMPORTANT: This MUST be consistent with how you want to find items in fullDonationReports.
     */
    private fun getDonationDisplayString(report: DonationReport): String {
        Log.d(TAG, "getDonationDisplayString: Report ID: ${report.id}, Timestamp for display: ${report.timestamp}")
        // A null timestamp shows "No Date" rather than a formatted date.
        val datePart = report.timestamp?.let {
            DateTimeUtils.formatTimestampToDate(it)
        } ?: "No Date" // Handle null timestamp

        // A null amount is displayed as 0 and a null currency as nothing after "FC".
        val amount = report.amount ?: 0.0
        val currency = report.currency ?: ""
        // French grouping with no fraction digits; NumberFormat rounds half-even by default, so
        // 12345.6 gives 12 346 (with the locale's grouping space) and 1500.5 gives 1 500.
        val numberFormat = NumberFormat.getNumberInstance(Locale.FRANCE).apply {
            maximumFractionDigits = 0
            minimumFractionDigits = 0
        }
        val formattedAmount = numberFormat.format(amount)

        // A null purpose is printed as the text "null" by the string template; two reports with
        // equal date, purpose, amount and currency produce identical strings.
        return "$datePart - ${report.purpose} - $formattedAmount FC $currency"
    }

    private fun bindSelectedDonationData(report: DonationReport) {
        Log.d(TAG, "bindSelectedDonationData: Binding data for report ID: ${report.id}, Timestamp: ${report.timestamp}")
        binding.givername.text = report.purpose

        // Shared by all five labels below so only the label prefix is greyed and shrunk.
        val labelColor = Color.parseColor("#555555") // A dark grey color for labels

        // Define a relative size for the label (1.0f is same size, 0.9f is slightly smaller, etc.)
        val labelRelativeSize = 0.85f // 85% of the original text size

        // DATE
        val labelDateText = "DATE: "
        val valueDateText = report.timestamp?.let { DateTimeUtils.formatTimestampToDate(it) } ?: "N/A"
        val fullDateText = labelDateText + valueDateText
        val spannableDate = SpannableString(fullDateText)

        // Both spans cover characters from 0 up to the label length, e.g. 0 to 6 for "DATE: ",
        // leaving the value in the view's normal style; EXCLUSIVE_EXCLUSIVE keeps them from
        // growing over text inserted at their edges.
        val labelDateLength = labelDateText.length
        spannableDate.setSpan(ForegroundColorSpan(labelColor), 0, labelDateLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableDate.setSpan(RelativeSizeSpan(labelRelativeSize), 0, labelDateLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The value part will retain its original color and size.
        binding.tvSelectedDonationDate.text = spannableDate

        // BASE N°
        val labelBaseText = "BASE Nº: "
        // Each missing field shows "N/A" so the label is never left with an empty value.
        val valueBaseText = report.baseNumero ?: "N/A"
        val fullBaseText = labelBaseText + valueBaseText // e.g., "BASE Nº: 12345"
        val spannableBase = SpannableString(fullBaseText)

        val labelBaseLength = labelBaseText.length
        spannableBase.setSpan(ForegroundColorSpan(labelColor), 0, labelBaseLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableBase.setSpan(RelativeSizeSpan(labelRelativeSize), 0, labelBaseLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.basenumber.text = spannableBase

        // ADDRESS
        val labelAdressText = "ADRESSE: "
        val valueAdressText = report.location ?: "N/A"
        val fullAdressText = labelAdressText + valueAdressText
        val spannableAdress = SpannableString(fullAdressText)

        val labelAdressLength = labelAdressText.length
        spannableAdress.setSpan(ForegroundColorSpan(labelColor), 0, labelAdressLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableAdress.setSpan(RelativeSizeSpan(labelRelativeSize), 0, labelAdressLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.donationbase.text = spannableAdress

        // AMOUNT
        val labelAmountText = "MONTANT: "
        val amountValue = report.amount ?: 0.0
        val numberFormat = NumberFormat.getNumberInstance(Locale.FRANCE).apply {
            maximumFractionDigits = 0
            minimumFractionDigits = 0
        }
        // The amount here uses the same format as the dropdown but shows only "FC", without the
        // report's currency field.
        val valueAmountText = "${numberFormat.format(amountValue)} FC"
        val fullAmountText = labelAmountText + valueAmountText
        val spannableAmount = SpannableString(fullAmountText)

        val labelAmountLength = labelAmountText.length
        spannableAmount.setSpan(ForegroundColorSpan(labelColor), 0, labelAmountLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableAmount.setSpan(RelativeSizeSpan(labelRelativeSize), 0, labelAmountLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvSelectedDonationAmount.text = spannableAmount

        // RECIPIENT
        val labelRecipientText = "RECEVEUR: "
        val valueRecipientText = report.recipient ?: "N/A"
        val fullRecipientText = labelRecipientText + valueRecipientText
        val spannableRecipient = SpannableString(fullRecipientText)

        val labelRecipientLength = labelRecipientText.length
        spannableRecipient.setSpan(ForegroundColorSpan(labelColor), 0, labelRecipientLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableRecipient.setSpan(RelativeSizeSpan(labelRelativeSize), 0, labelRecipientLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvSelectedDonationRecipient.text = spannableRecipient

        // Receipt Handling
        if (!report.receiptImageUrl.isNullOrEmpty()) {
            binding.ivSelectedDonationReceipt.visibility = View.VISIBLE
            binding.tvNoReceiptSelected.visibility = View.GONE
            // Glide.with(this) ties the image request to this fragment's lifecycle.
            Glide.with(this)
                .load(report.receiptImageUrl)
                .into(binding.ivSelectedDonationReceipt)
            // The listener is replaced on each bind, so a tap opens the receipt of the report
            // currently shown; the !! holds because the branch checked the URL is non-empty.
            binding.ivSelectedDonationReceipt.setOnClickListener {
                FullscreenImageDialog.newInstance(report.receiptImageUrl!!)
                    .show(childFragmentManager, "FullscreenImageDialog")
            }
        } else {
            // In this branch the image view is hidden, so any listener left from an earlier report
            // cannot be tapped.
            binding.ivSelectedDonationReceipt.visibility = View.GONE
            binding.tvNoReceiptSelected.visibility = View.VISIBLE
        }
    }

    private fun updateSelectedDonationCardVisibility(show: Boolean) {
        Log.d(TAG, "updateSelectedDonationCardVisibility: Setting visibility to $show. fullDonationReports size: ${fullDonationReports.size}")
        binding.cardSelectedDonationReport.visibility = if (show) View.VISIBLE else View.GONE
        // Ensure tvNoReportSelected is also handled:
        binding.tvNoReportSelected.visibility = if (!show && fullDonationReports.isNotEmpty()) View.VISIBLE else View.GONE // Show "select a report" if list exists but nothing is selected
        // Always hidden here, whichever way the card is switched.
        binding.progressBarSelectedReport.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone; the fragment instance can outlive its
        // view on the back stack.
        _binding = null
    }
}
