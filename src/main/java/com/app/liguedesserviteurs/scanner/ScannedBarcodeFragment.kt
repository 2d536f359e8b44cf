/*
 * Scans QR codes with the camera, looks up each scanned value as an entry over an authenticated
 * GET, and then does one of four things based on the user's capabilities: opens a full or limited
 * member-detail screen, shows a success overlay, or shows an error overlay. The single
 * currentState field gates the flow. The detector accepts a code only in IDLE and flips to
 * PROCESSING at once, and the result overlays stop the camera. onOverlayDismissed and onResume go
 * through resetScannerState, which restarts the preview and returns to IDLE. initBarcodeScanner
 * rebuilds the camera and detector on each resume once permission is held, and onDestroy releases
 * them.
 */
package com.app.liguedesserviteurs.scanner

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.membres.EntryModel
import com.app.liguedesserviteurs.membres.MemberDetailFragment
import com.app.liguedesserviteurs.membres.parseFormidableEntry
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.rolemanager.UserRole
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * Implementing OnErrorOverlayDismissedListener lets the result overlays call back into
 * onOverlayDismissed when the user closes them.
 */
class ScannedBarcodeFragment : Fragment(), OnErrorOverlayDismissedListener {

    companion object {
        /**
         * Matched against requestCode in onRequestPermissionsResult, so only this fragment's
         * camera request is acted on.
         */
        private const val REQUEST_CAMERA_PERMISSION = 201
        private const val BUNDLE_KEY_ENTRY = "entry"
        private const val BASE_URL = "https://members.example/wp-json/frm/v2/entries/"
        /**
         * Sent to the detail screen as "full" or "limited" from navigateToMemberDetail.
         */
        const val BUNDLE_KEY_ACCESS_LEVEL = "access_level"

    }

    /**
     * Rebuilt by initBarcodeScanner and stopped by stopCamera, but released only in onDestroy or
     * just before a rebuild.
     */
    private var cameraSource: CameraSource? = null
    private var barcodeDetector: BarcodeDetector? = null
    private var surfaceView: SurfaceView? = null
    private var loadingIndicator: ProgressBar? = null
    private var scannerBoxOverlay: ScannerBoxOverlayView? = null

    /**
     * One client per fragment instance, shared by every lookup this screen makes.
     */
    private val client = OkHttpClient()

    /**
     * Returns null when no token is stored, which makes fetchEntryDetails show the unauthenticated
     * error; a stored token "abc" becomes "Bearer abc".
     */
    private fun getAuthToken(): String? {
        val sharedPref = requireContext().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
        val token = sharedPref.getString("token", null)
        return token?.let { "Bearer $it" }
    }

    private enum class ScannerState {
        IDLE, PROCESSING, ERROR, SUCCESS
    }
    /**
     * Written from the detector thread, the main thread and the network callback thread; IDLE is
     * the only state in which a new scan is accepted.
     */
    private var currentState = ScannerState.IDLE

    /**
     * Every new view starts with the loader hidden, the scan box shown and the state set to IDLE.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutId = R.layout.activity_scanned_barcode
        val view = inflater.inflate(layoutId, container, false)

        surfaceView = view.findViewById(R.id.surfaceView)
        loadingIndicator = view.findViewById(R.id.loading_indicator)
        scannerBoxOverlay = view.findViewById(R.id.scanner_box_overlay)

        loadingIndicator?.visibility = View.GONE
        scannerBoxOverlay?.visibility = View.VISIBLE
        currentState = ScannerState.IDLE

        return view
    }

    override fun onResume() {
        super.onResume()
        // A camera denial already on screen stays there rather than prompting again.
        if (currentState == ScannerState.ERROR && ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        // Otherwise any result overlay from before the pause is cleared, and the preview restarts,
        // before the permission check.
        resetScannerState()
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED) {
            initBarcodeScanner()
        } else {
            // The fragment's own request, so the answer reaches onRequestPermissionsResult below.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
        }
    }

    /**
     * Only stops the preview here; the camera source stays built so onResume can start it again.
     */
    override fun onPause() {
        super.onPause()
        stopCamera()
    }

