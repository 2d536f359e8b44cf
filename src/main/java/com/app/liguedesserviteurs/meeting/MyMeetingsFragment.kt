/*
 * Shows the signed-in user's meeting reports in a dropdown and fills a detail card for the one
 * selected. onViewCreated starts collecting the shared view model's report stream, then asks it to
 * fetch. Each Success rebuilds the dropdown from a newest-first copy and preselects the first
 * report. Error and Loading hide the card. The dropdown's click handler maps a chosen label back
 * to a report in fullMeetingReports, so that list and the adapter must be rebuilt together.
 */
package com.app.liguedesserviteurs.meeting

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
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
import com.app.liguedesserviteurs.data.MeetingReport
import com.app.liguedesserviteurs.databinding.FragmentMyMeetingsBinding
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.paiements.ui.donations.FullscreenImageDialog
import com.app.liguedesserviteurs.utils.DateTimeUtils
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import java.text.SimpleDateFormat
import java.util.Locale

class MyMeetingsFragment : Fragment() {

    private val TAG = "MyMeetingsFragment"

    private var _binding: FragmentMyMeetingsBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws on
     * the null backing field.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance. The
     * factory lambda builds it from the application's meeting repository and a fresh
     * PinRepository.
     */
    private val viewModel: MeetingsViewModel by activityViewModels {
        val application = requireActivity().application as LigueDesServiteursApplication
        MeetingsViewModelFactory(
            application,
            application.meetingRepository,
            PinRepository(application))
    }

    /**
     * Newest-first copy of the last successful result; dropdown positions and click lookups are
     * resolved against this list.
     */
    private var fullMeetingReports: List<MeetingReport> = emptyList()

    /**
     * The layout's original empty-state text, kept because the Error branch overwrites the same
     * TextView with an error message.
     */
    private var noMeetingsText: CharSequence? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyMeetingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Captured before observing starts, so an Error can never be what gets saved.
        noMeetingsText = binding.tvNoPastMeetings.text
        observeViewModel()
        viewModel.fetchMyMeetingReports()

