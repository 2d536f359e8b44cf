/*
 * Fetches a remote JSON description of the latest app release, compares its versionCode with the
 * installed package's versionCode, and publishes the outcome through LiveData for the UI to
 * observe. Calling checkForUpdates sets the status to CheckingForUpdates, then reads and parses
 * the JSON on the IO dispatcher and switches to the main thread to compare versions. A newer
 * release sets latestUpdate and UpdateAvailable. Otherwise latestUpdate is cleared and the status
 * becomes NoUpdate. HTTP, network and parsing failures all end as Failed, carrying an AppError.
 */
package com.app.liguedesserviteurs.miseajour

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class UpdateViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the release only when it is newer than the installed one. A completed check that finds
     * nothing newer resets it to null.
     */
    private val _latestUpdate = MutableLiveData<AppUpdate?>()
    val latestUpdate: LiveData<AppUpdate?> = _latestUpdate

    private val _downloadStatus = MutableLiveData<DownloadStatus>()
    val downloadStatus: LiveData<DownloadStatus> = _downloadStatus

    /**
     * A check moves the status from CheckingForUpdates to exactly one of UpdateAvailable, NoUpdate
     * or Failed.
     */
    sealed class DownloadStatus {
        object Idle : DownloadStatus()
        object CheckingForUpdates : DownloadStatus()
        object UpdateAvailable : DownloadStatus()
        object NoUpdate : DownloadStatus()
        data class Failed(val error: AppError) : DownloadStatus()
    }

    private val prefs: SharedPreferences = application.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE)
    private val DOWNLOAD_ID_KEY = "download_id_key"
    /**
     * Starts at -1 when nothing has been stored under the key.
     */
    private var downloadId: Long = prefs.getLong(DOWNLOAD_ID_KEY, -1L)

    init {
        Log.d("UpdateViewModel", "ViewModel init block started.")
        // postValue queues the value onto the main thread, so observers receive Idle
        // asynchronously rather than during construction.
        _downloadStatus.postValue(DownloadStatus.Idle)
        Log.d("UpdateViewModel", "ViewModel init block finished.")
    }

    /**
     * Called when the ViewModel is no longer used and will be destroyed.
     * No BroadcastReceiver is registered by this ViewModel, so no unregistration needed.
     */
    override fun onCleared() {
        super.onCleared()
        Log.d("UpdateViewModel", "ViewModel onCleared: No BroadcastReceiver to unregister.")
    }

    /**
     * The URL must return a JSON object with versionName, versionCode, releaseDate and
     * downloadUrl, plus an optional updateMessage. Each call launches its own coroutine, so with
     * overlapping calls the last one to finish decides the final status.
     */
    fun checkForUpdates(updateInfoUrl: String) {
        Log.d("UpdateViewModel", "checkForUpdates called with URL: $updateInfoUrl")
        _downloadStatus.postValue(DownloadStatus.CheckingForUpdates)

        viewModelScope.launch(Dispatchers.IO) { // Perform network operation on IO dispatcher
            var connection: HttpURLConnection? = null
            try {
                // A malformed URL throws MalformedURLException, a subclass of IOException, so it
                // ends up as NetworkError.
                val url = URL(updateInfoUrl)
                Log.d("UpdateViewModel", "Attempting to connect to update URL: $url")
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connectTimeout = 10000 // 10 seconds timeout
                connection.readTimeout = 10000    // 10 seconds read timeout
                connection.connect()
                Log.d("UpdateViewModel", "HTTP connection established.")

                // Only status 200 counts as success. Any other code is reported as a ServerError.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    Log.d("UpdateViewModel", "HTTP_OK response (${connection.responseCode}) received.")
                    val inputStream = connection.inputStream
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    val response = StringBuilder()
                    var line: String?

                    while (reader.readLine().also { line = it } != null) {
                        response.append(line)
                    }
                    reader.close()

                    val jsonString = response.toString()
                    Log.d("UpdateViewModel", "Raw JSON response: $jsonString")

                    // Throws JSONException if the body is not a JSON object. getString and getInt
                    // below also throw when a key is missing, while optString falls back to an
                    // empty string.
                    val jsonResponse = JSONObject(jsonString)

                    val versionName = jsonResponse.getString("versionName")
                    val versionCode = jsonResponse.getInt("versionCode")
                    val releaseDate = jsonResponse.getString("releaseDate")
                    val downloadUrl = jsonResponse.getString("downloadUrl")
                    val updateMessage = jsonResponse.optString("updateMessage", "")

                    Log.d("UpdateViewModel", "JSON parsed successfully. Version: $versionName, Code: $versionCode, Download URL: $downloadUrl, Message: $updateMessage")

                    val latestAppUpdate = AppUpdate(versionName, versionCode, releaseDate, downloadUrl, updateMessage)

                    withContext(Dispatchers.Main) { // Switch to Main to update LiveData
                        // For example, a remote versionCode of 42 against an installed 41 gives
                        // UpdateAvailable. A remote value of 41 or lower gives NoUpdate.
                        val currentVersionCode = getApplication<Application>().packageManager
                            .getPackageInfo(getApplication<Application>().packageName, 0).versionCode

                        Log.d("UpdateViewModel", "Current app version code: $currentVersionCode")

                        if (latestAppUpdate.versionCode > currentVersionCode) {
                            _latestUpdate.value = latestAppUpdate
                            _downloadStatus.value = DownloadStatus.UpdateAvailable
                            Log.d("UpdateViewModel", "Update available: ${latestAppUpdate.versionName} (Code: ${latestAppUpdate.versionCode}), Current: $currentVersionCode")
                        } else {
                            // Clearing the value keeps an update found by an earlier check from
                            // still showing after a later check finds nothing newer.
                            _latestUpdate.value = null
                            _downloadStatus.value = DownloadStatus.NoUpdate
                            Log.d("UpdateViewModel", "No update available. Current version ($currentVersionCode) is latest.")
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) { // Switch to Main to update LiveData
                        val errorMessage = "Failed to fetch update info: HTTP ${connection.responseCode} - ${connection.responseMessage}"
                        // For example, a 404 with message "Not Found" becomes ServerError(404,
                        // "Not Found"). A missing status message falls back to the default text.
                        val appError = AppError.ServerError(connection.responseCode, connection.responseMessage ?: "Unknown server error")
                        _downloadStatus.postValue(DownloadStatus.Failed(appError))
                        Log.e("UpdateViewModel", errorMessage)
                    }
                }
            } catch (e: SocketTimeoutException) {
                withContext(Dispatchers.Main) {
                    _downloadStatus.postValue(DownloadStatus.Failed(AppError.NetworkError))
                    Log.e("UpdateViewModel", "Network timeout while checking for updates", e)
                }
            } catch (e: IOException) {
                withContext(Dispatchers.Main) {
                    _downloadStatus.postValue(DownloadStatus.Failed(AppError.NetworkError))
                    Log.e("UpdateViewModel", "Network error while checking for updates", e)
                }
            } catch (e: JSONException) {
                withContext(Dispatchers.Main) {
                    _downloadStatus.postValue(DownloadStatus.Failed(AppError.UnknownError("Failed to parse update information (JSONException): ${e.message}")))
                    Log.e("UpdateViewModel", "JSON parsing error checking for updates", e)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    _downloadStatus.postValue(DownloadStatus.Failed(AppError.UnknownError(e.message ?: "An unexpected error occurred while checking for updates.")))
                    Log.e("UpdateViewModel", "Generic error checking for updates", e)
                }
            } finally {
                // This runs on every path. The connection is still null if the URL could not be
                // built, which the safe call handles.
                connection?.disconnect()
                Log.d("UpdateViewModel", "HTTP connection disconnected.")
            }
        }
    }
}
