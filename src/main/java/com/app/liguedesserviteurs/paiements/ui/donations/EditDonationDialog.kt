/*
 * Edits one DonationReport, read from the fragment arguments, in the submit-donation layout with
 * its title and button relabeled. onCreate restores the report and registers the receipt picker
 * before any view exists. onViewCreated wires the dropdowns and listeners, fills the form, then
 * starts EditDonationDialogObserver on the view lifecycle scope. Amounts are turned into CDF and
 * USD from the view model's exchange rates, which are given per 1 USD. Saving is refused, with a
 * toast, until a base is chosen, a purpose is typed, the amount parses, the rates are loaded and
 * the CDF amount is above zero.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.DialogSubmitDonationBinding
import com.app.liguedesserviteurs.map.LocationPin
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.bumptech.glide.Glide
import java.text.NumberFormat
import java.util.Locale

/**
 * Edits one donation report in the submit form: base, amount and currency, purpose, recipient,
 * location and receipt. Saving hands the changed report, and a newly picked receipt if any, to
 * DonationsViewModel.updateDonationReport; EditDonationDialogObserver shows the result.
 */
class EditDonationDialog : DialogFragment() {

    /**
     * Scoped to the activity, so other fragments in the same activity share this instance and its
     * loaded rates; the cast means the activity's application must be
     * LigueDesServiteursApplication.
     */
    internal val viewModel: DonationsViewModel by activityViewModels {
        val app = requireActivity().application as LigueDesServiteursApplication
        DonationsViewModelFactory(
            app,
            app.donationRepository,
            app.exchangeRateApiService,
            PinRepository(app)
        )
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that span throws a
     * NullPointerException.
     */
    private var _binding: DialogSubmitDonationBinding? = null
    internal val binding get() = _binding!!

    internal val TAG = "EditDonationDialog"

    /**
     * lateinit and filled in onCreate from ARG_REPORT; the form and saveChanges both read it, and
     * the saved copy keeps every field the form does not set.
     */
    private lateinit var report: DonationReport
    /**
     * Starts empty, so prefillForm can only match the report's base once this list holds the
     * loaded pins.
     */
    internal var allPins: List<LocationPin> = emptyList()
    /**
     * The base chosen in the form; null keeps the save button disabled and makes saveChanges stop
     * with a toast.
     */
    private var selectedPin: LocationPin? = null
    /**
     * Set only by the picker result; null means the stored receipt is kept, and the value is
     * passed as-is to updateDonationReport.
     */
    private var newImageUri: Uri? = null

    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>

    /**
     * Matched literally in toCdfAndUsd, where "FC" is handled as the CDF amount itself; any other
     * text typed into the field has no rate and blocks saving.
     */
    private val currencies = listOf("FC", "USD", "EUR")
    /**
     * Suggestions only: saveChanges accepts any non-blank purpose text, not just these entries.
     */
    private val purposeOptions = listOf("Cotisation mensuelle", "Paiement Carte", "Donation", "Autre")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the argument is missing, so the dialog has to be built through
        // newInstance.
        report = requireArguments().getSerializable(ARG_REPORT) as DonationReport
        // Called in onCreate, before the dialog is created, so the full-screen style takes effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        imagePickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val uri = result.data?.data
            // A cancelled pick or a result without data leaves newImageUri and the shown receipt
            // unchanged.
            if (result.resultCode == Activity.RESULT_OK && uri != null) {
                newImageUri = uri
                showReceipt(uri)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSubmitDonationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvDialogTitle.text = getString(R.string.edit_donation_report_title)
        binding.btnSubmitDonation.text = getString(R.string.save)
        // The location field is made visible here for editing.
        binding.tilLocation.isVisible = true

        binding.actvCurrency.setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, currencies)
        )
        // Picking a currency recomputes the converted hint straight away.
        binding.actvCurrency.setOnItemClickListener { _, _, _, _ -> convertAndDisplayAmount() }
        binding.etPurpose.setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, purposeOptions)
        )
        // Each text change reruns the conversion, so the CDF hint follows the amount as it is
        // typed.
        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                convertAndDisplayAmount()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        binding.btnSubmitDonation.setOnClickListener { saveChanges() }
        binding.btnCancel.setOnClickListener { dismiss() }
        // Opens the gallery for images, wrapped in a chooser so the user can pick the app.
        binding.btnChooseReceiptImage.setOnClickListener {
            val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                type = "image/*"
            }
            imagePickerLauncher.launch(Intent.createChooser(galleryIntent, "Select Receipt Image"))
        }

        // The form is filled before the observer starts, so stored values show at once; the base
        // field fills only if allPins already holds the matching pin.
        prefillForm()
        EditDonationDialogObserver(this).observe(viewLifecycleOwner.lifecycleScope)
    }

    /** Fills the form from the report; the base is matched once the pins have loaded. */
    internal fun prefillForm() {
        // Prefers originalAmount, the figure in the report's own currency, over amount;
        // formatPlain shows 1500.0 as "1500" and 12.5 as "12.5".
        binding.etAmount.setText((report.originalAmount ?: report.amount)?.let { formatPlain(it) } ?: "")
        // Passing false stops the dropdown from filtering and popping up while the saved value is
        // set; a null currency shows as "FC".
        binding.actvCurrency.setText(report.currency ?: "FC", false)
        binding.etPurpose.setText(report.purpose, false)
        binding.etRecipient.setText(report.recipient)
        binding.etLocation.setText(report.location)

        // Compared as text because the report holds baseNumero as a string; with no match the save
        // button stays disabled.
        selectedPin = allPins.firstOrNull { it.baseNumero.toString() == report.baseNumero }
        selectedPin?.let { pin ->
            binding.actvBaseNumero.setText(pin.displayString, false)
            showGeoDetails(pin)
        }
        binding.btnSubmitDonation.isEnabled = selectedPin != null

        // A receipt picked in this session wins over the stored URL, so refilling the form does
        // not undo the pick.
        val receipt = newImageUri?.toString() ?: report.receiptImageUrl
        if (!receipt.isNullOrBlank()) showReceipt(receipt)
        // Runs last, once amount and currency are set, so the hint reflects the filled values.
        convertAndDisplayAmount()
    }

    /**
     * Lists pins by displayString and maps a click back to the pin; if two pins share a
     * displayString, the first one is taken.
     */
    internal fun setupBaseSearchAdapter(pins: List<LocationPin>) {
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            pins.map { it.displayString }
        )
        binding.actvBaseNumero.setAdapter(adapter)
        binding.actvBaseNumero.setOnItemClickListener { parent, _, position, _ ->
            val chosen = parent.getItemAtPosition(position).toString()
            selectedPin = pins.firstOrNull { it.displayString == chosen }
            selectedPin?.let { showGeoDetails(it) }
            binding.btnSubmitDonation.isEnabled = selectedPin != null
        }
    }

    /**
     * Shows "~ N CDF" under the amount, rounded to whole units in the device locale. For 10 USD
     * with a CDF rate of 2800 it shows 28,000 (grouping varies by locale). The hint is hidden for
     * FC, an unparsable amount or missing rates.
     */
    internal fun convertAndDisplayAmount() {
        val amount = binding.etAmount.text.toString().toDoubleOrNull()
        val currency = binding.actvCurrency.text.toString()
        val amountInCdf = amount?.let { toCdfAndUsd(it, currency)?.first }
        if (amountInCdf == null || currency == "FC") {
            binding.tvConvertedAmount.visibility = View.GONE
            return
        }
        val formatter = NumberFormat.getNumberInstance(Locale.getDefault()).apply {
            maximumFractionDigits = 0
            minimumFractionDigits = 0
        }
        binding.tvConvertedAmount.text = "~ ${formatter.format(amountInCdf)} CDF"
        binding.tvConvertedAmount.visibility = View.VISIBLE
    }

    /**
     * Even when enabled is true, the save button stays off while no base is selected.
     */
    internal fun setInputsEnabled(enabled: Boolean) {
        binding.btnSubmitDonation.isEnabled = enabled && selectedPin != null
        binding.btnCancel.isEnabled = enabled
        binding.etAmount.isEnabled = enabled
        binding.actvCurrency.isEnabled = enabled
        binding.etPurpose.isEnabled = enabled
        binding.etRecipient.isEnabled = enabled
        binding.etLocation.isEnabled = enabled
        binding.btnChooseReceiptImage.isEnabled = enabled
        binding.actvBaseNumero.isEnabled = enabled
    }

    /**
     * Checks run in order: base, purpose, amount with rates, then a positive CDF value; the first
     * failure shows a toast and stops.
     */
    private fun saveChanges() {
        val pin = selectedPin
        if (pin == null) {
            Toast.makeText(context, "Please select a valid base.", Toast.LENGTH_SHORT).show()
            return
        }
        val purpose = binding.etPurpose.text.toString().trim()
        if (purpose.isBlank()) {
            Toast.makeText(context, "Please enter a purpose for the donation.", Toast.LENGTH_SHORT).show()
            return
        }
        val originalAmount = binding.etAmount.text.toString().toDoubleOrNull()
        val currency = binding.actvCurrency.text.toString()
        // A null here means the amount did not parse, the rates are not loaded, or the currency
        // has no rate.
        val amounts = originalAmount?.let { toCdfAndUsd(it, currency) }
        if (originalAmount == null || amounts == null) {
            Toast.makeText(context, "Please enter a valid amount and ensure exchange rates are loaded.", Toast.LENGTH_SHORT).show()
            return
        }
        // Checked on the CDF value, so zero or a negative amount in any currency is refused.
        if (amounts.first <= 0) {
            Toast.makeText(context, "Amount must be greater than zero.", Toast.LENGTH_SHORT).show()
            return
        }

        // amount and amountInCdf both get the CDF value, and originalAmount keeps the typed
        // figure. A blank location keeps the stored one, but a blank recipient is saved as blank.
        // The geographic fields are copied from the chosen pin.
        val updated = report.copy(
            amount = amounts.first,
            originalAmount = originalAmount,
            currency = currency,
            purpose = purpose,
            amountInUSD = amounts.second,
            location = binding.etLocation.text.toString().trim().ifBlank { report.location },
            recipient = binding.etRecipient.text.toString().trim(),
            baseNumero = pin.baseNumero.toString(),
            quartier = pin.quartier,
            ville = pin.ville,
            pays = pin.pays,
            amountInCdf = amounts.first
        )
        // The dialog is not dismissed here; the observer reacts to the update's outcome.
        viewModel.updateDonationReport(updated, newImageUri)
    }

    /**
     * (amount in CDF, amount in USD) from the loaded rates, which are per 1 USD; null when the
     * rates or the currency's rate are missing.
     */
    private fun toCdfAndUsd(amount: Double, currency: String): Pair<Double, Double>? {
        // Null unless exchangeRates currently holds Resource.Success, so a loading or failed fetch
        // blocks conversion.
        val rates = (viewModel.exchangeRates.value as? Resource.Success)?.data ?: return null
        // A zero CDF rate counts as missing, which keeps the FC branch from dividing by zero.
        val usdToCdf = rates["CDF"]?.takeIf { it != 0.0 } ?: return null
        // Everything passes through USD. For 100 EUR with EUR 0.9 and CDF 2800, USD is 100 / 0.9 ≈
        // 111.11 and CDF ≈ 311,111. For 5600 FC, USD is 2.0.
        val amountInUsd = when (currency) {
            "USD" -> amount
            "EUR" -> rates["EUR"]?.takeIf { it != 0.0 }?.let { amount / it } ?: return null
            "FC" -> amount / usdToCdf
            else -> return null
        }
        // FC keeps the typed figure exactly rather than converting to USD and back.
        val amountInCdf = if (currency == "FC") amount else amountInUsd * usdToCdf
        return Pair(amountInCdf, amountInUsd)
    }

    private fun showGeoDetails(pin: LocationPin) {
        // Missing pin fields show as "N/A".
        binding.tvGeoDisplay.text = "Quartier: ${pin.quartier ?: "N/A"}, Ville: ${pin.ville ?: "N/A"}, Pays: ${pin.pays ?: "N/A"}"
        binding.layoutGeoDetails.visibility = View.VISIBLE
    }

    /**
     * source is either a picked Uri or a stored URL string, both loaded by Glide; the receipt is
     * drawn on the chooser button itself, and the separate preview and hint are hidden.
     */
    private fun showReceipt(source: Any) {
        Glide.with(this).load(source).centerInside().into(binding.btnChooseReceiptImage)
        binding.btnChooseReceiptImage.scaleType = ImageView.ScaleType.FIT_CENTER
        binding.btnChooseReceiptImage.adjustViewBounds = true
        binding.ivReceiptPreview.isVisible = false
        binding.tvReceiptPreviewHint.isVisible = false
    }

    /**
     * Whole numbers lose the ".0" so the amount field shows "1500" rather than "1500.0".
     */
    private fun formatPlain(value: Double): String =
        if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val ARG_REPORT = "arg_report"

        /**
         * Puts the report in the arguments as Serializable, which lets onCreate restore it after
         * the fragment is recreated.
         */
        fun newInstance(report: DonationReport): EditDonationDialog {
            return EditDonationDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_REPORT, report)
                }
            }
        }
    }
}
