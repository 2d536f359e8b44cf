package com.app.liguedesserviteurs.membres

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.app.liguedesserviteurs.membres.AppConstants.FIELD_KEY_MAP
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class EntryRepository(
    private val entryDao: EntryDao,
    private val apiService: ApiService
) {

    /**
     * Starts as an empty list, so observers never get null before the first load.
     */
    private val _entries = MutableLiveData<List<EntryModel>>(emptyList())
    val entries: LiveData<List<EntryModel>> = _entries

    // Map<PageNumber, List<EntryModel>>
    private val cachedPages = ConcurrentHashMap<Int, List<EntryModel>>()

    // Range of pages to cache
    private val cacheRange = 1..20


    private val pageSize = 50
    /**
     * Null means the total page count is unknown. clearAllEntries resets it to null.
     */
    private val _totalPages = MutableLiveData<Int?>(null)
    val totalPagesLiveData: LiveData<Int?> = _totalPages


    /**
     * The database and page cache are cleared on IO first. LiveData.value may only be set on the
     * main thread, so observers see the empty list and null total only after both stores are
     * empty.
     */
    suspend fun clearAllEntries() {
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


    /**
     * Null or empty input gives null. Patterns are tried in order and the first one that parses
     * wins.
     */
    fun parseDate(dateString: String?): Date? {
        if (dateString.isNullOrEmpty()) return null

        // The full timestamp pattern must stay ahead of "yyyy-MM-dd", because
        // SimpleDateFormat.parse accepts a matching prefix and the shorter pattern would silently
        // drop the time part. New instances on every call avoid sharing SimpleDateFormat, which is
        // not thread-safe.
        val formats = listOf(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()),
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        )

        for (format in formats) {
            try {
                return format.parse(dateString)
            } catch (e: Exception) {
                // Try next format
            }
        }
        // Reached only when every pattern has thrown.
        Log.w("ParseDateRepo", "Could not parse date string: $dateString with known formats.")
        return null
    }

    private suspend fun preloadImages(entries: List<EntryModel>) {
        // coroutineScope suspends until every coroutine started inside it finishes. A failing
        // child cancels the rest and the failure is rethrown here.
        coroutineScope {
            preloadImagesScope(entries, this@EntryRepository)
        }
    }

    /**
     * Expects a JSON array of entry objects. Blank input gives an empty list, and non-object
     * elements are skipped.
     */
    private fun parseCustomSearchEntries(responseString: String): List<EntryModel> {
        val entriesList = mutableListOf<EntryModel>()
        if (responseString.isBlank()) {
            Log.w("ParseCustomSearchEntries", "Response string is blank, returning empty list.")
            return entriesList
        }
        try {
            val rawEntries = JSONArray(responseString)
            for (i in 0 until rawEntries.length()) {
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
                // trim only strips outer spaces. An empty postnom gives "A" for nom "A", but an
                // empty middle part in the three-part name leaves a double space, as in "A  C".
                val fullName = "$nom $postnom".trim()
                val fullNameWithPrenom = "$nom $postnom $prenom".trim()
                val fullAddress = "$address1 $city $commune".trim()
                val imageUrl = item.optString("imageUrl", "")
                val signatureUrl = item.optString("signatureUrl", "")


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
                        fullNameWithPrenom = fullNameWithPrenom,
                        gender = item.optString("gender", ""),
                        etatcivil = item.optString("etatcivil", ""),
                        phone = item.optString("phone", ""),
                        email = item.optString("email", ""),
                        membertype = item.optString("membertype", ""),
                        fullAddress = fullAddress, // Combine address fields
                        address1 = address1,
                        city = city,
                        addressCommune = commune,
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
            // Parsing failures are not rethrown; the entries added before the failure are still
            // returned.
            Log.e(
                "ParseCustomSearchEntriesError",
                "Error parsing custom search JSON: ${e.message}",
                e
            )
        }
        return entriesList
    }


    /**
     * Expects a JSON object whose values are entry objects. Non-object values are skipped. A
     * missing "meta" becomes an empty object, so every meta field takes its default.
     */
    private fun parseFormidableFormsEntries(responseString: String): List<EntryModel> {
        val entriesList = mutableListOf<EntryModel>()
        if (responseString.isBlank()) {
            Log.w("ParseFormidableFormsEntries", "Response string is blank, returning empty list.")
            return entriesList
        }
        try {
            val rawEntries = JSONObject(responseString)
            val keys = rawEntries.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val itemObject = rawEntries.optJSONObject(key)

                if (itemObject == null) {
                    Log.d("ParseFormidableFormsEntries", "Skipping non-object key: $key")
                    continue
                }

                // Access the 'meta' object where actual data fields are located
                val metaObject = itemObject.optJSONObject("meta") ?: JSONObject()

                // --- Use FIELD_KEY_MAP to get data ---
                val nom = metaObject.optString(FIELD_KEY_MAP["nom"], "")
                val postnom = metaObject.optString(FIELD_KEY_MAP["postnom"], "")
                val prenom = metaObject.optString(FIELD_KEY_MAP["prenom"], "")
                val fullName = "$nom $postnom".trim()
                val fullNameWithPrenom = "$nom $postnom $prenom".trim()

                val address1 = metaObject.optString(FIELD_KEY_MAP["address_line1"], "")
                val city = metaObject.optString(FIELD_KEY_MAP["city"], "")
                val commune = metaObject.optString(FIELD_KEY_MAP["address_commune"], "")
                val fullAddress = "$address1 $city $commune".trim()

                val imageUrl = metaObject.optString(FIELD_KEY_MAP["imageUrl"], "")
                // optString("content") returns "" rather than null when the key is missing, so the
                // "w7l82" fallback applies only when the "w7l82-value" object itself is absent.
                val signatureUrl = metaObject.optJSONObject("w7l82-value")?.optString("content")
                    ?: metaObject.optString("w7l82", "")
                // Declarations come from positions 0 and 1 of the "bpkdf" array. optString on an
                // index past the end returns "", as does a missing array through the elvis
                // operator.
                val declaration1 = metaObject.optJSONArray("bpkdf")?.optString(0) ?: ""
                val declaration2 = metaObject.optJSONArray("bpkdf")?.optString(1) ?: ""

                // membertype and both birth fields fall back to raw meta keys when the mapped key
                // is absent. birthDate and birthDateRaw always receive the same value.
                entriesList.add(
                    EntryModel(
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
                        fullNameWithPrenom = fullNameWithPrenom,
                        gender = metaObject.optString(FIELD_KEY_MAP["gender"], ""),
                        etatcivil = metaObject.optString(FIELD_KEY_MAP["etatcivil"], ""),
                        phone = metaObject.optString(FIELD_KEY_MAP["phone"], ""),
                        email = metaObject.optString(FIELD_KEY_MAP["email"], ""),
                        membertype = metaObject.optString(
                            FIELD_KEY_MAP["membertype"], metaObject.optString("hih67", "")
                        ),
                        fullAddress = fullAddress, // Combined from address fields
                        address1 = address1,
                        city = city,
                        addressCommune = commune,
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
                )
            }
        } catch (e: Exception) {
            // Parsing failures are not rethrown; the entries built before the failure are still
            // returned.
            Log.e(
                "ParseFormidableFormsEntriesError",
                "Error parsing Formidable Forms JSON: ${e.message}",
                e
            )
        }
        return entriesList
    }

}
