/*
 * Loads, caches, searches, edits and deletes member entries held by a remote forms backend, and
 * exposes the page being shown through LiveData. A page is looked up in cachedPages first, then in
 * the Room table through EntryDao, and only then over the network, with each lower level filling
 * the ones above it. loadPage publishes the result on the main thread and then prefetches the next
 * two pages, while search skips both caches. Deletes and edits go to the server first and touch
 * Room, cachedPages and _entries only after the server reports success. Page loads and edits pass
 * entries through updateCarteImprimeeForExpiration, which can send one status POST per entry.
 */
package com.app.liguedesserviteurs.membres

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.app.liguedesserviteurs.AppDatabase
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.membres.AppConstants.FIELD_KEY_MAP
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * cachedPages is read and written from IO-dispatcher coroutines, while the LiveData values are set
 * on the main thread, either through withContext(Dispatchers.Main) or, in updateEntry, through
 * postValue.
 */
class EntryRepository(private val context: Context) {

    // Read by the EntryRepository.preloadImage extension (PreloadImage.kt).
    internal val appContext: Context = context.applicationContext

    /**
     * Opened with appContext; every Room read and write in this class goes through this one DAO.
     */
    private val entryDao: EntryDao = AppDatabase.getDatabase(appContext).entryDao()
    /**
     * One client serves every request in this class (page fetch, search, status POST, delete,
     * update), so they all share its connection pool.
     */
    private val client = OkHttpClient()

    // --- IN-MEMORY PAGE CACHE (Stores fully processed EntryModel objects) ---
    // Key: Page Number (e.g., 0, 1, 2)
    // Value: List<EntryModel> (the list of EntryModel objects for that page)
    /**
     * Keyed by page number. A concurrent map because updateEntry rewrites pages from an
     * IO-dispatcher thread. Internal: the prefetchPage extension (PrefetchPage.kt) reads it.
     */
    internal val cachedPages = ConcurrentHashMap<Int, List<EntryModel>>()

    // Range of pages to cache
    private val cacheRange = 1..20

    /**
     * Sent as page_size in fetchFromNetwork, so a network page holds at most 8 entries;
     * searchEntries asks for its own fixed per_page=10 instead.
     */
    private val pageSize = 8 // Define your page size here

    /**
     * Log tag used only by updateCarteImprimeeForExpiration and triggerApiUpdateForCarteStatus;
     * the other methods pass their own literal tags.
     */
    private val TAG = "EntryRepository"

    // --- LIVE DATA FOR UI OBSERVATION ---
    internal val _entries = MutableLiveData<List<EntryModel>>(emptyList()) // internal: EntryViewModel shows the pages it moves to
    val entries: LiveData<List<EntryModel>> = _entries

    internal val _totalPages = MutableLiveData<Int?>(null) // internal: PrefetchPage.kt sets it
    val totalPages: LiveData<Int?> = _totalPages

    /**
     * Checks the in-memory cache for a page.
     */
    fun getPageFromMemoryCache(page: Int): List<EntryModel>? {
        Log.d("MemoryCacheCheck", "Checking memory cache for page: $page")
        // A plain lookup: a miss returns null and, unlike getEntriesForPage, does not fall back to
        // Room or the network, and does not call preloadImages.
        val cachedList = cachedPages[page]

        if (cachedList != null) {
            Log.d("MemoryCacheCheck", "Page $page FOUND in memory cache. Count: ${cachedList.size}")
        } else {
            Log.d("MemoryCacheCheck", "Page $page NOT FOUND in memory cache.")
        }

        return cachedList
    }

    private fun getAuthToken(): String? {
        // Reads the "token" string saved in the "LigueDesServiteurs" preferences; an absent token
        // gives null instead of a header value.
        val prefs = context.getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
        val token = prefs.getString("token", null)
        // Callers handle null differently: fetchFromNetwork, searchEntries and updateEntry send
        // their request without an Authorization header, while triggerApiUpdateForCarteStatus and
        // deleteEntryOnServer give up without sending anything.
        return if (token != null) "Bearer $token" else null
    }

    /**
     * The fetch runs in the caller's context, and both LiveData writes are wrapped in
     * withContext(Dispatchers.Main). loadPage returns only after the prefetch below has finished,
     * because prefetchPages awaits all of its jobs.
     */
    suspend fun loadPage(page: Int) {
        try {
            val (entriesData, fetchedTotalPages) =  getEntriesForPage(page)

            // Update LiveData (Should always happen on the main thread via withContext)
            withContext(Dispatchers.Main) {
                _entries.value = entriesData

                // Only update totalPages if it has changed.
                if (_totalPages.value != fetchedTotalPages) {
                    // The comparison skips re-emitting an unchanged total; getEntriesForPage may
                    // already have set the same value during a network fetch.
                    _totalPages.value = fetchedTotalPages
                }
            }

            // A null total counts as Int.MAX_VALUE, so prefetching runs while the page count is
            // unknown. With 4 total pages, loading page 3 prefetches only page 4 (prefetchPages
            // clamps 3+2 down to 4), and loading page 4 prefetches nothing.
            if (page < (fetchedTotalPages ?: Int.MAX_VALUE)) {
                prefetchPages(page + 1, 2) // prefetch next 2 pages

            }

        } catch (e: Exception) {
            // This catch also receives failures from the prefetch, since prefetchPages rethrows
            // the first failing job; by then _entries already holds the requested page.
            Log.e("LoadPageError", "Failed to load page $page: ${e.message}", e)

            withContext(Dispatchers.Main) {
                // Keeps the current list, or an empty one if it was null; setting a LiveData value
                // notifies observers even when it is the same list object.
                _entries.value = _entries.value ?: emptyList()
            }
        }
    }


