/*
 * Moves document and category data between a remote API, a Room cache reached through documentDao,
 * WordPress media upload and device storage. Reads return a Flow that emits Loading, then any
 * cached list, then the server list once it has been written to Room. Writes need a network
 * connection and a JWT from UserSession, call the API first, and change Room only after a
 * successful response. Each Flow runs its body on Dispatchers.IO when collected and turns
 * exceptions from the upload and API steps into Resource.Error. New files are uploaded to
 * WordPress before their metadata is sent; downloads go to cacheDir and saveFileToPublicStorage
 * can then copy them into MediaStore.
 */
package com.app.liguedesserviteurs.dossiers

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.app.liguedesserviteurs.ApiService
import com.app.liguedesserviteurs.data.UserSession
import com.app.liguedesserviteurs.paiements.data.network.WordPressUploader
import com.app.liguedesserviteurs.paiements.data.repository.Resource
import com.app.liguedesserviteurs.utils.NetworkUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Maps a server Document to a Room row; every caller in this file uses the default, so every
 * stored document row is marked synced.
 */
fun Document.toEntity(isSynced: Boolean = true) = DocumentEntity(
    id = id,
    name = name,
    fileUrl = fileUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    uploadedByUserId = uploadedByUserId,
    uploadedByUserName = uploadedByUserName,
    uploadDate = uploadDate,
    fileSize = fileSize,
    fileMimeType = fileMimeType,
    isSynced = isSynced
)

/**
 * isSynced is not passed to the Document, so the sync flag stays in Room.
 */
fun DocumentEntity.toDomain() = Document(
    id = id,
    name = name,
    fileUrl = fileUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    uploadedByUserId = uploadedByUserId,
    uploadedByUserName = uploadedByUserName,
    uploadDate = uploadDate,
    fileSize = fileSize,
    fileMimeType = fileMimeType
)

/**
 * Field-for-field copies between a category and its Room row, in both directions.
 */
fun DocumentCategory.toEntity() = DocumentCategoryEntity(
    id = id,
    name = name,
    iconName = iconName,
    order = order
)

fun DocumentCategoryEntity.toDomain() = DocumentCategory(
    id = id,
    name = name,
    iconName = iconName,
    order = order
)

// Convert Document to Payload
fun Document.toPayload(): DocumentPayload = DocumentPayload(
    id = id,
    name = name,
    fileUrl = fileUrl,
    categoryId = categoryId,
    categoryName = categoryName,
    uploadedByUserId = uploadedByUserId,
    uploadedByUserName = uploadedByUserName,
    uploadDate = uploadDate,
    fileSize = fileSize,
    fileMimeType = fileMimeType
)

/**
 * context is used for network checks, the content resolver and cacheDir, and is kept for as long
 * as the repository lives.
 */
