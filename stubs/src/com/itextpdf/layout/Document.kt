/*
 * Stand-in for iText 7.1's Document (com.itextpdf:layout), whose AGPL licence rules iText out here.
 * It collects the paragraphs, tables and images added to it and, on close, lays them out top to
 * bottom on pages of the PdfDocument's size, within 36-point margins, and writes a real PDF through
 * Apache PDFBox: text in the standard Helvetica fonts, wrapped at the margins or cell edges (a
 * character those fonts can't encode is written as a space or '?'); a table as rows of bordered
 * cells, its header row repeated on each page it runs onto; an image at its size or as scaled.
 */
package com.itextpdf.layout

import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.layout.element.BlockElement
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.property.TextAlignment
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDFont
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject

class Document(private val pdfDocument: PdfDocument) {
    val leftMargin = 36f
    val rightMargin = 36f
    private val topMargin = 36f
    private val bottomMargin = 36f
    private val elements = mutableListOf<BlockElement<*>>()

    fun add(element: BlockElement<*>): Document = apply { elements += element }

    /** Lays the document out and writes the PDF to the PdfWriter's stream, then closes it. */
    fun close() {
        PDDocument().use { pdf ->
            val pages = Pages(pdf)
            elements.forEach { pages.add(it) }
            pages.finish()
            pdfDocument.writer.write(pdf)
        }
    }

    private inner class Pages(private val pdf: PDDocument) {
        private val regular = PDType1Font(Standard14Fonts.FontName.HELVETICA)
        private val bold = PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD)
        private val pageSize = pdfDocument.defaultPageSize
        private val width = pageSize.width - leftMargin - rightMargin
        private val top = pageSize.height - topMargin
        private lateinit var content: PDPageContentStream
        private var y = top

        init {
            newPage()
        }

        fun add(element: BlockElement<*>) {
            y -= element.marginTop
            when (element) {
                is Paragraph -> paragraph(element)
                is Table -> table(element)
                is Image -> image(element)
            }
            y -= element.marginBottom
        }

        fun finish() = content.close()

        private fun newPage() {
            if (::content.isInitialized) content.close()
            val page = PDPage(PDRectangle(pageSize.width, pageSize.height))
            pdf.addPage(page)
            content = PDPageContentStream(pdf, page)
            y = top
        }

        /** Whether [height] fits above the bottom margin; anything fits at the top of a page. */
        private fun fits(height: Float) = y - height >= bottomMargin || y >= top

        /** The page to draw [height] on: this one, or a new one when it is full. */
        private fun room(height: Float): PDPageContentStream {
            if (!fits(height)) newPage()
            return content
        }

        private fun paragraph(paragraph: Paragraph) {
            val font = if (paragraph.bold) bold else regular
            val size = paragraph.fontSize
            for (line in lines(paragraph.text, font, size, width)) {
                val page = room(size * LEADING)
                y -= size * LEADING
                val lineWidth = textWidth(line, font, size)
                val x = leftMargin + if (paragraph.textAlignment == TextAlignment.CENTER) (width - lineWidth) / 2 else 0f
                val baseline = y + size * BASELINE_RISE
                show(page, line, font, size, x, baseline)
                if (paragraph.underline && line.isNotEmpty()) {
                    page.setLineWidth(size / 15f)
                    page.moveTo(x, baseline - size / 8f)
                    page.lineTo(x + lineWidth, baseline - size / 8f)
                    page.stroke()
                }
            }
        }

        private fun table(table: Table) {
            val widths = table.columnWidths.map { it.value / 100f * width }
            val header = table.headerCells.chunked(widths.size).map { cellLines(it, widths) }
            header.forEach { row(it, widths) }
            for (cells in table.cells.chunked(widths.size)) {
                val rowLines = cellLines(cells, widths)
                if (!fits(rowHeight(rowLines))) {
                    newPage()
                    header.forEach { row(it, widths) }
                }
                row(rowLines, widths)
            }
        }

        private fun cellLines(cells: List<String>, widths: List<Float>) =
            cells.mapIndexed { i, text -> lines(text, regular, CELL_FONT_SIZE, widths[i] - 2 * CELL_PADDING) }

        private fun rowHeight(row: List<List<String>>) = row.maxOf { it.size } * CELL_FONT_SIZE * LEADING + 2 * CELL_PADDING

        private fun row(row: List<List<String>>, widths: List<Float>) {
            val height = rowHeight(row)
            val page = room(height)
            var x = leftMargin
            row.forEachIndexed { i, lines ->
                page.setLineWidth(0.5f)
                page.addRect(x, y - height, widths[i], height)
                page.stroke()
                lines.forEachIndexed { n, line ->
                    val baseline = y - CELL_PADDING - (n + 1) * CELL_FONT_SIZE * LEADING + CELL_FONT_SIZE * BASELINE_RISE
                    show(page, line, regular, CELL_FONT_SIZE, x + CELL_PADDING, baseline)
                }
                x += widths[i]
            }
            y -= height
        }

        private fun image(image: Image) {
            val xObject = PDImageXObject.createFromByteArray(pdf, image.imageData.bytes, "image")
            val page = room(image.height)
            y -= image.height
            page.drawImage(xObject, leftMargin, y, image.width, image.height)
        }

        private fun show(page: PDPageContentStream, text: String, font: PDFont, size: Float, x: Float, baseline: Float) {
            page.beginText()
            page.setFont(font, size)
            page.newLineAtOffset(x, baseline)
            page.showText(text)
            page.endText()
        }

        private fun textWidth(text: String, font: PDFont, size: Float) = font.getStringWidth(text) / 1000f * size

        /** The text's lines within [maxWidth]: broken at newlines, between words, and inside a word too long for a line. */
        private fun lines(text: String, font: PDFont, size: Float, maxWidth: Float): List<String> {
            val lines = mutableListOf<String>()
            for (textLine in text.split('\n')) {
                var line = ""
                for (word in encodable(textLine, font).split(' ')) {
                    val joined = if (line.isEmpty()) word else "$line $word"
                    if (textWidth(joined, font, size) <= maxWidth) {
                        line = joined
                        continue
                    }
                    if (line.isNotEmpty()) lines += line
                    var rest = word
                    while (rest.length > 1 && textWidth(rest, font, size) > maxWidth) {
                        var cut = rest.length - 1
                        while (cut > 1 && textWidth(rest.substring(0, cut), font, size) > maxWidth) cut--
                        lines += rest.substring(0, cut)
                        rest = rest.substring(cut)
                    }
                    line = rest
                }
                lines += line
            }
            return lines
        }

        /** The text with each character the font can't encode written as a space (a space of another kind) or '?'. */
        private fun encodable(text: String, font: PDFont) = text.map { c ->
            when {
                runCatching { font.encode(c.toString()) }.isSuccess -> c
                c.isWhitespace() -> ' '
                else -> '?'
            }
        }.joinToString("")
    }

    private companion object {
        const val LEADING = 1.2f
        const val BASELINE_RISE = 0.3f
        const val CELL_FONT_SIZE = 12f
        const val CELL_PADDING = 2f
    }
}
