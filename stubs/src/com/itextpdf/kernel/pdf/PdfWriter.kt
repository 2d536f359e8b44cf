/*
 * Stand-in for iText 7.1's PdfWriter (com.itextpdf:kernel), whose AGPL licence rules iText out here.
 * It holds the stream the PDF goes to; the stand-in Document writes the PDF there with Apache PDFBox
 * when it is closed, then closes the stream.
 */
package com.itextpdf.kernel.pdf

import java.io.OutputStream
import org.apache.pdfbox.pdmodel.PDDocument

class PdfWriter(private val outputStream: OutputStream) {

    internal fun write(pdf: PDDocument) {
        pdf.save(outputStream)
        outputStream.close()
    }
}
