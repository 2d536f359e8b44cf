/*
 * Shows stored pins (bases) on a Google Map and lists them in a searchable dropdown, and lets
 * users add, edit or delete pins through dialogs when their role capabilities allow it. Pins flow
 * from MapViewModel.pins into allPins, the map markers and the dropdown, but only once onMapReady
 * has stored googleMap; the map-loaded callback then places the camera and asks the view model to
 * load pins. Every action is gated by hasCapability, which asks PermissionManager about the role
 * held in UserSession, and a permission update redraws markers and the dropdown from allPins.
 * Adding a pin takes the last known device location and geocodes it on a worker thread. The
 * commune is matched to a circonscription and the results prefill a dialog whose values go to
 * MapViewModel.addPin.
 */
package com.app.liguedesserviteurs.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.networking.EditPinRequest
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Also serves as the map-ready callback, so googleMap stays unset until onMapReady runs, and any
 * method that touches it checks ::googleMap.isInitialized first.
 */
class MapFragment : Fragment(), OnMapReadyCallback {

    /**
     * Scoped to this fragment by viewModels(), so it survives view recreation and the pins it
     * holds can be observed again by the next view.
     */
    private val mapViewModel: MapViewModel by viewModels()

    /**
     * Assigned only in onMapReady.
     */
    private lateinit var googleMap: GoogleMap
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Created in setupDropdown; populateDropdown clears and refills it on every pin update.
     */
    private lateinit var pinDropdownAdapter: ArrayAdapter<String>

    /**
     * These view references are looked up in onCreateView and may be null if the layout lacks the
     * id, hence the null-safe calls throughout.
     */
    private var addPinFab: FloatingActionButton? = null
    private var progressBar: ProgressBar? = null
    private var pinSelector: AutoCompleteTextView? = null
    private var totalPinsTextView: TextView? = null

    /**
     * Latest pin list. After populateDropdown runs it is sorted by baseNumero, and dropdown
     * clicks, permission redraws and the per-commune summary all read it.
     */
    private var allPins: List<LocationPin> = emptyList()
    /**
     * Maps pinId as a string to its marker, so a dropdown pick can open that marker's info window;
     * rebuilt from scratch by updateMarkersOnMap.
     */
    private val pinMarkerMap = HashMap<String, Marker>()

    /**
     * Commune names are passed through normalizeNameForComparison once here, so the geocoded
     * commune, normalized the same way, can be matched with a plain ==. mapOf keeps insertion
     * order, so a commune listed under two keys would match the first one.
     */
    private val drcCirconscriptionMap = mapOf(
        "Funa" to listOf("Bandalungwa", "Bumbu", "Kalamu", "Kasa-Vubu", "Makala", "Ngiri-Ngiri", "Selembao").map { normalizeNameForComparison(it) },
        "Lukunga" to listOf("Barumbu", "Gombe", "Kinshasa", "Kintambo", "Lingwala", "Mont-Ngafula", "Ngaliema").map { normalizeNameForComparison(it) },
        "Mont Amba" to listOf("Kisenso", "Lemba", "Limete", "Matete", "Ngaba").map { normalizeNameForComparison(it) },
        "Tshangu" to listOf("Kimbanseke", "Maluku", "Masina", "Ndjili", "Nsele").map { normalizeNameForComparison(it) }
    )

    /**
     * Camera target applied once the map has loaded, together with INITIAL_MAP_ZOOM.
     */
    private val INITIAL_MAP_LOCATION: LatLng = LatLng(-4.322447, 15.307045)
    private val INITIAL_MAP_ZOOM: Float = 12f

    /**
     * Zoom used when a pin is picked from the dropdown, closer than the initial 12.
     */
    private val NEW_PIN_FOCUS_ZOOM: Float = 15f

    private val TAG = "MapFragment"