    // --- ADVANCED PREFETCHING FUNCTION ---
    suspend fun prefetchPages(startPage: Int, numberOfPages: Int): List<Any> = coroutineScope {
        // We use coroutineScope to ensure all launched jobs are managed together
        // and the function only returns when all jobs are complete.

        // Calculate the end page, and coerce it to not go past the known total pages
        val endPage = _totalPages.value?.let {
            // Clamped only from above. Starting at page 5 with numberOfPages 2 gives 5..6, or 5..5
            // when the total is 5. A start past the total gives an empty range, so nothing is
            // fetched and an empty list is returned.
            minOf(startPage + numberOfPages - 1, it)
        } ?: (startPage + numberOfPages - 1)


        (startPage..endPage).map { pageIndex ->
            async(Dispatchers.IO) {
                // Each job yields the Pair from getEntriesForPage, so the result is a list of
                // those pairs typed as Any; pages already in cachedPages return at once. If any
                // job throws, coroutineScope cancels the rest and rethrows to the caller.
                getEntriesForPage(pageIndex, isPrefetch = true)
            }
        }.awaitAll()
    }

    suspend fun getEntriesForPage(page: Int, isPrefetch: Boolean = false): Pair<List<EntryModel>, Int?> {
        // Looks in three places in order, each miss falling through to the next: cachedPages, then
        // the Room rows stored under this page number, then the network. The Pair's second value
        // is the total page count: the header value after a network fetch, otherwise whatever
        // _totalPages holds, which stays null until some network fetch sets it.
        Log.d("GetEntriesForPage", "Attempting to get page: $page (Prefetch: $isPrefetch)")

        // 1. Check memory cache (application-level cache for quick access)
        cachedPages[page]?.let {
            Log.d("CacheHit_Memory", "Page $page found in memory cache (inside getEntriesForPage).")
            if (!isPrefetch) { // Only preload images for visible pages
                preloadImages(it)
            }
            return Pair(it, _totalPages.value)
        }
        Log.d("CacheMiss_Memory", "Page $page not in memory cache. Checking database.")

        // 2. Check Room database
        val cachedDbEntries = entryDao.getEntriesByPage(page)

        // An empty Room result counts as absent, so a page with zero stored rows always goes to
        // the network.
        if (cachedDbEntries.isEmpty()) {
            Log.d("CacheMiss_DB", "Page $page not in database. Fetching from network.")
            // 3. Not in memory cache or database, fetch from network
            val (entries, totalPages) = fetchFromNetwork(page)

            // An empty network result is stored nowhere, so the next request for the page tries
            // the network again; this includes a failed request, which fetchFromNetwork turns into
            // an empty list.
            if (entries.isNotEmpty()) {
                // The map below repeats updateCarteImprimeeForExpiration, which fetchFromNetwork
                // already ran; each carteImprimee then already agrees with isExpired as it stood
                // then, so this pass sends a POST only if isExpired has changed in between.
                Log.d("NetworkFetch_Success", "Page $page fetched from network. Count: ${entries.size}")
                // Update memory cache
                val updatedEntries = entries.map { entry ->
                    updateCarteImprimeeForExpiration(entry)
                }
                // Memory first, then Room; the rows carry this page number, which getEntriesByPage
                // and, in updateEntry, getPageOf rely on later.
                cachedPages[page] = updatedEntries

                // Insert into database
                entryDao.insertAll(updatedEntries.map { it.toEntryEntity(page) })
                // Preload images for visible pages (not for prefetch)
                if (!isPrefetch) {
                    preloadImages(updatedEntries)
                }
            } else {
                Log.d("NetworkFetch_Empty", "Page $page fetched from network but returned no entries.")
            }
            // Only a non-null header value replaces the total, and the write goes through the main
            // thread because this function also runs on IO workers during a prefetch.
            if (totalPages != null && _totalPages.value != totalPages) {
                withContext(Dispatchers.Main) { // Ensure LiveData update is on main thread
                    _totalPages.value = totalPages
                }
                Log.d("TotalPagesUpdate", "Total pages updated to: $totalPages")
            }
            return Pair(entries, totalPages)
        } else {
            Log.d("CacheHit_DB", "Page $page found in database. Count: ${cachedDbEntries.size}")
            // 4. Found in database, load into memory cache and return
            val entries = cachedDbEntries.map { it.toEntryModel() }
            // Rows read from Room go through updateCarteImprimeeForExpiration as well; a corrected
            // status reaches cachedPages only, and the Room row keeps its stored value.
            val updatedEntries = entries.map { entry ->
                updateCarteImprimeeForExpiration(entry)
            }
            cachedPages[page] = updatedEntries
            // Preload images for displayed pages from DB (not for prefetch)
            if (!isPrefetch) {
                preloadImages(updatedEntries)
            }
            // The total is not stored in Room, so a page served from the database before any
            // network fetch returns null here, and loadPage then treats the page count as
            // unbounded.
            return Pair(updatedEntries, _totalPages.value)
        }
    }

    private suspend fun fetchFromNetwork(page: Int): Pair<List<EntryModel>, Int?> {
        val formId = 2
        // Asks for page number page with pageSize entries, newest first by created_at; the page
        // number goes out unchecked against the known total.
        val url = "https://wp-site.example/wp-json/frm/v2/forms/$formId/entries?page=$page&page_size=$pageSize&orderby=created_at&order=desc"
        val authToken = getAuthToken()
        val requestBuilder = Request.Builder().url(url)
        if (authToken != null) {
            requestBuilder.addHeader("Authorization", authToken)
        }
        val request = requestBuilder.build()

        Log.d("NetworkFetch", "Fetching page $page from URL: $url")
        return try {
            // Only execute() moves to Dispatchers.IO; the body read and the JSON parsing below run
            // back in the caller's context.
            val response = withContext(Dispatchers.IO) { client.newCall(request).execute() }
            // Read before the status check, so the error log below can include the body.
            val responseString = response.body?.string()

            // Taken from the header even for a failed response, though only the success branch
            // uses it.
            val newTotalPages = parseTotalPages(response)

            if (!response.isSuccessful) {
                Log.e("NetworkFetchError", "Failed for page $page: ${response.code} ${response.message}. Body: $responseString")
                // A non-2xx reply gives an empty list and the current total, which
                // getEntriesForPage then leaves uncached.
                Pair(emptyList(), _totalPages.value)
            } else {
                Log.d("NetworkFetch", "Successfully fetched page $page. Total pages from header: $newTotalPages")

                // A null body parses as "", which the parser turns into an empty list. Each parsed
                // entry then passes through updateCarteImprimeeForExpiration, so a page can
                // trigger one status POST per entry, sent one after another before the page
                // returns.
                val rawEntries = parseFormidableFormsEntries(responseString ?: "")
                val updatedEntries = rawEntries.map { updateCarteImprimeeForExpiration(it) }
                Pair(updatedEntries, newTotalPages)
            }
        } catch (e: IOException) {
            // Only IOException is caught here; JSON errors are handled inside the parser, and any
            // other exception reaches the caller.
            Log.e("NetworkFetchError", "IOException for page $page: ${e.message}", e)
            Pair(emptyList(), _totalPages.value)
        }
    }

