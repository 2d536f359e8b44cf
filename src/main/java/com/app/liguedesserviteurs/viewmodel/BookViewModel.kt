package com.app.liguedesserviteurs.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.data.books.BookDatabase
import com.app.liguedesserviteurs.data.books.BookEntity
import com.app.liguedesserviteurs.util.epub.EpubTextParser
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * Keeps the local book list in step with the server's JSON list. Books are stored as EPUB files in
 * filesDir with one database row each, and the selected book's text is exposed as pages.
 */
class BookViewModel(application: Application) : AndroidViewModel(application) {
    private val bookDao = BookDatabase.getInstance(application).bookDao()
    private val epubTextParser = EpubTextParser()

    private val _books = MutableStateFlow<List<BookEntity>>(emptyList())
    val books: StateFlow<List<BookEntity>> = _books.asStateFlow()

    private val _pages = MutableStateFlow<List<String>>(emptyList())
    val pages: StateFlow<List<String>> = _pages.asStateFlow()

    // Counts loadBookContent calls so only the latest one sets the pages
    private var contentRequest = 0

    // StateFlow for refresh indicator
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    // URL for the JSON endpoint listing available books
    private val booksApiUrl = "https://books.example/wp-json/custom/v1/books"

    /**
     * epubUrl may be empty here. Such entries are skipped by both the deletion set and the
     * additions.
     */
    private data class OnlineBookInfo(val title: String, val author: String?, val epubUrl: String, val coverUrl: String?)

    init {
        println("BookViewModel: Initializing ViewModel")
        viewModelScope.launch {
            // Load the current state from the local database first
            loadBooksFromDb()
            // If the database is empty on first launch, try fetching from the server
            if (_books.value.isEmpty()) {
                fetchBooksFromServer(isManualRefresh = false)
            }
        }
    }

    /**
     * initiates a refresh of the books list.
     * fetches the latest list from the server and updates the local database.
     */
    fun refreshBooks() {
        viewModelScope.launch {
            println("BookViewModel: Manual refresh triggered")
            // The flag is reset in finally, so it also clears if the coroutine is cancelled or the
            // fetch throws.
            _isRefreshing.value = true
            try {
                // Fetch from server and update DB
                fetchBooksFromServer(isManualRefresh = true)
            } finally {
                _isRefreshing.value = false
                println("BookViewModel: Manual refresh finished")
            }
        }
    }

