/*
 * Stand-in for iText 7.1's PdfDocument (com.itextpdf:kernel), whose AGPL licence rules iText out here.
 * It ties a PdfWriter to the page size (A4); the stand-in Document lays its pages out and writes them.
 */
package com.itextpdf.kernel.pdf

import com.itextpdf.kernel.geom.PageSize

class PdfDocument(internal val writer: PdfWriter) {
    /** A4 in points, the size of every page. */
    val defaultPageSize = PageSize(595f, 842f)
}