    /**
     * Calls the custom WordPress API to perform a server-side search and returns
     * the result directly, without caching.
     */
    suspend fun searchEntries(query: String): List<EntryModel> {
        // URLEncoder applies form encoding, so with UTF-8 a space becomes "+" and "é" becomes
        // "%C3%A9".
        val encodedQuery = URLEncoder.encode(query, "UTF-8")
        // Asks for at most 10 results, independent of pageSize. Nothing from a search is stored in
        // cachedPages or Room, and the results do not pass through
        // updateCarteImprimeeForExpiration.
        val url = "https://wp-site.example/wp-json/ligue-serviteurs-members/v1/search-entries?query=$encodedQuery&per_page=10"
        val authToken = getAuthToken()
        val requestBuilder = Request.Builder().url(url)
        if (authToken != null) {
            requestBuilder.addHeader("Authorization", authToken)
        }
        val request = requestBuilder.build()

        Log.d("Search", "Searching with query: $query, URL: $url")

        return try {
            val response = withContext(Dispatchers.IO) { client.newCall(request).execute() }
            if (!response.isSuccessful) {
                Log.e("SearchError", "Search request failed for '$query' via custom API: ${response.code} ${response.message}")
                // The response is closed explicitly on this early return, because its body is
                // never read.
                response.close()
                // A failed request returns an empty list, the same as a search with no matches, so
                // callers cannot tell the two apart.
                return emptyList()
            }

            // A null body becomes "", which parseCustomSearchEntries returns as an empty list.
            val responseString = response.body?.string() ?: ""
            val entries = parseCustomSearchEntries(responseString)

            if (entries.isEmpty()) {
                Log.d("SearchSuccess", "Search successful for '$query', but no matches found from custom API.")
                return emptyList()
            }

            Log.d("SearchSuccess", "Search successful for '$query'. Returning ${entries.size} best matches from custom API.")
            // Unlike page loads, there is no prefetch flag here: every non-empty result goes to
            // preloadImages.
            preloadImages(entries)
            return entries

        } catch (e: IOException) {
            // Only IOException is caught; parsing errors are handled inside
            // parseCustomSearchEntries.
            Log.e("SearchError", "IOException during search for '$query' via custom API: ${e.message}", e)
            emptyList()
        }
    }

    private fun parseTotalPages(response: Response): Int? {
        // A missing or non-numeric header gives null: "5" gives 5, while "five" gives null.
        return response.header("X-WP-TotalPages")?.toIntOrNull()
    }

    suspend fun clearAllEntries() {
        // Room and memory are emptied together on IO, then the LiveData reset runs on the main
        // thread. The null total makes the next loadPage prefetch as if the page count were
        // unbounded, until a network fetch sets it again.
        withContext(Dispatchers.IO) {
            entryDao.clearAllEntries()
            cachedPages.clear()
        }
        withContext(Dispatchers.Main) {
            _entries.value = emptyList()
            _totalPages.value = null
        }
        Log.d("CacheClear", "All local entries and cache cleared.")
    }


    fun parseDate(dateString: String?): Date? {
        // Null and "" both give null without trying any format.
        if (dateString.isNullOrEmpty()) return null

        // Created on each call, so no SimpleDateFormat instance, which is not thread-safe, is
        // shared between threads; all three use the device locale.
        val formats = listOf(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()),
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        )

