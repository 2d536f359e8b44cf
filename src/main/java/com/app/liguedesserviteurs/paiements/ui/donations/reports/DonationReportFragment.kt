/*
 * Shows the donation reports that the view model filters by period and by place, with a running
 * total and buttons to export or share them. Date chips and the location spinner push filter
 * choices into the view model. Two coroutines tied to the view lifecycle collect its flows: one
 * for the filtered reports and one for the locations that rebuild the spinner. The latest
 * successful list is kept in currentReports, which the export and share buttons read. The binding
 * is valid only between onCreateView and onDestroyView.
 */
package com.app.liguedesserviteurs.paiements.ui.donations.reports

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.FragmentDonationReportBinding
import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.paiements.ui.donations.reports.DonationReportViewModel.DateFilter
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DonationReportFragment : Fragment() {

    private var _binding: FragmentDonationReportBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every use must stay inside the
     * view's lifetime.
     */
    private val binding get() = _binding!!

    /**
     * The factory lambda runs lazily on first access and casts the hosting application, so the app
     * class must be LigueDesServiteursApplication or the cast throws.
     */
    private val viewModel: DonationReportViewModel by viewModels {
        val app = requireActivity().application as LigueDesServiteursApplication
        DonationReportViewModelFactory(app, app.donationRepository)
    }

    private lateinit var reportAdapter: DonationReportAdapter
    /**
     * Holds the last Success list. Loading and Error results leave it untouched, so the buttons
     * are also disabled on those states.
     */
    private var currentReports: List<DonationReport> = emptyList()

    /**
     * Keyed by location level ("Base", "Quartier", "City", "Province", "Country"). Each value
     * lists the names found at that level.
     */
    private var uniqueLocationsMap: Map<String, List<String>> = emptyMap()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDonationReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created here before observeViewModel starts collecting, because
        // collection calls reportAdapter.submitList.
        setupRecyclerView()
        setupFilterListeners()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        reportAdapter = DonationReportAdapter()
        binding.rvDonationReports.adapter = reportAdapter
        binding.rvDonationReports.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun setupFilterListeners() {
        binding.chipGroupDateFilter.setOnCheckedChangeListener { _, checkedId ->
            val dateFilter = when (checkedId) {
                R.id.chip_daily -> DateFilter.DAILY
                R.id.chip_weekly -> DateFilter.WEEKLY
                R.id.chip_yearly -> DateFilter.YEARLY
                else -> DateFilter.MONTHLY
            }
            viewModel.setDateFilter(dateFilter)
        }

        binding.spinnerGeoFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedText = parent?.getItemAtPosition(position) as? String ?: return
                // Position 0 is the placeholder entry that setupGeoFilterSpinner always adds
                // first, so choosing it clears the place filter.
                if (selectedText == "Filtrer les rapport par..." || position == 0) {
                    viewModel.setGeographicFilter("Tout", null)
                } else {
                    // Entries are built as "Prefix: name". For example, "Quartier: Centre" becomes
                    // type "quartier" and name "Centre". A text with no ": " separator gives a
                    // null name and falls to the else branch.
                    val parts = selectedText.split(": ")
                    val type = parts.getOrNull(0)?.lowercase()
                    val name = parts.getOrNull(1)

                    if (type != null && name != null) {
                        viewModel.setGeographicFilter(type, name)
                    } else {
                        viewModel.setGeographicFilter("All", null)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                viewModel.setGeographicFilter("All", null)
            }
        }


        binding.btnExportPdf.setOnClickListener {
            if (currentReports.isNotEmpty()) {

                // ReportExporter returns a Uri on success and null on failure, and this handler
                // reports both outcomes with a toast.
                val pdfUri = ReportExporter.exportToPdf(requireContext(), currentReports, "Donation Report")
                if (pdfUri != null) {
                    Toast.makeText(context, "Rapport exporté vers le dossier dans votre telephone", Toast.LENGTH_LONG).show()

                } else {
                    Toast.makeText(context, "Échec de l'exportation", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, "Aucune donnée à exporter.", Toast.LENGTH_SHORT).show()
            }
        }

        binding.btnExportExcel.setOnClickListener {
            if (currentReports.isNotEmpty()) {

                val excelUri = ReportExporter.exportToExcel(requireContext(), currentReports, "Donation Report")
                if (excelUri != null) {
                    Toast.makeText(context, "Rapport exporté vers le dossier dans votre telephone", Toast.LENGTH_LONG).show()

                } else {
                    Toast.makeText(context, "Échec de l'exportation", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, "Aucune donnée à exporter.", Toast.LENGTH_SHORT).show()
            }
        }

        binding.btnShareReport.setOnClickListener {
            if (currentReports.isNotEmpty()) {
                // Builds a new PDF for each share rather than reusing an earlier export, then
                // hands its Uri to shareFile.
                val pdfUri = ReportExporter.exportToPdf(requireContext(), currentReports, "Rapport des Paiments")
                if (pdfUri != null) {
                    shareFile(pdfUri, "application/pdf")
                } else {
                    Toast.makeText(context, "Échec de la génération du PDF pour le partage.", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, "Aucune donnée à exporter ou à partager.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun observeViewModel() {
        // Captured before any Error can overwrite the text, so a later Success can put the
        // original empty-state message back.
        val defaultNoReportsText = binding.tvNoReports.text

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops the handling of an older emission when a newer one arrives.
            // Running in the view lifecycle scope ends collection when the view is destroyed.
            viewModel.filteredReports.collectLatest { resource ->
                binding.progressBarReports.isVisible = resource is Resource.Loading
                // The list and all three buttons are shown or enabled only for a Success with at
                // least one report. Loading and Error hide or disable them.
                binding.rvDonationReports.isVisible = resource is Resource.Success && !resource.data.isNullOrEmpty()

                binding.btnExportPdf.isEnabled = resource is Resource.Success && !resource.data.isNullOrEmpty()
                binding.btnExportExcel.isEnabled = resource is Resource.Success && !resource.data.isNullOrEmpty()
                binding.btnShareReport.isEnabled = resource is Resource.Success && !resource.data.isNullOrEmpty()


                if (resource is Resource.Success) {
                    // A null data payload is treated as an empty list, which shows the empty-state
                    // text and a zero total.
                    currentReports = resource.data ?: emptyList()
                    reportAdapter.submitList(currentReports)
                    updateSummary(currentReports)
                    binding.tvNoReports.text = defaultNoReportsText
                    binding.tvNoReports.isVisible = currentReports.isEmpty()
                } else if (resource is Resource.Error) {
                    // On Error, the stale currentReports is kept but the summary is reset to zero.
                    binding.tvNoReports.text = resource.message
                    binding.tvNoReports.isVisible = true
                    updateSummary(emptyList())
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uniqueLocations.collectLatest { locations ->
                uniqueLocationsMap = locations
                setupGeoFilterSpinner()
            }
        }
    }

    private fun setupGeoFilterSpinner() {
        // Guards against rebuilding when the fragment is no longer attached, since requireContext
        // below would throw.
        if (!isAdded) return

        val spinnerItems = mutableListOf<String>()
        spinnerItems.add("Filtrer les rapports par...")

        // The groups appear in a fixed order: base, quartier, city, province, then country. Names
        // are sorted alphabetically within each group, and a missing key adds nothing.
        uniqueLocationsMap["Base"]?.sorted()?.forEach {
            spinnerItems.add("Base: $it")
        }

        uniqueLocationsMap["Quartier"]?.sorted()?.forEach {
            spinnerItems.add("Quartier: $it")
        }
        uniqueLocationsMap["City"]?.sorted()?.forEach {
            spinnerItems.add("Ville: $it")
        }
        uniqueLocationsMap["Province"]?.sorted()?.forEach {
            spinnerItems.add("Province: $it")
        }
        uniqueLocationsMap["Country"]?.sorted()?.forEach {
            spinnerItems.add("Pays: $it")
        }

        // Setting a new adapter resets the selection, so the previous text is read first and
        // searched for in the new list.
        val previousSelection = binding.spinnerGeoFilter.selectedItem as? String
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, spinnerItems)
        binding.spinnerGeoFilter.adapter = adapter
        val restoredIndex = previousSelection?.let { spinnerItems.indexOf(it) } ?: -1
        // Only indexes above 0 are restored. If the entry is missing (-1) or was the placeholder
        // (0), the spinner stays on the placeholder.
        if (restoredIndex > 0) {
            binding.spinnerGeoFilter.setSelection(restoredIndex)
        }
    }

    private fun updateSummary(reports: List<DonationReport>) {
        // A null amount counts as 0.0, so an empty or all-null list totals 0.
        val totalAmount = reports.sumOf { it.amount ?: 0.0 }
        // Uses French grouping with no decimals. For example, 1234567.6 is rounded and shown with
        // space separators as 1 234 568.
        val formatter = NumberFormat.getNumberInstance(Locale.FRANCE).apply {
            maximumFractionDigits = 0
            minimumFractionDigits = 0
        }
        binding.tvTotalAmount.text = getString(R.string.total_amount_format, formatter.format(totalAmount))
    }

    private fun shareFile(fileUri: Uri, mimeType: String) {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = mimeType
                putExtra(Intent.EXTRA_STREAM, fileUri)
                // Lets the app chosen by the user read the content Uri without holding its own
                // permission.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_file_title)))
        } catch (e: Exception) {
            // Any failure to start the chooser is shown to the user with the exception message
            // instead of crashing the fragment.
            Toast.makeText(context, "Erreur lors du partage du fichier: ${e.message}", Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the fragment, which outlives its view, does not hold on to
        // destroyed views.
        _binding = null
    }

    companion object {
        fun newInstance() = DonationReportFragment()
    }
}
