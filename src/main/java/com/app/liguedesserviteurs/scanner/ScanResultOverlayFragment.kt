/*
 * Shows a result message on a green or red background. The two companion factories store the
 * message and a success flag in the fragment arguments, and onCreateView reads them back. When
 * arguments are absent it falls back to a default French error text and the red colour. It also
 * hides the progress bar. A tap on the back button is passed to the listener given to
 * setDismissListener, which is held only in a field and not in the arguments, so a recreated
 * instance starts without one.
 */
package com.app.liguedesserviteurs.scanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.app.liguedesserviteurs.R

class ScanResultOverlayFragment : Fragment() {

    /**
     * Null until setDismissListener is called; while it is null, a tap on the back button does
     * nothing.
     */
    private var listener: OnErrorOverlayDismissedListener? = null

    fun setDismissListener(listener: OnErrorOverlayDismissedListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_scan_result_overlay, container, false)
        val messageTextView = view.findViewById<TextView>(R.id.messageTextView)
        val backButton = view.findViewById<Button>(R.id.backButton)
        // Missing arguments or a missing message key both fall back to this default text.
        val message = arguments?.getString(ARG_MESSAGE) ?: "Une erreur est survenue."
        // Defaults to false, so an overlay created without arguments uses the red background.
        val isSuccess = arguments?.getBoolean(ARG_IS_SUCCESS, false) ?: false
        messageTextView.text = message
        if (isSuccess) {
            view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.your_green_color))
        } else {
            view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.your_red_color))
        }
        backButton.setOnClickListener {
            listener?.onOverlayDismissed()
        }
        // The layout's progress bar is hidden every time the view is created, and nothing in this
        // class shows it again.
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
        return view
    }

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_IS_SUCCESS = "is_success"

        /**
         * Sets the success flag to false; the two factories differ only in that flag.
         */
        fun newInstanceForError(errorMessage: String): ScanResultOverlayFragment {
            val fragment = ScanResultOverlayFragment()
            val args = Bundle()
            args.putString(ARG_MESSAGE, errorMessage)
            args.putBoolean(ARG_IS_SUCCESS, false)
            fragment.arguments = args
            return fragment
        }

        fun newInstanceForSuccess(successMessage: String): ScanResultOverlayFragment {
            val fragment = ScanResultOverlayFragment()
            val args = Bundle()
            args.putString(ARG_MESSAGE, successMessage)
            args.putBoolean(ARG_IS_SUCCESS, true)
            fragment.arguments = args
            return fragment
        }
    }
}
