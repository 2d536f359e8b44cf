/*
 * Collects a donation form (amount, currency, purpose, recipient, a base chosen from location pins
 * and an optional receipt image) and hands it to the activity-scoped DonationsViewModel. Exchange
 * rates held by the view model drive two conversions: convertAndDisplayAmount shows a live CDF
 * estimate as the user types, and calculateFinalAmounts produces the CDF and USD pair sent on
 * submit. The listeners here enable the submit button only once a pin is picked from suggestions
 * built from allPins, and editing the base text away from that pin disables it again. Receipts
 * come from a chooser that offers the gallery and, when camera permission is granted and a temp
 * file can be made, the camera. The camera file's URI and the chosen receipt URI survive
 * recreation through saved state.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.liguedesserviteurs.LigueDesServiteursApplication
import com.app.liguedesserviteurs.databinding.DialogSubmitDonationBinding
import com.app.liguedesserviteurs.map.LocationPin
import com.app.liguedesserviteurs.map.PinRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps selectedPin, selectedImageUri and cameraTempImageUri on the fragment itself, while every
 * view access goes through binding, which exists only between onCreateView and onDestroyView.
 */
class SubmitDonationFragment : Fragment() {

    // Shared with the hosting activity
    internal val viewModel: DonationsViewModel by activityViewModels {
        // The factory lambda runs only when the view model is first created for the activity; a
        // later fragment in the same activity gets the existing instance, so this setup is not
        // repeated.
        val application = requireActivity().application as LigueDesServiteursApplication
        DonationsViewModelFactory(
            application,
            application.donationRepository,
            application.exchangeRateApiService,
            PinRepository(application)
        )
    }

    private var _binding: DialogSubmitDonationBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    internal val binding get() = _binding!!

    /**
     * Receipt to send with the donation; null means the donation is submitted without an image.
     * Set by the chooser result and restored from saved state.
     */
    private var selectedImageUri: Uri? = null

    /**
     * Set only by the base suggestion click, through an exact display-string match in allPins, and
     * cleared when the base text is emptied or edited away from it. Submit refuses to proceed
     * while it is null.
     */
    private var selectedPin: LocationPin? = null
    /**
     * Starts empty. Both the suggestion list and the click lookup search only this list, so until
     * it holds pins no base can be selected.
     */
    internal var allPins: List<LocationPin> = emptyList()

    private lateinit var imageChooserLauncher: ActivityResultLauncher<Intent>
    /**
     * Content URI of the file handed to the camera app. A successful result with no data URI is
     * read as a camera shot and takes this value.
     */
    private var cameraTempImageUri: Uri? = null

    private lateinit var requestCameraPermissionLauncher: ActivityResultLauncher<String>

    /**
     * Watcher attached while a custom purpose is typed. It is kept so it can be removed before
     * another is added and when the view is destroyed.
     */
    private var purposeTextWatcher: TextWatcher? = null
    private val purposeOptions = listOf(
        "Cotisation mensuelle",
        "Paiement Carte",
        "Donation",
        "Autre"
    )
    /**
     * Must match an entry of purposeOptions; if the two drift apart, the free-text branch of the
     * purpose field can no longer be reached.
     */
    private val OTHER_PURPOSE_OPTION = "Autre"

    internal val TAG = "SubmitDonationFragment"

    companion object {
        fun newInstance() = SubmitDonationFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result launchers must be registered before the fragment is started, so they are set up
        // here rather than in onViewCreated; registering after that throws IllegalStateException.
        setupActivityLaunchers()
        Log.d(TAG, "onCreate: Fragment created.")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = DialogSubmitDonationBinding.inflate(inflater, container, false)
        Log.d(TAG, "onCreateView: Binding inflated.")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the currency default is set before the amount watcher exists, and all
        // listeners are in place before restored state is applied and the first conversion runs.
        setupCurrencyPicker()
        setupPurposeDropdown()
        addCurrencyTextWatchers()
        setupListeners()
        // Runs after the views are set up because loadAndDisplayImage writes into binding. A
        // restored receipt is drawn again, and the camera URI comes back so a capture result that
        // is still pending can land.
        savedInstanceState?.let { state ->
            cameraTempImageUri = state.getParcelable("camera_uri")
            selectedImageUri = state.getParcelable<Uri>("image_uri")?.also { loadAndDisplayImage(it) }
        }
        observeViewModel()

        Log.d(TAG, "onViewCreated: Fetching exchange rates.")
        // The fetch is not awaited. The conversion below sees whatever rate value the view model
        // holds right now, and with a blank amount it simply hides the estimate.
        viewModel.fetchExchangeRates()

        Log.d(TAG, "onViewCreated: Initial call to convertAndDisplayAmount.")
        convertAndDisplayAmount()
    }