class DocumentRepository(
    private val apiService: ApiService,
    private val documentDao: DocumentDao,
    private val context: Context,
    private val wordPressUploader: WordPressUploader
) {

    private val TAG = "DocumentRepository"

    // Utilise le token JWT stocké dans la session ; retourne null si absent.
    private fun getAuthHeader(): String? {
        // The token is read on every call, so a token set or cleared in UserSession after
        // construction affects the next request. Null and blank tokens both return null.
        val jwt = UserSession.token
        if (jwt.isNullOrBlank()) {
            Log.e(TAG, "JWT token missing. Cannot perform API call.")
            return null
        }
        return "Bearer $jwt"
    }

    // --- Document Categories ---

    fun getAllCategories(): Flow<Resource<List<DocumentCategory>>> = flow {
        emit(Resource.Loading())
        // firstOrNull takes one snapshot of the DAO flow and stops collecting, so later Room
        // changes do not reach this Flow. A null result and an empty list both count as having no
        // cache.
        val cachedCategories = documentDao.getAllCategories().firstOrNull()?.map { it.toDomain() }
        // An empty cache emits nothing here, so the collector stays on Loading until the network
        // result arrives.
        if (!cachedCategories.isNullOrEmpty()) {
            emit(Resource.Success(cachedCategories))
        }
        // When offline with a cache, the flow ends after the cached Success. When offline without
        // a cache, it ends with an Error.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (cachedCategories.isNullOrEmpty()) emit(Resource.Error("Pas de connexion internet et pas de catégories en cache."))
            return@flow
        }
        // From here any failure emits Error even if a cached Success was already sent, so a
        // collector can receive Success and then Error from one collection.
        try {
            val authHeader = getAuthHeader()
            if (authHeader.isNullOrBlank()) { emit(Resource.Error("Authentication token not found.")); return@flow }
            val response = apiService.getAllDocumentCategories(authHeader)
            // A successful status with a null body is treated as a server error.
            if (response.isSuccessful && response.body() != null) {
                val networkCategories = response.body()!!
                documentDao.replaceAllCategories(networkCategories.map { it.toEntity() })
                emit(Resource.Success(networkCategories))
            } else { emit(Resource.Error("Erreur serveur (${response.code()}): ${response.errorBody()?.string()}")) }
        } catch (e: Exception) { emit(Resource.Error("Erreur réseau: ${e.message}", null, e)) }
    }.flowOn(Dispatchers.IO)

    // suspend only wraps the creation of the flow; the network, token and API steps run when the
    // returned Flow is collected, and again on each new collection.
    suspend fun addCategory(category: DocumentCategory): Flow<Resource<DocumentCategory>> = flow {
        emit(Resource.Loading())
        // Writes are online-only: with no network the API is never called and Room is left
        // unchanged.
        if (!NetworkUtils.isNetworkAvailable(context)) { emit(Resource.Error("Pas de connexion internet.")); return@flow }
        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) { emit(Resource.Error("Jeton d'authentification manquant.")); return@flow }
        try {
            val response = apiService.addDocumentCategory(authHeader, category)
            if (response.isSuccessful && response.body() != null) {
                val newCategory = response.body()!!
                // The category returned by the server is cached, not the argument, so any id or
                // values set by the server are what Room keeps.
                documentDao.insertCategory(newCategory.toEntity())
                emit(Resource.Success(newCategory))
            } else { emit(Resource.Error("Erreur serveur (${response.code()}): ${response.errorBody()?.string()}")) }
        } catch (e: Exception) { emit(Resource.Error("Erreur: ${e.message}", null, e)) }
    }.flowOn(Dispatchers.IO)

    suspend fun updateCategory(category: DocumentCategory): Flow<Resource<DocumentCategory>> = flow {
        emit(Resource.Loading())
        if (!NetworkUtils.isNetworkAvailable(context)) { emit(Resource.Error("Pas de connexion internet.")); return@flow }
        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) { emit(Resource.Error("Jeton d'authentification manquant.")); return@flow }
        try {
            // category.id selects the server record, and the whole category is sent as the body.
            val response = apiService.updateDocumentCategory(authHeader, category.id, category)
            if (response.isSuccessful && response.body() != null) {
                val updatedCategory = response.body()!!
                documentDao.insertCategory(updatedCategory.toEntity())
                emit(Resource.Success(updatedCategory))
            } else { emit(Resource.Error("Erreur serveur (${response.code()}): ${response.errorBody()?.string()}")) }
        } catch (e: Exception) { emit(Resource.Error("Erreur: ${e.message}", null, e)) }
    }.flowOn(Dispatchers.IO)

    suspend fun deleteCategory(categoryId: String): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        if (!NetworkUtils.isNetworkAvailable(context)) { emit(Resource.Error("Pas de connexion internet.")); return@flow }
        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) { emit(Resource.Error("Jeton d'authentification manquant.")); return@flow }
        try {
            val response = apiService.deleteDocumentCategory(authHeader, categoryId)
            // Only the status is checked, so a delete response needs no body.
            if (response.isSuccessful) {
                // The cached row is removed only after the server confirms the delete, so a failed
                // delete leaves Room unchanged.
                documentDao.deleteCategoryById(categoryId)
                emit(Resource.Success(Unit))
            } else { emit(Resource.Error("Erreur serveur (${response.code()}): ${response.errorBody()?.string()}")) }
        } catch (e: Exception) { emit(Resource.Error("Erreur: ${e.message}", null, e)) }
    }.flowOn(Dispatchers.IO)


    // --- Documents ---

    fun getAllDocuments(): Flow<Resource<List<Document>>> = flow {
        emit(Resource.Loading())
        // Same cache-then-network sequence as getAllCategories, applied to Document rows.
        val cachedDocuments = documentDao.getAllDocuments().firstOrNull()?.map { it.toDomain() }
        if (!cachedDocuments.isNullOrEmpty()) {
            emit(Resource.Success(cachedDocuments))
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (cachedDocuments.isNullOrEmpty()) emit(Resource.Error("Pas de connexion internet et pas de documents en cache."))
            return@flow
        }
        try {
            val authHeader = getAuthHeader()
            if (authHeader.isNullOrBlank()) { emit(Resource.Error("Jeton d'authentification manquant.")); return@flow }
            val response = apiService.getAllDocuments(authHeader)
            if (response.isSuccessful && response.body() != null) {
                val networkDocuments = response.body()!!
                // Server documents are stored with the default of toEntity, so every cached row is
                // marked synced.
                documentDao.replaceAllDocuments(networkDocuments.map { it.toEntity() })
                emit(Resource.Success(networkDocuments))
            } else { emit(Resource.Error("Erreur serveur (${response.code()}): ${response.errorBody()?.string()}")) }
        } catch (e: Exception) { emit(Resource.Error("Erreur réseau: ${e.message}", null, e)) }
    }.flowOn(Dispatchers.IO)

    // Metadata is sent only after the WordPress upload returns a URL; an upload failure ends the
    // flow before the API is called.
    suspend fun addDocument(document: Document, fileUri: Uri): Flow<Resource<Document>> = flow {
        emit(Resource.Loading("Téléchargement du fichier..."))
        if (!NetworkUtils.isNetworkAvailable(context)) { emit(Resource.Error("Pas de connexion internet.")); return@flow }
        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) { emit(Resource.Error("Jeton d'authentification manquant.")); return@flow }
        try {
            // 1. Upload file to WordPress media.
            val uploadResult = wordPressUploader.uploadImage(fileUri)
            // Assigned only in the Success branch; the other branches return before it is read.
            var downloadUrl: String
            // A Success without an imageUrl throws, and the catch below turns that into an Error.
            // Loading or any other state is rejected.
            when (uploadResult) {
                is Resource.Success -> { downloadUrl = uploadResult.data?.imageUrl ?: throw Exception("URL de l'image téléversée manquante.") }
                is Resource.Error -> { emit(Resource.Error("Échec du téléversement du fichier vers WordPress: ${uploadResult.message}")); return@flow }
                else -> { emit(Resource.Error("État de téléversement inattendu.")); return@flow }
            }

            // The size is 0 when the provider gives no descriptor or throws, so the server can
            // receive fileSize 0.
            val fileSize = getFileSizeFromUri(fileUri)
            // Falls back to application/octet-stream when the resolver reports no type for the
            // uri.
            val fileMimeType = context.contentResolver.getType(fileUri) ?: "application/octet-stream"

            Log.d(TAG, "Fichier téléversé sur WordPress. URL: $downloadUrl, Taille: $fileSize, Type: $fileMimeType")

            // 2. Create document metadata.
            val documentToSave = document.copy(fileUrl = downloadUrl, fileSize = fileSize, fileMimeType = fileMimeType)
            // A second Loading with a new message tells the UI that the upload step has finished.
            emit(Resource.Loading("Soumission des métadonnées..."))
            // The name, category and uploader come from the caller's Document; only fileUrl,
            // fileSize and fileMimeType are replaced with values from the upload.
            val response = apiService.addDocument(authHeader, documentToSave.toPayload())

            if (response.isSuccessful && response.body() != null) {
                val newDocument = response.body()!!
                documentDao.insertDocument(newDocument.toEntity()) // Save to Room
                emit(Resource.Success(newDocument))
            } else {
                emit(Resource.Error("Erreur serveur (${response.code()}): ${response.errorBody()?.string()}"))
            }

        } catch (e: Exception) {
            emit(Resource.Error("Erreur lors du téléversement/ajout: ${e.message}", null, e))
        }
    }.flowOn(Dispatchers.IO)

    // A null fileUri means a metadata-only update that keeps the existing fileUrl, size and type.
    suspend fun updateDocument(document: Document, fileUri: Uri?): Flow<Resource<Document>> = flow {
        emit(Resource.Loading("Mise à jour du document..."))
        if (!NetworkUtils.isNetworkAvailable(context)) { emit(Resource.Error("Pas de connexion internet.")); return@flow }
        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) { emit(Resource.Error("Jeton d'authentification manquant.")); return@flow }

        // These start from the passed document and change only when a new file uploads
        // successfully.
        var finalFileUrl = document.fileUrl
        var finalFileSize = document.fileSize
        var finalFileMimeType = document.fileMimeType

        try {
            if (fileUri != null) {
                emit(Resource.Loading("Téléchargement du nouveau fichier..."))
                val uploadResult = wordPressUploader.uploadImage(fileUri)
                when (uploadResult) {
                    is Resource.Success -> { finalFileUrl = uploadResult.data?.imageUrl ?: throw Exception("URL du nouveau fichier téléversé manquante.") }
                    is Resource.Error -> { emit(Resource.Error("Échec du téléversement du nouveau fichier vers WordPress: ${uploadResult.message}")); return@flow }
                    else -> { emit(Resource.Error("État de téléversement inattendu.")); return@flow }
                }
                // Size and type are read after the upload, from the same local uri.
                finalFileSize = getFileSizeFromUri(fileUri)
                finalFileMimeType = context.contentResolver.getType(fileUri) ?: "application/octet-stream"
                Log.d(TAG, "Nouveau fichier téléversé sur WordPress. URL: $finalFileUrl")
            }

            emit(Resource.Loading("Mise à jour des métadonnées..."))
            val updatedDocument = document.copy(fileUrl = finalFileUrl, fileSize = finalFileSize, fileMimeType = finalFileMimeType)
            // document.id selects the server record; copy leaves id unchanged, so the body carries
            // the same id.
            val response = apiService.updateDocument(authHeader, document.id, updatedDocument.toPayload())

            if (response.isSuccessful && response.body() != null) {
                val newDocument = response.body()!!
                documentDao.insertDocument(newDocument.toEntity()) // Update Room
                emit(Resource.Success(newDocument))
            } else {
                emit(Resource.Error("Erreur serveur (${response.code()}): ${response.errorBody()?.string()}"))
            }
        } catch (e: Exception) {
            emit(Resource.Error("Erreur lors de la mise à jour: ${e.message}", null, e))
        }
    }.flowOn(Dispatchers.IO)

    // fileUrl is only logged; no media deletion is requested here.
    suspend fun deleteDocument(documentId: String, fileUrl: String): Flow<Resource<Unit>> = flow {
        emit(Resource.Loading())
        if (!NetworkUtils.isNetworkAvailable(context)) { emit(Resource.Error("Pas de connexion internet.")); return@flow }
        val authHeader = getAuthHeader()
        if (authHeader.isNullOrBlank()) { emit(Resource.Error("Jeton d'authentification manquant.")); return@flow }
        try {
            Log.d(TAG, "Skipping explicit media deletion from WordPress for URL: $fileUrl. Assuming backend handles it on document metadata deletion.")

            val response = apiService.deleteDocument(authHeader, documentId)
            if (response.isSuccessful) {
                // As with categories, the Room row is removed only after the server reports
                // success.
                documentDao.deleteDocumentById(documentId)
                emit(Resource.Success(Unit))
            } else {
                emit(Resource.Error("Erreur serveur (${response.code()}): ${response.errorBody()?.string()}"))
            }
        } catch (e: Exception) {
            emit(Resource.Error("Erreur: ${e.message}", null, e))
        }
    }.flowOn(Dispatchers.IO)

    // Handle My Dossiers  ............................................

    suspend fun downloadFileToCache(document: Document): File? = withContext(Dispatchers.IO) {
        // Returns the cached file, or null when the name is rejected, the status is not 200, or
        // the download throws.
        val cacheDir = context.cacheDir
        // The name is the id, an underscore and the display name: for example, id "42" and name
        // "rapport.pdf" give "42_rapport.pdf" inside cacheDir.
        val cacheFile = File(cacheDir, "${document.id}_${document.name}")
        // canonicalPath resolves ".." in the name, so a name like "../x" resolves outside
        // cacheDir, fails the prefix test and returns null. The trailing separator also stops a
        // sibling folder such as "cache2" from passing.
        if (!cacheFile.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
            Log.e(TAG, "Nom de fichier invalide pour le cache: ${document.name}")
            return@withContext null
        }
        // Reuse depends only on byte length, so a file whose size differs from document.fileSize,
        // such as a partial download, is fetched again.
        if (cacheFile.exists() && cacheFile.length() == document.fileSize) {
            Log.d(TAG, "Fichier déjà en cache: ${cacheFile.absolutePath}")
            return@withContext cacheFile
        }

        var connection: HttpURLConnection? = null
        try {
            val url = URL(document.fileUrl)
            // The cast gives access to responseCode; a URL that does not open an HTTP connection
            // throws here, and the catch returns null.
            connection = url.openConnection() as HttpURLConnection
            connection.connect()

            // Only 200 is accepted; any other status returns null before the cache file is opened
            // for writing.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "Erreur HTTP lors du téléchargement: ${connection.responseCode}")
                return@withContext null
            }

            // FileOutputStream truncates any older copy, and use closes both streams even when the
            // copy throws.
            connection.inputStream.use { input -> FileOutputStream(cacheFile).use { output -> input.copyTo(output) } }

            Log.d(TAG, "Fichier téléchargé et mis en cache: ${cacheFile.absolutePath}")
            return@withContext cacheFile
        } catch (e: Exception) {
            Log.e(TAG, "Erreur lors du téléchargement du fichier: ${e.message}", e)
            return@withContext null
        } finally {
            // Runs on the early returns too, so the connection is released on every path once it
            // has been opened.
            connection?.disconnect()
        }
    }
    // Copies a cache file into shared storage through MediaStore and returns its content Uri, or
    // null if the entry cannot be created or written.
    suspend fun saveFileToPublicStorage(
        cacheFile: File,
        mimeType: String,
        fileName: String
    ): Uri? = withContext(Dispatchers.IO) {
        try {
            val resolver = context.contentResolver
            // DISPLAY_NAME and MIME_TYPE are set for every type; RELATIVE_PATH is added in each
            // branch below.
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            }

            val collection: Uri
            val relativePath: String

            // Routes by MIME prefix: "image/png" goes to Images under Pictures/LigueDesServiteurs,
            // "video/mp4" goes to Video under Movies, and anything else, such as
            // "application/pdf", goes to Downloads.
            when {
                mimeType.startsWith("image/") -> {
                    // VOLUME_EXTERNAL_PRIMARY and RELATIVE_PATH exist from Android 10 (Q). Older
                    // versions use the legacy collection URI and get no subfolder.
                    collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    } else {
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    // relativePath is built on every Android version but is written only on Q and
                    // above.
                    relativePath = Environment.DIRECTORY_PICTURES + File.separator + "LigueDesServiteurs"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                    }
                }
                mimeType.startsWith("video/") -> {
                    collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    } else {
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    relativePath = Environment.DIRECTORY_MOVIES + File.separator + "LigueDesServiteurs"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                    }
                }
                else -> {
                    collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    } else {
                        // MediaStore.Downloads exists only from Q, so older versions use the
                        // generic external Files table.
                        MediaStore.Files.getContentUri("external")
                    }
                    relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator + "LigueDesServiteurs"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                    }
                }
            }

            // insert creates the entry before any bytes are written; a null result means the
            // provider refused it, and the method returns null.
            val uri: Uri? = resolver.insert(collection, contentValues)
            if (uri == null) {
                Log.e(TAG, "Failed to create new MediaStore entry for file: $fileName")
                return@withContext null
            }

            try {
                // A null stream is turned into an IOException so it takes the same cleanup path as
                // a failed copy.
                val stream = resolver.openOutputStream(uri) ?: throw IOException("Output stream unavailable for $uri")
                stream.use { outputStream ->
                    FileInputStream(cacheFile).use { inputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }
            } catch (e: Exception) {
                // Deletes the entry that was just created so a failed copy leaves no empty file in
                // shared storage, then rethrows to the outer catch, which returns null.
                resolver.delete(uri, null, null)
                throw e
            }

            Log.d(TAG, "File saved to public storage: $uri")
            return@withContext uri
        } catch (e: Exception) {
            Log.e(TAG, "Error saving file to public storage: ${e.message}", e)
            return@withContext null
        }
    }
// ...............................................................

    private fun getFileSizeFromUri(uri: Uri): Long {
        return try {
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { afd -> afd.length } ?: 0L
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Failed to get file size from URI: $uri", e)
            0L
        }
    }
}