        // Swaps this fragment for the submit form in fragment_container; the back stack entry lets
        // Back return here.
        binding.fabaddmeeting.setOnClickListener {
            val fragment = SubmitMeetingFragment()
            parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Builds the label used both as dropdown item and for matching clicks back to reports. A
     * missing date or base number falls back to the placeholder strings.
     */
    private fun getMeetingDisplayString(report: MeetingReport): String {
        val dateStr = report.meetingDate?.let { DateTimeUtils.formatTimestampToDate(it) } ?: getString(R.string.no_date_available)
        return getString(R.string.meeting_display_string_format, dateStr, report.meetingTitle, report.baseNumero ?: getString(R.string.not_available_abbr))
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Repeats on the fragment's own lifecycle inside the view-scoped coroutine
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels unfinished handling of an older emission when a newer one
                // arrives.
                viewModel.myMeetingReports.collectLatest { resource ->
                    binding.progressBarMyList.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE

                    when (resource) {
                        is Resource.Success -> {
                            // Reports without createdAt count as 0L, so they sort after every
                            // timestamped report.
                            fullMeetingReports =  resource.data?.sortedByDescending { it.createdAt ?: 0L } ?: emptyList()
                            // Restores the saved empty-state text in case a previous Error
                            // replaced it.
                            binding.tvNoPastMeetings.text = noMeetingsText
                            binding.tvNoPastMeetings.visibility = if (fullMeetingReports.isEmpty()) View.VISIBLE else View.GONE
                            binding.tilMeetingDateDropdown.visibility = if (fullMeetingReports.isNotEmpty()) View.VISIBLE else View.GONE

                            if (fullMeetingReports.isNotEmpty()) {
                                setupDropdown(fullMeetingReports)
                                val firstReport = fullMeetingReports.first()
                                // Passing false stops the AutoCompleteTextView from filtering its
                                // list by the text set here.
                                binding.actvMeetingDateDropdown.setText(getMeetingDisplayString(firstReport), false)
                                bindSelectedMeetingData(firstReport)
                                updateSelectedMeetingCardVisibility(true)
                            } else {
                                // Blank text plus a cleared adapter leaves no stale choices from
                                // an earlier successful load.
                                binding.actvMeetingDateDropdown.setText("", false)
                                (binding.actvMeetingDateDropdown.adapter as? ArrayAdapter<*>)?.clear()
                                updateSelectedMeetingCardVisibility(false)
                            }
                        }
                        is Resource.Error -> {
                            binding.tvNoPastMeetings.text = resource.message ?: getString(R.string.error_loading_reports)
                            binding.tvNoPastMeetings.visibility = View.VISIBLE
                            // Same reset as the empty-success case; fullMeetingReports keeps its
                            // old content, so the no-selection hint may still appear.
                            binding.actvMeetingDateDropdown.setText("", false)
                            (binding.actvMeetingDateDropdown.adapter as? ArrayAdapter<*>)?.clear()
                            updateSelectedMeetingCardVisibility(false)
                        }
                        is Resource.Loading-> {
                            // Handled the progress bar visibility already
                            updateSelectedMeetingCardVisibility(false)
                        }
                    }
                }
            }
        }
    }

    private fun setupDropdown(reports: List<MeetingReport>) {
        val displayStrings = reports.map { getMeetingDisplayString(it) }
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, displayStrings)
        binding.actvMeetingDateDropdown.setAdapter(adapter)

        binding.actvMeetingDateDropdown.setOnItemClickListener { parent, _, position, _ ->
            val selectedDisplayString = parent.getItemAtPosition(position) as String
            // Reports are matched back by their display string. If two reports render the same
            // string, the occurrence among the shown items picks the matching report.
            val occurrence = (0 until position).count { parent.getItemAtPosition(it) == selectedDisplayString }
            // Picks the occurrence-th report whose label matches. Example: items [A, B, A], click
            // position 2 gives occurrence 1, matching indices [0, 2], result 2. If nothing
            // matches, the result is -1 and the click is ignored.
            val originalIndex = fullMeetingReports.indices
                .filter { getMeetingDisplayString(fullMeetingReports[it]) == selectedDisplayString }
                .getOrElse(occurrence) { -1 }
            if (originalIndex != -1) {
                val selectedReport = fullMeetingReports[originalIndex]
                bindSelectedMeetingData(selectedReport)
                updateSelectedMeetingCardVisibility(true)
            }
        }
    }

    /**
     * Fills the detail card. Each line is "label: value", with the label part grey and shrunk, and
     * a missing value shown as the not-available abbreviation.
     */
    private fun bindSelectedMeetingData(report: MeetingReport) {
        val labelColor = Color.parseColor("#555555") // A grey color for labels
        val labelSizeRatio = 0.85f

        binding.tvMeetingTitle.text = report.meetingTitle

        fun createStyledText(label: String, value: String?): SpannableString {
            val text = "$label: ${value ?: getString(R.string.not_available_abbr)}"
            val spannable = SpannableString(text)
            // The span end is label.length + 1, so it covers the label and its colon but not the
            // space or the value.
            spannable.setSpan(ForegroundColorSpan(labelColor), 0, label.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(RelativeSizeSpan(labelSizeRatio), 0, label.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannable
        }

        // The card shows the date as dd/MM/yyyy in the French locale. The dropdown label uses
        // DateTimeUtils instead, so the two can differ.
        binding.tvMeetingDate.text = createStyledText(getString(R.string.meeting_label_date), report.meetingDate?.let { SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH).format(it) })
        // Time and base info are always non-null strings, so their missing parts get the
        // abbreviation inline rather than through createStyledText.
        binding.tvMeetingTime.text = createStyledText(getString(R.string.meeting_label_time), "${report.startTime ?: getString(R.string.not_available_abbr)} - ${report.endTime ?: getString(R.string.not_available_abbr)}")
        binding.tvMeetingLocation.text = createStyledText(getString(R.string.meeting_label_location), report.meetingLocationText)
        binding.tvPeoplePresent.text = createStyledText(getString(R.string.meeting_label_participants), report.peoplePresent?.toString())
        binding.tvNotes.text = createStyledText(getString(R.string.meeting_label_notes), report.notes)
        binding.tvBaseInfo.text = createStyledText(getString(R.string.meeting_label_base), "${report.baseNumero ?: getString(R.string.not_available_abbr)}, ${report.baseQuartier ?: getString(R.string.not_available_abbr)}, ${report.baseVille ?: getString(R.string.not_available_abbr)}, ${report.basePays ?: getString(R.string.not_available_abbr)}")

        val imageViews = listOf(binding.ivMeetingImage1, binding.ivMeetingImage2, binding.ivMeetingImage3)
        val imageUrls = listOf(report.imageUrl1, report.imageUrl2, report.imageUrl3)

        // The three image slots pair by index with the three URL fields; a null or blank URL hides
        // its slot.
        for (i in 0 until 3) {
            val imageView = imageViews[i]
            val imageUrl = imageUrls[i]
            if (!imageUrl.isNullOrBlank()) {
                imageView.visibility = View.VISIBLE
                // Glide.with(this) ties the request to this fragment's lifecycle; the placeholder
                // shows until the image arrives.
                Glide.with(this).load(imageUrl).placeholder(R.drawable.aucunephoto).into(imageView)
                // Tapping opens the full-size image in a dialog owned by the child fragment
                // manager.
                imageView.setOnClickListener {
                    FullscreenImageDialog.newInstance(imageUrl)
                        .show(childFragmentManager, "FullscreenImageDialog")
                }
            } else {
                imageView.visibility = View.GONE
            }
        }
        // Admin actions stay hidden whatever the report holds.
        binding.layoutAdminActions.visibility = View.GONE
    }

    /**
     * Hiding the card shows the "no report selected" hint only when reports exist. With an empty
     * list neither view is shown, and tvNoPastMeetings explains it instead.
     */
    private fun updateSelectedMeetingCardVisibility(isVisible: Boolean) {
        binding.cardSelectedMeetingReport.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.tvNoReportSelected.visibility = if (!isVisible && fullMeetingReports.isNotEmpty()) View.VISIBLE else View.GONE
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // itself lives on in the back stack.
        _binding = null
    }
}