    /**
     * The camera app may outlive this screen (a rotation recreates it meanwhile): the file the
     * camera writes and the chosen receipt come back with it, so the result still lands.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_uri", cameraTempImageUri)
        outState.putParcelable("image_uri", selectedImageUri)
    }

    /**
     * Makes etPurpose work as a picker for the fixed options and as a free-text field only after
     * 'Autre' is chosen. The three listeners change inputType, focus, cursor and adapter together
     * so the two modes do not mix.
     */
    private fun setupPurposeDropdown() {
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, purposeOptions)
        binding.etPurpose.setAdapter(adapter)

        // The field can take focus but not in touch mode and has TYPE_NULL input, so a tap opens
        // the list instead of the keyboard and nothing can be typed.
        binding.etPurpose.isFocusable = true
        binding.etPurpose.isFocusableInTouchMode = false
        binding.etPurpose.isCursorVisible = false
        binding.etPurpose.inputType = android.text.InputType.TYPE_NULL

        // filter=false sets the text without running the adapter filter, so the dropdown is not
        // narrowed to the default entry or popped up.
        binding.etPurpose.setText(purposeOptions.first(), false)

        binding.etPurpose.setOnClickListener {
            // The 'Autre' branch removes the adapter, so a tap reattaches it before showing the
            // list again.
            binding.etPurpose.setAdapter(adapter)
            binding.etPurpose.showDropDown()
            binding.etPurpose.isFocusableInTouchMode = true
            binding.etPurpose.isCursorVisible = true
        }

        binding.etPurpose.setOnItemClickListener { parent, view, position, id ->
            val selectedPurpose = parent.getItemAtPosition(position).toString()
            Log.d(TAG, "Purpose selected: $selectedPurpose")

            // Drops any watcher from a previous 'Autre' pick so repeated picks do not stack
            // watchers on the field.
            purposeTextWatcher?.let { binding.etPurpose.removeTextChangedListener(it) }

            if (selectedPurpose == OTHER_PURPOSE_OPTION) {
                // Clears the word 'Autre' so the user types the purpose itself. The submit check
                // rejects the field if it is still blank after trimming.
                binding.etPurpose.setText("", false)
                binding.etPurpose.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                binding.etPurpose.isFocusableInTouchMode = true
                binding.etPurpose.isCursorVisible = true
                binding.etPurpose.requestFocus()
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                imm.showSoftInput(binding.etPurpose, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)

                val otherPurposeTextWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {}
                }
                purposeTextWatcher = otherPurposeTextWatcher
                binding.etPurpose.addTextChangedListener(otherPurposeTextWatcher)

                // With no adapter, typing a custom purpose neither pops up the fixed options nor
                // filters against them.
                binding.etPurpose.setAdapter(null)
                Log.d(TAG, "Purpose set to 'Autre', field is now editable.")

            } else {
                // Returns the field to picker mode: no keyboard, no cursor, text set without
                // filtering, and the adapter restored for the next tap.
                binding.etPurpose.inputType = android.text.InputType.TYPE_NULL
                binding.etPurpose.isFocusableInTouchMode = false
                binding.etPurpose.isCursorVisible = false
                binding.etPurpose.setText(selectedPurpose, false)

                binding.etPurpose.clearFocus()
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                // Hides the keyboard using the window token of the clicked dropdown row, since the
                // keyboard may still be open from 'Autre' mode.
                imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)

