package com.app.liguedesserviteurs

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.dossiers.DocumentDao
import com.app.liguedesserviteurs.gestiondecas.CaseManagementRepository
import com.app.liguedesserviteurs.gestiondesmembres.UserRepository
import com.app.liguedesserviteurs.gestiondesmembres.UserService
import com.app.liguedesserviteurs.meeting.repository.MeetingRepository
import com.app.liguedesserviteurs.paiements.data.network.ExchangeRateApiService
import com.app.liguedesserviteurs.paiements.data.network.WordPressUploader
import com.app.liguedesserviteurs.paiements.data.network.WordPressUploaderImpl
import com.app.liguedesserviteurs.paiements.data.repository.DonationRepository
import com.app.liguedesserviteurs.paiements.data.repository.DonationRepositoryImpl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Process-wide state: the session is opened before any screen or service reads it, and the
 * network clients and repositories are built once, on first use, and shared.
 */
class LigueDesServiteursApplication : Application() {

    val apiService: ApiService by lazy { ApiService.create() }

    private val userService: UserService by lazy {
        Retrofit.Builder()
            .baseUrl(BACKEND_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(UserService::class.java)
    }

    val userRepository: UserRepository by lazy { UserRepository(userService, this) }

    private val database: AppDatabase by lazy { AppDatabase.getDatabase(this) }

    val documentDao: DocumentDao by lazy { database.documentDao() }

    val wordPressUploader: WordPressUploader by lazy {
        WordPressUploaderImpl(this, WORDPRESS_BASE_URL, OkHttpClient())
    }

    val exchangeRateApiService: ExchangeRateApiService by lazy {
        Retrofit.Builder()
            .baseUrl(EXCHANGE_RATE_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ExchangeRateApiService::class.java)
    }

    val donationRepository: DonationRepository by lazy {
        DonationRepositoryImpl(
            apiService,
            wordPressUploader,
            BuildConfig.LS_DONATIONS_API_KEY,
            this,
            database.donationReportCacheDao(),
            database.offlineSubmissionDao(),
            exchangeRateApiService,
            database.exchangeRateDao(),
            BuildConfig.EXCHANGE_RATE_API_KEY
        )
    }

    val meetingRepository: MeetingRepository by lazy {
        MeetingRepository(
            apiService,
            wordPressUploader,
            this,
            database.meetingReportCacheDao(),
            database.meetingOfflineSubmissionDao()
        )
    }

    val caseManagementRepository: CaseManagementRepository by lazy {
        CaseManagementRepository(
            apiService,
            wordPressUploader,
            this,
            database.caseReportCacheDao(),
            database.caseOfflineSubmissionDao(),
            database.caseActivityDao()
        )
    }

    /**
     * Set to true when the server revokes this user's session; MainActivity observes it and logs
     * out.
     */
    val forceLogoutEvent = MutableLiveData<Boolean>()

    override fun onCreate() {
        super.onCreate()
        UserSession.init(this)
    }

    companion object {
        // The host of the custom-users routes, the same backend as ApiService.
        private const val BACKEND_BASE_URL = "https://backend.example/"

        // The WordPress site that takes media uploads (wp-json/wp/v2/media), as the slider's
        // uploader names it; the uploader adds the path after a '/'.
        private const val WORDPRESS_BASE_URL = "https://wordpress-site.example"

        // ExchangeRate-API style routes: v6/{apiKey}/latest/{base}.
        private const val EXCHANGE_RATE_BASE_URL = "https://exchange-rates.example/"
    }
}
