/*
 * Stand-in for iText 7.1's Paragraph (com.itextpdf:layout), whose AGPL licence rules iText out here.
 * A text with its size, weight, underline and alignment; the stand-in Document writes it in
 * Helvetica (Helvetica-Bold when bold), wrapped at the margins.
 */
package com.itextpdf.layout.element

import com.itextpdf.layout.property.TextAlignment

class Paragraph(internal val text: String) : BlockElement<Paragraph>() {
    internal var fontSize = 12f
    internal var bold = false
    internal var underline = false
    internal var textAlignment = TextAlignment.LEFT

    init {
        setMarginBottom(4f)
    }

    fun setFontSize(size: Float): Paragraph = apply { fontSize = size }

    fun setBold(): Paragraph = apply { bold = true }

    fun setUnderline(): Paragraph = apply { underline = true }

    fun setTextAlignment(alignment: TextAlignment): Paragraph = apply { textAlignment = alignment }
}
