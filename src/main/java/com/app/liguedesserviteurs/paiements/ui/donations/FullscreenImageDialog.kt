/*
 * Shows one image, given as a URL string in the fragment arguments, over the whole screen with a
 * close button. newInstance stores the URL; onViewCreated loads it with Glide into the layout's
 * image view, with one drawable used both while loading and on failure.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.databinding.DialogImageFullscreenBinding
import com.bumptech.glide.Glide

/**
 * Shows one image (a receipt, a case or meeting photo) over the whole screen, zoomable, with a
 * close button.
 */
class FullscreenImageDialog : DialogFragment() {

    companion object {
        private const val ARG_IMAGE_URL = "arg_image_url"

        /**
         * The URL travels in the arguments so it can be read again after the fragment is
         * recreated.
         */
        fun newInstance(imageUrl: String): FullscreenImageDialog {
            val fragment = FullscreenImageDialog()
            val args = Bundle()
            args.putString(ARG_IMAGE_URL, imageUrl)
            fragment.arguments = args
            return fragment
        }
    }

    private var _binding: DialogImageFullscreenBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog exists, so it opens full screen with no title bar.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogImageFullscreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same drawable serves as placeholder and error image, so a failed load looks like "no
        // photo".
        Glide.with(this)
            .load(arguments?.getString(ARG_IMAGE_URL))
            .placeholder(R.drawable.aucunephoto)
            .error(R.drawable.aucunephoto)
            .into(binding.ivFullscreenImage)

        binding.btnCloseFullscreen.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
