/*
 * Declares the app's HTTP calls to a WordPress REST backend as Retrofit suspend functions. They
 * cover case reports and their activities, monthly top agents, meeting reports, donation reports,
 * role capabilities, and documents with their categories. Callers get an implementation from
 * create() and pass a full Authorization header value on each call, except the donation
 * submission, which sends an API key header instead. Each method returns Retrofit's Response, so
 * HTTP error statuses come back as values to check with isSuccessful, while connection and JSON
 * parsing failures throw from the suspending call. Gson converts request bodies and replies to and
 * from JSON by the field names of the payload and model classes.
 */
package com.app.liguedesserviteurs

import com.app.liguedesserviteurs.data.MeetingReport
import com.app.liguedesserviteurs.dossiers.Document
import com.app.liguedesserviteurs.dossiers.DocumentCategory
import com.app.liguedesserviteurs.dossiers.DocumentPayload
import com.app.liguedesserviteurs.gestiondecas.CaseActivityEntity
import com.app.liguedesserviteurs.gestiondecas.CaseActivityPayload
import com.app.liguedesserviteurs.gestiondecas.CaseOperationResponse
import com.app.liguedesserviteurs.gestiondecas.CaseReportPayload
import com.app.liguedesserviteurs.home.TopAgent
import com.app.liguedesserviteurs.network.MeetingReportPayload
import com.app.liguedesserviteurs.paiements.DonationReport
import com.app.liguedesserviteurs.paiements.data.network.DonationReportPayload

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds a runtime proxy for this interface. Each annotation holds a path with no leading
 * slash, which is resolved against BASE_URL, so every endpoint sits under the base URL's root.
 */
interface ApiService {

    /**
     * body() holds the parsed list only when isSuccessful is true. On an error status body() is
     * null and the server's message is in errorBody().
     */
    @GET("wp-json/ls-cases/v1/reports/all")
    suspend fun getAllCaseReports(
        @Header("Authorization") authHeader: String
    ): Response<List<CaseReport>>

    /**
     * The server's reply is parsed into the created CaseReport, so the caller can take the
     * server-assigned fields from it instead of from the payload it sent.
     */
    @POST("wp-json/ls-cases/v1/reports")
    suspend fun submitCaseReport(
        @Header("Authorization") authHeader: String,
        @Body payload: CaseReportPayload
    ): Response<CaseReport>

    /**
     * Same request and response shape as the /all call; only the path differs.
     */
    @GET("wp-json/ls-cases/v1/reports/my")
    suspend fun getMyCaseReports(
        @Header("Authorization") authHeader: String
    ): Response<List<CaseReport>>

    @PUT("wp-json/ls-cases/v1/reports/{id}")
    suspend fun updateCaseReport(
        @Header("Authorization") authHeader: String,
        @Path("id") reportId: String,
        @Body payload: CaseReportPayload
    ): Response<CaseReport>

    /**
     * The reply body is parsed into CaseOperationResponse rather than a report, since nothing is
     * returned about the deleted record itself.
     */
    @DELETE("wp-json/ls-cases/v1/reports/{id}")
    suspend fun deleteCaseReport(
        @Header("Authorization") authHeader: String,
        @Path("id") reportId: String
    ): Response<CaseOperationResponse>

    // --- Case Activities Endpoints ---
    @GET("wp-json/ls-cases/v1/reports/{case_report_id}/activities")
    suspend fun getCaseActivitiesFromServer(
        @Header("Authorization") authHeader: String,
        @Path("case_report_id") caseReportId: String
    ): Response<List<CaseActivityEntity>>

    /**
     * The reply is parsed into CaseActivityEntity, the same class AppDatabase lists as a Room
     * entity, so a returned activity has the shape of a locally stored row.
     */
    @POST("wp-json/ls-cases/v1/reports/{case_report_id}/activities")
    suspend fun submitCaseActivity(
        @Header("Authorization") authHeader: String,
        @Path("case_report_id") caseReportId: String,
        @Body activityPayload: CaseActivityPayload
    ): Response<CaseActivityEntity>

    // Updates the status and notes of a case report
    @POST("wp-json/ls-cases/v1/reports/{id}/status")
    suspend fun updateCaseStatusAndNotes(
        @Header("Authorization") authHeader: String,
        @Path("id") reportId: String,
        @Body payload: CaseReportPayload // Reuse the same payload structure
    ): Response<CaseReport>

    @GET("wp-json/ligue-serviteurs-members/v1/top-agents-monthly")
    suspend fun getTopAgentsMonthly(
        @Query("year") year: Int,
        @Query("month") month: Int,
        @Header("Authorization") authToken: String
    ): Response<List<TopAgent>>

    // --- Meeting Report Endpoints ---
    @POST("wp-json/ls-meetings/v1/reports")
    suspend fun submitMeetingReport(
        @Header("Authorization") authHeader: String,
        @Body payload: MeetingReportPayload
    ): Response<MeetingReport>

    /**
     * Same shape as the case report /my call, but parsed into MeetingReport.
     */
    @GET("wp-json/ls-meetings/v1/reports/my")
    suspend fun getMyMeetingReports(
        @Header("Authorization") authHeader: String
    ): Response<List<MeetingReport>>

    @GET("wp-json/ls-meetings/v1/reports/all")
    suspend fun getAllMeetingReports(
        @Header("Authorization") authHeader: String
    ): Response<List<MeetingReport>>

    /**
     * A PUT sends the whole MeetingReportPayload, so every field in it replaces the stored value
     * for that id.
     */
    @PUT("wp-json/ls-meetings/v1/reports/{id}")
    suspend fun updateMeetingReport(
        @Header("Authorization") authHeader: String,
        @Path("id") reportId: String,
        @Body payload: MeetingReportPayload // Use the same payload
    ): Response<MeetingReport>

