/*
 * Shows a membership web page inside the fragment's WebView, and switches to a bundled HTML page
 * when the device reports no network or the main page fails to load. loadAdhesionPage is the
 * single entry point, used on first display and on each pull-to-refresh. Both it and the error
 * callback hand off to loadOfflinePage, and each path ends by hiding the spinner and stopping the
 * refresh indicator. The binding exists only between onCreateView and onDestroyView, so WebView
 * callbacks reach it through the nullable field.
 */
package com.app.liguedesserviteurs

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.app.liguedesserviteurs.databinding.ActivityAdhesionBinding
import com.app.liguedesserviteurs.utils.NetworkUtils

/**
 * The membership sign-up ("Adhésion") web page. Offline, or when the page fails to load, the
 * bundled offline page (res/raw/adhesion) is shown instead; pulling down loads the page again.
 */
class AdhesionWebView : Fragment() {

    private var _binding: ActivityAdhesionBinding? = null
    /**
     * Throws if read after onDestroyView; the lifecycle methods use it, while the WebView
     * callbacks go through _binding directly.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ActivityAdhesionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            // Runs for both the remote and the offline page, so the spinner and refresh indicator
            // are cleared either way.
            override fun onPageFinished(view: WebView?, url: String?) {
                _binding?.progressBar?.visibility = View.GONE
                _binding?.swipeRefreshLayout?.isRefreshing = false
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only the page itself falls back; a failed image or script inside it does not.
                if (request?.isForMainFrame == true) {
                    Log.w(TAG, "Adhesion page failed to load: ${error?.description}")
                    loadOfflinePage()
                }
            }
        }
        binding.swipeRefreshLayout.setOnRefreshListener { loadAdhesionPage() }
        loadAdhesionPage()
    }

    private fun loadAdhesionPage() {
        // Connectivity is only checked up front; a page that still fails to load is caught by
        // onReceivedError.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            binding.progressBar.visibility = View.VISIBLE
            binding.webview.loadUrl(ADHESION_URL)
        } else {
            loadOfflinePage()
        }
    }

    private fun loadOfflinePage() {
        // The error callback can arrive after the view is destroyed; with no binding there is
        // nowhere to show the page.
        val currentBinding = _binding ?: return
        try {
            val html = resources.openRawResource(R.raw.adhesion).bufferedReader().use { it.readText() }
            currentBinding.webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        } catch (e: Exception) {
            Log.e(TAG, "Offline adhesion page could not be read", e)
            Toast.makeText(requireContext(), R.string.error_loading_offline_page, Toast.LENGTH_LONG).show()
        }
        // Runs after success or failure, so the refresh indicator never stays spinning when the
        // raw file cannot be read.
        currentBinding.progressBar.visibility = View.GONE
        currentBinding.swipeRefreshLayout.isRefreshing = false
    }

    override fun onDestroyView() {
        // Destroyed while the binding is still set, before super and before the field is cleared
        // below.
        binding.webview.destroy()
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val TAG = "AdhesionWebView"
        // The members' site, the host of the members' routes in membres/AppConstants.
        private const val ADHESION_URL = "https://members-portal.example/adhesion/"
    }
}