        // Order matters: parse(String) stops at the end of the pattern and ignores trailing text,
        // so "yyyy-MM-dd" would also accept a date with a time and drop the time. Trying the
        // longer pattern first keeps the time. A day-first string fails the first two patterns at
        // its first separator and matches the third.
        for (format in formats) {
            try {
                return format.parse(dateString)
            } catch (e: Exception) {
                // Try next format
            }
        }
        Log.w("ParseDateRepo", "Could not parse date string: $dateString with known formats.")
        return null
    }

    private fun parseCustomSearchEntries(responseString: String): List<EntryModel> {
        val entriesList = mutableListOf<EntryModel>()
        // Blank input returns the empty list without trying to parse.
        if (responseString.isBlank()) {
            Log.w("ParseCustomSearchEntries", "Response string is blank, returning empty list.")
            return entriesList
        }
        try {
            // Expects a top-level JSON array of flat objects whose keys match the EntryModel field
            // names; a body that is not an array throws here, and the catch leaves the list empty.
            val rawEntries = JSONArray(responseString)
            for (i in 0 until rawEntries.length()) {
                // Non-object elements are skipped, so the result can hold fewer entries than the
                // array's length.
                val item = rawEntries.optJSONObject(i)
                if (item == null) {
                    Log.d("ParseCustomSearchEntries", "Skipping non-object at index: $i")
                    continue
                }

                // Extract and map fields directly to the EntryModel
                val address1 = item.optString("address1", "")
                val city = item.optString("city", "")
                val commune = item.optString("provincedorigine", "")
                val nom = item.optString("nom", "")
                val postnom = item.optString("postnom", "")
                val prenom = item.optString("prenom", "")
                // trim only strips the ends, so a missing middle part leaves two spaces: nom "A",
                // postnom "" and prenom "C" give fullName "A" and name "A  C".
                val fullName = "$nom $postnom".trim()
                val fullNameWithPrenom = "$nom $postnom $prenom".trim()
                // Joined as address1, city, provincedorigine, the same order parseFormidableEntry
                // uses, which toEntryModel relies on when it splits the stored address.
                val fullAddress = "$address1 $city $commune".trim()
                val imageUrl = item.optString("imageUrl", "")
                val signatureUrl = item.optString("signatureUrl", "")


                // optString without a default gives "" for a missing id or item_key, so such
                // objects are still added.
                entriesList.add(
                    EntryModel(
                        id = item.optString("id"),
                        itemKey = item.optString("item_key"),
                        fullName = fullName,
                        nom = nom,
                        postnom = postnom,
                        civilite = item.optString("civilite", ""),
                        villedorigine = item.optString("villedorigine", ""),
                        paysdorigine = item.optString("paysdorigine", ""),
                        niveaudetude = item.optString("niveaudetude", ""),
                        prenom = prenom,
                        name = fullNameWithPrenom,
                        gender = item.optString("gender", ""),
                        etatcivil = item.optString("etatcivil", ""),
                        phone = item.optString("phone", ""),
                        email = item.optString("email", ""),
                        membertype = item.optString("membertype", ""),
                        address = fullAddress, // Combine address fields
                        address1 = address1,
                        city = city,
                        provincedorigine = commune,
                        naissance = item.optString("naissance", ""),
                        membredepuis = item.optString("membredepuis", ""),
                        expiration = item.optString("expiration", ""),
                        agent = item.optString("agent", ""),
                        provinceactuelle = item.optString("provinceactuelle", ""),
                        country = item.optString("country", ""),
                        birthDate = item.optString("birthDate", ""),
                        birthDateRaw = item.optString("birthDateRaw", ""),
                        job = item.optString("job", ""),
                        degree1 = item.optString("degree1", ""),
                        experience = item.optString("experience", ""),
                        imageUrl = imageUrl,
                        cardlink = item.optString("cardlink", ""),
                        memberbase = item.optString("memberbase", ""),
                        signatureUrl = signatureUrl,
                        declaration1 = item.optString("declaration1", ""),
                        declaration2 = item.optString("declaration2", ""),
                        createdAt = item.optString("created_at", ""),
                        updatedAt = item.optString("updated_at", ""),
                        carteImprimee = item.optString("carteImprimee", ""),
                        carteexpiree = item.optString("carteexpiree", "") // Note: lowercase as per model
                    )
                )
            }
        } catch (e: Exception) {
            // A failure partway through the array keeps the entries already added, since the list
            // is returned after the catch.
            Log.e(
                "ParseCustomSearchEntriesError",
                "Error parsing custom search JSON: ${e.message}",
                e
            )
        }
        return entriesList
    }

    private fun parseFormidableFormsEntries(responseString: String): List<EntryModel> {
        val entriesList = mutableListOf<EntryModel>()
        if (responseString.isBlank()) {
            Log.w("ParseFormidableFormsEntries", "Response string is blank, returning empty list.")
            return entriesList
        }
        try {
            // Expects a JSON object with one entry object per key. The keys are only used to walk
            // the values; each entry's id comes from that object's own "id" field.
            val rawEntries = JSONObject(responseString)
            val keys = rawEntries.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val itemObject = rawEntries.optJSONObject(key)

                // Values that are not objects are skipped with a log.
                if (itemObject == null) {
                    Log.d("ParseFormidableFormsEntries", "Skipping non-object key: $key")
                    continue
                }

                entriesList.add(parseFormidableEntry(itemObject))
            }
        } catch (e: Exception) {
            // As in the search parser, entries parsed before an exception are still returned.
            Log.e(
                "ParseFormidableFormsEntriesError",
                "Error parsing Formidable Forms JSON: ${e.message}",
                e
            )
        }
        return entriesList
    }

    // --- Helper to update 'carteImprimee' based on expiration status ---
    private suspend fun updateCarteImprimeeForExpiration(entry: EntryModel): EntryModel {
        val newStatus: String
        var updatedEntry = entry

        // Only two transitions change anything: an expired card with any other status becomes
        // "Carte Expirée", and an unexpired card marked "Carte Expirée" becomes "". Every other
        // combination comes back unchanged, with no network call.
        if (entry.isExpired) {
            if (entry.carteImprimee != "Carte Expirée") {
                newStatus = "Carte Expirée"
                Log.d(TAG, "Card for ${entry.itemKey} is expired. Current status: '${entry.carteImprimee}'. Triggering API update to '$newStatus'.")
                // The POST is awaited, but its outcome is not checked: the local copy gets the new
                // status even if the server rejected it or no token was present.
                triggerApiUpdateForCarteStatus(entry.itemKey, AppConstants.FIELD_KEY_CARTE_IMPRIMEE, newStatus)
                updatedEntry = updatedEntry.copy(carteImprimee = newStatus)
            }
        } else { // Card is not expired
            if (entry.carteImprimee == "Carte Expirée") {
                newStatus = "" // Reset if it was previously "Carte Expirée"
                Log.d(TAG, "Card for ${entry.itemKey} is no longer expired. Current status: '${entry.carteImprimee}'. Triggering API update to '$newStatus'.")
                triggerApiUpdateForCarteStatus(entry.itemKey, AppConstants.FIELD_KEY_CARTE_IMPRIMEE, newStatus)
                updatedEntry = updatedEntry.copy(carteImprimee = newStatus)
            }
        }
        // A copy when the status changed, otherwise the same instance that came in.
        return updatedEntry
    }

    private suspend fun triggerApiUpdateForCarteStatus(itemKey: String, fieldKey: String, newValue: String) {
        val url = "https://portal.example/wp-json/custom-api/v1/update-item/$itemKey"
        val authToken = getAuthToken()

        // Without a token no request is sent and the caller is not told, so it still applies the
        // new status locally.
        if (authToken.isNullOrEmpty()) {
            Log.e(TAG, "No auth token available for status update of $itemKey.")
            return
        }

        // A multipart form with the single field fieldKey=newValue, posted to the update endpoint
        // for itemKey.
        val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        multipartBodyBuilder.addFormDataPart(fieldKey, newValue)
        val requestBody = multipartBodyBuilder.build()

        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .addHeader("Authorization", authToken)
            .build()

        withContext(Dispatchers.IO) { // Ensure network call is on IO thread
            // Failures are only logged: a non-2xx reply or an IOException returns normally, while
            // any other exception propagates to the page load or edit that called
            // updateCarteImprimeeForExpiration.
            try {
                val response = client.newCall(request).execute()
                // ResponseBody.string() reads the whole body and closes it.
                val responseBody = response.body?.string()
                if (response.isSuccessful) {
                    Log.d(TAG, "API update for $itemKey ($fieldKey=$newValue) successful. Response: $responseBody")
                } else {
                    Log.e(TAG, "API update for $itemKey ($fieldKey=$newValue) failed. Code: ${response.code}, Body: $responseBody")
                }
            } catch (e: IOException) {
                Log.e(TAG, "IOException during API update for $itemKey ($fieldKey=$newValue): ${e.message}", e)
            }
        }
    }

    suspend fun deleteEntry(entryModel: EntryModel): Boolean {
        Log.d("DeleteEntry", "Attempting to delete entry ID: ${entryModel.id}")
        // The server is asked first, and local data changes only when it confirms; on failure,
        // Room, cachedPages and _entries stay as they were.
        val success = deleteEntryOnServer(entryModel.id)
        if (success) {
            Log.d("DeleteEntry", "Server delete successful for ${entryModel.id}. Updating local.")
            withContext(Dispatchers.IO) {
                entryDao.deleteById(entryModel.id)
                // Only pages that held the id are rewritten, and no entries move between pages, so
                // a page can end up shorter than pageSize. Replacing values while iterating a
                // ConcurrentHashMap does not throw ConcurrentModificationException.
                cachedPages.forEach { (page, list) ->
                    val newList = list.filterNot { it.id == entryModel.id }
                    if (newList.size < list.size) {
                        cachedPages[page] = newList
                        Log.d("CacheUpdate_Delete", "Removed ${entryModel.id} from cached page $page")
                    }
                }
            }
            withContext(Dispatchers.Main) {
                // A null LiveData value counts as an empty list; removeAll drops every element
                // with that id.
                val currentEntries = _entries.value?.toMutableList() ?: mutableListOf()
                currentEntries.removeAll { it.id == entryModel.id }
                _entries.value = currentEntries
            }
            return true
        } else {
            Log.e("DeleteEntry", "Server delete failed for ${entryModel.id}.")
            return false
        }
    }

    private suspend fun deleteEntryOnServer(entryId: String): Boolean {
        val url = "https://portal.example/wp-json/frm/v2/entries/$entryId"
        val authToken = getAuthToken()
        // With no token, the result is false and no request is sent.
        if (authToken == null) {
            Log.e("DeleteServerError", "Auth token is null. Cannot delete entry $entryId.")
            return false
        }
        val request = Request.Builder().url(url).delete().addHeader("Authorization", authToken).build()
        Log.d("DeleteServer", "Requesting DELETE for $url")
        return try {
            val response = withContext(Dispatchers.IO) { client.newCall(request).execute() }
            Log.d("DeleteServerResponse", "Entry $entryId delete response code: ${response.code}")
            // The body is never read, so the response is closed right after logging; its code and
            // isSuccessful still work after closing.
            response.close()
            // Any 2xx status counts as success.
            response.isSuccessful || response.code == 204
        } catch (e: IOException) {
            Log.e("DeleteServerError", "IOException for entry $entryId: ${e.message}", e)
            false
        }
    }

    /**
     * Sends metaFieldsToUpdate, plus an optional image, as one multipart POST, then updates the
     * local copies. Any failure up to a reply whose "status" is not "success" gives (false, null).
     * Once the server reports success the result is true, even if the local updates then throw.
     * The second value is the image field's new_value_stored from the reply, or null when
     * updated_fields has no image entry.
     */
    suspend fun updateEntry(
        itemKey: String,
        metaFieldsToUpdate: Map<String, String>, // Text fields
        imageUri: Uri?, // Nullable: URI of the new image if user selected one.
        updatedEntryModel: EntryModel
    ): Pair<Boolean, String?> { // Pair<Success: Boolean, NewImageIdIfUpdated: String?>
        // Declared outside the try so the finally block can delete the temp file on every exit,
        // including the early returns and exceptions.
        var tempFileForUpload: File? = null // To keep track of the temp file for cleanup

        try {
            val urlString = "https://backend.example/wp-json/custom-api/v1/update-item/$itemKey"
            Log.d("UpdateEntryNew", "Attempting to update entry itemKey: $itemKey via custom endpoint.")

            val requestBuilder = Request.Builder().url(urlString)
            // The same Bearer header the card-status update sends to this endpoint.
            getAuthToken()?.let { requestBuilder.addHeader("Authorization", it) }
            val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)

            // Add all text meta fields to the multipart form
            metaFieldsToUpdate.forEach { (key, value) ->
                multipartBodyBuilder.addFormDataPart(key, value)
            }

            // Handle the image file if an URI is provided
            if (imageUri != null) {
                Log.d("UpdateEntryNew", "Image URI provided, preparing and adding image to multipart request.")
                try {
                    // A null stream from openInputStream becomes an IOException, which the outer
                    // catch turns into (false, null).
                    appContext.contentResolver.openInputStream(imageUri)?.use { inputStream ->
                        val fileName = getFileName(appContext, imageUri) ?: "upload.tmp" // Fallback filename
                        // Create a temporary file in the app's cache directory
                        val tempFile = File(appContext.cacheDir, "temp_upload_${System.currentTimeMillis()}_${fileName}")
                        // Recorded before the copy starts, so even a partly written file is
                        // deleted in finally. The name joins the current time in milliseconds with
                        // the sanitized file name, and that whole name is the filename sent to the
                        // server.
                        tempFileForUpload = tempFile // Store reference for cleanup

                        // Write the image data to the temporary file
                        FileOutputStream(tempFile).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }

                        // Determine the MediaType for the image
                        val mediaType = (appContext.contentResolver.getType(imageUri)?.toMediaTypeOrNull())
                            ?: "image/*".toMediaTypeOrNull() // Default if type is unknown

                        // Add the image file to the form
                        multipartBodyBuilder.addFormDataPart(
                            AppConstants.FIELD_KEY_IMAGE_URL,
                            tempFile.name, // Filename as perceived by the server
                            tempFile.asRequestBody(mediaType)
                        )
                    } ?: throw IOException("Unable to open input stream for image URI: $imageUri")
                } catch (e: Exception) {
                    Log.e("UpdateEntryNew", "Error preparing image for upload: ${e.message}", e)
                    // Rethrow to be caught by the outer catch block, which will handle failure
                    throw e
                }
            } else {
                Log.d("UpdateEntryNew", "No image URI provided. Sending only text fields as multipart form.")
            }

            val multipartBody = multipartBodyBuilder.build()
            val request = requestBuilder
                .post(multipartBody) // Use POST method for multipart/form-data
                .build()

            // Execute the network request
            val response = withContext(Dispatchers.IO) {
                client.newCall(request).execute()
            }
            val responseBodyStr = response.body?.string()
            Log.d("UpdateEntryNew", "Response from custom endpoint: ${response.code}, Body: $responseBodyStr")

            // Process the response from the server
            if (!response.isSuccessful || responseBodyStr == null) {
                Log.e("UpdateEntryNew", "Server update request failed for itemKey $itemKey. Code: ${response.code}, Body: $responseBodyStr")
                return Pair(false, null)
            }

            // A 2xx body that is not valid JSON makes JSONObject throw, and the outer catch turns
            // that into (false, null).
            val jsonResponse = JSONObject(responseBodyStr)
            val status = jsonResponse.optString("status")

            if (status != "success") {
                // The fallback string only appears in the log.
                val message = jsonResponse.optString("message", appContext.getString(R.string.error_unknown))
                Log.e("UpdateEntryNew", "Server update failed for itemKey $itemKey: $message")
                return Pair(false, null)
            }

            // --- Server update was successful ---
            var returnedNewImageAttachmentId: String? = null

            // --- Update local data (cache and UI) ---
            try { // Inner try for local updates, so outer try can catch other errors
                // Keeps new_value_stored from the first updated_fields object whose field_key is
                // the image field; a missing array or no match leaves the id null.
                jsonResponse.optJSONArray("updated_fields")?.let { updatedFieldsArray ->
                    for (i in 0 until updatedFieldsArray.length()) {
                        val fieldObject = updatedFieldsArray.optJSONObject(i)
                        if (fieldObject?.optString("field_key") == AppConstants.FIELD_KEY_IMAGE_URL) {
                            // optString gives "" rather than null when "new_value_stored" is
                            // missing, so imageUrl would then be set to "".
                            returnedNewImageAttachmentId = fieldObject.optString("new_value_stored")
                            break
                        }
                    }
                }

                var finalUpdatedModel = if (returnedNewImageAttachmentId != null) {
                    // !! is needed because the variable is a var captured and assigned inside the
                    // let lambda, so the compiler cannot smart-cast it; on this branch it is not
                    // null.
                    updatedEntryModel.copy(imageUrl = returnedNewImageAttachmentId!!)
                } else {
                    updatedEntryModel // Use the model passed in/pre-calculated by the caller
                }

                // The edited model gets the same card-status check as loaded entries, so an edit
                // can also send a status POST.
                val modelToPersist = updateCarteImprimeeForExpiration(finalUpdatedModel)

                // Room is matched by id and keeps the row's stored page through getPageOf; a row
                // not already in Room is not inserted. cachedPages and _entries below are matched
                // by itemKey instead.
                withContext(Dispatchers.IO) {
                    // Update the Room database, keeping the row on the page it was stored for
                    entryDao.getPageOf(modelToPersist.id)?.let { entryDao.update(modelToPersist.toEntryEntity(it)) }

                    // ---- UPDATE IN-MEMORY CACHE (cachedPages) ----
                    // Iterate through cached pages and update the item if it exists
                    for ((pageNumber, pageData) in cachedPages) {
                        val itemIndexInSubList = pageData.indexOfFirst { it.itemKey == itemKey }
                        if (itemIndexInSubList != -1) {
                            // Create new list for the cache with the updated item
                            val updatedSubList = pageData.toMutableList()
                            // Every cached page holding the itemKey is updated, not only the first
                            // one found.
                            updatedSubList[itemIndexInSubList] = modelToPersist
                            cachedPages[pageNumber] = updatedSubList.toList() // Update the cache
                            Log.d("CacheUpdate_Update", "Updated $itemKey on cached page $pageNumber")
                        }
                    }
                    // ---- END UPDATE IN-MEMORY CACHE ----
                }

                // Update the LiveData that the UI observes
                val currentEntries = _entries.value?.toMutableList() ?: mutableListOf()
                val itemIndexInCurrentLiveData = currentEntries.indexOfFirst { it.itemKey == itemKey }

                if (itemIndexInCurrentLiveData != -1) {
                    currentEntries[itemIndexInCurrentLiveData] = modelToPersist
                    // postValue is used because this code may be running off the main thread; the
                    // new list reaches observers later, on the main thread.
                    _entries.postValue(currentEntries.toList()) // Post the modified list
                    Log.d("LiveDataUpdate_Update", "Updated $itemKey in _entries LiveData.")
                } else {
                    Log.d("LiveDataUpdate_Update", "Updated item $itemKey not found in current _entries LiveData. UI might not reflect immediately if it's on a different visible page.")
                }

                return Pair(true, returnedNewImageAttachmentId)

            } catch (localUpdateException: Exception) { // Catch exceptions specifically from local updates
                Log.e("UpdateEntryNew", "Exception during local cache/LiveData update for itemKey $itemKey AFTER server success: ${localUpdateException.message}", localUpdateException)
                // Server update was successful, but local update failed.
                return Pair(true, returnedNewImageAttachmentId)
            }

        } catch (e: Exception) { // Catch for the overall update process (network, major issues)
            Log.e("UpdateEntryNew", "General exception during update for itemKey $itemKey: ${e.message}", e)
            return Pair(false, null)
        } finally {
            // Runs on every path, including the returns inside the try; the reference is null when
            // no image was sent or the stream never opened.
            tempFileForUpload?.let {
                it.delete()
                Log.d("UpdateEntryNew_Cleanup", "Temp file ${it.name} delete attempt. Post-delete exists: ${it.exists()}")
            }
        }
    }

    private fun getFileName(context: Context, uri: Uri): String? {
        var fileName: String? = null
        // For content URIs, query the ContentResolver
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            try {
                // Content URIs are asked for DISPLAY_NAME; a failed query, an empty cursor or a
                // missing column leaves fileName null for the path fallback.
                context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (nameIndex != -1) {
                            fileName = cursor.getString(nameIndex)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("GetFileName", "Error getting filename from content URI: ${e.message}")
            }
        }

        // Fallback: Parse the path if query fails or for other URI schemes (file://)
        if (fileName == null) {
            // Falls back to the last path segment: a path ending in "/pics/photo.jpg" gives
            // "photo.jpg", and a path with no slash is used whole.
            fileName = uri.path
            fileName?.let {
                val cut = it.lastIndexOf('/')
                if (cut != -1) {
                    fileName = it.substring(cut + 1)
                }
            }
        }

        // Every character other than a letter, digit, dot, underscore or hyphen becomes "_". For
        // example, "photo de profil.jpg" becomes "photo_de_profil.jpg", and a slash in a display
        // name cannot add a directory level to the temp file path.
        val sanitizedFileName = fileName?.replace(Regex("[^a-zA-Z0-9._-]"), "_")

        // Never returns null: a null or blank name becomes "upload.tmp".
        return if (sanitizedFileName.isNullOrBlank()) "upload.tmp" else sanitizedFileName
    }
    /**
     * page comes only from the page argument, not from the model.
     */
    fun EntryModel.toEntryEntity(page: Int): EntryEntity {
        // address1 and provincedorigine are not stored on their own; only the combined address is,
        // and toEntryModel splits it back out.
        return EntryEntity(
            id = this.id,
            itemKey = this.itemKey,

            etatcivil = this.etatcivil,
            email = this.email,
            naissance = this.naissance,
            membredepuis = this.membredepuis,
            expiration = this.expiration,
            name = this.name,
            fullName = this.fullName,
            gender = this.gender,
            agent = this.agent,
            phone = this.phone,
            carteImprimee = this.carteImprimee,
            carteexpiree = this.carteexpiree,
            membertype = this.membertype,
            address = this.address,
            city = this.city,
            provinceactuelle = this.provinceactuelle,
            country = this.country,
            birthDate = this.birthDate,
            birthDateRaw = this.birthDateRaw,
            job = this.job,
            degree1 = this.degree1,
            nom = this.nom,
            postnom = this.postnom,
            civilite = this.civilite,
            villedorigine = this.villedorigine,
            paysdorigine = this.paysdorigine,
            niveaudetude = this.niveaudetude,
            prenom = this.prenom,
            imageUrl = this.imageUrl,
            cardlink = this.cardlink,
            memberbase = this.memberbase,
            signatureUrl = this.signatureUrl,
            declaration1 = this.declaration1,
            declaration2 = this.declaration2,
            experience = this.experience,
            createdAt = this.createdAt,
            updatedAt = this.updatedAt,
            page = page
        )
    }

    fun EntryEntity.toEntryModel(): EntryModel {
        // The address is "address1 city provincedorigine", so it is split around the entry's city:
        // "12 Rue Kasa Kinshasa Gombe" with city "Kinshasa" gives "12 Rue Kasa" and "Gombe". An
        // address without the city gives it whole as address1, and the missing part defaults to "".
        var parts = " ${this.address} ".split(" ${this.city} ", limit = 2)

        // Padding the address with spaces lets the separator also match at either end. With an
        // empty address1, "Kinshasa Gombe" becomes " Kinshasa Gombe " and splits into "" and
        // "Gombe ". With an empty city the separator is two spaces, so "A  C" splits into "A" and
        // "C". Only the first occurrence of the city is used for the split.
        val dbAddress1 = parts.getOrNull(0)?.trim()?:""

        val dbprovincedorigine = parts.getOrNull(1)?.trim()?:""


        // Every other field is copied across one for one, and the page column is dropped.
        return EntryModel(
            id = this.id, itemKey = this.itemKey, name = this.name,
            nom = this.nom, postnom=this.postnom, civilite=this.civilite, villedorigine=this.villedorigine, paysdorigine =this.paysdorigine, niveaudetude=this.niveaudetude,
            fullName = this.fullName ,
            prenom = this.prenom,
            gender = this.gender,
            etatcivil = this.etatcivil,
            carteexpiree = this.carteexpiree,
            email = this.email,
            membertype = this.membertype,
            address = this.address,
            address1 = dbAddress1,
            provincedorigine = dbprovincedorigine,
            naissance = this.naissance,
            membredepuis = this.membredepuis,
            expiration = this.expiration,
            provinceactuelle = this.provinceactuelle,
            country = this.country,
            birthDate = this.birthDate,
            birthDateRaw = this.birthDateRaw,
            job = this.job,
            degree1 = this.degree1,
            experience = this.experience,
            imageUrl = this.imageUrl,
            cardlink = this.cardlink,
            memberbase = this.memberbase,
            signatureUrl = this.signatureUrl,
            declaration1 = this.declaration1,
            declaration2 = this.declaration2,
            createdAt = this.createdAt,
            updatedAt = this.updatedAt,

            city = this.city,
            carteImprimee = this.carteImprimee,
            phone= this.phone,
            agent= this.agent,
        )
    }
}

