package com.app.liguedesserviteurs.data.books

/**
 * The routes of the books navigation graph. The reader's route carries the book's file path, with
 * its slashes already replaced by the caller.
 */
sealed class Screen(val route: String) {
    object BookList : Screen("book_list")

    object BookReader : Screen("book_reader/{filePath}") {
        fun createRoute(filePath: String): String = "book_reader/$filePath"
    }
}
