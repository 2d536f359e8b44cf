/*
 * Shows the books from BookViewModel as a scrollable list with pull-to-refresh, and passes the
 * tapped book to the caller. BookListScreen collects the view model's books and isRefreshing
 * flows, so each new emission recomposes the screen. A pull gesture calls refreshBooks, and the
 * spinner follows isRefreshing. BookListItem draws one row with a cover, the title and an optional
 * author.
 */
package com.app.liguedesserviteurs.ui.books

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.app.liguedesserviteurs.data.books.BookEntity
import com.app.liguedesserviteurs.viewmodel.BookViewModel

/**
 * The opt-in is needed because pull-to-refresh comes from the experimental Material (not
 * Material3) API. By default the view model comes from viewModel(), scoped to the current owner,
 * so it survives recomposition.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BookListScreen(
    onBookClick: (BookEntity) -> Unit,
    bookViewModel: BookViewModel = viewModel()
) {
    val books by bookViewModel.books.collectAsState()
    val isRefreshing by bookViewModel.isRefreshing.collectAsState()

    // État de pull-to-refresh
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = {
            println("Refreshing books...")
            bookViewModel.refreshBooks()

        }
    )

    // The Scaffold's inner padding goes on the Box so the list and the indicator start below the
    // top bar.
    Scaffold(topBar = ComposableSingletonsBookListScreen.topAppBar) { padding ->
        Box(modifier = Modifier.padding(padding).pullRefresh(pullRefreshState)) {
            // Contenu principal
            if (books.isEmpty() && !isRefreshing) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("Téléchargement en cours Veuillez patienter...")

                }
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize().padding(top = 8.dp)) {
                    // No key is given, so rows are tracked by position in the list.
                    items(books) { book ->
                        BookListItem(book = book, onClick = onBookClick)
                    }
                }
            }

            // Indicateur de pull-to-refresh
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

@Composable
fun BookListItem(book: BookEntity, onClick: (BookEntity) -> Unit) {
    // clickable comes before padding, so the 16dp padding area is part of the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(book) }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Image de couverture
        AsyncImage(
            model = book.coverUrl,
            contentDescription = book.title,
            modifier = Modifier.size(60.dp) // Taille de l'image
        )
        Spacer(Modifier.width(16.dp))

        // Titre et Auteur
        Column {
            Text(
                text = book.title,
                style = MaterialTheme.typography.titleMedium
            )
            // A null author skips the second line, leaving the title alone in the column.
            book.author?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewBookListScreen() {
    // Mock data for preview
    val mockBooks = listOf(
        BookEntity(
            title = "Book One",
            author = "Author One",
            filePath = "/path/to/book1.epub",
            coverUrl = "https://via.placeholder.com/150"
        ),
        BookEntity(
            title = "Book Two",
            author = "Author Two",
            filePath = "/path/to/book2.epub",
            coverUrl = "https://via.placeholder.com/150"
        )
    )
}