/**
 * Builds one EntryModel from a Formidable entry object (id, item_key, created_at, updated_at and
 * the "meta" fields named by FIELD_KEY_MAP). A missing "meta" becomes an empty object, so every
 * meta field takes its default.
 */
fun parseFormidableEntry(itemObject: JSONObject): EntryModel {
    // Access the 'meta' object where actual data fields are located
    val metaObject = itemObject.optJSONObject("meta") ?: JSONObject()

    // --- Use FIELD_KEY_MAP to get data ---
    val nom = metaObject.optString(FIELD_KEY_MAP["nom"], "")
    val postnom = metaObject.optString(FIELD_KEY_MAP["postnom"], "")
    val prenom = metaObject.optString(FIELD_KEY_MAP["prenom"], "")
    val fullName = "$nom $postnom".trim()
    val fullNameWithPrenom = "$nom $postnom $prenom".trim()

    // The address is built with the same three-part join as the search parser, which toEntryModel
    // later splits around city.
    val address1 = metaObject.optString(FIELD_KEY_MAP["address_line1"], "")
    val city = metaObject.optString(FIELD_KEY_MAP["city"], "")
    val commune = metaObject.optString(FIELD_KEY_MAP["address_commune"], "")
    val fullAddress = "$address1 $city $commune".trim()

    val imageUrl = metaObject.optString(FIELD_KEY_MAP["imageUrl"], "")
    // When the "w7l82-value" object is present, its "content" is used even if that gives ""; the
    // plain "w7l82" string applies only when that object is absent.
    val signatureUrl = metaObject.optJSONObject("w7l82-value")?.optString("content")
        ?: metaObject.optString("w7l82", "")
    // Takes the first two elements of the "bpkdf" array. A missing array gives "" for both, and a
    // shorter array gives "" for any missing element.
    val declaration1 = metaObject.optJSONArray("bpkdf")?.optString(0) ?: ""
    val declaration2 = metaObject.optJSONArray("bpkdf")?.optString(1) ?: ""

    // membertype falls back to the "hih67" value when the mapped key is absent. birthDate and
    // birthDateRaw read the same key with the same "pnvnf" fallback, so they always hold the same
    // string.
    return EntryModel(
        // Top-level fields
        id = itemObject.optString("id"),
        itemKey = itemObject.optString("item_key"),
        // Fields from meta
        fullName = fullName,
        nom = nom,
        postnom = postnom,
        civilite = metaObject.optString(FIELD_KEY_MAP["civilite"], ""),
        villedorigine = metaObject.optString(FIELD_KEY_MAP["villeorigine"], ""),
        paysdorigine = metaObject.optString(FIELD_KEY_MAP["paysdorigine"], ""),
        niveaudetude = metaObject.optString(FIELD_KEY_MAP["niveaudetude"], ""),
        prenom = prenom,
        name = fullNameWithPrenom,
        gender = metaObject.optString(FIELD_KEY_MAP["gender"], ""),
        etatcivil = metaObject.optString(FIELD_KEY_MAP["etatcivil"], ""),
        phone = metaObject.optString(FIELD_KEY_MAP["phone"], ""),
        email = metaObject.optString(FIELD_KEY_MAP["email"], ""),
        membertype = metaObject.optString(
            FIELD_KEY_MAP["membertype"], metaObject.optString("hih67", "")
        ),
        address = fullAddress, // Combined from address fields
        address1 = address1,
        city = city,
        provincedorigine = commune,
        naissance = metaObject.optString(FIELD_KEY_MAP["naissance"], ""),
        membredepuis = metaObject.optString(
            FIELD_KEY_MAP["membredepuis"], ""
        ),
        expiration = metaObject.optString(FIELD_KEY_MAP["expiration"], ""),
        agent = metaObject.optString(FIELD_KEY_MAP["agent"], ""),
        provinceactuelle = metaObject.optString(
            FIELD_KEY_MAP["provinceactuelle"], ""
        ),
        country = metaObject.optString(FIELD_KEY_MAP["country"], ""),
        birthDate = metaObject.optString(
            FIELD_KEY_MAP["birthDateRaw"], metaObject.optString("pnvnf", "")
        ), // Using birthDateRaw for birthDate
        birthDateRaw = metaObject.optString(
            FIELD_KEY_MAP["birthDateRaw"], metaObject.optString("pnvnf", "")
        ),
        job = metaObject.optString(FIELD_KEY_MAP["job"], ""),
        degree1 = metaObject.optString(FIELD_KEY_MAP["degree1"], ""),
        experience = metaObject.optString(FIELD_KEY_MAP["experience"], ""),
        imageUrl = imageUrl,
        cardlink = metaObject.optString("i93nq", ""), // Specific field for card link
        memberbase = metaObject.optString("cvxqw", ""), // Specific field for member base
        signatureUrl = signatureUrl,
        declaration1 = declaration1,
        declaration2 = declaration2,
        createdAt = itemObject.optString("created_at", ""), // created_at is top-level
        updatedAt = itemObject.optString("updated_at", ""), // updated_at is top-level
        carteImprimee = metaObject.optString(
            FIELD_KEY_MAP["carteImprimee"], ""
        ),
        carteexpiree = metaObject.optString("ansgy", "") // Specific field for card expired
    )
}
