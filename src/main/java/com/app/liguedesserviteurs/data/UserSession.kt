/*
 * Keeps the logged-in user's session in a private SharedPreferences file behind a single object.
 * init must run before anything else: until it does, every getter returns null, isLoggedIn returns
 * false, and save and clear only log an error. Getters read from the preferences on each call, so
 * they always show the last written values. saveUserSession writes all seven values in one
 * synchronous commit, while clearSession removes every key in this file.
 */
package com.app.liguedesserviteurs.data

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit

object UserSession {

    private const val PREFS_NAME = "LigueDesServiteurs"
    /**
     * Stays null until init runs; each member's isInitialized check is what guards the later
     * prefs!! dereferences.
     */
    private var prefs: SharedPreferences? = null

    private const val KEY_TOKEN = "token"
    private const val KEY_USER_ROLE = "user_role"
    private const val KEY_USER_EMAIL = "user_email"
    private const val KEY_USER_DISPLAY_NAME = "user_display_name"
    private const val KEY_PROFILE_IMAGE_URL = "custom_profile_image_url"
    private const val KEY_USERNAME_ACTUAL = "username_actual"
    private const val KEY_USER_ID = "user_id"

    fun init(context: Context) {
        // Later init calls are ignored, so the first context given is the one the object keeps.
        if (prefs != null) return
        // The application context is used instead of the caller's context, so the object does not
        // hold on to an Activity.
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        Log.i("UserSession", "UserSession initialized.")
    }

    fun isInitialized(): Boolean {
        return prefs != null
    }

    val token: String?
        get() {
            if (!isInitialized()) {
                Log.e("UserSession", "UserSession not initialized! Call UserSession.init() first. Returning null for token.")
                return null
            }
            return prefs!!.getString(KEY_TOKEN, null)
        }

    val userRole: String?
        get() {
            if (!isInitialized()) {
                Log.e("UserSession", "UserSession not initialized! Call UserSession.init() first. Returning null for userRole.")
                return null
            }
            return prefs!!.getString(KEY_USER_ROLE, null)
        }

    val userEmail: String?
        get() {
            if (!isInitialized()) {
                Log.e("UserSession", "UserSession not initialized! Call UserSession.init() first. Returning null for userEmail.")
                return null
            }
            return prefs!!.getString(KEY_USER_EMAIL, null)
        }

    val userDisplayName: String?
        get() {
            if (!isInitialized()) {
                Log.e("UserSession", "UserSession not initialized! Call UserSession.init() first. Returning null for userDisplayName.")
                return null
            }
            return prefs!!.getString(KEY_USER_DISPLAY_NAME, null)
        }

    val profileImageUrl: String?
        get() {
            if (!isInitialized()) {
                Log.e("UserSession", "UserSession not initialized! Call UserSession.init() first. Returning null for profileImageUrl.")
                return null
            }
            return prefs!!.getString(KEY_PROFILE_IMAGE_URL, null)
        }

    val username: String?
        get() {
            if (!isInitialized()) {
                Log.e("UserSession", "UserSession not initialized! Call UserSession.init() first. Returning null for username.")
                return null
            }
            return prefs!!.getString(KEY_USERNAME_ACTUAL, null)
        }

    val userId: String?
        get() {
            if (!isInitialized()) {
                Log.e("UserSession", "UserSession not initialized! Call UserSession.init() first. Returning null for userId.")
                return null
            }
            return prefs!!.getString(KEY_USER_ID, null)
        }

    fun isLoggedIn(): Boolean {
        if (!isInitialized()) {
            Log.e("UserSession", "UserSession not initialized! Call UserSession.init() first. Returning false for isLoggedIn.")
            return false
        }
        // Both token and user id must be stored; a session saved with a null userId counts as
        // logged out even though it has a token.
        return prefs!!.getString(KEY_TOKEN, null) != null && prefs!!.getString(KEY_USER_ID, null) != null
    }

    fun clearSession() {
        if (!isInitialized()) {
            Log.e("UserSession", "UserSession.prefs not initialized! Cannot clear session.")
            return
        }
        // The core-ktx edit block applies asynchronously by default, so this clear is not written
        // to disk before returning, unlike the commit in saveUserSession.
        prefs!!.edit { clear() }
        Log.i("UserSession", "User session cleared.")
    }

    /**
     * Saves all user session data immediately with a synchronous commit().
     */
    @SuppressLint("UseKtx")
    fun saveUserSession(
        token: String,
        userRole: String,
        email: String?,
        displayName: String?,
        profileImageUrl: String?,
        apiUsername: String?,
        userId: String?
    ) {
        if (!isInitialized()) {
            Log.e("UserSession", "UserSession.prefs not initialized! Cannot save session.")
            return
        }
        val editor = prefs!!.edit()
        editor.putString(KEY_TOKEN, token)
        editor.putString(KEY_USER_ROLE, userRole)
        // Passing null to putString removes the key, so a null email, display name, image URL,
        // username or user id makes its getter return null.
        editor.putString(KEY_USER_EMAIL, email)
        editor.putString(KEY_USER_DISPLAY_NAME, displayName)
        editor.putString(KEY_PROFILE_IMAGE_URL, profileImageUrl)
        editor.putString(KEY_USERNAME_ACTUAL, apiUsername)
        // A null userId removes the key that isLoggedIn checks, so this save still leaves the user
        // reported as logged out.
        editor.putString(KEY_USER_ID, userId)

        // Using commit() for synchronous write.
        if (editor.commit()) {
            Log.i("UserSession", "User session saved immediately.")
        } else {
            // A failed commit is only logged, and the caller gets no signal that the session was
            // not stored.
            Log.e("UserSession", "Failed to save user session.")
        }
    }
}