    /**
     * Fetches the list of books from the server JSON endpoint,
     * compares with the local database, deletes books that are no longer on the server,
     * and inserts new books.
     * @param isManualRefresh Flag indicating if the fetch was triggered by a manual refresh.
     */
    private suspend fun fetchBooksFromServer(isManualRefresh: Boolean) {
        try {
            // Prevent unnecessary sync data exists and user didnt request it
            if (!isManualRefresh && _books.value.isNotEmpty()) {
                println("BookViewModel: Books already loaded, skipping initial server fetch unless DB was empty.")
                // Ensure _books reflects current DB state in case of initial load/minor issue
                loadBooksFromDb()
                return
            }

            println("BookViewModel: Fetching book list from server: $booksApiUrl")
            val bookListJsonString = downloadJson(booksApiUrl)

            if (bookListJsonString == null) {
                println("BookViewModel: Failed to fetch book list from server.")
                // We still need the local state in the DB
                loadBooksFromDb()
                return
            }

            val onlineBooks = parseBooksFromJson(bookListJsonString)
            val localBooks = withContext(Dispatchers.IO) { bookDao.getAllBooks() } // Fetch local books

            // --- Deletion Logic ---
            // Determine the stored file paths of online and local books
            val onlineBookPaths = onlineBooks.filter { it.epubUrl.isNotEmpty() }.map { File(getApplication<Application>().filesDir, it.epubUrl.substringAfterLast("/")).absolutePath }.toSet()
            val localBookPaths = localBooks.map { it.filePath }.toSet()
            // Any local book whose path is not in the online set is removed. If the server returns
            // an empty array, every local book is deleted.
            val booksToDelete = localBooks.filter { !onlineBookPaths.contains(it.filePath) }

            if (booksToDelete.isNotEmpty()) {
                println("BookViewModel: Found ${booksToDelete.size} books to delete:")
                booksToDelete.forEach { bookEntity ->
                    println("- Deleting DB entry and file for: ${bookEntity.title}")
                    // The database row goes before the file. A failed file delete leaves an
                    // orphaned file but no row.
                    withContext(Dispatchers.IO) {
                        bookDao.deleteBook(bookEntity)
                        val file = File(bookEntity.filePath)
                        if (file.exists()) {
                            val success = file.delete()
                            println("  -> File deleted: $success")
                        } else {
                            println("  -> File not found, skipping deletion.")
                        }
                    }
                }
            } else {
                println("BookViewModel: No books found in local DB that are missing from server.")
            }
            // --- End Deletion Logic ---


            // Addition logic
            val booksToAdd = onlineBooks.filter { onlineBook ->
                val onlineBookPath = if (onlineBook.epubUrl.isNotEmpty()) {
                    File(getApplication<Application>().filesDir, onlineBook.epubUrl.substringAfterLast("/")).absolutePath
                } else {
                    null // Cannot compare paths if URL is empty
                }
                // Entries with an empty epubUrl are never added, and they never protect a local
                // book from deletion.
                onlineBookPath != null && !localBookPaths.contains(onlineBookPath)
            }

            if (booksToAdd.isNotEmpty()) {
                println("BookViewModel: Found ${booksToAdd.size} new books to add:")
                val entitiesToInsert = mutableListOf<BookEntity>()

                booksToAdd.forEach { onlineBook ->
                    println("- Attempting to download and add: ${onlineBook.title}")
                    if (onlineBook.epubUrl.isNotEmpty()) {
                        // Download the file
                        val downloadedFile = downloadFile(onlineBook.epubUrl, onlineBook.epubUrl.substringAfterLast("/"))
                        if (downloadedFile != null) {
                            entitiesToInsert.add(
                                BookEntity(
                                    // The id keeps its default value
                                    title = onlineBook.title,
                                    author = onlineBook.author,
                                    filePath = downloadedFile.absolutePath,
                                    coverUrl = onlineBook.coverUrl
                                )
                            )
                            println("  -> Download successful, ready to insert.")
                        } else {
                            println("  -> Failed to download EPUB for '${onlineBook.title}'. Skipping addition.")
                        }
                    } else {
                        println("  -> Online book '${onlineBook.title}' has empty epubUrl. Skipping addition.")
                    }
                }

                // Rows are inserted only after all downloads finish. A book whose download failed
                // gets no row, so the next sync tries it again.
                if (entitiesToInsert.isNotEmpty()) {
                    withContext(Dispatchers.IO) {
                        for (entity in entitiesToInsert) {
                            bookDao.insertBook(entity)
                        }
                    }
                    println("BookViewModel: Inserted ${entitiesToInsert.size} new books into DB.")
                } else {
                    println("BookViewModel: No books were successfully downloaded and added.")
                }

            } else {
                println("BookViewModel: No *new* books found on server to add.")
            }

            // Reload the final state from the DB to update the UI
            println("BookViewModel: Sync complete, reloading books from DB.")
            // The list is read here rather than through loadBooksFromDb, so _books holds the new
            // list when this returns.
            _books.value = withContext(Dispatchers.IO) { bookDao.getAllBooks() }

        } catch (e: Exception) {
            println("BookViewModel: Error fetching or syncing books - ${e.localizedMessage}")
            e.printStackTrace()

            loadBooksFromDb()
        }
    }

    /**
     * Throws if any element cannot be parsed, so callers never act on a partial list.
     */
    private suspend fun parseBooksFromJson(jsonString: String): List<OnlineBookInfo> {
        return withContext(Dispatchers.Default) {
            val bookList = mutableListOf<OnlineBookInfo>()
            try {
                val jsonArray = JSONArray(jsonString)
                // Parsing stops at the first malformed element and the error is passed on to the
                // caller.
                for (i in 0 until jsonArray.length()) {
                    val bookObject = jsonArray.getJSONObject(i)
                    val title = bookObject.getString("title")
                    // A missing author becomes "Unknown Author", so author is not null for entries
                    // parsed here.
                    val author = bookObject.optString("author", "Unknown Author")
                    val epubUrl = bookObject.getString("epubUrl")
                    // A missing coverUrl gives null rather than a string.
                    val coverUrl = bookObject.optString("coverUrl", null)
                    bookList.add(OnlineBookInfo(title, author, epubUrl, coverUrl))
                }
            } catch (e: Exception) {
                println("BookViewModel: Error parsing JSON - ${e.localizedMessage}")
                e.printStackTrace()
                throw e
            }
            bookList
        }
    }