                binding.etPurpose.setAdapter(adapter)
                Log.d(TAG, "Purpose is pre-defined, field is not editable.")
            }
        }

        // Acts only when focus leaves while the text reads exactly 'Autre'. A typed custom purpose
        // or an empty field is left as it is.
        binding.etPurpose.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && binding.etPurpose.text.toString() == OTHER_PURPOSE_OPTION) {
                binding.etPurpose.setText(purposeOptions.first(), false)
                binding.etPurpose.inputType = android.text.InputType.TYPE_NULL
                binding.etPurpose.isFocusableInTouchMode = false
                binding.etPurpose.isCursorVisible = false
                purposeTextWatcher?.let { binding.etPurpose.removeTextChangedListener(it) }
                binding.etPurpose.setAdapter(adapter)
                Log.d(TAG, "etPurpose lost focus while 'Autre' was selected. Resetting to default option.")
            }
        }
    }

    private fun setupCurrencyPicker() {
        // 'FC' is the label shown for the local currency, and the conversions map it to the rate
        // key 'CDF'. These labels must match the when branches in both conversion methods, or the
        // choice falls into the unknown-currency case.
        val currencies = listOf("FC", "USD", "EUR")
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, currencies)
        binding.actvCurrency.setAdapter(adapter)

        binding.actvCurrency.setOnItemClickListener { parent, view, position, id ->
            val selectedCurrency = parent.getItemAtPosition(position).toString()
            Log.d(TAG, "Currency selected: $selectedCurrency")
            // Picking a currency does not change the amount text, so the amount watcher does not
            // fire and the estimate is recomputed here instead.
            convertAndDisplayAmount()
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        }

        val defaultCurrency = "FC"
        if (currencies.contains(defaultCurrency)) {
            // filter=false keeps the dropdown from being filtered down to the default entry.
            binding.actvCurrency.setText(defaultCurrency, false)
            Log.d(TAG, "Default currency set to: $defaultCurrency")
        } else if (currencies.isNotEmpty()) {
            binding.actvCurrency.setText(currencies.first(), false)
            Log.d(TAG, "Default currency set to first available: ${currencies.first()}")
        }
    }

    private fun addCurrencyTextWatchers() {
        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.d(TAG, "etAmount text changed: $s. Triggering convertAndDisplayAmount.")
                convertAndDisplayAmount()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Shows a rounded CDF estimate under the amount for USD and EUR input. It hides the estimate
     * in every other case: blank or non-numeric amount, rates not loaded, a missing or zero CDF
     * rate, a missing EUR rate, FC input, or an unknown currency. Rates are read as units per USD.
     * With CDF 2800 and EUR 0.9, 10 USD gives 28000 CDF, and 90 EUR gives 90 / 0.9 = 100 USD, then
     * 280000 CDF.
     */
    internal fun convertAndDisplayAmount() {
        val amountStr = binding.etAmount.text.toString()
        val selectedCurrency = binding.actvCurrency.text.toString()
        val ratesResource = viewModel.exchangeRates.value
        // Only a Success resource yields rates; loading or error states behave like an empty map.
        val rates = (ratesResource as? Resource.Success)?.data

        Log.d(TAG, "convertAndDisplayAmount: amountStr=$amountStr, selectedCurrency=$selectedCurrency")

        if (amountStr.isBlank() || selectedCurrency.isBlank()) {
            Log.d(TAG, "convertAndDisplayAmount: Amount string or selected currency is blank. Hiding converted amount.")
            binding.tvConvertedAmount.visibility = View.GONE
            return
        }

        val originalAmount = amountStr.toDoubleOrNull()
        if (originalAmount == null) {
            Log.d(TAG, "convertAndDisplayAmount: Original amount is not a valid number. Hiding converted amount.")
            binding.tvConvertedAmount.visibility = View.GONE
            return
        }

        if (rates.isNullOrEmpty()) {
            Log.d(TAG, "convertAndDisplayAmount: Exchange rates are null, empty, or not in Success state. Current ratesResource: $ratesResource. Hiding converted amount.")
            binding.tvConvertedAmount.visibility = View.GONE
            return
        }
        Log.d(TAG, "convertAndDisplayAmount: Exchange rates loaded: $rates")

        // The 'CDF' entry converts one USD into CDF. calculateFinalAmounts also divides by it,
        // hence the zero check.
        val usdToCdfRate = rates["CDF"]
        if (usdToCdfRate == null || usdToCdfRate == 0.0) {
            Log.d(TAG, "convertAndDisplayAmount: CDF exchange rate not found or is zero. usdToCdfRate=$usdToCdfRate. Cannot convert. Hiding converted amount.")
            binding.tvConvertedAmount.visibility = View.GONE
            Toast.makeText(context, "CDF exchange rate not available. Cannot convert.", Toast.LENGTH_SHORT).show()
            return
        }
        Log.d(TAG, "convertAndDisplayAmount: usdToCdfRate=$usdToCdfRate")

        val convertedAmountCDF = when (selectedCurrency) {
            "USD" -> {
                val result = originalAmount * usdToCdfRate
                Log.d(TAG, "convertAndDisplayAmount: Selected currency is USD. originalAmount=$originalAmount, usdToCdfRate=$usdToCdfRate. Converted amount=$result")
                result
            }
            "EUR" -> {
                val eurRateFromUSD = rates["EUR"]
                if (eurRateFromUSD != null && eurRateFromUSD != 0.0) {
                    // EUR goes through USD. The rate is EUR per USD, so dividing by it gives USD
                    // before the amount is multiplied into CDF.
                    val amountInUSD = originalAmount / eurRateFromUSD
                    val result = amountInUSD * usdToCdfRate
                    Log.d(TAG, "convertAndDisplayAmount: Selected currency is EUR. originalAmount=$originalAmount, eurRateFromUSD=$eurRateFromUSD, amountInUSD=$amountInUSD, usdToCdfRate=$usdToCdfRate. Converted amount=$result")
                    result
                } else {
                    Log.d(TAG, "convertAndDisplayAmount: EUR exchange rate not available or is zero. eurRateFromUSD=$eurRateFromUSD. Cannot convert EUR.")
                    Toast.makeText(context, "EUR exchange rate not available.", Toast.LENGTH_SHORT).show()
                    null
                }
            }
            "FC" -> {
                Log.d(TAG, "convertAndDisplayAmount: Selected currency is FC. Converted amount is original amount: $originalAmount")
                originalAmount
            }
            else -> {
                Log.d(TAG, "convertAndDisplayAmount: Unknown currency selected: $selectedCurrency. Hiding converted amount.")
                null
            }
        }

        if (convertedAmountCDF != null) {
            // If the original currency is already CDF, hide the converted amount.
            if (selectedCurrency == "FC") {
                Log.d(TAG, "convertAndDisplayAmount: Original currency is FC, hiding converted amount.")
                binding.tvConvertedAmount.visibility = View.GONE
            } else {
                // Format in the default locale with no decimals
                val formatter = NumberFormat.getNumberInstance(Locale.getDefault()).apply {
                    maximumFractionDigits = 0
                    minimumFractionDigits = 0
                }
                // Rounded to whole units with the default locale's grouping, so 28000.4 shows as
                // '28,000' in an English locale.
                val formattedAmount = formatter.format(convertedAmountCDF)
                binding.tvConvertedAmount.text = "~ $formattedAmount CDF"
                binding.tvConvertedAmount.visibility = View.VISIBLE
                Log.d(TAG, "convertAndDisplayAmount: Displaying converted amount: $formattedAmount CDF. Visibility=VISIBLE.")
            }
        } else {
            Log.d(TAG, "convertAndDisplayAmount: Converted amount CDF is null. Hiding converted amount.")
            binding.tvConvertedAmount.visibility = View.GONE
        }
    }

    /**
     * Collection is tied to the view's lifecycle rather than the fragment's, so it ends with
     * onDestroyView and a recreated view starts it again.
     */
    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // repeatOnLifecycle cancels the collectors when the view stops and restarts them on
                // the next start.
                observeSubmitDonationFlows(this@SubmitDonationFragment)
            }
        }
    }

    /**
     * Wires the base search field and the submit, cancel and receipt buttons. The base field's
     * watcher and item listener together keep selectedPin in step with the visible text, and the
     * submit button's enabled state follows selectedPin.
     */
    private fun setupListeners() {
        binding.actvBaseNumero.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Picking a suggestion replaces the text before the item listener runs, so this
            // watcher sees the new text first. A previous pin that differs is cleared here, and
            // the item listener then sets the new one.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                Log.d(TAG, "actvBaseNumero text changed: '$text'")
                if (text.isEmpty()) {
                    Log.d(TAG, "actvBaseNumero: Text is empty. Clearing selected pin and hiding details.")
                    selectedPin = null
                    binding.layoutGeoDetails.visibility = View.GONE
                    binding.btnSubmitDonation.isEnabled = false
                } else {
                    // Any edit that makes the text differ from the chosen pin's display string
                    // drops the selection, so a donation cannot be submitted with a pin the field
                    // no longer shows.
                    if (selectedPin != null && text != selectedPin?.displayString) {
                        Log.d(TAG, "actvBaseNumero: Text changed and no longer matches selected pin. Invalidating selection.")
                        selectedPin = null
                        binding.layoutGeoDetails.visibility = View.GONE
                        binding.btnSubmitDonation.isEnabled = false
                    }

                    // Case-insensitive substring match against allPins that keeps the first three
                    // hits in list order; typing 'ab' matches a display string such as 'Base
                    // AB-2'.
                    val matches = allPins.filter {
                        it.displayString.contains(text, ignoreCase = true)
                    }.take(3)

                    val suggestions = matches.map { it.displayString }

                    // A new adapter is attached on each change so the dropdown lists only the
                    // current matches.
                    val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, suggestions)
                    binding.actvBaseNumero.setAdapter(adapter)
                    adapter.notifyDataSetChanged()
                    Log.d(TAG, "actvBaseNumero matches found: ${suggestions.size}")
                }
            }
        })

        binding.actvBaseNumero.setOnItemClickListener { parent, view, position, id ->
            val selectedDisplayString = parent.getItemAtPosition(position).toString()
            // Looks the pin up by its exact display string; if two pins share one, the first in
            // allPins is taken.
            selectedPin = allPins.firstOrNull { it.displayString == selectedDisplayString }

            Log.d(TAG, "actvBaseNumero item clicked: $selectedDisplayString, selectedPin=${selectedPin?.displayString}")

            if (selectedPin != null) {
                // Any missing quartier, ville or pays shows as 'N/A'.
                binding.tvGeoDisplay.text = "Quartier: ${selectedPin?.quartier ?: "N/A"}, Ville: ${selectedPin?.ville ?: "N/A"}, Pays: ${selectedPin?.pays ?: "N/A"}"
                binding.layoutGeoDetails.visibility = View.VISIBLE
                binding.btnSubmitDonation.isEnabled = true
                Log.d(TAG, "actvBaseNumero: Pin selected, details visible, submit button enabled.")
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
            } else {
                binding.layoutGeoDetails.visibility = View.GONE
                binding.btnSubmitDonation.isEnabled = false
                Log.d(TAG, "actvBaseNumero: No pin selected or invalid, details hidden, submit button disabled.")
            }
        }

        binding.btnSubmitDonation.setOnClickListener {
            Log.d(TAG, "Submit Donation button clicked.")
            // Checks run in this order: base, purpose, computable amounts, then a positive CDF
            // total. Each failure shows a toast and returns without calling the view model.
            if (selectedPin == null) {
                Toast.makeText(context, "Please select a valid base.", Toast.LENGTH_SHORT).show()
                Log.w(TAG, "Submit Donation: No base selected.")
                return@setOnClickListener
            }

            val amountStr = binding.etAmount.text.toString()
            val originalCurrency = binding.actvCurrency.text.toString()
            // Purpose and recipient are trimmed. The amount and currency go to the view model
            // exactly as typed, alongside the computed totals.
            val purpose = binding.etPurpose.text.toString().trim()
            val recipient = binding.etRecipient.text.toString().trim()

            if (purpose.isBlank()) {
                Toast.makeText(context, "Please enter a purpose for the donation.", Toast.LENGTH_SHORT).show()
                Log.w(TAG, "Submit Donation: Purpose field is blank.")
                return@setOnClickListener
            }

            val finalAmounts = calculateFinalAmounts()
            if (finalAmounts == null) {
                Toast.makeText(context, "Please enter a valid amount and ensure exchange rates are loaded.", Toast.LENGTH_SHORT).show()
                Log.e(TAG, "Submit Donation: Failed to calculate final amounts. amountStr=$amountStr, originalCurrency=$originalCurrency, rates=${viewModel.exchangeRates.value}")
                return@setOnClickListener
            }

            // The pair is CDF first and USD second, as calculateFinalAmounts builds it.
            val (amountInCDF, amountInUSD) = finalAmounts
            // Only the CDF total is tested; with positive rates, a zero or negative entry in any
            // currency fails here.
            if (amountInCDF <= 0) {
                Toast.makeText(context, "Amount must be greater than zero.", Toast.LENGTH_SHORT).show()
                Log.w(TAG, "Submit Donation: Amount is not greater than zero: $amountInCDF")
                return@setOnClickListener
            }

            val imageUri = selectedImageUri

            if (imageUri != null) {
                Log.d(TAG, "Submit Donation: Original selectedImageUri: $imageUri")
                // With a receipt, the call runs in a coroutine of the view's lifecycle scope;
                // without one, it is made directly in the click handler. Both pass the same
                // values, and selectedPin!! relies on the null check at the top of this listener.
                viewLifecycleOwner.lifecycleScope.launch {
                    Log.d(TAG, "Submit Donation: Image URI being passed to ViewModel.")
                    viewModel.submitDonation(
                        originalAmountStr = amountStr,
                        originalCurrencyStr = originalCurrency,
                        amountInCDF = amountInCDF,
                        amountInUSD = amountInUSD,
                        purpose = purpose,
                        recipient = recipient,
                        imageUri = imageUri,
                        selectedPin = selectedPin!!
                    )
                }
            } else {
                Log.d(TAG, "Submit Donation: No image selected. Submitting donation without image.")
                viewModel.submitDonation(
                    originalAmountStr = amountStr,
                    originalCurrencyStr = originalCurrency,
                    amountInCDF = amountInCDF,
                    amountInUSD = amountInUSD,
                    purpose = purpose,
                    recipient = recipient,
                    imageUri = null,
                    selectedPin = selectedPin!!
                )
            }
        }

        binding.btnCancel.setOnClickListener {
            Log.d(TAG, "Cancel button clicked. Navigating back.")
            // Goes through the back dispatcher so leaving follows the same path as a system back
            // press.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.btnChooseReceiptImage.setOnClickListener {
            Log.d(TAG, "Choose Receipt Image button clicked. Checking camera permission.")
            checkCameraPermissionAndLaunchChooser()
        }
    }


    @SuppressLint("Recycle")
    private fun getUriSize(context: Context, uri: Uri): Long {
        return try {
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                inputStream.available().toLong()
            } ?: -1L
        } catch (e: Exception) {
            Log.e(TAG, "Error getting URI size for $uri: ${e.message}")
            -1L
        }
    }


    /**
     * Returns (amount in CDF, amount in USD), or null when the amount is not a number, the
     * currency is blank or unknown, rates are not loaded, or the CDF rate or a needed EUR rate is
     * missing or zero. Unlike the display conversion, it also converts FC by dividing by the CDF
     * rate. With CDF 2800 and EUR 0.9: 28000 FC gives (28000, 10), 10 USD gives (28000, 10), and
     * 90 EUR gives (280000, 100).
     */
    private fun calculateFinalAmounts(): Pair<Double, Double>? {
        val amountStr = binding.etAmount.text.toString()
        val selectedCurrency = binding.actvCurrency.text.toString()
        val ratesResource = viewModel.exchangeRates.value
        val rates = (ratesResource as? Resource.Success)?.data

        Log.d(TAG, "calculateFinalAmounts: amountStr=$amountStr, selectedCurrency=$selectedCurrency")

        // An empty field also parses to null, so this one check covers both blank and non-numeric
        // input.
        val amount = amountStr.toDoubleOrNull()
        if (amount == null || selectedCurrency.isBlank()) {
            Log.w(TAG, "calculateFinalAmounts: Original amount is null or currency is blank. Returning null.")
            return null
        }

        if (rates.isNullOrEmpty()) {
            Log.w(TAG, "calculateFinalAmounts: Exchange rates are null, empty, or not in Success state. Current ratesResource: $ratesResource. Returning null.")
            return null
        }
        Log.d(TAG, "calculateFinalAmounts: Rates available: $rates")

        val usdToCdfRate = rates["CDF"]
        if (usdToCdfRate == null || usdToCdfRate == 0.0) {
            Log.w(TAG, "calculateFinalAmounts: CDF exchange rate not found or is zero. usdToCdfRate=$usdToCdfRate. Returning null.")
            return null
        }
        Log.d(TAG, "calculateFinalAmounts: usdToCdfRate=$usdToCdfRate")

        val result = when (selectedCurrency) {
            "USD" -> {
                val finalAmountInUSD = amount
                val finalAmountInCDF = amount * usdToCdfRate
                Log.d(TAG, "calculateFinalAmounts: USD selected. finalAmountInCDF=$finalAmountInCDF, finalAmountInUSD=$finalAmountInUSD")
                Pair(finalAmountInCDF, finalAmountInUSD)
            }
            "EUR" -> {
                val eurRateFromUSD = rates["EUR"]
                if (eurRateFromUSD == null || eurRateFromUSD == 0.0) {
                    Log.w(TAG, "calculateFinalAmounts: EUR exchange rate is null or zero. eurRateFromUSD=$eurRateFromUSD. Returning null.")
                    // This return leaves the whole function with null, not just the when branch.
                    return null
                } else {
                    val finalAmountInUSD = amount / eurRateFromUSD
                    val finalAmountInCDF = finalAmountInUSD * usdToCdfRate
                    Log.d(TAG, "calculateFinalAmounts: EUR selected. eurRateFromUSD=$eurRateFromUSD, finalAmountInUSD=$finalAmountInUSD, finalAmountInCDF=$finalAmountInCDF")
                    Pair(finalAmountInCDF, finalAmountInUSD)
                }
            }
            "FC" -> {
                val finalAmountInCDF = amount
                val finalAmountInUSD = amount / usdToCdfRate
                Log.d(TAG, "calculateFinalAmounts: FC selected. finalAmountInCDF=$finalAmountInCDF, finalAmountInUSD=$finalAmountInUSD")
                Pair(finalAmountInCDF, finalAmountInUSD)
            }
            else -> {
                Log.w(TAG, "calculateFinalAmounts: Unknown currency selected: $selectedCurrency. Returning null.")
                return null
            }
        }
        Log.d(TAG, "calculateFinalAmounts: Returning Pair(${result.first}, ${result.second})")
        return result
    }

    /**
     * Switches all form inputs together. The submit button also needs a selected pin, so enabling
     * never turns it on without one.
     */
    internal fun setInputsEnabled(enabled: Boolean) {
        binding.btnSubmitDonation.isEnabled = enabled && selectedPin != null
        binding.btnCancel.isEnabled = enabled
        binding.etAmount.isEnabled = enabled
        binding.actvCurrency.isEnabled = enabled
        binding.etPurpose.isEnabled = enabled
        binding.etRecipient.isEnabled = enabled
        binding.btnChooseReceiptImage.isEnabled = enabled
        binding.actvBaseNumero.isEnabled = enabled
        // Disabling hides the estimate, and enabling keeps its current visibility, so the estimate
        // reappears only when convertAndDisplayAmount next runs.
        binding.tvConvertedAmount.visibility = if (enabled) binding.tvConvertedAmount.visibility else View.GONE
        Log.d(TAG, "setInputsEnabled: Inputs enabled status set to $enabled. Submit button enabled: ${binding.btnSubmitDonation.isEnabled}.")
    }

    /**
     * The purpose watcher is detached and binding cleared before super, so no view references
     * outlive the view. Fragment fields such as selectedPin and the image URIs persist for the
     * next view.
     */
    override fun onDestroyView() {
        _binding?.etPurpose?.removeTextChangedListener(purposeTextWatcher)
        purposeTextWatcher = null
        _binding = null
        super.onDestroyView()
        Log.d(TAG, "onDestroyView: Binding cleared.")
    }

    /**
     * Registers the two result callbacks. The chooser callback tells camera from gallery, records
     * the receipt, and clears the camera URI unless it became the receipt. The permission callback
     * opens the chooser with or without the camera entry.
     */
    private fun setupActivityLaunchers() {
        imageChooserLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            var resultUri: Uri? = null
            if (result.resultCode == Activity.RESULT_OK) {
                // A camera app writing to EXTRA_OUTPUT returns no data URI, while a gallery pick
                // returns one. Since cameraTempImageUri is set whenever the camera entry was
                // offered, the missing data URI is what tells the two apart.
                val isFromCamera = result.data?.data == null && cameraTempImageUri != null
                if (isFromCamera) {
                    resultUri = cameraTempImageUri
                    Log.d(TAG, "imageChooserLauncher: Image captured by camera, URI: $resultUri")
                } else {
                    resultUri = result.data?.data
                    Log.d(TAG, "imageChooserLauncher: Image chosen from gallery, URI: $resultUri")
                }
            } else {
                Log.d(TAG, "imageChooserLauncher: Activity result not OK. Result code: ${result.resultCode}")
            }

            // A cancelled or empty result leaves any previous receipt in place.
            resultUri?.let { uri ->
                selectedImageUri = uri
                loadAndDisplayImage(uri)
                Log.d(TAG, "imageChooserLauncher: Selected image URI set to: $uri. Displaying image.")
            } ?: Log.d(TAG, "imageChooserLauncher: No URI chosen or invalid result.")

            // Keeps the camera URI only when a successful result made it the receipt, so it stays
            // in saved state; a gallery pick, a cancel or a failure drops it.
            if (resultUri != cameraTempImageUri || result.resultCode != Activity.RESULT_OK) {
                cameraTempImageUri = null
                Log.d(TAG, "imageChooserLauncher: cameraTempImageUri reset.")
            }
        }

        requestCameraPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                Log.d(TAG, "Camera permission granted. Opening image chooser with camera option.")
                openImageChooserWithCameraOption()
            } else {
                Log.d(TAG, "Camera permission denied. Opening image chooser without camera option.")
                // Denial still opens the chooser, with the gallery only.
                Toast.makeText(requireContext(), "Camera permission denied. Cannot take pictures directly.", Toast.LENGTH_LONG).show()
                openImageChooserWithoutCameraOption()
            }
        }
        Log.d(TAG, "setupActivityLaunchers: Activity launchers set up.")
    }

    /**
     * An already granted permission skips the prompt; otherwise the answer arrives in
     * requestCameraPermissionLauncher's callback.
     */
    private fun checkCameraPermissionAndLaunchChooser() {
        when {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                Log.d(TAG, "checkCameraPermissionAndLaunchChooser: Camera permission already granted.")
                openImageChooserWithCameraOption()
            }
            else -> {
                Log.d(TAG, "checkCameraPermissionAndLaunchChooser: Requesting camera permission.")
                requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * Builds a chooser whose main target is the gallery pick. The camera capture is added as an
     * extra initial intent only when its output file and content URI were created.
     */
    private fun openImageChooserWithCameraOption() {
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var cameraFileReady = false
        try {
            val file = createImageFileForCamera()
            // The authority must match a FileProvider configured for the app whose paths include
            // the images folder of its external files directory.
            cameraTempImageUri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.provider",
                file
            )
            takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraTempImageUri)
            // Lets the camera app write into the content URI it is given.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            cameraFileReady = true
            Log.d(TAG, "openImageChooserWithCameraOption: Camera temp file created at $cameraTempImageUri")
        } catch (ex: IOException) {
            // The chooser still opens after this failure, just without the camera entry.
            Toast.makeText(requireContext(), "Could not start camera.", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "openImageChooserWithCameraOption: Error creating camera file: ${ex.message}", ex)
        }

        val intentChooser = mutableListOf<Intent>()
        intentChooser.add(galleryIntent)
        if (cameraFileReady) {
            intentChooser.add(takePictureIntent)
        }

        // The gallery intent is taken out of the list as the chooser target. What remains, the
        // camera intent or nothing, becomes EXTRA_INITIAL_INTENTS, so the count logged below is 1
        // or 0.
        val chooserIntent = Intent.createChooser(intentChooser.removeAt(0), "Select Receipt Image")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentChooser.toTypedArray())

        imageChooserLauncher.launch(chooserIntent)
        Log.d(TAG, "openImageChooserWithCameraOption: Image chooser launched with camera option. Initial intents: ${intentChooser.size}")
    }

    private fun openImageChooserWithoutCameraOption() {
        val galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
        }
        val chooserIntent = Intent.createChooser(galleryIntent, "Select Receipt Image")
        imageChooserLauncher.launch(chooserIntent)
        Log.d(TAG, "openImageChooserWithoutCameraOption: Image chooser launched without camera option.")
    }

    /**
     * Creates an empty .jpg for the camera to fill. createTempFile adds a random part after the
     * timestamp prefix, so two files made in the same second still get different names. If
     * getExternalFilesDir returns null, the file goes to the default temporary directory.
     */
    @Throws(IOException::class)
    private fun createImageFileForCamera(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        val storageDir: File? = requireContext().getExternalFilesDir("images")
        return File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        ).apply {
            Log.d(TAG, "createImageFileForCamera: Created temp image file: ${absolutePath}")
        }
    }

    /**
     * Shows the receipt inside the choose-image button itself, fitted without cropping, and hides
     * the separate preview and its hint. Glide.with(this) ties the load to this fragment's
     * lifecycle, so the load is cancelled when the fragment is destroyed.
     */
    private fun loadAndDisplayImage(uri: Uri) {
        Glide.with(this)
            .load(uri)
            .centerInside()
            .into(binding.btnChooseReceiptImage)

        binding.btnChooseReceiptImage.scaleType = ImageView.ScaleType.FIT_CENTER
        binding.btnChooseReceiptImage.adjustViewBounds = true

        binding.ivReceiptPreview.isVisible = false
        binding.tvReceiptPreviewHint.isVisible = false
        Log.d(TAG, "loadAndDisplayImage: Image loaded as background of btnChooseReceiptImage: $uri")
    }
}
