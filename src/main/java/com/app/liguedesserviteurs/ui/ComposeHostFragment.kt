/*
 * Hosts the Compose book screens inside a fragment. The view is a ComposeView that runs AppNavHost
 * under MaterialTheme, and the BookViewModel belongs to this fragment, so it outlives
 * configuration changes and every screen of the nav host shares it.
 */
package com.app.liguedesserviteurs.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.app.liguedesserviteurs.viewmodel.AppNavHost
import com.app.liguedesserviteurs.viewmodel.BookViewModel

/**
 * Hosts the Compose books screens (list and reader) inside the fragment container.
 */
class ComposeHostFragment : Fragment() {

    private val bookViewModel: BookViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, rather
            // than when the view leaves the window, so it follows the view's recreation.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    AppNavHost(bookViewModel)
                }
            }
        }
    }
}