    /**
     * Downloads a JSON file from a URL and returns its content as a String.
     * Returns null if download or reading fails.
     */
    private suspend fun downloadJson(urlString: String): String? {
        return withContext(Dispatchers.IO) {
            var connection: HttpURLConnection? = null
            var reader: BufferedReader? = null
            try {
                val url = URL(urlString)
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                // The list request gets 8 s timeouts, and book downloads get 15 s.
                connection.connectTimeout = 8000
                connection.readTimeout = 8000

                connection.connect()

                // Only 200 counts as success. Any other status returns null and the caller falls
                // back to the database.
                return@withContext if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    reader = BufferedReader(InputStreamReader(connection.inputStream))
                    val result = StringBuilder()
                    // Lines are rejoined with '\n', which normalises line endings before JSON
                    // parsing.
                    reader.forEachLine { line ->
                        result.append(line).append('\n')
                    }
                    result.toString()
                } else {
                    println("BookViewModel: HTTP error downloading JSON: ${connection.responseCode} ${connection.responseMessage}")
                    null
                }
            } catch (e: Exception) {
                println("BookViewModel: Failed to download JSON from $urlString - ${e.localizedMessage}")
                e.printStackTrace()
                null
            } finally {
                reader?.close()
                connection?.inputStream?.close()
                connection?.disconnect()
            }
        }
    }


    /**
     * This is fire-and-forget. Callers that need the new value cannot await it.
     */
    fun loadBooksFromDb() {
        viewModelScope.launch {
            println("BookViewModel: Loading books from DB")
            try {
                val bookList = withContext(Dispatchers.IO) {
                    bookDao.getAllBooks()
                }
                _books.value = bookList
                println("BookViewModel: ${bookList.size} books loaded from DB")
            } catch (e: Exception) {
                println("BookViewModel: Failed to load books from DB - ${e.localizedMessage}")
                e.printStackTrace()
            }
        }
    }

    /**
     * Pages are always replaced: with the parsed text, or with a single message page when the file
     * is missing or cannot be parsed.
     */
    fun loadBookContent(filePath: String) {
        val request = ++contentRequest
        viewModelScope.launch {
            val file = File(filePath)
            if (file.exists()) {
                println("BookViewModel: Loading EPUB content from $filePath")
                try {
                    // Parsing runs on Dispatchers.Default because it is CPU work on an already
                    // local file.
                    val content = withContext(Dispatchers.Default) {
                        epubTextParser.parse(file)
                    }
                    if (request != contentRequest) return@launch
                    _pages.value = content
                    println("BookViewModel: Loaded ${content.size} pages")
                } catch (e: Exception) {
                    println("BookViewModel: Error parsing EPUB - ${e.localizedMessage}")
                    e.printStackTrace()
                    if (request != contentRequest) return@launch
                    _pages.value = listOf("Error reading book.")
                }
            } else {
                println("BookViewModel: File does not exist at $filePath")
                _pages.value = listOf("Book file not found.")
            }
        }
    }

    /**
     * Downloads a file from a URL and saves it locally in the app's file storage.
     * @param urlString The URL of the file to download.
     * @param fileName The desired filename on the device.
     * @return The File object if successful, null otherwise.
     */
    private suspend fun downloadFile(urlString: String, fileName: String): File? {
        return withContext(Dispatchers.IO) {
            var connection: HttpURLConnection? = null
            try {
                println("BookViewModel: Starting download from $urlString to $fileName")
                val url = URL(urlString)
                // A URL whose scheme does not give an HttpURLConnection leaves connection null.
                // The status check below then returns null.
                connection = url.openConnection() as? HttpURLConnection
                connection?.connectTimeout = 15000
                connection?.readTimeout = 15000
                connection?.connect()

                // Check if the server responded successfully
                if (connection?.responseCode != HttpURLConnection.HTTP_OK) {
                    println("BookViewModel: HTTP error: ${connection?.responseCode} for $urlString")
                    return@withContext null
                }

                // After the check above, connection is non-null and returned 200.
                val inputStream = connection.inputStream
                // Ensure the file is in a persistent location like filesDir
                val file = File(getApplication<Application>().filesDir, fileName)

                // copyTo streams the body to disk without holding the whole file in memory. A
                // failure midway leaves a partial file at this path, which a later download
                // overwrites.
                FileOutputStream(file).use { output ->
                    inputStream.copyTo(output)
                }
                inputStream.close()
                println("BookViewModel: Download successful to ${file.absolutePath}")
                file
            } catch (e: Exception) {
                println("BookViewModel: Download failed for $urlString - ${e.localizedMessage}")
                e.printStackTrace()
                null
            } finally {
                // Disconnect to release network resources
                connection?.disconnect()
            }
        }
    }
}
