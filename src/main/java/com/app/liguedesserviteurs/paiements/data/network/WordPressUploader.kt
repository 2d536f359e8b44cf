package com.app.liguedesserviteurs.paiements.data.network

import android.net.Uri
import com.app.liguedesserviteurs.paiements.data.repository.Resource

/**
 * Both methods suspend and return a Resource; the byte variant relies on the caller for file name
 * and MIME type.
 */
interface WordPressUploader {
    // Pour uploader une image depuis une Uri
    suspend fun uploadImage(imageUri: Uri): Resource<WordPressUploadResult>

    // Pour uploader un flux d'octets d'image compressée
    suspend fun uploadCompressedImage(
        imageBytes: ByteArray,
        fileName: String, // Le nom du fichier pour WordPress (ex: "donation_receipt.jpg")
        mimeType: String // Le type MIME pour WordPress (ex: "image/jpeg")
    ): Resource<WordPressUploadResult>
}