    /**
     * Drops the view references only; the camera source and detector live on until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        surfaceView = null
        loadingIndicator = null
        scannerBoxOverlay = null
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraSource?.release()
        barcodeDetector?.release()
    }

    /**
     * A grant builds the scanner and may start the preview; a denial puts the screen in ERROR,
     * which onResume then leaves in place.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults array is treated the same as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("CameraSource", "Camera permission granted. Initializing scanner.")
                initBarcodeScanner()

                // initBarcodeScanner also starts the preview itself when the surface is already
                // valid, so this branch starts it a second time.
                if (surfaceView?.holder?.surface != null && surfaceView!!.holder.surface.isValid) {
                    Log.d("CameraSource", "Surface already created, attempting to start camera preview directly after permission.")
                    startCameraPreview()
                } else {
                    Log.d("CameraSource", "Surface not yet created, preview will start when surfaceCreated is called.")
                }
            } else {
                Log.w("CameraSource", "Camera permission denied.")
                showErrorState("Permission Caméra refusée. Le scan est désactivé.")
            }
        }
    }

    /**
     * Does nothing once the fragment is detached, since it needs a context.
     */
    private fun initBarcodeScanner() {
        if (!isAdded) return
        // The camera and detector of an earlier resume are let go before new ones are built.
        cameraSource?.release()
        barcodeDetector?.release()
        val context = requireContext()
        barcodeDetector = BarcodeDetector.Builder(context)
            .setBarcodeFormats(Barcode.QR_CODE)
            .build()

        // Detections are delivered off the main thread, so the UI work and the network call are
        // posted to the main looper.
        barcodeDetector?.setProcessor(object : Detector.Processor<Barcode> {
            override fun release() { }

            override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                val barcodes = detections.detectedItems
                // Setting PROCESSING right away, before the post runs, makes later frames that
                // hold the same code fail this check, so each scan sends one request.
                if (barcodes.size() != 0 && currentState == ScannerState.IDLE) {
                    currentState = ScannerState.PROCESSING
                    // When several codes are in view, only the one at index 0 is looked up.
                    val scannedValue = barcodes.valueAt(0).displayValue

                    Handler(Looper.getMainLooper()).post {
                        showProcessingState()
                        fetchEntryDetails(scannedValue)
                    }
                }
            }
        })

        // If the detector reports it is not ready, the scanner stops here with an error overlay
        // and no new camera source is built.
        if (barcodeDetector?.isOperational == false) {
            showErrorState("Le détecteur de codes-barres n'est pas opérationnel.")
            return
        }

        // 1920x1080 is only a requested size; the camera uses the nearest size it supports.
        cameraSource = CameraSource.Builder(requireContext(), barcodeDetector!!)
            .setRequestedPreviewSize(1920, 1080)
            .setAutoFocusEnabled(true)
            .build()

