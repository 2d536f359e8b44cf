/*
 * Holds two reusable composable lambdas for the book list screen: a Material 3 top app bar titled
 * "Bibliothèque" and the same title as bare text.
 */
package com.app.liguedesserviteurs.ui.books

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
internal object ComposableSingletonsBookListScreen {
    /**
     * The bar sits 35 dp below its slot through its top padding. TopAppBar needs the experimental
     * Material 3 opt-in declared on the object.
     */
    @JvmField
    val topAppBar: @Composable () -> Unit = @Composable {
        TopAppBar(
            title = {
                Text("Bibliothèque")
            },
            modifier = Modifier.padding(top = 35.dp)
        )
    }

    val titleText: @Composable () -> Unit = @Composable {
        Text("Bibliothèque")
    }
}