    /**
     * Registered in onCreate because activity-result launchers must be registered before the
     * fragment is started, not when a button is tapped.
     */
    private lateinit var myLocationButtonPermissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Registered by a property initializer during construction, which also meets the
     * register-before-start rule. A grant starts the add-pin flow and also turns on the
     * my-location layer.
     */
    private val addPinLocationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                getCurrentLocationAndPromptAddPin()
                enableMyLocationFeatures()
            } else {
                Toast.makeText(requireContext(), getString(R.string.map_location_permission_denied_add_pin), Toast.LENGTH_LONG).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the fine-location entry decides the outcome, so a grant of coarse location alone
        // still ends in the denial toast.
        myLocationButtonPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                val fineLocationGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
                if (fineLocationGranted) {
                    enableMyLocationFeatures()
                } else {
                    Toast.makeText(requireContext(), getString(R.string.map_location_permission_denied_my_location), Toast.LENGTH_LONG).show()
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The views are cached here so that the observers set up in onViewCreated can reach them.
        val view = inflater.inflate(R.layout.fragment_map, container, false)
        addPinFab = view.findViewById(R.id.fab_add_pin)
        progressBar = view.findViewById(R.id.map_progress_bar)
        pinSelector = view.findViewById(R.id.actv_pin_selector)
        totalPinsTextView = view.findViewById(R.id.tv_total_pins)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        // Reuses a SupportMapFragment the child fragment manager may already hold, for example
        // after recreation, instead of adding a second one.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map_view_container) as? SupportMapFragment
        if (mapFragment == null) {
            val newMapFragment = SupportMapFragment.newInstance()
            childFragmentManager.beginTransaction().replace(R.id.map_view_container, newMapFragment).commit()
            // getMapAsync calls onMapReady on the main thread once the map is usable; nothing
            // touches googleMap before that.
            newMapFragment.getMapAsync(this)
        } else {
            mapFragment.getMapAsync(this)
        }

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // attached again for a new view.
        setupObservers()
        observePermissionUpdates()
        setupDropdown()

        // Tapping the total count opens the per-commune breakdown built from allPins.
        totalPinsTextView?.setOnClickListener { showBasesByCommuneDialog() }
    }

    private fun observePermissionUpdates() {
        // Only a true value acts. It refreshes the add button and redraws markers and dropdown
        // from the cached allPins without reloading.
        PermissionManager.getInstance().permissionsUpdated.observe(viewLifecycleOwner) {
            if (it) {
                updateAddPinButtonVisibility()
                if (::googleMap.isInitialized) {
                    updateMarkersOnMap(allPins)
                    populateDropdown(allPins)
                }
            }
        }
    }

    private fun setupObservers() {
        // Pins that arrive before onMapReady are dropped here, not cached. The map-loaded callback
        // calls loadPinsFromRepository again once the map exists.
        mapViewModel.pins.observe(viewLifecycleOwner) { pins ->
            if (::googleMap.isInitialized) {
                // Stored first so updateMarkersOnMap and populateDropdown see the new list;
                // populateDropdown then replaces it with a sorted copy.
                this.allPins = pins
                updateMarkersOnMap(pins)
                populateDropdown(pins)
                // The count uses the full list even when CAN_VIEW_MAP_PINS hides every marker.
                updateTotalPinsDisplay(pins.size)
            }
        }

        // A toast is shown only when getContentIfNotHandled yields a non-null message.
        mapViewModel.pinOperationStatus.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { message ->
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
        }

        mapViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    private fun setupDropdown() {
        // Without the selector view, no adapter or listeners are set up.
        if (pinSelector == null) return

        pinDropdownAdapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, mutableListOf())
        pinSelector?.setAdapter(pinDropdownAdapter)

        // The clicked position is used as an index into allPins, which populateDropdown fills in
        // the same sorted order as the adapter entries.
        pinSelector?.setOnItemClickListener { _, _, position, _ ->
            if (position < allPins.size) {
                val selectedPin = allPins[position]
                val pinLocation = LatLng(selectedPin.latitude, selectedPin.longitude)
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pinLocation, NEW_PIN_FOCUS_ZOOM))
                // The info window opens only if a marker was recorded for that pinId. Pins with no
                // id, or with markers hidden by capability, just move the camera.
                selectedPin.pinId?.let { id -> pinMarkerMap[id.toString()]?.showInfoWindow() }
            }
        }

        // Closing the list with an empty field also drops focus from the selector.
        pinSelector?.setOnDismissListener {
            if (pinSelector?.text.isNullOrEmpty()) {
                pinSelector?.clearFocus()
            }
        }
    }

    private fun populateDropdown(pins: List<LocationPin>) {
        // Example: baseNumero values 3, 1, 2 become 1, 2, 3, so dropdown position 0 selects the
        // pin numbered 1.
        val sortedPins = pins.sortedBy { it.baseNumero }

        this.allPins = sortedPins // Assign the sorted list to the class property

        pinDropdownAdapter.clear()
        // Map each pin into the desired display string, including the member count
        pinDropdownAdapter.addAll(
            sortedPins.map { pin ->
                // Member count is only shown to users with the capability
                val canViewMemberCount = hasCapability("CAN_VIEW_BASE_MEMBER_COUNT")
                // With the capability and memberCount 8, the suffix is " (8 " plus the label plus
                // ")". A null count or a missing capability gives an empty suffix.
                val memberCountText = if (canViewMemberCount) {
                    pin.memberCount?.let { " ($it ${getString(R.string.members_count_label)})" } ?: ""
                } else {
                    ""
                }

                // Each entry fills base_display_format with five arguments; a missing quartier,
                // commune or ville is replaced by the not-available abbreviation.
                getString(
                    R.string.base_display_format,
                    pin.formattedBaseNumero,
                    pin.quartier ?: getString(R.string.not_available_abbr),
                    pin.commune ?: getString(R.string.not_available_abbr),
                    pin.ville ?: getString(R.string.not_available_abbr),
                    memberCountText // Pass the member count string (possibly empty)
                )
            }
        )
        pinDropdownAdapter.notifyDataSetChanged()
    }

    private fun hasCapability(capability: String): Boolean {
        // The role is read from UserSession on every call, so a role change applies at the next
        // check without rebuilding anything.
        return PermissionManager.getInstance().hasCapability(UserRole.from(UserSession.userRole), capability)
    }

    /**
     * A pin counts as owned when its userId and the session display name match after toTitleCase,
     * ignoring case.
     */
    private fun isCurrentUserOwnerOfPin(pin: LocationPin): Boolean {
        if (!UserSession.isLoggedIn()) return false
        // A null or blank userId makes ownership false, as does a blank display name or a
        // logged-out session.
        val pinCreator = pin.userId?.takeIf { it.isNotBlank() }?.let { toTitleCase(it) }
        val currentUser = UserSession.userDisplayName?.takeIf { it.isNotBlank() }?.let { toTitleCase(it) }
        return pinCreator != null && currentUser != null && pinCreator.equals(currentUser, ignoreCase = true)
    }

    private fun updateAddPinButtonVisibility() {
        // Visibility and the click listener are both reapplied on each call, which runs on resume
        // and after permission updates.
        if (hasCapability("CAN_ADD_MAP_PIN")) {
            addPinFab?.visibility = View.VISIBLE
            addPinFab?.setOnClickListener {
                // A reload is requested before the location flow. The flow later reads
                // nextAvailableBaseNumero from the view model, and a null value there triggers
                // another reload.
                mapViewModel.loadPinsFromRepository()
                // Directly check permission and proceed.
                checkLocationPermissionAndProceedForAddPin()
            }
        } else {
            addPinFab?.visibility = View.GONE
        }
    }

    private fun checkLocationPermissionAndProceedForAddPin() {
        // Granted permission goes straight to the location step. Otherwise a request is launched,
        // and its callback continues the flow.
        when {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED -> {
                getCurrentLocationAndPromptAddPin()
            }
            // When a rationale is due, the explanation toast is shown and the request is launched
            // anyway.
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) -> {
                Toast.makeText(requireContext(), getString(R.string.map_location_permission_rationale_add_pin), Toast.LENGTH_LONG).show()
                addPinLocationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            else -> {
                addPinLocationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    private fun getCurrentLocationAndPromptAddPin() {
        // Checked again here because the permission callback can reach this method without going
        // through the add button.
        if (!hasCapability("CAN_ADD_MAP_PIN")) return

        // lastLocation returns the cached last fix and does not request a new one. It can be null
        // when the device has no recent fix.
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
            if (location != null) {
                val currentLatLng = LatLng(location.latitude, location.longitude)
                val nextBaseNumero = mapViewModel.nextAvailableBaseNumero.value
                // Without a next base number no dialog opens; a reload is requested and the user
                // is told to retry.
                if (nextBaseNumero != null) {
                    var geoQuartier: String? = null
                    var geoCommune: String? = null
                    var geoVille: String? = null
                    var geoPays: String? = null
                    var geoCirconscription: String? = null

                    // The application context is captured on the main thread; calling
                    // requireContext on the worker thread would throw if the fragment had been
                    // detached by then.
                    val appContext = requireContext().applicationContext
                    // Geocoder.getFromLocation blocks while it resolves the address, so it runs on
                    // a plain worker thread.
                    Thread {
                        try {
                            val geocoder = Geocoder(appContext, Locale.getDefault())
                            // At most one address is requested. A null or empty result leaves
                            // every field null, and the dialog still opens with blank fields.
                            val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                            val address = addresses?.firstOrNull()

                            // subLocality is treated as the commune, locality as the ville, and
                            // countryName as the pays.
                            geoCommune = address?.subLocality
                            geoVille = address?.locality
                            geoPays = address?.countryName
                            Log.d(TAG, "Raw Geocoder result: Commune=${address?.subLocality}, Ville=${address?.locality}, Pays=${address?.countryName}")

                            val normalizedGeoPays = geoPays?.let { toTitleCase(it) }
                            val normalizedGeoCommuneForDisplay = geoCommune?.let { toTitleCase(it) }
                            val normalizedGeoCommuneForComparison = geoCommune?.let { normalizeNameForComparison(it) }

                            Log.d(TAG, "Normalized Geocoder result: Normalized Commune for Display=$normalizedGeoCommuneForDisplay, Normalized Commune for Comparison=$normalizedGeoCommuneForComparison, Normalized Pays=$normalizedGeoPays")


                            // The circonscription lookup runs only when the title-cased country
                            // name contains "Congo", ignoring case.
                            if (normalizedGeoPays != null && normalizedGeoPays.contains("Congo", ignoreCase = true)) {
                                if (normalizedGeoCommuneForComparison != null) {
                                    // The labelled run lets return@getCirconscriptionLoop leave
                                    // forEach at the first match. For example, a commune that
                                    // normalizes like "Gombe" sets geoCirconscription to
                                    // "Lukunga".
                                    run getCirconscriptionLoop@{
                                        drcCirconscriptionMap.forEach { (circonscriptionName, communesInCirconscription) ->
                                            if (communesInCirconscription.any { it == normalizedGeoCommuneForComparison }) {
                                                geoCirconscription = circonscriptionName
                                                Log.d(TAG, "Matched DRC Commune '$normalizedGeoCommuneForDisplay' to Circonscription: $circonscriptionName")
                                                return@getCirconscriptionLoop
                                            }
                                        }
                                    }
                                }
                            }

                            // Quartier is never filled from the geocoder, so the dialog opens with
                            // it empty and the user has to type it before saving.
                            geoQuartier = null
                            Log.d(TAG, "Final Geocoder result: Quartier=${geoQuartier}, Commune=${geoCommune}, Ville=${geoVille}, Pays=${geoPays}, Circonscription=${geoCirconscription}")
                        } catch (e: Exception) {
                            // On an exception, the fields assigned before the failure keep their
                            // values and the rest stay null. The dialog is still shown below.
                            Log.e(TAG, "Geocoder failed: ${e.message}", e)
                        }
                        // The dialog is shown back on the main thread. A null activity skips it,
                        // and isAdded stops it from opening on a detached fragment.
                        activity?.runOnUiThread {
                            if (isAdded) showAddPinDialog(currentLatLng, nextBaseNumero, geoQuartier, geoCommune, geoVille, geoPays, geoCirconscription)
                        }
                    }.start()
                } else {
                    mapViewModel.loadPinsFromRepository()
                    Toast.makeText(requireContext(), getString(R.string.map_failed_to_get_next_base_number), Toast.LENGTH_SHORT).show()
                }
            } else {
                // A null last location ends the flow with a toast.
                Toast.makeText(requireContext(), getString(R.string.map_current_location_unavailable), Toast.LENGTH_SHORT).show()
            }
        }.addOnFailureListener { e: Exception ->
            Log.e(TAG, "Failed to get current location: ${e.message}", e)
            // The error toast includes the exception message in the string format.
            Toast.makeText(requireContext(), getString(R.string.map_failed_to_get_location_error, e.message), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The lint suppression is backed by the explicit fine-location check inside the method.
     */
    @SuppressLint("MissingPermission")
    private fun enableMyLocationFeatures() {
        // Called from permission callbacks and onResume, which can run before onMapReady, so it
        // does nothing until the map exists.
        if (!::googleMap.isInitialized) return
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // This turns on both the blue location dot and the button that recentres the map on
            // it.
            googleMap.isMyLocationEnabled = true
            googleMap.uiSettings.isMyLocationButtonEnabled = true
        }
    }

    private fun requestPermissionsForMyLocationButton() {
        // Both permissions are requested so the user can choose precision, but the callback
        // enables the layer only for fine location.
        myLocationButtonPermissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    /**
     * This runs once the map has loaded. If fine location is not granted then, the request is
     * launched.
     */
    private fun setupMapUiSettings() {
        googleMap.uiSettings.isZoomControlsEnabled = true
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            enableMyLocationFeatures()
        } else {
            requestPermissionsForMyLocationButton()
        }
    }

    override fun onMapReady(map: GoogleMap) {
        // Stored before the listeners are set, so anything checking ::googleMap.isInitialized from
        // now on proceeds.
        googleMap = map

        googleMap.setOnMarkerClickListener { marker ->
            if (!hasCapability("CAN_VIEW_MAP_PIN_DETAILS")) {
                Toast.makeText(requireContext(), getString(R.string.map_permission_denied_view_details), Toast.LENGTH_SHORT).show()
                // Returning true consumes the click, so the map applies no default camera move or
                // info window for users without the capability.
                return@setOnMarkerClickListener true
            }
            // The info window opens first, then details come from the LocationPin kept in the
            // marker tag. A marker without such a tag only shows its info window.
            marker.showInfoWindow()
            (marker.tag as? LocationPin)?.let { showPinDetailsDialog(it) }
            // Consuming the click stops the map's default camera move toward the marker.
            true
        }

        // Runs after the map has rendered. UI settings come first (and may launch the permission
        // request), then the camera moves, then pins are requested; the pins observer can draw
        // them because googleMap is already set.
        googleMap.setOnMapLoadedCallback {
            setupMapUiSettings()
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(INITIAL_MAP_LOCATION, INITIAL_MAP_ZOOM))
            mapViewModel.loadPinsFromRepository()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume can run before onMapReady, so the location layer is only applied once the map
        // exists. The map-loaded callback covers the first time and the permission request.
        if (::googleMap.isInitialized) enableMyLocationFeatures()
        // Pins are reloaded on every resume, so returning to this screen picks up changes made
        // elsewhere.
        mapViewModel.loadPinsFromRepository()
        updateAddPinButtonVisibility()
    }

    private fun updateMarkersOnMap(pins: List<LocationPin>) {
        // Clearing the map removes every marker, and pinMarkerMap is cleared with it so that no
        // stale marker stays reachable from the dropdown.
        if (!::googleMap.isInitialized) return
        googleMap.clear()
        pinMarkerMap.clear()

        // Without CAN_VIEW_MAP_PINS the map stays empty, while the dropdown and total count still
        // show the pins.
        if (!hasCapability("CAN_VIEW_MAP_PINS")) return

        for (pin in pins) {
            val canViewMemberCount = hasCapability("CAN_VIEW_BASE_MEMBER_COUNT")
            val memberCountText = if (canViewMemberCount) {
                // A null memberCount shows the not-available abbreviation in the snippet.
                getString(R.string.map_marker_members_count_format, pin.memberCount ?: getString(R.string.not_available_abbr))
            } else {
                ""
            }

            // The nested let calls only bind the latitude and longitude for the position.
            val options = pin.latitude.let { lat -> pin.longitude.let { lon ->
                MarkerOptions()
                    .position(LatLng(lat, lon))
                    .title(getString(R.string.map_marker_base_title_format, pin.formattedBaseNumero))
                    .snippet(getString(R.string.map_marker_president_format, pin.nomDuPresident ?: getString(R.string.not_available_abbr)) + (if (memberCountText.isNotBlank()) "\n${memberCountText}" else ""))
            } }
            // addMarker can return null, in which case no tag is set and no entry is stored for
            // the pin.
            val marker = googleMap.addMarker(options)

            // The tag lets the marker click listener recover the full pin for the details dialog.
            marker?.tag = pin
            // Only pins with a pinId become reachable from the dropdown's info-window lookup.
            pin.pinId?.let { id -> marker?.let { pinMarkerMap[id.toString()] = it } }
        }
    }

    private fun updateTotalPinsDisplay(count: Int) {
        // Use quantity strings for correct plural form
        totalPinsTextView?.text = resources.getQuantityString(R.plurals.map_total_bases_plural, count, count)
    }

    private fun showPinDetailsDialog(pin: LocationPin) {
        // A user may edit or delete any pin with the general capability, or only their own pin
        // with the _OWN_ capability plus a name match in isCurrentUserOwnerOfPin.
        val canEdit = hasCapability("CAN_EDIT_MAP_PIN") || (isCurrentUserOwnerOfPin(pin) && hasCapability("CAN_EDIT_OWN_MAP_PIN"))
        val canDelete = hasCapability("CAN_DELETE_MAP_PIN") || (isCurrentUserOwnerOfPin(pin) && hasCapability("CAN_DELETE_OWN_MAP_PIN"))

        // Either right opens the dialog with action buttons; with neither right, the read-only
        // view opens.
        if (canEdit || canDelete) showPrivilegedPinDetailsWithActionsDialog(pin)
        else showReadOnlyPinDetailsDialog(pin)
    }

    private fun showAddPinDialog(
        latLng: LatLng,
        nextBaseNumero: Int,
        quartier: String?,
        commune: String?,
        ville: String?,
        pays: String?,
        circonscription: String?
    ) {
        val dialogView =
            LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add_pin, null)
        val etAdresse = dialogView.findViewById<EditText>(R.id.et_adresse)
        val etNomPresident = dialogView.findViewById<EditText>(R.id.et_nom_president)
        val etNumTelPresident = dialogView.findViewById<EditText>(R.id.et_num_tel_president)
        val etQuartier = dialogView.findViewById<EditText>(R.id.et_quartier)
        val etCommune = dialogView.findViewById<EditText>(R.id.et_commune)
        val etVille = dialogView.findViewById<EditText>(R.id.et_ville)
        val etPays = dialogView.findViewById<EditText>(R.id.et_pays)
        val etCirconscription = dialogView.findViewById<EditText>(R.id.et_circonscription)
        // The base number is shown as plain text, so the user cannot change the number chosen by
        // the view model.
        val etBaseNumero = dialogView.findViewById<TextView>(R.id.et_base_numero_value)

        etBaseNumero.text = nextBaseNumero.toString()
        // Geocoded parts are title-cased before prefilling; a null part leaves its field empty.
        etQuartier.setText(quartier?.let { toTitleCase(it) } ?: "")
        etCommune.setText(commune?.let { toTitleCase(it) } ?: "")
        etVille.setText(ville?.let { toTitleCase(it) } ?: "")
        etPays.setText(pays?.let { toTitleCase(it) } ?: "")
        etCirconscription.setText(circonscription?.let { toTitleCase(it) } ?: "")

        val context = requireContext()
        // Example: if nextBaseNumero is 12 and the title contains "12", the blue span runs from
        // the first "12" to two characters later; if the number is absent, only the bold span is
        // applied.
        val fullTitle = getString(R.string.add_pin_dialog_title_format, nextBaseNumero)
        val baseNumeroText = nextBaseNumero.toString()
        val spannableTitle = SpannableString(fullTitle)
        val start = fullTitle.indexOf(baseNumeroText)
        val end = start + baseNumeroText.length
        if (start != -1) spannableTitle.setSpan(ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableTitle.setSpan(StyleSpan(Typeface.BOLD), 0, fullTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val titleView = TextView(context).apply { text = spannableTitle; setTextColor(Color.BLACK); textSize = 18f; gravity = Gravity.CENTER; setPadding(0, 30, 0, 20) }

        // The buttons get null listeners here; the add button is wired in the show listener below.
        val dialog = AlertDialog.Builder(requireContext(), R.style.AppAlertDialogTheme).setCustomTitle(titleView).setView(dialogView)
            .setPositiveButton(getString(R.string.action_add), null)
            .setNegativeButton(getString(R.string.action_cancel), null).create()

        // The positive button is replaced after show, because a Builder listener always dismisses
        // the dialog, and a form that fails validation has to stay open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val adresse = etAdresse.text.toString().trim()
                val nomPresident = etNomPresident.text.toString().trim()
                val numTelPresident = etNumTelPresident.text.toString().trim()
                // Trimmed text is title-cased, and the blank checks below run on the result.
                val finalQuartier = etQuartier.text.toString().trim().let { toTitleCase(it) }
                val finalCommune = etCommune.text.toString().trim().let { toTitleCase(it) }
                val finalVille = etVille.text.toString().trim().let { toTitleCase(it) }
                val finalPays = etPays.text.toString().trim().let { toTitleCase(it) }
                val finalCirconscription = etCirconscription.text.toString().trim().let { toTitleCase(it) }


                // All eight text fields are required; any blank field keeps the dialog open with a
                // toast.
                if (adresse.isNotBlank() && nomPresident.isNotBlank() && numTelPresident.isNotBlank() &&
                    finalQuartier.isNotBlank() && finalCommune.isNotBlank() && finalVille.isNotBlank() &&
                    finalPays.isNotBlank() && finalCirconscription.isNotBlank()) {
                    // The creator is sent as the current display name passed through toTitleCase,
                    // the same form isCurrentUserOwnerOfPin builds from UserSession when it
                    // compares.
                    mapViewModel.addPin(
                        latLng.latitude, latLng.longitude, nextBaseNumero, adresse, finalQuartier,
                        finalCommune, finalVille, finalPays, finalCirconscription,
                        nomPresident, numTelPresident, UserSession.userDisplayName?.let { toTitleCase(it) }
                    )
                    // The dialog is dismissed only after a valid submission; the result comes back
                    // through pinOperationStatus and pins.
                    dialog.dismiss()
                } else {
                    Toast.makeText(requireContext(), getString(R.string.error_all_fields_required), Toast.LENGTH_LONG).show()
                }
            }
        }
        dialog.show()
    }

    private fun showEditPinDialog(pinToEdit: LocationPin) {
        // The right to edit is checked again here because this dialog is also reached from the
        // details dialog's button.
        val canEdit = hasCapability("CAN_EDIT_MAP_PIN") || (isCurrentUserOwnerOfPin(pinToEdit) && hasCapability("CAN_EDIT_OWN_MAP_PIN"))
        if (!canEdit) return
        // A pin without an id cannot be edited, so no dialog opens.
        val pinId = pinToEdit.pinId ?: return

        // Reuses the add-pin layout, prefilled from the pin instead of from the geocoder.
        val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add_pin, null)
        val etAdresse = dialogView.findViewById<EditText>(R.id.et_adresse)
        val etNomPresident = dialogView.findViewById<EditText>(R.id.et_nom_president)
        val etNumTelPresident = dialogView.findViewById<EditText>(R.id.et_num_tel_president)
        val etQuartier = dialogView.findViewById<EditText>(R.id.et_quartier)
        val etCommune = dialogView.findViewById<EditText>(R.id.et_commune)
        val etVille = dialogView.findViewById<EditText>(R.id.et_ville)
        val etPays = dialogView.findViewById<EditText>(R.id.et_pays)
        val etCirconscription = dialogView.findViewById<EditText>(R.id.et_circonscription)

        val tvBaseNumeroLabel = dialogView.findViewById<TextView>(R.id.tv_base_numero_label)
        val etBaseNumero = dialogView.findViewById<TextView>(R.id.et_base_numero_value)

        // The label is replaced for editing, and the value shows the pin's formatted base number.
        tvBaseNumeroLabel.text = getString(R.string.base_number_label)
        etBaseNumero.text = pinToEdit.formattedBaseNumero

        etAdresse.setText(pinToEdit.adresse ?: "")
        etNomPresident.setText(pinToEdit.nomDuPresident ?: "")
        etNumTelPresident.setText(pinToEdit.numeroDeTelephone ?: "")
        etQuartier.setText(pinToEdit.quartier?.let { toTitleCase(it) } ?: "")
        etCommune.setText(pinToEdit.commune?.let { toTitleCase(it) } ?: "")
        etVille.setText(pinToEdit.ville?.let { toTitleCase(it) } ?: "")
        etPays.setText(pinToEdit.pays?.let { toTitleCase(it) } ?: "")
        etCirconscription.setText(pinToEdit.circonscription?.let { toTitleCase(it) } ?: "")

        val context = requireContext()
        // The title format receives both the formatted base number and the pinId; only the first
        // occurrence of the base number text turns blue.
        val fullTitle = getString(R.string.edit_pin_dialog_title_format, pinToEdit.formattedBaseNumero, pinToEdit.pinId)
        val baseNumeroText = pinToEdit.formattedBaseNumero
        val spannableTitle = SpannableString(fullTitle)
        val start = fullTitle.indexOf(baseNumeroText)
        val end = start + baseNumeroText.length
        if (start != -1) spannableTitle.setSpan(ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableTitle.setSpan(StyleSpan(Typeface.BOLD), 0, fullTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val titleView = TextView(context).apply { text = spannableTitle; setTextColor(Color.BLACK); textSize = 18f; gravity = Gravity.CENTER; setPadding(0, 30, 0, 20) }

        val builder = AlertDialog.Builder(requireContext(), R.style.AppAlertDialogTheme)
            .setCustomTitle(titleView)
            .setView(dialogView)
            .setPositiveButton(getString(R.string.action_save), null)
            .setNegativeButton(getString(R.string.action_cancel), null)

        // The delete option appears only for users allowed to delete, with the same own-pin rule
        // as the other dialogs.
        val canDelete = hasCapability("CAN_DELETE_MAP_PIN") || (isCurrentUserOwnerOfPin(pinToEdit) && hasCapability("CAN_DELETE_OWN_MAP_PIN"))
        if (canDelete) {
            // The neutral button opens the confirmation and then closes this edit dialog.
            builder.setNeutralButton(getString(R.string.action_delete)) { dialogInterface, _ ->
                showDeleteConfirmDialog(pinToEdit)
                dialogInterface.dismiss()
            }
        }

        val dialog = builder.create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val adresse = etAdresse.text.toString().trim()
                val nomPresident = etNomPresident.text.toString().trim()
                val numTelPresident = etNumTelPresident.text.toString().trim()
                val finalQuartier = etQuartier.text.toString().trim().let { toTitleCase(it) }
                val finalCommune = etCommune.text.toString().trim().let { toTitleCase(it) }
                val finalVille = etVille.text.toString().trim().let { toTitleCase(it) }
                val finalPays = etPays.text.toString().trim().let { toTitleCase(it) }
                val finalCirconscription = etCirconscription.text.toString().trim().let { toTitleCase(it) }


                if (adresse.isNotBlank() && nomPresident.isNotBlank() && numTelPresident.isNotBlank() &&
                    finalQuartier.isNotBlank() && finalCommune.isNotBlank() && finalVille.isNotBlank() &&
                    finalPays.isNotBlank() && finalCirconscription.isNotBlank()) {
                    // Latitude, longitude and baseNumero are copied from the original pin, so an
                    // edit changes only the text fields.
                    val updatePayload = EditPinRequest(
                        pinToEdit.latitude, pinToEdit.longitude, pinToEdit.baseNumero,
                        adresse, finalQuartier, finalCommune, finalVille,
                        finalPays, finalCirconscription, nomPresident,
                        numTelPresident
                    )
                    mapViewModel.updatePin(pinId, updatePayload)
                    dialog.dismiss()
                } else {
                    Toast.makeText(requireContext(), getString(R.string.error_all_fields_required), Toast.LENGTH_LONG).show()
                }
            }
        }
        dialog.show()
    }

    private fun showDeleteConfirmDialog(pinToDelete: LocationPin) {
        // Without a pinId there is nothing to delete, and no confirmation is shown.
        val pinId = pinToDelete.pinId ?: return
        AlertDialog.Builder(requireContext(), R.style.AppAlertDialogTheme)
            .setTitle(getString(R.string.confirm_deletion_title))
            .setMessage(getString(R.string.confirm_delete_map_pin_message, pinToDelete.formattedBaseNumero, pinToDelete.pinId))
            .setPositiveButton(getString(R.string.action_delete)) { _, _ -> mapViewModel.deletePin(pinId) }
            .setNegativeButton(getString(R.string.action_cancel), null)
            .show()
    }

    /**
     * Turns a stored timestamp into the dd-MM-yyyy HH:mm form. A null, blank or unparsable value
     * gives the not-available abbreviation.
     */
    private fun formatDate(dateString: String?): String {
        if (dateString.isNullOrBlank()) return getString(R.string.not_available_abbr)
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
            // Replacing a space with 'T' lets both space- and T-separated timestamps parse.
            // parse(String) reads from the start and ignores trailing text, so fractional seconds
            // or a zone suffix after the seconds are dropped.
            val date = inputFormat.parse(dateString.replace(" ", "T"))
            date?.let { outputFormat.format(it) } ?: getString(R.string.not_available_abbr)
        } catch (e: Exception) {
            getString(R.string.not_available_abbr)
        }
    }

    private fun showReadOnlyPinDetailsDialog(pin: LocationPin) {
        val context = requireContext()
        // Colors come from app resources, while the title and dialog text colors elsewhere use
        // fixed Color values.
        val labelColor = ContextCompat.getColor(context, R.color.map_label_color)
        val infoColor = ContextCompat.getColor(context, R.color.map_info_color)
        // These sizes are in sp; createStyledLine converts them to pixels for AbsoluteSizeSpan.
        val labelSizeSp = 13f
        val infoSizeSp = 15f

        val message = SpannableStringBuilder().apply {
            // Only the read-only view has a base-number line; the privileged dialog shows the
            // number in its title instead.
            val baseNumLineLabel = getString(R.string.map_pin_detail_base_number_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp,
                baseNumLineLabel,
                pin.formattedBaseNumero))
            append("\n")

            // --- Apply capability check for Member Count ---
            if (hasCapability("CAN_VIEW_BASE_MEMBER_COUNT")) {
                val totalMembersLineLabel = getString(R.string.map_pin_detail_total_members_label)
                append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp,
                    totalMembersLineLabel,
                    pin.memberCount?.toString()))
                // A double break separates the count from the president block, and the hidden case
                // adds one break so the spacing stays close.
                append("\n\n")
            } else {
                // Add spacing if the member count line is hidden
                append("\n")
            }
            // --- End capability check ---


            val nomDuPresidentLineLabel = getString(R.string.map_pin_detail_president_name_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp,
                nomDuPresidentLineLabel,
                pin.nomDuPresident))
            append("\n")

            val numeroDeTelephoneLineLabel = getString(R.string.map_pin_detail_president_phone_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp,
                numeroDeTelephoneLineLabel,
                pin.numeroDeTelephone))
            append("\n")

            val addressLineLabel = getString(R.string.map_pin_detail_address_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp,
                addressLineLabel,
                pin.adresse))
            append("\n")

            val quartierLineLabel = getString(R.string.map_pin_detail_quartier_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp,
                quartierLineLabel,
                pin.quartier?.let { toTitleCase(it) }))
            append("\n")

            val communeLineLabel = getString(R.string.map_pin_detail_commune_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp,
                communeLineLabel,
                pin.commune?.let { toTitleCase(it) }))
            append("\n")

            val villeLineLabel = getString(R.string.map_pin_detail_ville_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp,
                villeLineLabel,
                pin.ville?.let { toTitleCase(it) }))
            append("\n")

            val countryLineLabel = getString(R.string.map_pin_detail_country_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp,
                countryLineLabel,
                pin.pays?.let { toTitleCase(it) }))
            append("\n")

            val circonscriptionLineLabel = getString(R.string.map_pin_detail_circonscription_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp,
                circonscriptionLineLabel,
                pin.circonscription?.let { toTitleCase(it) }))
            // A blank line separates the location block from the recorder lines.
            append("\n\n")

            // The recorder is shown as the raw userId, without title-casing.
            val recorderLineLabel = getString(R.string.map_pin_detail_recorder_label)
            append(
                createStyledLine(
                    labelColor, labelSizeSp, context, infoColor, infoSizeSp,
                    recorderLineLabel,
                    pin.userId
                )
            )
            append("\n")

            val recordedOnLineLabel = getString(R.string.map_pin_detail_recorded_on_label)
            append(
                createStyledLine(
                    labelColor, labelSizeSp, context, infoColor, infoSizeSp,
                    recordedOnLineLabel,
                    formatDate(pin.createdAt)
                )
            )
        }

        // This title uses plain text in blue, unlike the add and edit titles, which are black with
        // a blue base number.
        val titleView = TextView(context).apply { text = getString(R.string.map_pin_details_title); setTextColor(Color.BLUE); textSize = 18f; gravity = Gravity.CENTER; setPadding(0, 30, 0, 20) }
        val dialog = AlertDialog.Builder(context, R.style.AppAlertDialogTheme).setCustomTitle(titleView).setMessage(message).setPositiveButton(getString(R.string.action_ok), null).create()
        // The button color is set in the show listener because getButton returns null until the
        // dialog has been shown.
        dialog.setOnShowListener { dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.dialog_positive_button_color)) }
        dialog.show()
    }


    /**
     * Builds one "LABEL: value" line with separate color and size spans for each part. For
     * example, label "Commune" with a null value gives "COMMUNE: " (9 characters, spans 0 to 9)
     * followed by the not-available abbreviation, styled from 9 to the end.
     */
    private fun createStyledLine(labelColor: Int, labelSizeSp: Float, context: Context, infoColor: Int, infoSizeSp: Float, label: String, value: String?): CharSequence { val cleanLabel = "${label.uppercase(Locale.getDefault())}: "; val cleanValue = value ?: getString(R.string.not_available_abbr); return SpannableStringBuilder("$cleanLabel$cleanValue").apply { setSpan(ForegroundColorSpan(labelColor), 0, cleanLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); setSpan(AbsoluteSizeSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, labelSizeSp, context.resources.displayMetrics).toInt()), 0, cleanLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); setSpan(ForegroundColorSpan(infoColor), cleanLabel.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); setSpan(AbsoluteSizeSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, infoSizeSp, context.resources.displayMetrics).toInt()), cleanLabel.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) } }
    /**
     * Same details as the read-only view, without the base-number line. Modify and erase buttons
     * are added only when the user has the matching rights.
     */
    private fun showPrivilegedPinDetailsWithActionsDialog(pin: LocationPin) {
        val context = requireContext()
        val labelColor = ContextCompat.getColor(context, R.color.map_label_color)
        val infoColor = ContextCompat.getColor(context, R.color.map_info_color)
        val labelSizeSp = 13f
        val infoSizeSp = 15f

        val message = SpannableStringBuilder().apply {
            // Only show Total Members line if user has capability
            if (hasCapability("CAN_VIEW_BASE_MEMBER_COUNT")) {
                val totalMembersLabelStr = getString(R.string.map_pin_detail_total_members_label)
                append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp, totalMembersLabelStr, pin.memberCount?.toString()))
                append("\n\n")
            } else {
                // Add spacing if the member count line is hidden
                append("\n")
            }

            val presidentLabelStr = getString(R.string.map_pin_detail_president_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp, presidentLabelStr, pin.nomDuPresident)); append("\n")
            val phoneLabelStr = getString(R.string.map_pin_detail_phone_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp, phoneLabelStr, pin.numeroDeTelephone)); append("\n")
            val addressLabelStr = getString(R.string.map_pin_detail_address_label_short)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp, addressLabelStr, pin.adresse)); append("\n")
            val quartierLabelStr = getString(R.string.map_pin_detail_quartier_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp, quartierLabelStr, pin.quartier?.let { toTitleCase(it) })); append("\n")
            val communeLabelStr = getString(R.string.map_pin_detail_commune_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp, communeLabelStr, pin.commune?.let { toTitleCase(it) })); append("\n")
            val villeLabelStr = getString(R.string.map_pin_detail_ville_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp, villeLabelStr, pin.ville?.let { toTitleCase(it) })); append("\n")
            val countryLabelStr = getString(R.string.map_pin_detail_country_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp, countryLabelStr, pin.pays?.let { toTitleCase(it) })); append("\n")
            val circonscriptionLabelStr = getString(R.string.map_pin_detail_circonscription_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp, circonscriptionLabelStr, pin.circonscription?.let { toTitleCase(it) })); append("\n")
            val recorderLabelStr = getString(R.string.map_pin_detail_recorder_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp, recorderLabelStr, pin.userId)); append("\n")
            val recordedOnLabelStr = getString(R.string.map_pin_detail_recorded_on_label)
            append(createStyledLine(labelColor, labelSizeSp, context, infoColor, infoSizeSp, recordedOnLabelStr, formatDate(pin.createdAt)))
        }

        // The formatted base number is both inserted into the title and then searched for there to
        // place the blue span.
        val baseNumero = pin.formattedBaseNumero
        val fullTitle = getString(R.string.ls_base_title_format, baseNumero)
        val spannableTitle = SpannableString(fullTitle)
        val start = fullTitle.indexOf(baseNumero)
        val end = start + baseNumero.length
        spannableTitle.setSpan(ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableTitle.setSpan(StyleSpan(Typeface.BOLD), 0, fullTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val titleView = TextView(context).apply { text = spannableTitle; setTextColor(Color.BLACK); textSize = 18f; gravity = Gravity.CENTER; setPadding(0, 30, 0, 20) }
        // The close button is always present; the others are added below according to the user's
        // rights.
        val builder = AlertDialog.Builder(requireContext(), R.style.AppAlertDialogTheme).setCustomTitle(titleView).setMessage(message).setNegativeButton(getString(R.string.action_close), null)

        // Modify opens the edit dialog, which checks the right again before showing anything.
        if (hasCapability("CAN_EDIT_MAP_PIN") || (isCurrentUserOwnerOfPin(pin) && hasCapability("CAN_EDIT_OWN_MAP_PIN"))) builder.setPositiveButton(getString(R.string.action_modify)) { _, _ -> showEditPinDialog(pin) }
        // Erase goes through the confirmation dialog rather than deleting at once.
        if (hasCapability("CAN_DELETE_MAP_PIN") || (isCurrentUserOwnerOfPin(pin) && hasCapability("CAN_DELETE_OWN_MAP_PIN"))) { builder.setNeutralButton(getString(R.string.action_erase)) { _, _ -> showDeleteConfirmDialog(pin) } }
        // builder.show creates and shows the dialog in one step, since no button needs changing
        // after show here.
        builder.show()
    }

    /**
     * Counts the pins in allPins for each commune and lists the counts in a dialog.
     */
    private fun showBasesByCommuneDialog() {
        val context = requireContext()

        // Pins with a null or blank commune are left out of the counts.
        val pinsWithCommune = allPins.filter { !it.commune.isNullOrBlank() }

        val groupedByCommune = pinsWithCommune.groupBy {
            // The non-null assertion relies on the filter above, which dropped null and blank
            // communes. Pins whose communes give the same toTitleCase result share one group.
            toTitleCase(it.commune!!)
        }

        val communeCounts = groupedByCommune.mapValues { it.value.size }
        // toSortedMap orders communes by natural String order, which is case-sensitive; for
        // example, "Gombe" 2 and "Lemba" 1 list Gombe first.
        val sortedCommuneCounts = communeCounts.toSortedMap()

        val message = SpannableStringBuilder()
        // With no counted communes the dialog shows a single message instead of a heading.
        if (sortedCommuneCounts.isEmpty()) {
            message.append(getString(R.string.map_no_bases_with_specified_commune))
        } else {
            val heading = getString(R.string.map_total_bases_by_commune_heading)
            message.append(createStyledHeading(heading))
            message.append("\n\n")
            sortedCommuneCounts.forEach { (commune, count) ->
                message.append(createStyledCommuneLine(commune, count))
                message.append("\n")
            }
        }

        val titleView = TextView(context).apply {
            text = getString(R.string.map_bases_distribution_title)
            setTextColor(Color.BLUE)
            textSize = 18f
            gravity = Gravity.CENTER
            setPadding(0, 30, 0, 20)
        }

        val dialog = AlertDialog.Builder(context, R.style.AppAlertDialogTheme)
            .setCustomTitle(titleView)
            .setMessage(message)
            .setPositiveButton(getString(R.string.action_ok), null)
            .create()

        // The positive button is colored only once the dialog is shown, when getButton can return
        // it.
        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            positiveButton.setTextColor(ContextCompat.getColor(context, R.color.dialog_positive_button_color))
        }
        dialog.show()
    }

    /**
     * Heading style: bold, black, 16sp converted to pixels with the current display metrics.
     */
    private fun createStyledHeading(text: String): SpannableString {
        val spannable = SpannableString(text)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            AbsoluteSizeSpan(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics).toInt()
            ),
            0,
            text.length,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(ForegroundColorSpan(Color.BLACK), 0, text.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Example: "Gombe" with count 3 gives "Gombe: 3"; the dark-gray bold span covers 0 to 7 and
     * the black normal span covers 7 to 8.
     */
    private fun createStyledCommuneLine(commune: String, count: Int): SpannableStringBuilder {
        val lineBuilder = SpannableStringBuilder()
        val communePart = "$commune: "
        val countPart = count.toString()

        lineBuilder.append(communePart)
        lineBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, communePart.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        lineBuilder.setSpan(ForegroundColorSpan(Color.DKGRAY), 0, communePart.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        lineBuilder.append(countPart)
        // The normal-style span is applied only to the count.
        lineBuilder.setSpan(StyleSpan(Typeface.NORMAL), communePart.length, lineBuilder.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        lineBuilder.setSpan(ForegroundColorSpan(Color.BLACK), communePart.length, lineBuilder.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)

        return lineBuilder
    }
}