        // surfaceCreated starts the preview and surfaceDestroyed stops it, so the camera follows
        // the surface's own lifetime.
        surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) { startCameraPreview() }
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) { /* Ignored */ }
            override fun surfaceDestroyed(holder: SurfaceHolder) { stopCamera() }
        })
        // A surface that already exists fires no surfaceCreated, so the new camera starts here.
        if (surfaceView?.holder?.surface?.isValid == true) startCameraPreview()
    }

    /**
     * Starts the camera on the surface holder, or shows an error overlay when the fragment is
     * detached, permission is missing or the start fails.
     */
    private fun startCameraPreview() {
        if (!isAdded) {
            Log.w("CameraSource", "Fragment not added when attempting to start camera preview.")
            return
        }
        // The permission is checked again because this is reached from surface callbacks and from
        // resetScannerState as well as after a grant.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showErrorState("Permission Caméra requise.")
            Log.w("CameraSource", "Camera permission not granted when attempting to start camera preview.")
            return
        }
        try {
            Log.d("CameraSource", "Attempting to start camera preview...")
            cameraSource?.start(surfaceView!!.holder)
            Log.d("CameraSource", "Camera preview started successfully.")
        } catch (e: IOException) {
            Log.e("CameraSource", "Error starting camera: ${e.message}", e)
            if (isAdded) {
                showErrorState("Erreur caméra: ${e.message}")
            }
        } catch (e: SecurityException) {
            Log.e("CameraSource", "SecurityException starting camera (permission issue?): ${e.message}", e)
            if (isAdded) {
                showErrorState("Erreur de sécurité caméra (permission?): ${e.message}")
            }
        }
    }

    /**
     * stop() only ends the preview, so a later startCameraPreview can reuse the same source.
     */
    private fun stopCamera() {
        Log.d("CameraSource", "Stopping camera...")
        cameraSource?.stop()
        Log.d("CameraSource", "Camera stopped.")
    }

    /**
     * Shown while the lookup is running: the loader appears and the scan box is hidden.
     */
    private fun showProcessingState() {
        loadingIndicator?.visibility = View.VISIBLE
        scannerBoxOverlay?.setOverlayVisibility(false)
    }

    /**
     * Setting ERROR blocks new detections until resetScannerState, and stopping the camera freezes
     * the scan until the overlay is dismissed.
     */
    private fun showErrorState(message: String) {
        if (!isAdded) return
        currentState = ScannerState.ERROR
        stopCamera()
        scannerBoxOverlay?.setOverlayVisibility(false)
        loadingIndicator?.visibility = View.GONE

        val errorFragment = ScanResultOverlayFragment.newInstanceForError(message)
        // The overlay's own arguments are kept when present, and red text is added to them; when
        // there are none, a new bundle holds just the colour.
        val args = errorFragment.arguments ?: Bundle()
        args.putInt("textColor", Color.RED)
        errorFragment.arguments = args
        errorFragment.setDismissListener(this)

        // commitAllowingStateLoss lets this run from network or permission callbacks that may
        // arrive after state has been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.overlay_container_for_scan_result, errorFragment)
            .commitAllowingStateLoss()
        view?.findViewById<FrameLayout>(R.id.overlay_container_for_scan_result)?.visibility = View.VISIBLE
    }

    /**
     * Same steps as showErrorState, but with SUCCESS and white text, so a second scan waits until
     * the overlay is dismissed.
     */
    private fun showSuccessState(message: String) {
        if (!isAdded) return
        currentState = ScannerState.SUCCESS
        stopCamera()
        scannerBoxOverlay?.setOverlayVisibility(false)
        loadingIndicator?.visibility = View.GONE

        val successFragment = ScanResultOverlayFragment.newInstanceForSuccess(message)
        val args = successFragment.arguments ?: Bundle()
        args.putInt("textColor", Color.WHITE)
        successFragment.arguments = args
        successFragment.setDismissListener(this)

        childFragmentManager.beginTransaction()
            .replace(R.id.overlay_container_for_scan_result, successFragment)
            .commitAllowingStateLoss()
        view?.findViewById<FrameLayout>(R.id.overlay_container_for_scan_result)?.visibility = View.VISIBLE
    }

    /**
     * The overlay container is hidden, the overlay fragment removed, the box and preview restored,
     * and only then is the state set to IDLE, so no detection is accepted mid-reset.
     */
    private fun resetScannerState() {
        if (!isAdded) return
        view?.findViewById<FrameLayout>(R.id.overlay_container_for_scan_result)?.visibility = View.GONE

        childFragmentManager.findFragmentById(R.id.overlay_container_for_scan_result)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
        loadingIndicator?.visibility = View.GONE
        scannerBoxOverlay?.setOverlayVisibility(true)
        scannerBoxOverlay?.resetAnimation()
        startCameraPreview()
        currentState = ScannerState.IDLE
    }

    /**
     * Called by the overlay when it is dismissed; it returns the screen to live scanning.
     */
    override fun onOverlayDismissed() {
        resetScannerState()
    }

    /**
     * The scanned text is trimmed and appended to BASE_URL; for example " 42\n" becomes BASE_URL
     * followed by "42".
     */
    private fun fetchEntryDetails(entryId: String) {
        if (!isAdded) return
        val url = "$BASE_URL${entryId.trim()}"
        val token = getAuthToken()

        if (token == null) {
            showErrorState("Utilisateur non authentifié.")
            return
        }

        val request = Request.Builder().url(url).addHeader("Authorization", token).build()
        // OkHttp runs these callbacks on a background thread, so all UI work is posted with
        // runOnUiThread and checks isAdded again, since the fragment may detach in between.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity?.runOnUiThread {
                    if(isAdded) showErrorState("Erreur réseau: ${e.message}")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is still closed when the fragment has gone, so the connection is
                // released.
                if(!isAdded) {
                    response.body?.close()
                    return
                }

                try {
                    val jsonBody = response.body?.string()
                    // A non-2xx code or a missing body both count as not found; a 404 shows
                    // "Erreur: 404 - Membre non trouvé".
                    if (!response.isSuccessful || jsonBody == null) {
                        val errorMsg = "Erreur: ${response.code} - Membre non trouvé"
                        activity?.runOnUiThread {
                            if(isAdded) showErrorState(errorMsg)
                        }
                        return
                    }

                    // A body that is not a JSON object throws here, and the catch below turns that
                    // into the data-processing error overlay.
                    val jsonObject = JSONObject(jsonBody)
                    val entry = parseEntry(jsonObject)

                    // Set before the routing is posted, so detections stay blocked while the
                    // detail screen opens.
                    currentState = ScannerState.SUCCESS

                    activity?.runOnUiThread {
                        if (!isAdded) return@runOnUiThread
                        // Use Capabilities for scan level checks
                        val permissionManager = PermissionManager.getInstance()
                        val currentUserRole = UserRole.from(UserSession.userRole)
                        // The capabilities are checked in order and the first match wins, so a
                        // role with both the full and the limited capability gets the full view.
                        when {
                            permissionManager.hasCapability(currentUserRole, "CAN_SCAN_BARCODE_FULL_VIEW") -> {
                                navigateToMemberDetail(entry, "full")
                            }
                            permissionManager.hasCapability(currentUserRole, "CAN_SCAN_BARCODE_LIMITED_VIEW") -> {
                                navigateToMemberDetail(entry, "limited")
                            }
                            permissionManager.hasCapability(currentUserRole, "CAN_SCAN_BARCODE_BASIC") -> {
                                showSuccessState("CETTE CARTE EST AUTHENTIQUE ET L'ADHÉSION DU MEMBRE EST VALIDE ET À JOUR")
                            }
                            else -> {
                                showErrorState("VOUS N'AVEZ PAS ASSEZ DE PRIVILÈGES POUR ACCÉDER À CES DONNÉES")
                            }
                        }
                    }

                } catch (e: Exception) {
                    activity?.runOnUiThread {
                        if(isAdded) showErrorState("Erreur de traitement des données: ${e.message}")
                    }
                } finally {
                    response.body?.close()
                }
            }
        })
    }

    /**
     * Builds the entry the way the member list reads one: the Formidable "meta" fields named by
     * AppConstants.FIELD_KEY_MAP (parseFormidableEntry).
     */
    private fun parseEntry(itemJson: JSONObject): EntryModel = parseFormidableEntry(itemJson)

    /**
     * Replaces whatever fills this fragment's parent container with the detail screen, and adds
     * the swap to the back stack so Back returns to the scanner, whose onResume then resets it.
     */
    private fun navigateToMemberDetail(entry: EntryModel, accessLevel: String) {
        if (!isAdded || view == null) return

        // The ID of the container where the current ScannedBarcodeFragment's view resides.
        // This assumes ScannedBarcodeFragment is the primary content in that container.
        val containerId = (view?.parent as? ViewGroup)?.id ?: run {
            // The run block runs when the view has no parent ViewGroup; it shows an error overlay
            // instead of navigating.
            Log.e("ScannedBarcodeFragment", "Cannot navigate: Fragment's view is not in a container.")
            showErrorState("Erreur de navigation interne.")
            return
        }

        // The entry travels as a Serializable, together with the origin "scanned" and the access
        // level chosen above.
        val bundle = Bundle().apply {
            putSerializable(BUNDLE_KEY_ENTRY, entry)
            putString("origin", "scanned")
            putString(BUNDLE_KEY_ACCESS_LEVEL, accessLevel)
        }
        val memberDetailFragment = MemberDetailFragment().apply {
            arguments = bundle
        }

        // The transaction goes through the parent manager because the container belongs to the
        // host, not to this fragment.
        parentFragmentManager.beginTransaction()
            .replace(containerId, memberDetailFragment)
            .addToBackStack(null)
            .commit()
    }
}
