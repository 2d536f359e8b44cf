/*
 * Sets up a two-screen navigation graph in which the book list opens a reader by passing the
 * selected book's file path as a route argument. The reader destination reads that argument back,
 * asks the shared BookViewModel to load the book, and renders the pages the view model exposes as
 * state. Both destinations use the single BookViewModel instance handed in by the caller.
 */
package com.app.liguedesserviteurs.viewmodel

import android.net.Uri
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.app.liguedesserviteurs.data.books.Screen
import com.app.liguedesserviteurs.ui.books.BookListScreen
import com.app.liguedesserviteurs.ui.books.BookReaderScreen

@Composable
fun AppNavHost(bookViewModel: BookViewModel) {
    // Remembered so the same controller and back stack survive recomposition.
    val navController = rememberNavController()

    NavHost(navController = navController, startDestination = Screen.BookList.route) {

        composable(route = Screen.BookList.route) {
            BookListScreen(bookViewModel = bookViewModel, onBookClick = { selectedBook ->
                // Slashes and other reserved characters would break the route, so the path is percent-encoded
                val encodedPath = Uri.encode(selectedBook.filePath)
                navController.navigate(Screen.BookReader.createRoute(encodedPath))
            })
        }

        composable(
            route = Screen.BookReader.route,
            arguments = listOf(navArgument("filePath") { type = NavType.StringType })
        ) { backStackEntry ->

            val encodedPath = backStackEntry.arguments?.getString("filePath")
            // Navigation decodes the argument, so "books/a.txt" travels as
            // "books%2Fa.txt" and comes back as "books/a.txt".
            val decodedPath = encodedPath

            if (decodedPath != null) {
                // Keyed on the path, so the load runs when the reader opens and again only if the
                // path changes, not on every recomposition.
                LaunchedEffect(decodedPath) {
                    bookViewModel.loadBookContent(decodedPath)
                }

                // Each new value emitted by pages recomposes the reader with the updated page
                // list.
                val bookPages by bookViewModel.pages.collectAsState()

                BookReaderScreen(bookPages)
            } else {

                // Reached when the route carried no filePath argument, so no load is started.
                Text(
                    "Error loading book: Invalid path provided.",
                    color = MaterialTheme.colorScheme.error
                )
            }
        }
    }
}
