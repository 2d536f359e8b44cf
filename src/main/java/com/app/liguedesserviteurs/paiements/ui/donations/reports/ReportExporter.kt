/*
 * Builds a payment report from a list of DonationReport entries and saves it to the device's
 * Downloads through MediaStore, either as a PDF laid out with iText or as an XLSX sheet built with
 * Apache POI. Both exporters first name the file with today's date. Each then inserts a MediaStore
 * row with name, MIME type and, on Android Q and later, a Downloads relative path, and writes into
 * the stream opened on the returned Uri. Amounts in both formats go through the shared French
 * numberFormat, and the target collection comes from downloadsCollection.
 */
package com.app.liguedesserviteurs.paiements.ui.donations.reports

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.app.liguedesserviteurs.paiements.DonationReport
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.layout.Document
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.property.TextAlignment
import com.itextpdf.layout.property.UnitValue
import java.io.File
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.apache.poi.ss.usermodel.WorkbookFactory

object ReportExporter {
    private val dateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())

    /**
     * Rounds to whole units and groups thousands the French way, so 1234567.6 prints as "1 234
     * 568". This single instance is reused by both exporters.
     */
    private val numberFormat = NumberFormat.getNumberInstance(Locale.FRANCE).apply {
        maximumFractionDigits = 0  // Ne pas afficher les décimales
        minimumFractionDigits = 0  // Ne pas afficher les décimales si le montant est entier
        isGroupingUsed = true      // Activer l'utilisation des séparateurs de milliers
    }

    /** Before Q there is no Downloads collection, so exports go into the generic external Files table. */
    private val downloadsCollection: Uri
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Downloads.EXTERNAL_CONTENT_URI else MediaStore.Files.getContentUri("external")

    /**
     * Returns the Uri from the MediaStore insert, or null when the insert fails. A non-null Uri is
     * still returned if openOutputStream gives null and nothing is written.
     */
    fun exportToPdf(
        context: Context,
        reports: List<DonationReport>,
        title: String
    ): Uri? {
        // This local format shadows the object's field, so the file name, the "Le ..." line and
        // every DATE cell all use dd-MM-yy with no time.
        val dateFormat = SimpleDateFormat("dd-MM-yy", Locale.getDefault()) // Format : dd-MM-yy
        val currentDate = dateFormat.format(Date())
        val fileName = "RAPPORT DES PAIEMENTS $currentDate"

        // Définissons les métadonnées du fichier
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
            // RELATIVE_PATH exists only from Q on, so older devices get the row in the generic
            // Files collection with no folder set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }
        }

        val contentResolver = context.contentResolver
        val uri = contentResolver.insert(downloadsCollection, contentValues)

        // When insert returns null, no PDF is built and the method returns null.
        uri?.let { fileUri ->
            contentResolver.openOutputStream(fileUri)?.use { outputStream ->
                val pdfWriter = PdfWriter(outputStream)
                val pdfDocument = PdfDocument(pdfWriter)
                // Closing this Document later finalizes the PDF and closes the writer and stream
                // beneath it.
                val document = Document(pdfDocument)

                // Image Header
                val tempFile = File(context.cacheDir, "header.jpg")
                // Any failure reading the asset or building the image is only printed, and the PDF
                // is then built without a header image. The asset is copied to a cache file first
                // because ImageDataFactory is given a file path here, and each export overwrites
                // that file.
                try {
                    context.assets.open("header.jpg").use { inputStream ->
                        tempFile.outputStream().use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }

                    val imageData = ImageDataFactory.create(tempFile.absolutePath)
                    // Width is the page width less both margins: on the default A4 page (595 pt)
                    // with 36 pt margins that is 523 pt, and height is capped at 150 pt.
                    val image = com.itextpdf.layout.element.Image(imageData)
                        .scaleToFit(pdfDocument.defaultPageSize.width - document.leftMargin - document.rightMargin, 150f)
                        .setMarginTop(5f)
                        .setMarginBottom(0f)  // Pas de marge en dessous

                    document.add(image)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Titre en grand, gras, souligné et centré
                val headerTitle = Paragraph("RAPPORT DES PAIEMENTS DES MEMBRES")
                    .setFontSize(22f)
                    .setBold()
                    .setUnderline()
                    .setTextAlignment(TextAlignment.CENTER)
                document.add(headerTitle)

                // Ajout de la date actuelle centrée et réduite
                val currentDate = Paragraph("Le ${dateFormat.format(Date())}")
                    .setFontSize(10f)
                    .setMarginBottom(10f)
                    .setTextAlignment(TextAlignment.CENTER)
                document.add(currentDate)

                // Ajout du tableau
                val table = Table(UnitValue.createPercentArray(floatArrayOf(3f, 2f, 1f, 2f, 4f, 2f)))  // 6 colonnes
                    .useAllAvailableWidth()

                // En-têtes du tableau
                table.addHeaderCell("MEMBRE")
                // The table's relative widths are 3,2,1,2,4,2, a sum of 14, so ADRESSE gets about
                // 29% of the width and BASE N* about 7%.
                table.addHeaderCell("MONTANT (CDF)")
                table.addHeaderCell("BASE N*")
                table.addHeaderCell("BUT")
                table.addHeaderCell("ADRESSE")
                table.addHeaderCell("DATE")

                // Remplir le tableau avec les paiements.
                reports.forEach { report ->
                    table.addCell(report.userName)

                    // A 25000 amount becomes "25 000 FC". A null amount shows "0,00 FC", which is
                    // the only amount text with decimals.
                    val amountText = if (report.amount != null) {
                        val formattedAmount = numberFormat.format(report.amount)
                        "$formattedAmount FC"
                    } else {
                        "0,00 FC"
                    }
                    table.addCell(amountText)
                    table.addCell(report.baseNumero ?: "N/A")
                    table.addCell(report.purpose)
                    table.addCell(report.location)
                    // Each report adds exactly six cells, so rows stay aligned with the six
                    // headers. The timestamp is read as epoch milliseconds, and a missing one
                    // shows "N/A".
                    table.addCell(report.timestamp?.let { dateFormat.format(Date(it)) } ?: "N/A")
                }

                // Ajouter le tableau au document
                document.add(table)

                // Signature et approbation
                val signatureText = Paragraph("\n\n\n")  // Espace vide pour la signature
                // Three blank lines leave vertical room above the signature lines.
                document.add(signatureText)

                val signatureLine = Paragraph("Signature : _____________________________")
                    .setFontSize(12f)
                    .setTextAlignment(TextAlignment.LEFT)
                    .setMarginTop(20f)

                val approvedLine = Paragraph("Approuvé par : __________________________")
                    .setFontSize(12f)
                    .setTextAlignment(TextAlignment.LEFT)
                    .setMarginTop(10f)

                document.add(signatureLine)
                document.add(approvedLine)

                // The document must be closed inside the use block so that the PDF trailer is
                // written before the stream closes; otherwise the file would be truncated.
                document.close()
            }
        }
        return uri
    }

    /**
     * The whole workbook is built in memory before anything is inserted into MediaStore.
     */
    fun exportToExcel(
        context: Context,
        reports: List<DonationReport>,
        title: String
    ): Uri? {
        val dateFormat = SimpleDateFormat("dd-MM-yy", Locale.getDefault()) // Format : dd-MM-yy
        val currentDate = dateFormat.format(Date())
        // Unlike the PDF name, this one carries its extension.
        val fileName = "RAPPORT DES PAIEMENTS $currentDate.xlsx"
        // Passing true asks POI for an XSSF workbook, which is the .xlsx format that the MIME type
        // below declares.
        val workbook = WorkbookFactory.create(true)
        val sheet = workbook.createSheet("Paiements")

        // En-têtes des colonnes
        val headerRow = sheet.createRow(0)
        listOf(
            "Receveur",
            "Montant (CDF)",
            "Devise d’origine",
            "Équivalent USD",
            "Numéro de base",
            "But",
            "Adresse",
            "Date"
        ).forEachIndexed { idx, headerText ->
            headerRow.createCell(idx).setCellValue(headerText)
        }

        // Remplir les données
        reports.forEachIndexed { rowIdx, report ->
            val row = sheet.createRow(rowIdx + 1)
            // Data rows start at index 1 because row 0 holds the headers.
            row.createCell(0).setCellValue(report.userName)

            val amountText = report.amount?.let {
                val formatted = numberFormat.format(it)
                "$formatted FC"
            } ?: "0 FC"
            row.createCell(1).setCellValue(amountText)

            row.createCell(2).setCellValue(report.currency) // Devise d'origine
            // When there is no USD value, cell 3 is never created and that column stays empty for
            // the row.
            report.amountInUSD?.let { row.createCell(3).setCellValue(it) } // Équivalent en USD

            row.createCell(4).setCellValue(report.baseNumero ?: "N/A")
            row.createCell(5).setCellValue(report.purpose)
            row.createCell(6).setCellValue(report.location)
            // A null timestamp passes a null string, which leaves this cell blank instead of
            // showing "N/A" as the PDF does.
            row.createCell(7).setCellValue(
                report.timestamp?.let { dateFormat.format(Date(it)) }
            )
        }

        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }
        }

        val contentResolver = context.contentResolver
        val uri = contentResolver.insert(downloadsCollection, contentValues)

        // The let block yields null both when insert fails and when openOutputStream returns null.
        // In either case the run branch closes the workbook and the method returns null.
        uri?.let { fileUri ->
            contentResolver.openOutputStream(fileUri)?.use { outputStream ->
                workbook.write(outputStream)
            }
        } ?: run {
            workbook.close()
            return null
        }

        return uri
    }

}
