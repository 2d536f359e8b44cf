package com.app.liguedesserviteurs.home

import android.content.Context
import android.util.Log
import com.app.liguedesserviteurs.ApiService
import com.app.liguedesserviteurs.data.UserSession

/**
 * Repository class to handle data operations for agents.
 * It fetches data from the network using ApiService and handles session token retrieval.
 *
 * @param context The context. Used to initialize UserSession if needed.
 * @param apiService The instance of ApiService for network calls.
 */
class AgentRepository(
    private val context: Context,
    private val apiService: ApiService
) {

    init {
        // Ensure UserSession is initialized before the token is read.
        if (!UserSession.isInitialized()) {
            UserSession.init(context.applicationContext)
            Log.d("AgentRepository", "UserSession initialized within AgentRepository.")
        }
    }

    /**
     * Fetches the top agents for a specified month and year.
     * Retrieves the JWT token and constructs the authorization header.
     *
     * @param year The year for which to fetch top agents.
     * @param month The month for which to fetch top agents (1-12).
     * @return A list of TopAgent objects or an empty list if an error occurs.
     */
    suspend fun getTopAgentsMonthly(year: Int, month: Int): List<TopAgent> {
        Log.d("AgentRepository", "Attempting to fetch top agents for month: $month, year: $year.")

        // 1. Retrieve the authentication token from UserSession
        val token = UserSession.token
        Log.d("AgentRepository", "Retrieved token from UserSession (first 5 chars): ${token?.take(5)}...")

        // With no token no request is made, and callers get the same empty list as for a server
        // failure.
        if (token.isNullOrBlank()) {
            Log.e("AgentRepository", "JWT Token is missing or empty. Cannot fetch top agents.")
            return emptyList()
        }

        // 2. Construct the bearer token header
        val authHeader = "Bearer $token"
        Log.d("AgentRepository", "Auth header constructed: Bearer ${token.take(10)}...")

        // 3. Make the API call using the ApiService
        return try {
            // Every failure path returns an empty list, so callers cannot tell an error from a
            // month with no registrations.
            val response = apiService.getTopAgentsMonthly(year, month, authHeader)
            Log.d("AgentRepository", "API call completed for getTopAgentsMonthly.")

            if (response.isSuccessful) { // This checks for HTTP 2xx codes
                // A 2xx reply with no body, such as 204, is treated as no agents.
                val agents = response.body() ?: emptyList()
                Log.d("AgentRepository", "API call successful. Fetched ${agents.size} top agents for $month/$year.")
                agents
            } else { // Non-2xx responses
                // The error body stream can be read only once, and it is consumed here for the
                // log.
                val errorBody = response.errorBody()?.string() // Get raw error body string
                Log.e("AgentRepository", "Error fetching top agents: HTTP Code ${response.code()} - Message: ${response.message()} - Error Body: $errorBody")
                emptyList()
            }
        } catch (e: Exception) {
            // Catches network errors, JSON parsing errors, etc.
            Log.e("AgentRepository", "Exception fetching top agents: ${e.message}", e)
            emptyList()
        }
    }
}
