/*
 * Stand-in for iText 7.1's ImageDataFactory and ImageData (com.itextpdf:io), whose AGPL licence rules
 * iText out here. It reads an image file and checks, through Apache PDFBox, that it can be drawn
 * (JPEG, PNG, GIF, BMP, TIFF); an unreadable image fails here, as with iText.
 */
package com.itextpdf.io.image

import java.io.File
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject

object ImageDataFactory {

    @JvmStatic
    fun create(filename: String): ImageData {
        val bytes = File(filename).readBytes()
        return PDDocument().use { document ->
            val image = PDImageXObject.createFromByteArray(document, bytes, filename)
            ImageData(bytes, image.width.toFloat(), image.height.toFloat())
        }
    }
}

/** An image's bytes and its size in points (one pixel to a point). */
class ImageData internal constructor(internal val bytes: ByteArray, val width: Float, val height: Float)
