/*
 * Runs the sign-in and sign-up screen and, when a remembered session exists, skips straight to
 * MainActivity before any layout is inflated. One button either posts a login form to the token
 * endpoint, or runs a two-step registration: it first validates the member number and birth date,
 * then posts a JSON account request that reuses the names returned by that validation. Both paths
 * end in handleSuccessfulAuthentication, which saves the session, updates the remember-me
 * preferences, sends the push token in the background, loads permissions, stats, slider images and
 * entry pages, and then replaces the task with MainActivity. Every failure goes through
 * showErrorAndResetUI, which hides the progress bar, re-enables the button and shows a red message
 * for five seconds on the shared main-thread handler.
 */
package com.app.liguedesserviteurs

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.app.liguedesserviteurs.data.TotalEntriesFetcher
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.membres.EntryRepository
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.rolemanager.PermissionManager
import com.app.liguedesserviteurs.slider.ImageUploadViewModel
import com.google.firebase.messaging.FirebaseMessaging

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class AuthActivity : AppCompatActivity() {

    /**
     * Receives a bottom padding equal to the keyboard height from setupKeyboardInsetsListener, so
     * the form can scroll above the keyboard.
     */
    private lateinit var scrollView: ScrollView
    // UI elements
    private lateinit var registrationFieldsContainer: LinearLayout
    private lateinit var etMemberNumber: EditText
    private lateinit var etDateOfBirth: EditText
    private lateinit var etEmail: EditText
    private lateinit var etUsername: EditText
    private lateinit var etPassword: EditText
    /**
     * Its visibility is always set opposite to registrationFieldsContainer by toggleMode; the
     * layout decides which one starts visible.
     */
    private lateinit var loginFieldsContainer: LinearLayout
    /**
     * Read only after a successful authentication, to decide whether remember_me and
     * saved_username are written or cleared.
     */
    private lateinit var checkboxRemember: CheckBox
    private lateinit var btnAction: Button
    private lateinit var tvToggleMode: TextView

    // Message and Progress display elements
    private lateinit var tvAuthMessage: TextView
    private lateinit var progressBar: ProgressBar

    // Handler for temporary messages
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the message text found in the layout, captured in initializeViews;
     * showTemporaryErrorMessage and toggleMode restore it together with defaultAuthMessageColor.
     */
    private var defaultAuthMessage: String = ""
    private var defaultAuthMessageColor: Int = android.graphics.Color.BLACK // Default color

    // State
    private var isRegisterMode: Boolean = false

    // OkHttp Client
    private val client = OkHttpClient()

    // API URLs
    private val loginUrl = "https://backend.example/wp-json/jwt-auth/v1/token"
    /**
     * Receives a form POST with member_number and dob; the dob is whatever text the date field
     * holds, normally dd/MM/yyyy from the picker.
     */
    private val validationUrl = "https://backend.example/wp-json/custom/v1/validate-member/"
    /**
     * Receives a JSON body, unlike the two form-encoded endpoints above.
     */
    private val registrationUrl = "https://backend.example/wp-json/custom/v1/users/register"
    /**
     * Created lazily by viewModels() on first access, which only happens inside the post-login
     * coroutine.
     */
    private val imageUploadViewModel: ImageUploadViewModel by viewModels()

    companion object {
        private const val TAG = "AuthActivity" // Consistent TAG for logging
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.i(TAG, "onCreate: Activity starting.")
        super.onCreate(savedInstanceState)
        // --- Auto-login check ---
        val localPrefs = getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
        // This single flag gates both the auto-login skip and the username pre-fill below; it is
        // written only by handleSuccessfulAuthentication.
        val rememberMeChecked = localPrefs.getBoolean("remember_me", false)
        Log.d(TAG, "onCreate: Checking for auto-login. Remember me is set to: $rememberMeChecked")


        // Auto-login needs remember_me in both branches. Example: the session is initialized and
        // logged in, but remember_me is false, so the result is false and the form is shown.
        val shouldAutoLogin = if (UserSession.isInitialized()) {
            if (UserSession.isLoggedIn() && rememberMeChecked) {
                Log.d(TAG, "onCreate: UserSession is initialized and user is logged in. Setting autoLogin to true.")
                true
            } else false
        } else {
            Log.w(TAG, "onCreate: UserSession not initialized. Falling back to SharedPreferences for auto-login check.")
            // Used only when UserSession is not ready; both a stored token and a stored user_id
            // must be non-null before remember_me is even considered.
            val token = localPrefs.getString("token", null)
            val userId = localPrefs.getString("user_id", null)
            // Also need remember_me for auto-login from prefs
            if (token != null && userId != null && rememberMeChecked) {
                Log.d(TAG, "onCreate: Token and User ID found in SharedPreferences. Setting autoLogin to true.")
                true
            } else false
        }


        // Returning before setContentView leaves every lateinit view unset, so nothing below may
        // run on this path; finish() removes this screen from the back stack.
        if (shouldAutoLogin) {
            Log.i(TAG, "Auto-logging in. Navigating to MainActivity.")
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
            return
        }
        // --- End auto-login check ---

        setContentView(R.layout.activity_auth)
        Log.d(TAG, "onCreate: Content view set.")

        // Initialize UI components
        initializeViews()
        // Must run after initializeViews, because the listener is attached to scrollView.
        setupKeyboardInsetsListener()

        // Pre-fill logic: use the remember_me and saved_username keys
        if (rememberMeChecked) {
            // Defaults to an empty string when remember_me is set but no username was saved, so
            // the field is simply left blank.
            val savedUsername = localPrefs.getString("saved_username", "")
            etUsername.setText(savedUsername)
            checkboxRemember.isChecked = true // Ensure "Remember me" checkbox is checked if remember_me is true
            Log.d(TAG, "onCreate: 'Remember me' was checked. Populating username: $savedUsername")
        }

        // Set up click listeners
        btnAction.setOnClickListener {
            Log.d(TAG, "Action button clicked.")
            handleAction()
        }
        // Switches between login and registration; each switch clears the typed credentials and
        // any pending message.
        tvToggleMode.setOnClickListener {
            Log.d(TAG, "Toggle mode text clicked.")
            toggleMode()
        }

        // The date field opens the picker only in register mode; in login mode the click is
        // ignored.
        etDateOfBirth.setOnClickListener {
            if (isRegisterMode) {
                Log.d(TAG, "Date of Birth field clicked.")
                showDatePickerDialog()
            }
        }
        Log.i(TAG, "onCreate: Initialization complete.")
    }

    /**
     * Must run right after setContentView and before any handler or listener touches a view, since
     * all these fields are lateinit.
     */
    private fun initializeViews() {
        Log.d(TAG, "initializeViews: Finding all UI views.")
        scrollView = findViewById(R.id.scrollView)
        registrationFieldsContainer = findViewById(R.id.registrationFieldsContainer)
        etMemberNumber = findViewById(R.id.etMemberNumber)
        etDateOfBirth = findViewById(R.id.etDateOfBirth)
        etEmail = findViewById(R.id.etEmail)
        etUsername = findViewById(R.id.etUsername)
        etPassword = findViewById(R.id.etPassword)
        loginFieldsContainer = findViewById(R.id.loginFieldsContainer)
        checkboxRemember = findViewById(R.id.checkboxRemember)
        btnAction = findViewById(R.id.btnAction)
        tvToggleMode = findViewById(R.id.tvToggleMode)
        tvAuthMessage = findViewById(R.id.tvAuthMessage)
        progressBar = findViewById(R.id.progressBar)

        // Captured once, from the inflated layout, before any error can overwrite the text, so it
        // always holds the original message.
        defaultAuthMessage = tvAuthMessage.text.toString()
        defaultAuthMessageColor = tvAuthMessage.currentTextColor
        Log.d(TAG, "initializeViews: Views initialized successfully.")
    }

    // Method to handle keyboard visibility changes and adjust layout
    private fun setupKeyboardInsetsListener() {
        Log.d(TAG, "setupKeyboardInsetsListener: Setting up listener for keyboard visibility.")
        // Only the bottom padding changes; left, right and top keep their current values.
        // Returning the insets unchanged leaves them available to child views.
        ViewCompat.setOnApplyWindowInsetsListener(scrollView) { view, insets ->
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            Log.v(TAG, "Keyboard insets changed. Bottom inset: ${imeInsets.bottom}")
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, imeInsets.bottom)
            insets
        }
    }


    /**
     * Validates the visible fields for the current mode and starts either the login or the
     * registration flow; an incomplete form never reaches the network.
     */
    private fun handleAction() {
        Log.i(TAG, "handleAction: Initiating authentication flow.")
        hideKeyboard()
        // Cancels a pending restore from an earlier message. Example: an error is shown at 0 s and
        // another at 3 s. Without this call, the first restore would fire at 5 s and wipe the
        // second message after only 2 s.
        handler.removeCallbacksAndMessages(null)

        if (isRegisterMode) {
            Log.d(TAG, "handleAction: In Register Mode.")
            val memberNumber = etMemberNumber.text.toString().trim()
            val dob = etDateOfBirth.text.toString().trim()
            val email = etEmail.text.toString().trim()
            val username = etUsername.text.toString().trim()
            val password = etPassword.text.toString().trim()

            Log.d(TAG, "handleAction: Registration data - MemberNo: '${memberNumber}', DOB: '${dob}', Email: '${email}', Username: '${username}'")

            // All five values are trimmed, so a field holding only spaces counts as empty and
            // triggers the fill-all-fields message.
            if (memberNumber.isNotEmpty() && dob.isNotEmpty() && email.isNotEmpty() && username.isNotEmpty() && password.isNotEmpty()) {
                Log.d(TAG, "handleAction: All registration fields are filled. Starting registration flow.")
                performFullRegistrationFlow(memberNumber, dob, email, username, password)
            } else {
                Log.w(TAG, "handleAction: Registration fields are empty.")
                showTemporaryErrorMessage("Veuillez remplir tous les champs.")
            }
        } else { // Login Mode
            Log.d(TAG, "handleAction: In Login Mode.")
            val username = etUsername.text.toString().trim()
            val password = etPassword.text.toString().trim()
            Log.d(TAG, "handleAction: Login data - Username: '${username}'")

            // Login needs only username and password; the registration-only fields are not read in
            // this mode.
            if (username.isNotEmpty() && password.isNotEmpty()) {
                Log.d(TAG, "handleAction: Login fields are filled. Performing login.")
                performLogin(username, password)
            } else {
                Log.w(TAG, "handleAction: Login fields are empty.")
                showTemporaryErrorMessage("Veuillez remplir tous les champs.")
            }
        }
    }


    /**
     * Flips the mode and rebuilds the form for it. It resets the message area, clears the
     * credentials in both directions, and clears the registration fields only when entering
     * register mode.
     */
    private fun toggleMode() {
        isRegisterMode = !isRegisterMode
        Log.i(TAG, "toggleMode: Switched to ${if (isRegisterMode) "Register" else "Login"} mode.")

        // Clears pending restores before the default text is written, so an old timer cannot fire
        // later on the new mode.
        handler.removeCallbacksAndMessages(null)
        tvAuthMessage.text = defaultAuthMessage
        tvAuthMessage.setTextColor(defaultAuthMessageColor)

        etUsername.text.clear()
        etPassword.text.clear()

        if (isRegisterMode) {
            registrationFieldsContainer.visibility = View.VISIBLE
            loginFieldsContainer.visibility = View.GONE
            btnAction.text = "S'inscrire"
            tvToggleMode.text = "Déjà inscrit ? Connectez-vous ici"
            // The registration fields are emptied only when entering register mode; leaving it
            // hides them without clearing.
            etEmail.text.clear()
            etDateOfBirth.text.clear()
            etMemberNumber.text.clear()
        } else {
            registrationFieldsContainer.visibility = View.GONE
            loginFieldsContainer.visibility = View.VISIBLE
            btnAction.text = "Connexion"
            tvToggleMode.text = "Pas encore membre ? S'inscrire"
        }
        hideKeyboard()
    }

    /**
     * Sends a form-encoded login request asynchronously. OkHttp calls back on a background thread,
     * so every UI change is wrapped in runOnUiThread.
     */
    private fun performLogin(usernameInput: String, passwordInput: String) {
        Log.i(TAG, "performLogin: Attempting to log in user: $usernameInput")
        progressBar.visibility = View.VISIBLE
        // Disabled until a callback finishes, so a second tap cannot start a parallel request.
        btnAction.isEnabled = false

        val formBody = FormBody.Builder()
            .add("username", usernameInput)
            .add("password", passwordInput)
            .build()

        val request = Request.Builder().url(loginUrl).post(formBody).build()
        Log.d(TAG, "performLogin: Sending login request to $loginUrl")

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    progressBar.visibility = View.GONE
                    btnAction.isEnabled = true
                    Log.e(TAG, "Login request failed.", e)
                    showTemporaryErrorMessage("Erreur de connexion, réessayez.")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read here, on OkHttp's thread, because string() performs I/O and can
                // be consumed only once; the lambda below uses this copy.
                val responseBody = response.body?.string()
                Log.d(TAG, "onResponse: Received response with code ${response.code}.")
                runOnUiThread {
                    // The button is re-enabled for unsuccessful HTTP responses. On success it stays
                    // disabled and the progress bar stays visible while post-login data is fetched.
                    btnAction.isEnabled = !response.isSuccessful
                    // The outer catches cover JSONObject building on success and any error thrown
                    // by handleSuccessfulAuthentication's caller path; each one resets the UI.
                    try {
                        if (response.isSuccessful) {
                            // A 2xx status with no body is treated as a server error, not as a
                            // login.
                            if (responseBody.isNullOrEmpty()) {
                                Log.e(TAG, "Login response body is null or empty.")
                                showErrorAndResetUI("Réponse invalide du serveur.")
                                return@runOnUiThread
                            }
                            Log.i(TAG, "Login successful.")
                            val jsonResponse = JSONObject(responseBody)
                            handleSuccessfulAuthentication(jsonResponse, usernameInput, passwordInput)
                        } else {
                            Log.w(TAG, "Login unsuccessful. Response code: ${response.code}, Body: $responseBody")
                            // This default survives when the error body is empty or is not valid
                            // JSON.
                            var errorMsg = "Identifiants invalides."
                            if (!responseBody.isNullOrEmpty()) {
                                try {
                                    val errorJson = JSONObject(responseBody)
                                    val messageFromApi = errorJson.optString("message", "")
                                    val codeFromApi = errorJson.optString("code", "")
                                    Log.d(TAG, "Parsed error message: '$messageFromApi', code: '$codeFromApi'")

                                    // Checks the API's message and code in order. Example: the
                                    // message "Account inactive" gives the suspension text; code
                                    // jwt_auth_failed with any other message gives invalid
                                    // credentials; any other parsable error gives the generic
                                    // retry text.
                                    if (messageFromApi.contains("suspended", ignoreCase = true) ||
                                        codeFromApi.contains("suspended", ignoreCase = true) ||
                                        messageFromApi.contains("inactive", ignoreCase = true) ||
                                        messageFromApi.contains("account inactive", ignoreCase = true) ) {
                                        errorMsg = "VOTRE COMPTE A ETE SUSPENDU. VEILLER CONTACTER LE BUREAU ADMINISTRATIF POUR PLUS D\'INFO"
                                    } else if (messageFromApi.contains("invalid username", ignoreCase = true) ||
                                        messageFromApi.contains("incorrect password", ignoreCase = true) ||
                                        codeFromApi == "jwt_auth_failed") {
                                        errorMsg = "Identifiants invalides."
                                    } else {
                                        errorMsg = "Erreur de connexion. Veuillez réessayer."
                                    }
                                } catch (e: JSONException) {
                                    Log.e(TAG, "Failed to parse error JSON: $responseBody", e)
                                }
                            }
                            showErrorAndResetUI(errorMsg)
                        }
                    } catch (e: JSONException) {
                        Log.e(TAG, "JSON parsing error from body: $responseBody", e)
                        showErrorAndResetUI("Erreur de données du serveur.")
                    } catch (e: Exception) {
                        Log.e(TAG, "Unexpected error: ${e.localizedMessage}", e)
                        showErrorAndResetUI("Une erreur inattendue est survenue.")
                    }
                }
            }
        })
    }

    /**
     * Runs validation and then registration one after the other on lifecycleScope with the IO
     * dispatcher, so the work is tied to this activity's lifecycle. Errors reach the UI through
     * showErrorAndResetUI, which switches to the main thread itself.
     */
    private fun performFullRegistrationFlow(memberNumber: String, dob: String, email: String, username: String, password: String) {
        Log.i(TAG, "performFullRegistrationFlow: Starting for member $memberNumber")
        progressBar.visibility = View.VISIBLE
        btnAction.isEnabled = false

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                Log.d(TAG, "Step 1: Validating member details.")
                val validationResponse = validateMember(memberNumber, dob)
                // A null result means validateMember has already shown its own error and reset the
                // UI, so the flow only stops here.
                if (validationResponse == null) {
                    Log.w(TAG, "Member validation failed or was cancelled. Aborting registration flow.")
                    return@launch
                }
                // getString throws if any of these three keys is missing; the outer catch then
                // reports a network or data error.
                val firstName = validationResponse.getString("first_name")
                val lastName = validationResponse.getString("last_name")
                val customProfileImageUrl = validationResponse.getString("custom_profile_image_url")
                Log.i(TAG, "Step 1 SUCCESS: Member validated. Name: $firstName $lastName")

                Log.d(TAG, "Step 2: Registering user via API call.")
                val registrationResponse = registerUserApiCall(username, email, password, firstName, lastName, customProfileImageUrl)
                // Read once, because the body can be consumed only a single time; both the error
                // branch and the success branch use this string.
                val responseBody = registrationResponse.body?.string()
                Log.d(TAG, "Step 2 RESPONSE: Code: ${registrationResponse.code}")

                // The error text comes from the API's message key. Example: a null body is parsed
                // as "{}", getString throws, and the fixed registration error text is used
                // instead.
                if (!registrationResponse.isSuccessful || responseBody == null) {
                    val msg = try {
                        JSONObject(responseBody ?: "{}").getString("message")
                    } catch (e: JSONException) {
                        "Erreur lors de l'inscription."
                    }
                    Log.e(TAG, "Step 2 FAILED: Registration API call was not successful. Error: $msg")
                    showErrorAndResetUI(msg)
                    return@launch
                }

                // Moved to Main because handleSuccessfulAuthentication reads the checkbox and
                // starts UI coroutines.
                withContext(Dispatchers.Main) {
                    Log.i(TAG, "Step 2 SUCCESS: Registration successful. Processing session and syncing data.")
                    handleSuccessfulAuthentication(JSONObject(responseBody), username, password)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception in registration flow.", e)
                // Also catches a JSONException thrown by handleSuccessfulAuthentication's
                // JSONObject argument on a malformed success body.
                showErrorAndResetUI("Erreur de réseau ou de données.")
            }
        }
    }

    /**
     * Returns the response JSON only when the status is 2xx, the body is non-empty and success is
     * true. In every other case it shows the relevant error itself and returns null, so the caller
     * must not show another one.
     */
    private suspend fun validateMember(memberNumber: String, dob: String): JSONObject? {
        Log.d(TAG, "validateMember: Sending validation request for member '$memberNumber' and DOB '$dob' to $validationUrl")
        val formBody = FormBody.Builder()
            .add("member_number", memberNumber)
            .add("dob", dob)
            .build()
        val request = Request.Builder().url(validationUrl).post(formBody).build()

        return try {
            // The blocking execute() is always moved to IO, whatever dispatcher the caller uses.
            val response = withContext(Dispatchers.IO) { client.newCall(request).execute() }
            val responseBody = response.body?.string()
            Log.d(TAG, "validateMember response: Code: ${response.code}, Body: $responseBody")
            if (response.isSuccessful && !responseBody.isNullOrEmpty()) {
                val jsonResponse = JSONObject(responseBody)
                // A missing or non-boolean success key counts as failure, and the API's message is
                // shown or a default validation text.
                if (jsonResponse.optBoolean("success", false)) {
                    Log.i(TAG, "validateMember: Validation successful.")
                    jsonResponse
                } else {
                    val msg = jsonResponse.optString("message", "La validation a échoué.")
                    Log.w(TAG, "validateMember: Validation failed with message: $msg")
                    showErrorAndResetUI(msg)
                    null
                }
            } else {
                Log.e(TAG, "validateMember: Validation request was not successful or body was empty.")
                showErrorAndResetUI("Erreur de validation. Réessayez.")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Exception during member validation", e)
            showErrorAndResetUI("Erreur lors de la validation du membre.")
            null
        }
    }

    /**
     * Builds the account JSON and returns the raw response without checking its status; the caller
     * must read the body and check isSuccessful.
     */
    private suspend fun registerUserApiCall(username: String, email: String, password: String, firstName: String, lastName: String, profileImageUrl: String): Response {
        val jsonPayload = JSONObject().apply {
            put("username", username)
            put("email", email)
            put("password", password)
            put("first_name", firstName)
            put("last_name", lastName)
            put("custom_profile_image_url", profileImageUrl)
        }
        val requestBodyString = jsonPayload.toString()
        Log.d(TAG, "registerUserApiCall: Sending registration request to $registrationUrl")
        val requestBody = requestBodyString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder().url(registrationUrl).post(requestBody).build()
        return withContext(Dispatchers.IO) { client.newCall(request).execute() }
    }

    /**
     * Shared end point of login and registration; it must be called on the main thread because it
     * reads the checkbox and touches views. token, user_email, user_display_name and user_role are
     * required: getString throws JSONException for a missing key, which shows the data error. The
     * other fields use optString and become an empty string when absent.
     */
    fun handleSuccessfulAuthentication(
        authResponse: JSONObject,
        usernameInput: String,
        passwordInput: String
    ) {
        Log.i(TAG, "handleSuccessfulAuthentication: Processing successful auth response.")
        try {
            val token = authResponse.getString("token")
            val email = authResponse.getString("user_email")
            val displayName = authResponse.getString("user_display_name")
            val userRole = authResponse.getString("user_role")
            val userIdStr = authResponse.optString("user_id")
            authResponse.optString("user_nicename")
            val usernameFromApi = authResponse.optString("username")
            val customProfileImageUrl = authResponse.optString("custom_profile_image_url")

            Log.d(TAG, "handleSuccessfulAuthentication: Parsed data - Role: $userRole, Email: $email, UserID: $userIdStr, ImageURL: $customProfileImageUrl, ApiUsername: $usernameFromApi")

            // getString only returns an empty token when the key exists with an empty value; a
            // missing key has already thrown above.
            if (token.isEmpty()) {
                Log.e(TAG, "Token is missing or empty in API response. Aborting.")
                showErrorAndResetUI("Réponse invalide du serveur.")
                return
            }
            // A missing user id is only logged here; later, UserSession.userId decides whether the
            // push token is sent.
            if (userIdStr.isEmpty()) {
                Log.w(TAG, "User ID is missing in API response.")
            }

            // Ensures saveUserSession has an initialized store even when the session was not set
            // up before this screen.
            if (!UserSession.isInitialized()) {
                Log.w(TAG, "UserSession not initialized! Attempting to initialize now.")
                UserSession.init(applicationContext) // Attempt just in case
            }

            // Must run before the background job below, which reads UserSession.userId.
            UserSession.saveUserSession(token, userRole, email, displayName, customProfileImageUrl, usernameFromApi, userIdStr)
            Log.i(TAG, "UserSession.saveUserSession called with all relevant data. Role: $userRole, UserID: $userIdStr, Username: $usernameFromApi")


            // Update SharedPreferences ONLY for remember_me and pre-fill username
            val localPrefs = getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
            val editor = localPrefs.edit()

            // Remember me writes the typed username, not the username returned by the API.
            // Unchecking it clears both saved keys and sets the flag to false, which turns off
            // auto-login on the next start.
            if (checkboxRemember.isChecked) {
                Log.d(TAG, "handleSuccessfulAuthentication: 'Remember me' is checked. Saving username for pre-fill.")
                editor.putBoolean("remember_me", true)
                editor.putString("saved_username", usernameInput)
            } else {
                Log.d(TAG, "handleSuccessfulAuthentication: 'Remember me' is not checked. Clearing saved credentials for pre-fill.")
                editor.putBoolean("remember_me", false)
                editor.remove("saved_username")
                editor.remove("saved_password")
            }
            // apply() writes asynchronously, so navigation does not wait for the disk.
            editor.apply()
            Log.d(TAG, "Local SharedPreferences (remember_me/pre-fill) updated.")

            // After successful authentication and UserSession saving
            CoroutineScope(Dispatchers.IO).launch {
                // Any failure in this job is logged only; it never blocks or cancels navigation to
                // MainActivity.
                try {
                    // await() suspends until the Firebase token task completes and throws if the
                    // task fails, which lands in the catch below.
                    val fcmToken = FirebaseMessaging.getInstance().token.await()
                    val userId = UserSession.userId
                    val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                    if (userId != null) {
                        val app = application as? LigueDesServiteursApplication
                        if (app == null) {
                            Log.e(TAG, "Application instance is null. Cannot send FCM token to backend after login.")
                            return@launch
                        }
                        val repository = app.userRepository
                        // toInt() throws NumberFormatException for a non-numeric user id; the
                        // catch below logs it.
                        val result = repository.updateFcmToken(userId.toInt(), fcmToken, deviceId)
                        if (result is Resource.Success) {
                            Log.d(TAG, "FCM token successfully sent to backend after login for user $userId.")
                        } else if (result is Resource.Error) {
                            Log.e(TAG, "Failed to send FCM token to backend after login for user $userId: ${result.message}")
                        }
                    } else {
                        Log.w(TAG, "User ID is null after login. Cannot send FCM token to backend.")
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Exception when fetching or sending FCM token after login: ${e.message}", e)
                }
            }

            // Launch a coroutine to fetch all data before starting MainActivity
            CoroutineScope(Dispatchers.Main).launch {
                // Navigation happens only after permissions, stats, slider sync and prefetch have
                // run in this order, while the progress bar stays visible and the button stays
                // disabled.
                Log.d(TAG, "Launching coroutine to fetch post-login data...")

                // The Main coroutine suspends here until both fetches finish on IO.
                withContext(Dispatchers.IO) {
                    // Fetch permissions
                    Log.d(TAG, "Fetching permissions from server.")
                    val app = application as? LigueDesServiteursApplication
                    // Permissions are skipped silently when the application is not the expected
                    // class or apiService is null.
                    app?.apiService?.let { PermissionManager.getInstance().initializeFromServer(applicationContext, it) }

                    // Fetch stats
                    Log.d(TAG, "Fetching and caching member stats.")
                    val stats = TotalEntriesFetcher.fetchAndCacheMemberStats(applicationContext)
                    Log.i(TAG, "Total entries fetched and cached after authentication: $stats")
                }

                // Sync sliders
                Log.d(TAG, "Syncing slider images.")
                // Called from the main thread after the IO block returns; this coroutine proceeds
                // once the call returns.
                imageUploadViewModel.fetchAndSyncAllSliderImagesFromServer()

                // Prefetch entries
                try {
                    Log.d(TAG, "Prefetching repository pages.")
                    val repo = EntryRepository(applicationContext)
                    // A prefetch failure is logged and navigation still proceeds.
                    repo.prefetchPages(1, 5)
                } catch (e: Exception) {
                    Log.e(TAG, "Error prefetching pages", e)
                }

                // If all data is fetched, navigate to MainActivity
                Log.i(TAG, "All data synced. Launching MainActivity and finishing AuthActivity.")
                val intent = Intent(this@AuthActivity, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes this activity and anything below it,
                // so Back from MainActivity does not return to the login form.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }


        } catch (e: JSONException) {
            // Also reached when the response is missing one of the four required keys.
            Log.e(TAG, "JSON parsing error from auth response", e)
            showErrorAndResetUI("Erreur de données du serveur.")
        } catch (e: Exception) {
            Log.e(TAG, "Unexpected error during auth handling: ${e.localizedMessage}", e)
            showErrorAndResetUI("Une erreur inattendue est survenue.")
        }
    }

    /**
     * Opens the picker on today's date and writes the chosen date into the birth-date field.
     */
    private fun showDatePickerDialog() {
        Log.d(TAG, "showDatePickerDialog: Displaying date picker.")
        val calendar = Calendar.getInstance()

        val datePickerDialog = DatePickerDialog(
            this,
            R.style.MyCustomDatePickerDialogTheme,
            { _, year, month, dayOfMonth ->
                val selectedDate = Calendar.getInstance()
                // The month passed in is zero-based, and Calendar.set uses the same convention.
                // Example: picking 5 March 2001 gives month 2, formatted as 05/03/2001.
                selectedDate.set(year, month, dayOfMonth)
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH)
                val formattedDate = sdf.format(selectedDate.time)
                Log.d(TAG, "Date selected: $formattedDate")
                etDateOfBirth.setText(formattedDate)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }

    /**
     * Can be called from any thread, since all view changes are posted with runOnUiThread; the IO
     * coroutines rely on this.
     */
    private fun showErrorAndResetUI(message: String) {
        Log.e(TAG, "showErrorAndResetUI: Displaying error: '$message'")
        runOnUiThread {
            progressBar.visibility = View.GONE
            btnAction.isEnabled = true
            showTemporaryErrorMessage(message)
        }
    }

    /**
     * Must run on the main thread because it writes to the view directly. It does not cancel
     * earlier restores itself; handleAction and toggleMode clear the handler before new messages.
     */
    private fun showTemporaryErrorMessage(message: String) {
        Log.d(TAG, "showTemporaryErrorMessage: Setting temporary error message: '$message'")
        tvAuthMessage.text = message
        tvAuthMessage.setTextColor(android.graphics.Color.RED)
        // Restores the captured default text and color 5000 ms later.
        handler.postDelayed({
            Log.d(TAG, "Restoring default auth message.")
            tvAuthMessage.text = defaultAuthMessage
            tvAuthMessage.setTextColor(defaultAuthMessageColor)
        }, 5000)
    }

    /**
     * Falls back to a new, unattached View when nothing has focus, so there is always a view to
     * take the window token from.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val view = currentFocus ?: View(this)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        Log.d(TAG, "hideKeyboard: Attempted to hide keyboard.")
    }
}
