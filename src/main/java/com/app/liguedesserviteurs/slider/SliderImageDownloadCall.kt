package com.app.liguedesserviteurs.slider

import android.app.Application
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request

internal class SliderImageDownloadCall(
    private val model: ImageUploadViewModel,
    private val sliderImage: SliderImageEntity
) {
    suspend operator fun invoke(scope: CoroutineScope): String {
        val context = model.getApplication<Application>().applicationContext
        val fileDirectory = File(context.filesDir, model.SLIDER_IMAGE_SUBDIRECTORY)

        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs()
        }

        // For example, "…/banner.png" gives "png", and a URL with no dot gives "img".
        val fileExtension = sliderImage.imageUrl.substringAfterLast('.', "img")
        // An id of "a/b c" becomes "a_b_c", so the id cannot add path separators to the file name.
        val safeId = sliderImage.id.replace("[^a-zA-Z0-9.-]".toRegex(), "_")
        val fileName = "slider_${safeId}.${fileExtension}"
        val targetFile = File(fileDirectory, fileName)

        val request = Request.Builder().url(sliderImage.imageUrl).build()

        // A failed status or a missing body throws IOException instead of returning. An existing
        // file of the same name is overwritten.
        model.okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Téléchargement échoué: ${response.code} for ${sliderImage.imageUrl}")
            }
            response.body?.byteStream()?.use { inputStream ->
                FileOutputStream(targetFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            } ?: throw IOException("Corps de réponse vide pour ${sliderImage.imageUrl}")
        }
        return targetFile.absolutePath
    }
}
