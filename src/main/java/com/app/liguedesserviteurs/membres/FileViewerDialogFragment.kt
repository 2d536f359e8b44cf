/*
 * Downloads a PDF or JPEG from a URL, shows it in a dialog, and can queue the same URL to the
 * system DownloadManager. newInstance puts the URL in the arguments, and onViewCreated reads it
 * back and starts loadFileFromUrl on a background thread. That thread writes the response to a
 * cache file, then hands off to handlePdf or handleJpg based on the content type, and each posts
 * its bitmap to the UI thread. The loader thread, the download button and onDestroyView all share
 * tempFile, fileMimeType, pdfRenderer, currentPage and loadedBitmap, and onDestroyView releases
 * them.
 */
package com.app.liguedesserviteurs.membres

import android.app.DownloadManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.app.liguedesserviteurs.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class FileViewerDialogFragment : DialogFragment() {

    companion object {
        /**
         * The key is named "pdfUrl" but carries any file URL, and newInstance and onViewCreated
         * must use the same key.
         */
        private const val ARG_FILE_URL = "pdfUrl"

        /**
         * Putting the URL in the arguments Bundle lets it survive when the system recreates the
         * fragment.
         */
        fun newInstance(fileUrl: String): FileViewerDialogFragment {
            val fragment = FileViewerDialogFragment()
            val args = Bundle().apply { putString(ARG_FILE_URL, fileUrl) }
            fragment.arguments = args
            return fragment
        }
    }

    // --- Vues de l'Interface Utilisateur ---
    private lateinit var imageView: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var closeButton: ImageButton
    private lateinit var downloadButton: ImageButton

    // --- Gestionnaires de Document ---
    private var pdfRenderer: PdfRenderer? = null
    /**
     * PdfRenderer allows only one open page at a time, so this one is closed before another is
     * opened and again on teardown.
     */
    private var currentPage: PdfRenderer.Page? = null

    // --- Données internes ---
    private var originalUrl: String = ""
    /**
     * The loader thread sets this from the response Content-Type, and downloadOriginalFile refuses
     * to run while it is null.
     */
    private var fileMimeType: String? = null
    private var loadedBitmap: Bitmap? = null      // Garde une trace du bitmap pour le recycler
    /**
     * The cache file is named like temp_file_<random>.pdf, and downloadOriginalFile reuses that
     * name as the download title and file name.
     */
    private var tempFile: File? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_pdf_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageView = view.findViewById(R.id.pdfImageView)
        progressBar = view.findViewById(R.id.progressBar)
        closeButton = view.findViewById(R.id.btnClose)
        downloadButton = view.findViewById(R.id.btnDownload)

        // let is inline, so this return leaves onViewCreated, and only a missing URL reaches the
        // error path below.
        arguments?.getString(ARG_FILE_URL)?.let {
            originalUrl = it
            progressBar.visibility = View.VISIBLE
            loadFileFromUrl(originalUrl)

            closeButton.setOnClickListener { dismiss() }
            downloadButton.setOnClickListener { downloadOriginalFile() }
            return
        }

        showError("Erreur: URL du fichier non fournie.")
        dismiss()
    }

    private fun loadFileFromUrl(fileUrl: String) {
        // If the fragment has no activity, nothing is fetched and only the error toast is
        // attempted.
        activity?.applicationContext?.let { context ->
            Thread {
                var connection: HttpURLConnection? = null
                try {
                    val url = URL(fileUrl)
                    connection = url.openConnection() as HttpURLConnection
                    // Connecting and each read are limited to 15 seconds apiece.
                    connection.connectTimeout = 15000
                    connection.readTimeout = 15000
                    connection.connect()
                    fileMimeType = connection.contentType

                    // Tout ce qui n'est pas JPEG est enregistré avec l'extension PDF
                    val fileExtension = if (fileMimeType?.startsWith("image/jpeg") == true) ".jpg" else ".pdf"

                    tempFile = File.createTempFile("temp_file_", fileExtension, context.cacheDir)
                    tempFile?.deleteOnExit()

                    tempFile?.let { file ->
                        connection.inputStream.use { input ->
                            FileOutputStream(file).use { output ->
                                input.copyTo(output)
                            }
                        }
                    }

                    // An empty body, such as a 0-byte response, becomes an IOException that the
                    // catch below turns into a toast.
                    if (tempFile == null || !tempFile!!.exists() || tempFile!!.length() == 0L) {
                        throw IOException("Fichier téléchargé est vide ou n'existe pas.")
                    }

                    when {
                        fileMimeType?.startsWith("application/pdf") == true -> handlePdf()
                        fileMimeType?.startsWith("image/jpeg") == true -> handleJpg()
                        else -> throw IOException("Type de fichier non supporté: $fileMimeType")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showError("Impossible de charger le fichier: ${e.localizedMessage}")
                } finally {
                    // Disconnecting in finally releases the connection on both success and
                    // failure.
                    connection?.disconnect()
                }
            }.start()
        } ?: showError("Contexte invalide.")
    }

    private fun handlePdf() {
        val fileDescriptor = ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_ONLY)
        pdfRenderer = PdfRenderer(fileDescriptor)
        // Only page 0 is ever shown, because no other call to showPdfPage exists.
        showPdfPage(0) // Afficher la première page
    }

    private fun handleJpg() {
        // decodeFile returns null for undecodable data, which leaves the image view empty.
        loadedBitmap = BitmapFactory.decodeFile(tempFile?.absolutePath)
        activity?.runOnUiThread {
            imageView.setImageBitmap(loadedBitmap)
            progressBar.visibility = View.GONE
        }
    }

    private fun showPdfPage(index: Int) {
        pdfRenderer?.let { renderer ->
            currentPage?.close()
            currentPage = renderer.openPage(index)

            currentPage?.let { page ->
                val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                activity?.runOnUiThread {
                    imageView.setImageBitmap(bitmap)
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    private fun downloadOriginalFile() {
        // The fragment must be attached, and the loader must have set tempFile and fileMimeType,
        // even if the type was later rejected.
        if (!isAdded || context == null || tempFile == null || fileMimeType == null) {
            showError("Impossible de démarrer le téléchargement.")
            return
        }
        try {
            // DownloadManager fetches the original URL again instead of copying the cached file,
            // and saves it in public Downloads.
            val uri = Uri.parse(originalUrl)
            val request = DownloadManager.Request(uri)
                .setTitle(tempFile!!.name)
                .setDescription("Téléchargement de la carte de membre")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, tempFile!!.name)
                .setMimeType(fileMimeType)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)

            // isAdded was checked above, so requireContext does not throw here.
            val downloadManager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadManager.enqueue(request)
            Toast.makeText(context, "Téléchargement en cours...", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            showError("Erreur de téléchargement: ${e.localizedMessage}")
        }
    }

    /**
     * Posting to the UI thread lets the loader thread call this, and isAdded is checked inside
     * because the fragment may detach before the post runs.
     */
    private fun showError(message: String) {
        activity?.runOnUiThread {
            if (isAdded) {
                progressBar.visibility = View.GONE
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The page is closed before the renderer, and the temp file is deleted outside the try so it
     * still runs if closing throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // Libère la page, le moteur de rendu et le bitmap
            currentPage?.close()
            pdfRenderer?.close()
            loadedBitmap?.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        tempFile?.delete() // Supprime le fichier temporaire du cache
    }
}
