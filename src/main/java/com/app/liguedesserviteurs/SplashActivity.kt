/*
 * Runs the app's startup work while the splash layout is shown, then sends the user to the main or
 * login screen. onCreate reads a saved token from shared preferences and starts several concurrent
 * async jobs inside the activity's lifecycle scope. The FCM registration and member-stats jobs
 * always run; permission setup, entry prefetch and slider sync run only when a token exists. Every
 * job catches its own exceptions and returns null, so a failing fetch never blocks navigation.
 * After all jobs finish, the screen is held until at least two seconds have passed, then the next
 * activity starts and the splash finishes.
 */
package com.app.liguedesserviteurs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.app.liguedesserviteurs.data.TotalEntriesFetcher
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.membres.EntryRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.slider.ImageUploadViewModel
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class SplashActivity : AppCompatActivity() {

    val TAG = "SplashActivity"
    /**
     * Created lazily by the viewModels delegate and scoped to this activity; it is touched only
     * inside the slider sync job.
     */
    val imageUploadViewModel: ImageUploadViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val sharedPref = getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
        // Only whether this is null matters: it picks which jobs run and which activity opens
        // next, and its value is never read.
        val token = sharedPref.getString("token", null)

        val minSplashTimeMillis: Long = 2000 // Minimum 2 seconds for the splash screen
        // Captured before any job starts so the elapsed time counts all fetching toward the
        // two-second minimum.
        val startTime = System.currentTimeMillis()

        lifecycleScope.launch {
            // The jobs are children of this launch, so destroying the activity cancels them along
            // with the navigation step.
            val dataFetchJobs = mutableListOf<Deferred<Any?>>()

            // Job to fetch and send FCM token
            dataFetchJobs.add(async {
                try {
                    val fcmToken = FirebaseMessaging.getInstance().token.await()
                    Log.d(TAG, "FCM token obtained at splash: $fcmToken")
                    // Login here is judged by the session's user id, not by the saved token, so a
                    // device can have a token yet skip this upload.
                    val currentUserId = UserSession.userId
                    val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

                    if (currentUserId != null && fcmToken != null) {
                        val applicationInstance = application as? LigueDesServiteursApplication
                        if (applicationInstance == null) {
                            Log.e(TAG, "Application instance is null. Cannot send FCM token from splash.")
                            // Leaves only this job; the other jobs and navigation go on as normal.
                            return@async null
                        }
                        when (val result = applicationInstance.userRepository.updateFcmToken(
                            currentUserId.toInt(),
                            fcmToken,
                            deviceId
                        )) {
                            is Resource.Success -> {
                                Log.d(TAG, "FCM token successfully sent to backend from splash for user $currentUserId.")
                            }
                            is Resource.Error -> {
                                Log.e(TAG, "Failed to send FCM token to backend from splash for user $currentUserId: ${result.message}")
                            }
                            is Resource.Loading -> Unit
                        }
                    } else {
                        Log.i(TAG, "User not logged in at splash or FCM token is null. Token will be sent on login if needed.")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Exception fetching or sending FCM token at splash: ${e.message}", e)
                }
                // Results are never read; the Deferred list is awaited only to know when each job
                // has finished.
                null
            })

            if (token != null) {
                dataFetchJobs.add(async {
                    try {
                        // --- Prefetch and cache entries AND Initialize PermissionManager if user is logged in ---
                        val applicationInstance = application as? LigueDesServiteursApplication
                        // The elvis branch runs only when the application cast fails or apiService
                        // is null; the prefetch below still runs in that case.
                        applicationInstance?.apiService?.let { apiSvc ->
                            PermissionManager.getInstance().initializeFromServer(applicationContext, apiSvc)
                            Log.i(TAG, "PermissionManager initialized from server.")
                        } ?: Log.e(TAG, "ApiService not available for PermissionManager initialization.")

                        // Shares a try block with the permission setup, so an exception thrown
                        // there skips this prefetch too.
                        val entryRepo = EntryRepository(applicationContext)
                        entryRepo.prefetchPages(1, 5)
                        Log.i(TAG, "EntryRepository prefetch completed.")
                    } catch (e: Exception) {
                        Log.e(TAG, "EntryRepository Prefetch/PermissionManager init failed: ${e.message}")
                    }
                    null
                })

                dataFetchJobs.add(async {
                    try {
                        imageUploadViewModel.fetchAndSyncAllSliderImagesFromServer()
                        Log.i(TAG, "Slider image sync initiated.")
                    } catch (e: Exception) {
                        Log.e(TAG, "Slider Sync initiation failed: ${e.message}")
                    }
                    null
                })
            }

            dataFetchJobs.add(async {
                try {
                    val stats = TotalEntriesFetcher.fetchAndCacheMemberStats(applicationContext)
                    Log.i(TAG, "Total entries fetched and cached: $stats")
                } catch (e: Exception) {
                    Log.e(TAG, "Total entries fetch failed: ${e.message}")
                }
                null
            })

            // No await rethrows a job failure because each job catches its own exceptions; the
            // jobs keep running concurrently while the earlier ones are awaited.
            dataFetchJobs.forEach { it.await() }

            val elapsedTime = System.currentTimeMillis() - startTime
            // If fetching took 1500 ms, the delay is 500 ms; if it took 3000 ms, the result is
            // clamped to 0 and navigation happens at once.
            val remainingDelay = (minSplashTimeMillis - elapsedTime).coerceAtLeast(0L)
            delay(remainingDelay)

            if (token != null) {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            } else {
                startActivity(Intent(this@SplashActivity, AuthActivity::class.java))
            }
            // Removes the splash from the back stack, so pressing back cannot return to it.
            finish()
        }
    }
}
