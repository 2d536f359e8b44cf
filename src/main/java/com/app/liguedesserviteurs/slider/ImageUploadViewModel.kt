/*
 * Lets an admin add, delete and toggle the images of a server-driven slider, and keeps a local
 * table and image files in step with the server. An upload runs compression, then the WordPress
 * uploader, then a local file and row, then a configuration POST. A sync does one GET, then
 * deletes local rows and files missing from it, upserts the rest and downloads active images that
 * have no usable file. Every request shares one OkHttpClient and reads the JWT from shared
 * preferences. Results reach the UI only through the LiveData status pairs, each of which receives
 * Loading first and then a Success or Error.
 */
package com.app.liguedesserviteurs.slider

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.app.liguedesserviteurs.AppDatabase
import com.app.liguedesserviteurs.paiements.data.network.WordPressUploadResult
import com.app.liguedesserviteurs.paiements.data.network.WordPressUploader
import com.app.liguedesserviteurs.paiements.data.network.WordPressUploaderImpl
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.utils.ImageCompressionUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Blocking OkHttp calls are only made inside withContext(Dispatchers.IO), either directly or
 * through a helper called from one. Room work goes through sliderImageDao from viewModelScope
 * coroutines, so launched work is cancelled with this view model.
 */
class ImageUploadViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Shared by the uploader, the configuration, delete and list requests, and file downloads, so
     * these timeouts apply to all of them. The longer write timeout allows for the image upload
     * body.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Receives the same client, so uploads use the timeouts above.
     */
    private val wordPressUploader: WordPressUploader = WordPressUploaderImpl(
        application.applicationContext,
        WORDPRESS_BASE_URL, // Base URL for uploader
        okHttpClient
    )

    /**
     * Writes here feed managedSliderImages through the DAO's LiveData, so the UI list follows
     * inserts, deletes and toggles without being posted to by hand.
     */
    private val sliderImageDao: SliderImageDao = AppDatabase.getDatabase(application).sliderImageDao()

    /**
     * Receives two Loading values (compression, then upload), then whatever Resource the uploader
     * returns, which may be an Error.
     */
    private val _imageUploadStatus = MutableLiveData<Resource<WordPressUploadResult>>()
    val imageUploadStatus: LiveData<Resource<WordPressUploadResult>> = _imageUploadStatus

    /**
     * Fed by addUploadedImageToSliderConfiguration, which both an upload and a toggle use, so
     * observers cannot tell from this value alone which action produced it.
     */
    private val _sliderUpdateCallStatus = MutableLiveData<Resource<String>>()
    val sliderUpdateCallStatus: LiveData<Resource<String>> = _sliderUpdateCallStatus

    /**
     * Plain progress text for the compression and upload phases, posted alongside
     * imageUploadStatus.
     */
    private val _compressionStatus = MutableLiveData<String>()
    val compressionStatus: LiveData<String> = _compressionStatus

    /**
     * Never posted here; its content comes from the DAO's ordered query.
     */
    val managedSliderImages: LiveData<List<SliderImageEntity>> = sliderImageDao.getOrderedSliderImagesLiveData()

    /**
     * One deletion can post more than once: an Error from the server catch, then the final status
     * after the local step.
     */
    private val _imageDeletionStatus = MutableLiveData<Resource<String>>()
    val imageDeletionStatus: LiveData<Resource<String>> = _imageDeletionStatus

    /**
     * Success here means only the local row changed; the server outcome arrives on
     * sliderUpdateCallStatus.
     */
    private val _imageToggleStatus = MutableLiveData<Resource<String>>()
    val imageToggleStatus: LiveData<Resource<String>> = _imageToggleStatus

    /**
     * Loading and Success carry an empty string; Error carries the server or exception message.
     */
    private val _sliderSyncStatus = MutableLiveData<Resource<String>>()
    val sliderSyncStatus: LiveData<Resource<String>> = _sliderSyncStatus

    /**
     * Pair holds the image id and the local path, with null for the path on Loading and Error, so
     * observers can tell which image a status belongs to.
     */
    private val _individualImageDownloadStatus = MutableLiveData<Resource<Pair<String, String?>>>()
    val individualImageDownloadStatus: LiveData<Resource<Pair<String, String?>>> = _individualImageDownloadStatus

    companion object {
        private const val WORDPRESS_BASE_URL = "https://wordpress-site.example"
        /**
         * Both the upload path and downloadedPath write files named slider_<sanitized id>.<ext>
         * inside filesDir/<this>, so the same id and extension overwrite one file.
         */
        private const val SLIDER_IMAGE_SUBDIRECTORY = "slider_images_v2"
        private const val TAG = "ImageUploadVM"
    }

    // --- UPLOAD LOGIC ---

    fun uploadImageForSlider(
        imageUri: Uri,
        order: Int? = null, // Ordre spécifique optionnel pour l'entité
        imageIdHint: String? = null, // ID explicite pour l'entité en BD locale
        initiallyActive: Boolean = true      // Statut IsActive initial
    )
    {
        // Work runs in order inside one coroutine; each early return@launch leaves the last posted
        // Error as the final status. For example, a null compression result stops everything
        // before any network call.
        viewModelScope.launch {
            _compressionStatus.postValue("Compression de l'image...")
            _imageUploadStatus.postValue(Resource.Loading("Compression en cours..."))

            // Returns a pair of bytes and MIME type, or null on failure.
            val compressionResultPair = ImageCompressionUtils.compressImageLosslessly(getApplication(), imageUri)

            if (compressionResultPair == null) {
                Log.e(TAG, "La compression d'image a échoué pour URI: $imageUri")
                _compressionStatus.postValue("Échec de la compression.")
                _imageUploadStatus.postValue(Resource.Error("Échec de la compression d'image.", null))
                return@launch
            }

            // Any MIME type other than image/webp gets the png extension, for both the uploaded
            // name and the local file.
            var (compressedBytes, newMimeType) = compressionResultPair
            val newExtension = when (newMimeType) {
                "image/webp" -> "webp"
                else -> "png" // Fallback sur PNG
            }

            _compressionStatus.postValue("Compression terminée. Téléversement en cours...")
            _imageUploadStatus.postValue(Resource.Loading("Téléversement de l'image compressée..."))
            // For a URI named "My Photo.jpg" this gives "My_Photo", so the upload name becomes
            // "My_Photo_<millis>.webp"; the millisecond suffix keeps repeated uploads of one file
            // from sharing a name.
            val fileNameStemForWordPress = getOriginalFileNameStem(getApplication(), imageUri) // Stem du nom original
            val suggestedFileNameForUpload = "${fileNameStemForWordPress}_${System.currentTimeMillis()}.$newExtension"

            val wordPressOperationResult = wordPressUploader.uploadCompressedImage(
                compressedBytes,
                suggestedFileNameForUpload,
                newMimeType
            )
            // Posted whatever its type, so observers see the uploader's own Error message.
            _imageUploadStatus.postValue(wordPressOperationResult)

            // Anything other than a Success with data stops here; only an Error is logged and
            // shown in compressionStatus.
            val uploadResultData = (wordPressOperationResult as? Resource.Success)?.data
            if (uploadResultData == null) {
                if(wordPressOperationResult is Resource.Error) {
                    Log.e(TAG, "Échec du téléversement de l'image compressée: ${wordPressOperationResult.message}")
                    _compressionStatus.postValue("Échec du téléversement.")
                }
                return@launch
            }

            val imageUrlFromServer = uploadResultData.imageUrl
            val mediaIdFromServer = uploadResultData.mediaId // ID de média WordPress
            // L'ID final pour SliderImageEntity est `imageIdHint` s'il est fourni, sinon `mediaIdFromServer`
            val idForLocalEntity = imageIdHint ?: mediaIdFromServer

            Log.i(TAG, "Image compressée téléversée vers serveur. URL: $imageUrlFromServer, WP Media ID: $mediaIdFromServer")

            // A failure to write the file or insert the row is only logged; the configuration call
            // after this block still runs, so the server can list an image with no local row.
            try {
                val appContext = getApplication<Application>().applicationContext
                val sliderImagesDir = File(appContext.filesDir, SLIDER_IMAGE_SUBDIRECTORY)
                // The id is sanitized to letters, digits, dots and hyphens, so a hint of "a/b"
                // becomes the file slider_a_b.webp.
                if (!sliderImagesDir.exists()) sliderImagesDir.mkdirs()
                // Le nom de fichier local doit être unique et correspondre à l'entité locale, donc utilise idForLocalEntity
                val localFileName = "slider_${idForLocalEntity.replace(Regex("[^a-zA-Z0-9.-]"), "_")}.$newExtension"
                val localFile = File(sliderImagesDir, localFileName)
                FileOutputStream(localFile).use { it.write(compressedBytes) }; val localImagePath = localFile.absolutePath
                Log.i(TAG, "Image compressée sauvegardée localement: $localImagePath")

                // Utiliser les arguments ou des valeurs par défaut
                val sliderEntityOrder = order ?: (System.currentTimeMillis() / 1000).toInt() // Ordre par défaut si non fourni
                // The default order is the current Unix time in seconds, so an image uploaded
                // later without an explicit order sorts after earlier ones.
                val sliderEntityIsActive = initiallyActive // Utiliser initiallyActive fourni

                // localPath and lastDownloaded are set at once because the compressed bytes are
                // already on disk, so a later sync keeps this file rather than downloading it
                // again.
                val imageEntity = SliderImageEntity(
                    id = idForLocalEntity, // ID pour la BD locale
                    imageUrl = imageUrlFromServer,
                    orderNum = sliderEntityOrder,
                    localPath = localImagePath,
                    isActive = sliderEntityIsActive,
                    lastFetched = System.currentTimeMillis(),
                    lastDownloaded = System.currentTimeMillis()
                )
                sliderImageDao.insert(imageEntity)
                Log.i(TAG, "Entité Slider sauvegardée dans la BD locale: $imageEntity")
            } catch (e: Exception) {
                // Execution then continues to the configuration POST below, which uses a freshly
                // computed default order if none was given.
                Log.e(TAG, "Erreur de sauvegarde locale ou BD pour l'image compressée: ${e.message}", e)
            }

            // Appel pour ajouter/mettre à jour dans la configuration centrale du slider sur le serveur
            // Utiliser idForLocalEntity pour l'ID dans la config, et les autres valeurs déterminées
            addUploadedImageToSliderConfiguration(imageUrlFromServer, idForLocalEntity, order ?: (System.currentTimeMillis() / 1000).toInt(), initiallyActive)
        }
    }
    /**
     * Adds a successfully uploaded image to the central slider configuration on the server
     * and posts the result to [sliderUpdateCallStatus].
     *
     * @param imageUrl The URL of the uploaded image.
     * @param imageId The ID of the image in the slider configuration.
     * @param order The display order for this image in the slider.
     * @param isActive Whether the image is active in the slider.
     */
    internal fun addUploadedImageToSliderConfiguration(imageUrl: String, imageId: String, order: Int, isActive: Boolean) {
        // Loading is posted before the launch, so observers see it even before the coroutine
        // starts.
        _sliderUpdateCallStatus.postValue(Resource.Loading())
        // Fires and forgets: the caller returns at once, which is why the toggle can report local
        // success before the server replies.
        viewModelScope.launch {
            try {
                // updateSliderConfiguration blocks on execute(), hence the IO dispatcher; its
                // Error returns are posted as-is, and only thrown exceptions reach the catch.
                val updateResult = withContext(Dispatchers.IO) {
                    updateSliderConfiguration(imageId, imageUrl, order, isActive)
                }
                _sliderUpdateCallStatus.postValue(updateResult)
            } catch (e: Exception) {
                _sliderUpdateCallStatus.postValue(Resource.Error("Erreur client (config): ${e.message}", null))
            }
        }
    }

    // --- UNIFIED OPERATIONS ---

    fun deleteSliderImage(sliderImage: SliderImageEntity) {
        // The server call goes first, then local file and row cleanup happen whatever the server
        // outcome, so the image always leaves the device list unless the database delete throws.
        _imageDeletionStatus.postValue(Resource.Loading("Suppression en cours..."))
        viewModelScope.launch {
            // The only signal carried out of the IO block; the Resource values built inside it are
            // not posted.
            var serverDeletionSuccess = false
            try {
                // With no JWT, this returns early with the flag still false, so the flow skips the
                // request and goes straight to local cleanup.
                withContext(Dispatchers.IO) {
                    val sharedPref = getApplication<Application>().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
                    val currentJwt = sharedPref.getString("token", null)
                    // The ending message then reads as a server failure.
                    if (currentJwt.isNullOrBlank()) return@withContext Resource.Error("Jeton JWT non trouvé.")

                    val wpDeleteUrl = "$WORDPRESS_BASE_URL/wp-json/myapp/v1/remove-slider-image/"
                    val payload = JSONObject().apply { put("id", sliderImage.id) }
                    val requestBody = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    val request = Request.Builder().url(wpDeleteUrl).header("Authorization", "Bearer $currentJwt").post(requestBody).build()
                    Log.d(TAG, "Tentative de suppression sur serveur pour ID: ${sliderImage.id}")
                    // The server is sent only {"id": ...}; any 2xx response counts as removed.
                    okHttpClient.newCall(request).execute().use { response ->
                        if (response.isSuccessful) {
                            Log.i(TAG, "Image ${sliderImage.id} supprimée du serveur.")
                            serverDeletionSuccess = true
                            Resource.Success("Image supprimée du serveur.")
                        } else {
                            Log.e(TAG, "Échec de suppression sur serveur: ${response.code} ${response.body?.string()}")
                            Resource.Error("Échec de suppression sur serveur (Code: ${response.code}).")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception pendant la suppression sur serveur: ${e.message}", e)
                // Network exceptions only post this interim Error; the database step below posts
                // the final status.
                _imageDeletionStatus.postValue(Resource.Error("Exception (serveur): ${e.message}, tentative de nettoyage local."))
            }

            // A missing or undeletable file is only logged and does not stop the row deletion.
            sliderImage.localPath?.let { path ->
                try { val file = File(path); if (file.exists()) { if (file.delete()) Log.i(TAG, "Fichier local supprimé: $path") else Log.w(TAG, "Échec de suppression du fichier local: $path") }
                } catch (e: Exception) { Log.e(TAG, "Erreur de suppression du fichier local $path: ${e.message}", e) }
            }

            // The final status depends on serverDeletionSuccess: success only when both the server
            // and the local row were removed; otherwise an Error that says the image was removed
            // locally.
            try {
                sliderImageDao.deleteById(sliderImage.id)
                Log.i(TAG, "Image ${sliderImage.id} supprimée de la BD locale.")
                if (serverDeletionSuccess) _imageDeletionStatus.postValue(Resource.Success("Image supprimée avec succès."))
                else _imageDeletionStatus.postValue(Resource.Error("Suppression serveur échouée, image retirée localement.", null))
            } catch (e: Exception) {
                Log.e(TAG, "Erreur de suppression de la BD locale pour ${sliderImage.id}: ${e.message}", e)
                _imageDeletionStatus.postValue(Resource.Error("Échec de suppression (BD locale): ${e.message}"))
            }
        }
    }

    /**
     * Loading is posted on the caller's thread before the work coroutine starts.
     */
    fun toggleImageActiveStatus(sliderImage: SliderImageEntity, newActiveStatus: Boolean) {
        _imageToggleStatus.postValue(Resource.Loading("Mise à jour du statut..."))
        viewModelScope.launch {
            toggleActiveStatusWork(sliderImage, newActiveStatus)
        }
    }

    // --- SYNC & DOWNLOAD ---

    /**
     * Returns once the list is synced, so a caller that awaits it (Splash and Auth, before they
     * finish) does not see it cancelled with this view model.
     */
    suspend fun fetchAndSyncAllSliderImagesFromServer() {
        // Loading carries an empty message.
        _sliderSyncStatus.postValue(Resource.Loading(""))
        // coroutineScope makes the function return only after the whole sync, including every
        // download, which run one after another in the caller's coroutine.
        coroutineScope {
            try {
                // The list request blocks, so it runs on IO; JSON errors in it throw and land in
                // the catch below.
                val serverImagesResource = withContext(Dispatchers.IO) {
                    fetchServerImagesResource()
                }

                // A non-Success result ends the sync with no local change, so an auth or network
                // failure never empties the local table.
                val serverImages = (serverImagesResource as? Resource.Success)?.data
                if (serverImages == null) { // Error from server fetch
                    if (serverImagesResource is Resource.Error) {
                        _sliderSyncStatus.postValue(Resource.Error(serverImagesResource.message ?: ""))
                    }
                    return@coroutineScope
                }

                // Taken before any change, so localImageMap below keeps the old URLs for
                // comparison after the upsert.
                val localImages = sliderImageDao.getAllSliderImagesSync() // Get current local state
                val serverImageIds = serverImages.map { it.id }.toSet()
                val localImageMap = localImages.associateBy { it.id }

                // 1. Identify local images that need to be deleted
                // These are local images whose ID is NOT in the server's list of images.
                val imagesToDeleteLocally = localImages.filter { it.id !in serverImageIds }

                // For each image missing from the server, its file is deleted, then all rows go in
                // one batch call.
                if (imagesToDeleteLocally.isNotEmpty()) {
                    imagesToDeleteLocally.forEach { imgToDelete ->
                        imgToDelete.localPath?.let { path -> File(path).delete() }
                        Log.i(TAG, "Deleted local file for image not on server: ${imgToDelete.id}")
                    }
                    // For example, local ids {a, b, c} against server ids {b, c, d} delete only a
                    // here.
                    sliderImageDao.deleteImagesByIds(imagesToDeleteLocally.map { it.id }) // Batch delete
                    Log.i(TAG, "Batch deleted ${imagesToDeleteLocally.size} images from local DB.")
                }

                // 2. Prepare list of server images to insert or update in local DB
                val imagesToUpsertInDb = mutableListOf<SliderImageEntity>()
                // Only active server images enter this list; inactive ones are still upserted but
                // never downloaded here.
                val imagesThatMayNeedDownload = mutableListOf<SliderImageEntity>()

                // The server row supplies id, URL, order and active flag; the local row supplies
                // the file path and download time.
                serverImages.forEach { serverImg ->
                    val localImg = localImageMap[serverImg.id]

                    // Prepare the entity to be stored in the DB.
                    // If it exists locally, preserve its localPath and lastDownloaded time.
                    val entityToUpsert = serverImg.copy(
                        localPath = localImg?.localPath, // Default to existing localPath
                        lastDownloaded = localImg?.lastDownloaded ?: 0L, // Default to existing lastDownloaded or 0
                        lastFetched = System.currentTimeMillis() // Always update this timestamp
                    )
                    // Every server image is upserted, including inactive ones, so the active flag
                    // in the table follows the server.
                    imagesToUpsertInDb.add(entityToUpsert)

                    // A file counts as present only if it exists and is non-empty, so a zero-byte
                    // file left by a failed download is fetched again.
                    if (serverImg.isActive) {
                        val localFileExists = entityToUpsert.localPath?.let { File(it).exists() && File(it).length() > 0 } ?: false
                        // The copy with a null path lives only in this list; the table still holds
                        // the old path, so the loop below decides from the table and the old URL.
                        if (localFileExists && (localImg == null || localImg.imageUrl == serverImg.imageUrl)) {
                            imagesThatMayNeedDownload.add(entityToUpsert)
                        } else {
                            // Missing local file or changed URL: drop the localPath so the image gets downloaded.
                            imagesThatMayNeedDownload.add(entityToUpsert.copy(localPath = null))
                        }
                    }
                }

                if (imagesToUpsertInDb.isNotEmpty()) {
                    // Runs before the download loop so that loop reads the rows just written.
                    sliderImageDao.insertAll(imagesToUpsertInDb) // Batch UPSERT
                    Log.i(TAG, "Batch upserted ${imagesToUpsertInDb.size} images into local DB.")
                }

                // 3. Now, iterate through images that are active and marked for potential download
                imagesThatMayNeedDownload.forEach { imageToDownload ->
                    if (imageToDownload.isActive) {
                        // Fetch the entity from DB again to get the localPath status after the batch upsert.
                        val currentDbEntity = sliderImageDao.getImageById(imageToDownload.id)
                        // Read back from the table after the upsert, so this is the preserved old
                        // path, not the nulled path in the list.
                        val currentLocalPath = currentDbEntity?.localPath
                        val fileExists = currentLocalPath?.let { File(it).exists() && File(it).length() > 0 } ?: false
                        // Two cases download: no usable file, or a usable file whose URL differs
                        // from the one stored before the sync (for example an image replaced on
                        // the server under the same id).
                        if (!fileExists) {
                            Log.i(TAG, "Sync: Requesting download for active image ${imageToDownload.id}")
                            // Awaited in turn, so one slow image delays the next and Success below
                            // is posted only after all finish; download errors are caught inside
                            // and do not fail the sync.
                            downloadAndStoreImage(imageToDownload)
                        } else if (localImageMap[imageToDownload.id]?.imageUrl != imageToDownload.imageUrl) {
                            Log.i(TAG, "Sync: URL changed for ${imageToDownload.id}, requesting re-download.")
                            downloadAndStoreImage(imageToDownload)
                        } else {
                            Log.i(TAG, "Sync: Image ${imageToDownload.id} is active and already downloaded.")
                        }
                    }
                }

                // Reached even when some downloads failed, since those report only through
                // individualImageDownloadStatus.
                _sliderSyncStatus.postValue(Resource.Success(""))
            } catch (e: Exception) { // Catch broader exceptions during the sync process
                // Catches DAO, file and JSON errors from the steps above; earlier deletes and
                // upserts are not undone.
                Log.e(TAG, "Exception during slider sync: ${e.message}", e)
                _sliderSyncStatus.postValue(Resource.Error("Exception: ${e.message}"))
            }
        }
    }

    /**
     * The checks run synchronously on the caller's thread; only database and network work is
     * launched.
     */
    fun downloadSliderImageFile(sliderImage: SliderImageEntity) {
        // Inactive images never download; the Error carries the id so observers can match it.
        if (!sliderImage.isActive) {
            Log.i(TAG, "Image ${sliderImage.id} is not active. Skipping download.")
            _individualImageDownloadStatus.postValue(Resource.Error("Image inactive", Pair(sliderImage.id, null)))
            return
        }

        // Same usable-file rule as the sync: the file must exist and be non-empty.
        val localFile = sliderImage.localPath?.let { File(it) }
        // An existing non-empty file skips the network. The row is still refreshed through
        // refreshLocalImage.
        if (localFile != null && localFile.exists() && localFile.length() > 0) {
            Log.i(TAG, "Image ${sliderImage.id} already exists locally: ${sliderImage.localPath}")
            // Only stamps lastDownloaded when it is still 0; the Success below is posted without
            // waiting for it.
            viewModelScope.launch { refreshLocalImage(sliderImage) }
            _individualImageDownloadStatus.postValue(Resource.Success(Pair(sliderImage.id, sliderImage.localPath)))
            return
        }

        // Loading carries the id with a null path.
        _individualImageDownloadStatus.postValue(Resource.Loading("Téléchargement: ${sliderImage.id}", Pair(sliderImage.id, null)))
        viewModelScope.launch {
            downloadAndStoreImage(sliderImage)
        }
    }

    /**
     * Shared by the sync loop and downloadSliderImageFile; it catches all exceptions and reports
     * through individualImageDownloadStatus, so callers never see a throw.
     */
    private suspend fun downloadAndStoreImage(sliderImage: SliderImageEntity) {
        try {
            // downloadedPath blocks on the network and disk, hence IO.
            val newLocalPath = withContext(Dispatchers.IO) {
                downloadedPath(sliderImage)
            }
            // The path is recorded only after the file is fully written, so the row never points
            // at a file still being written.
            sliderImageDao.updateLocalPathAndTimestamp(sliderImage.id, newLocalPath!!, System.currentTimeMillis())
            Log.i(TAG, "Image ${sliderImage.id} téléchargée et sauvegardée: $newLocalPath")
            _individualImageDownloadStatus.postValue(Resource.Success(Pair(sliderImage.id, newLocalPath)))
        } catch (e: Exception) {
            Log.e(TAG, "Erreur de téléchargement pour ${sliderImage.id} (URL: ${sliderImage.imageUrl}): ${e.message}", e)
            _individualImageDownloadStatus.postValue(Resource.Error("Échec téléchargement ${sliderImage.id}: ${e.message}", Pair(sliderImage.id, null)))
            // Only the path recorded on the entity is checked, and it is removed only when empty,
            // so a good earlier file stays.
            sliderImage.localPath?.let { path ->
                val file = File(path)
                if (file.exists() && file.length() == 0L) { file.delete() }
            }
        }
    }

    // --- SERVER AND FILE WORK ---

    private fun updateSliderConfiguration(imageId: String, imageUrl: String, order: Int, isActive: Boolean): Resource<String> {
        // Same JWT source as deletion and sync: the "token" key in the "LigueDesServiteurs"
        // preferences.
        val sharedPref = getApplication<Application>().getSharedPreferences("LigueDesServiteurs", Context.MODE_PRIVATE)
        val currentJwt = sharedPref.getString("token", null)

        // Both checks return an Error before any request, so the caller gets a Resource with no
        // exception.
        if (currentJwt.isNullOrBlank()) {
            return Resource.Error("Jeton d'authentification non trouvé.", null)
        }
        if (imageId.isBlank()) {
            return Resource.Error("Erreur interne: L'ID de l'image ne peut être vide.", null)
        }

        // The server keys this configuration by "id"; the upload and toggle paths both send the
        // full set of fields.
        val payload = JSONObject().apply {
            put("image_url", imageUrl)
            put("id", imageId)
            put("order", order)
            put("is_active", isActive)
        }
        val requestBody = payload.toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        val url = "$WORDPRESS_BASE_URL/wp-json/myapp/v1/configure-slider-image/"
        val request = Request.Builder()
            .url(url)
            .header("Authorization", "Bearer $currentJwt")
            .post(requestBody)
            .build()

        // Blocking; the caller must be off the main thread. The body is read inside use so it is
        // consumed before the response closes, and a non-2xx response also passes that body as the
        // Error data.
        okHttpClient.newCall(request).execute().use { response ->
            val responseBodyString = response.body?.string()
            return if (response.isSuccessful) {
                Resource.Success("Configuration du curseur (serveur) mise à jour.")
            } else {
                Resource.Error("Échec serveur (config): ${response.code}. $responseBodyString", responseBodyString)
            }
        }
    }

    /**
     * Runs inside viewModelScope; the server update is launched separately and not awaited, so the
     * local change never waits for the network.
     */
    private suspend fun toggleActiveStatusWork(
        sliderImage: SliderImageEntity,
        newActiveStatus: Boolean
    ) {
        val updatedEntityForServer = sliderImage.copy(
            isActive = newActiveStatus
        )

        // Sends the stored URL and order with the new flag, which reuses the same configuration
        // endpoint as an upload.
        addUploadedImageToSliderConfiguration(
            updatedEntityForServer.imageUrl,
            updatedEntityForServer.id,
            updatedEntityForServer.orderNum,
            updatedEntityForServer.isActive
        )

        // Only this DAO call and the download trigger are guarded; server errors show on
        // sliderUpdateCallStatus, not on imageToggleStatus.
        try {
            sliderImageDao.updateActiveStatus(sliderImage.id, newActiveStatus)
            Log.i(
                TAG,
                "Statut local pour ${sliderImage.id} mis à jour à $newActiveStatus."
            )

            // Posted before the server reply, so the UI may show active while the server update
            // later fails.
            _imageToggleStatus.postValue(
                Resource.Success("Statut mis à jour localement (en attente de confirmation serveur).")
            )

            // Deactivating keeps the local file; only activation can trigger a download.
            if (newActiveStatus) {
                // Unlike the sync check, an existing zero-byte file counts as present here, though
                // downloadSliderImageFile then re-checks the length and downloads anyway.
                val needsDownload = sliderImage.localPath == null || !File(sliderImage.localPath!!).exists()
                if (needsDownload) {
                    downloadSliderImageFile(updatedEntityForServer)
                }
            }
        } catch (ex: Exception) {
            Log.e(
                TAG,
                "Erreur de mise à jour du statut local pour ${sliderImage.id}: ${ex.message}",
                ex
            )
            _imageToggleStatus.postValue(
                Resource.Error("Erreur (BD locale MàJ statut): ${ex.message}")
            )
        }
    }

    /**
     * Blocking despite the suspend modifier; the sync calls it inside withContext(Dispatchers.IO).
     */
    private suspend fun fetchServerImagesResource(): Resource<List<SliderImageEntity>> {
        val sharedPreferences = getApplication<Application>().getSharedPreferences(
            "LigueDesServiteurs",
            Context.MODE_PRIVATE
        )
        // Missing token gives an Error, so the sync stops before touching local data.
        val jwtToken = sharedPreferences.getString("token", null)
        if (jwtToken.isNullOrBlank()) {
            return Resource.Error("Jeton d'authentification non trouvé pour la synchronisation.")
        }

        val serverUrl =
            "$WORDPRESS_BASE_URL/wp-json/myapp/v1/all-slider-images/"
        val request = Request.Builder()
            .url(serverUrl)
            .header("Authorization", "Bearer $jwtToken")
            .get()
            .build()
        // The returns inside use are non-local returns from this function; use still closes the
        // response.
        return okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                // Non-2xx responses report the code and status message, not the body.
                return Resource.Error(
                    "Échec de récupération des images du serveur: ${response.code} ${response.message}"
                )
            }

            val responseBody = response.body?.string()
            if (responseBody.isNullOrEmpty()) {
                return Resource.Error("Réponse vide du serveur pour les images du curseur.")
            }

            val serverImages = mutableListOf<SliderImageEntity>()
            // Expects a top-level array of objects; a missing key or wrong type throws a
            // JSONException, which the sync's catch reports.
            val jsonArray = JSONArray(responseBody)
            for (i in 0 until jsonArray.length()) {
                // Entities are built with only server fields and the fetch time; the sync fills in
                // path and download time from the local row.
                val jsonObject = jsonArray.getJSONObject(i)
                serverImages.add(
                    SliderImageEntity(
                        id = jsonObject.getString("id"),
                        imageUrl = jsonObject.getString("image_url"),
                        orderNum = jsonObject.getInt("order"),
                        isActive = jsonObject.getBoolean("is_active"),
                        lastFetched = System.currentTimeMillis()
                    )
                )
            }
            Resource.Success(serverImages.toList())
        }
    }

    /**
     * The caller has already checked localPath is non-null and the file non-empty, so the non-null
     * assertion holds here. Rows with a non-zero lastDownloaded are left untouched.
     */
    private suspend fun refreshLocalImage(sliderImage: SliderImageEntity) {
        // A zero lastDownloaded means a row whose file was never stamped, so the current path is
        // recorded with a fresh time.
        if (sliderImage.lastDownloaded == 0L) {
            sliderImageDao.updateLocalPathAndTimestamp(
                sliderImage.id,
                sliderImage.localPath!!,
                System.currentTimeMillis()
            )
        }
    }

    /**
     * Throws IOException on a non-2xx status or a missing body; downloadAndStoreImage catches
     * these.
     */
    private fun downloadedPath(sliderImage: SliderImageEntity): String {
        val context = getApplication<Application>().applicationContext
        val fileDirectory = File(context.filesDir, SLIDER_IMAGE_SUBDIRECTORY)

        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs()
        }

        // The extension comes from the last path segment: "…/photo.jpg" gives jpg, while "…/photo"
        // with no dot gives img.
        val fileExtension = sliderImage.imageUrl.substringAfterLast('/').substringAfterLast('.', "img")
        // Same sanitizing as the upload path, so an uploaded image and its later download share a
        // file name when the extensions match.
        val safeId = sliderImage.id.replace("[^a-zA-Z0-9.-]".toRegex(), "_")
        val fileName = "slider_${safeId}.${fileExtension}"
        val targetFile = File(fileDirectory, fileName)

        val request = Request.Builder().url(sliderImage.imageUrl).build()

        // The body streams straight into the target file, overwriting any earlier file of that
        // name.
        okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Téléchargement échoué: ${response.code} for ${sliderImage.imageUrl}")
            }
            // The file is closed before the path is returned, so the caller stores a path to a
            // complete file.
            response.body?.byteStream()?.use { inputStream ->
                FileOutputStream(targetFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            } ?: throw IOException("Corps de réponse vide pour ${sliderImage.imageUrl}")
        }
        return targetFile.absolutePath
    }

    // --- HELPERS ---

    private fun getOriginalFileNameStem(context: Context, uri: Uri): String {
        // The name comes from the content provider's display name for content URIs, else from the
        // last segment of the URI path, else "image".
        var fileName: String? = null
        // File and other non-content URIs skip the query and use the path.
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val cursor: Cursor? = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val columnIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (columnIndex != -1) fileName = it.getString(columnIndex)
                }
            }
        }
        // Also covers a content URI whose query returned no row or no display-name column.
        if (fileName == null) {
            fileName = uri.path
            fileName?.let { path ->
                val cut = path.lastIndexOf('/')
                if (cut != -1) fileName = path.substring(cut + 1)
            }
        }
        // Characters other than letters, digits, dot, underscore and hyphen become underscores,
        // and the result is cut to 100 characters before the extension is removed.
        val cleanFileName = fileName?.replace(Regex("[^a-zA-Z0-9._-]"), "_")?.take(100) ?: "image"
        // Only the last extension is removed: "a.b.png" gives "a.b", and a name with no dot is
        // returned whole.
        return cleanFileName.substringBeforeLast('.', cleanFileName)
    }
}
