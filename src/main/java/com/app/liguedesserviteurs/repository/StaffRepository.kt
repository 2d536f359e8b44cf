/*
 * Downloads a WordPress page through its REST API, pulls staff members out of the rendered HTML
 * with Jsoup, and stores them through the DAO, whose LiveData the UI observes. The page title is
 * held in LiveData and cached in SharedPreferences, so the last known title shows before any
 * refresh. refreshStaffAndTitle does network and database work on the IO dispatcher and switches
 * to Main only to set the title. The stored list is replaced only when parsing yields at least one
 * member.
 */
package com.app.liguedesserviteurs.repository

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.app.liguedesserviteurs.db.StaffDao
import com.app.liguedesserviteurs.stafflist.StaffMember
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.jsoup.Jsoup

class StaffRepository(
    private val staffDao: StaffDao,
    private val application: Application
) {
    companion object {
        private const val STAFF_PAGE_ID = 2246
        private const val TAG = "Repository"

    }
    /**
     * Refresh results reach observers through this DAO-backed LiveData, not through a return
     * value.
     */
    val allStaff: LiveData<List<StaffMember>> = staffDao.getAllStaff()

    private val _pageTitle = MutableLiveData<String>()
    val pageTitle: LiveData<String>
        get() = _pageTitle

    private val sharedPreferences = application.getSharedPreferences("app_prefs_staff", Context.MODE_PRIVATE)
    /**
     * The page id is part of the key, so each page caches its own title.
     */
    private val TITLE_KEY = "page_title_${STAFF_PAGE_ID}_staff"
    private val wordpressApiUrl = "https://staff-site.example/wp-json/wp/v2/pages/$STAFF_PAGE_ID"

    init {
        // Setting value needs the main thread, so the repository must be built there; the
        // placeholder shows until a title has been saved.
        _pageTitle.value = sharedPreferences.getString(TITLE_KEY, "Loading Title...")
    }

    /**
     * Read fresh on each access; null when no title was ever saved, unlike pageTitle, which holds
     * the placeholder.
     */
    val persistedTitle: String?
        get() = sharedPreferences.getString(TITLE_KEY, null)

    suspend fun refreshStaffAndTitle() {
        withContext(Dispatchers.IO) {
            var newStaffList: List<StaffMember>? = null
            var fetchedTitle: String? = null

            try {
                val client = OkHttpClient()
                val request = Request.Builder().url(wordpressApiUrl).build()
                // execute() blocks, which is why the whole refresh runs on Dispatchers.IO.
                val response = client.newCall(request).execute()
                // A non-success status leaves the withContext block early, so neither the list nor
                // the title changes.
                if (!response.isSuccessful) {
                    Log.e(TAG, "API Error: ${response.code} - ${response.message}")
                    response.body?.close()
                    return@withContext
                }

                val responseBody = response.body?.string()
                response.body?.close()

                if (!responseBody.isNullOrEmpty()) {
                    val json = JSONObject(responseBody)
                    // Passing null as the fallback keeps fetchedTitle null when the title is
                    // absent, and the later checks then skip the title update.
                    fetchedTitle = json.optJSONObject("title")?.optString("rendered", null)
                    val htmlContent = json.optJSONObject("content")?.optString("rendered", "") ?: ""

                    if (htmlContent.isNotEmpty()) {
                        val doc = Jsoup.parse(htmlContent)
                        // Each Elementor image box holds one staff member.
                        val staffBoxes = doc.select(".elementor-image-box-wrapper")
                        Log.d(TAG, "Found ${staffBoxes.size} image box wrappers")
                        // Boxes without a name are dropped; for example, a title of "<a>Ana</a>"
                        // gives "Ana", and a box with no description gets "N/A".
                        val parsedStaffList = staffBoxes.mapNotNull { box ->
                            val name = box.selectFirst(".elementor-image-box-title a")?.text()
                                ?: box.selectFirst(".elementor-image-box-title")?.text()
                            val imageUrl = box.selectFirst("figure.elementor-image-box-img img")?.attr("src")
                            val position = box.selectFirst(".elementor-image-box-description")?.text()
                            if (name.isNullOrBlank()) {
                                Log.w("Dépôt", "Sauter le membre du personnel avec un nom nul ou vide.")
                                return@mapNotNull null
                            }
                            StaffMember(name = name, imageUrl = imageUrl, position = position ?: "N/A")
                        }
                        // An empty parse result leaves the old rows in the database.
                        if (parsedStaffList.isNotEmpty()) {
                            newStaffList = parsedStaffList
                        }
                    } else {
                        Log.w("Référentiel", "Le contenu HTML est vide.")
                    }
                } else {
                    Log.w("Référentiel", "La chaîne de réponse de l'API est nulle ou vide.")
                }
            } catch (e: IOException) {
                Log.e("Référentiel", "Exception d'E/S réseau lors de l'actualisation\u00a0: ${e.message}", e)
            } catch (e: Exception) {
                Log.e("Référentiel", "Exception générale lors de l'actualisation\u00a0: ${e.message}", e)
            }

            if (newStaffList != null) {
                // Clearing first keeps members who left the page from staying next to the new
                // rows.
                staffDao.deleteAllStaff()
                staffDao.insertAll(newStaffList)
                Log.d(TAG, "Inserted ${newStaffList.size} membres du personnel dans DB.")
                if (fetchedTitle != null) {
                    // LiveData values may only be set on the main thread.
                    withContext(Dispatchers.Main) {
                        _pageTitle.value = fetchedTitle!!
                    }
                    // Saving the title lets init show it on the next launch.
                    sharedPreferences.edit().putString(TITLE_KEY, fetchedTitle).apply()
                }
            } else {
                Log.w(TAG, "Échec de l'actualisation")
                // When the list fails, the title is written only if it differs from the one
                // already shown.
                if (fetchedTitle != null && _pageTitle.value != fetchedTitle) {
                    withContext(Dispatchers.Main) {
                        _pageTitle.value = fetchedTitle!!
                    }
                    sharedPreferences.edit().putString(TITLE_KEY, fetchedTitle).apply()
                    Log.d(TAG, "Titre mis à jour même si l'actualisation de la liste du personnel a échoué.")
                }
            }
        }
    }
}
