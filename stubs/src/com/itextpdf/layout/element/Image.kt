/*
 * Stand-in for iText 7.1's Image (com.itextpdf:layout), whose AGPL licence rules iText out here.
 * An image the stand-in Document draws at the left margin, at its own size or scaled to fit a box.
 */
package com.itextpdf.layout.element

import com.itextpdf.io.image.ImageData
import kotlin.math.min

class Image(internal val imageData: ImageData) : BlockElement<Image>() {
    internal var width = imageData.width
    internal var height = imageData.height

    /** Scales the image up or down, keeping its proportions, to the largest size inside the box. */
    fun scaleToFit(fitWidth: Float, fitHeight: Float): Image = apply {
        val scale = min(fitWidth / imageData.width, fitHeight / imageData.height)
        width = imageData.width * scale
        height = imageData.height * scale
    }
}