    /**
     * Returns MeetingOperationResponse, parsed from the body, instead of Unit.
     */
    @DELETE("wp-json/ls-meetings/v1/reports/{id}")
    suspend fun deleteMeetingReport(
        @Header("Authorization") authHeader: String,
        @Path("id") reportId: String
    ): Response<MeetingOperationResponse>

    // --- Donation Report Endpoints ---
    @GET("wp-json/ls-donations/v1/reports/all")
    suspend fun getAllUserProfilesWithReports(
        @Header("Authorization") authHeader: String
    ): Response<List<DonationReport>> // Attend une liste d'objets DonationReport


    /**
     * This is the only call here that sends X-LS-Donations-API-Key and no Authorization header.
     * The caller must supply the key, not a user token.
     */
    @POST("wp-json/ls-donations/v1/reports")
    suspend fun submitDonationReportToBackend(
        @Header("X-LS-Donations-API-Key") apiKey: String, // Clé d'API
        @Body payload: DonationReportPayload
    ): Response<DonationReport>

    /**
     * Same shape as getAllUserProfilesWithReports but on the /my path; both parse into
     * DonationReport.
     */
    @GET("wp-json/ls-donations/v1/reports/my")
    suspend fun getMyDonationReports(
        @Header("Authorization") authHeader: String
    ): Response<List<DonationReport>>


    /**
     * Response<Unit> discards any body, so the caller can judge the deletion only by isSuccessful
     * and the status code.
     */
    @DELETE("wp-json/ls-donations/v1/reports/{id}")
    suspend fun deleteDonationReportApi(
        @Header("Authorization") authHeader: String,
        @Path("id") reportId: String
    ): Response<Unit>

    /**
     * Reuses DonationReportPayload, so an update sends the same fields as a submission, keyed by
     * the id in the path.
     */
    @PUT("wp-json/ls-donations/v1/reports/{id}")
    suspend fun updateDonationReportApi(
        @Header("Authorization") authHeader: String,
        @Path("id") reportId: String,
        @Body payload: DonationReportPayload // On réutilise le payload
    ): Response<DonationReport>


    /**
     * The role key is URL-encoded into the path, and the body serialises as a single array field.
     * For example, CapabilitiesPayload(listOf("edit_cases")) becomes
     * {"capabilities":["edit_cases"]}.
     */
    @POST("wp-json/app-permissions/v1/capabilities/{role_key}")
    suspend fun setRoleCapabilities(
        @Header("Authorization") authHeader: String,
        @Path("role_key") roleKey: String,
        @Body capabilitiesPayload: CapabilitiesPayload
    ): Response<SetCapabilitiesResponse>

    // L'endpoint pour les données détaillées des rôles et capacités
    @GET("wp-json/app-permissions/v1/capabilities")
    suspend fun getAllRoleCapabilities(
        @Header("Authorization") authHeader: String
    ): Response<RoleDataResponse>



    /**
     * The reply is parsed into Document. Note that DocumentPayload is what goes out and Document
     * is what comes back.
     */
    @POST("wp-json/ls-documents/v1/documents")
    suspend fun addDocument(
        @Header("Authorization") authToken: String,
        @Body document: DocumentPayload
    ): Response<Document> // Expects the created document back

    // Update an existing document's info
    @PUT("wp-json/ls-documents/v1/documents/{id}")
    suspend fun updateDocument(
        @Header("Authorization") authToken: String,
        @Path("id") id: String,
        @Body document: DocumentPayload
    ): Response<Document> // Expects the updated document back

    // Delete a document
    @DELETE("wp-json/ls-documents/v1/documents/{id}")
    suspend fun deleteDocument(
        @Header("Authorization") authToken: String,
        @Path("id") id: String
    ): Response<Unit>

    // --- Category Management for Documents ---

    @POST("wp-json/ls-documents/v1/categories")
    suspend fun addDocumentCategory(
        @Header("Authorization") authToken: String,
        @Body category: DocumentCategory
    ): Response<DocumentCategory>

    /**
     * The whole DocumentCategory object is sent as the body, and the id is sent again in the path.
     */
    @PUT("wp-json/ls-documents/v1/categories/{id}")
    suspend fun updateDocumentCategory(
        @Header("Authorization") authToken: String,
        @Path("id") id: String,
        @Body category: DocumentCategory
    ): Response<DocumentCategory>

    /**
     * Like the other deletes, the body is discarded and only the status tells success.
     */
    @DELETE("wp-json/ls-documents/v1/categories/{id}")
    suspend fun deleteDocumentCategory(
        @Header("Authorization") authToken: String,
        @Path("id") id: String
    ): Response<Unit>

    /**
     * Récupère la liste complète de toutes les catégories de documents.
     * Correspond au endpoint `GET /ls-documents/v1/categories`.
     */
    @GET("wp-json/ls-documents/v1/categories")
    suspend fun getAllDocumentCategories(
        @Header("Authorization") authToken: String
    ): Response<List<DocumentCategory>>

    /**
     * Récupère la liste complète de tous les documents disponibles.
     * Correspond au endpoint `GET /ls-documents/v1/documents`.
     */
    @GET("wp-json/ls-documents/v1/documents")
    suspend fun getAllDocuments(
        @Header("Authorization") authToken: String
    ): Response<List<Document>>

    companion object {
        // Must end with "/", because Retrofit's baseUrl rejects a URL whose path does not. The
        // relative endpoint paths above are appended after it.
        private const val BASE_URL = "https://backend.example/"

        // Each call builds a new Retrofit with its own default OkHttp client and a new proxy, so
        // separate results share no connection pool.
        fun create(): ApiService {
            return Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
    }


}
