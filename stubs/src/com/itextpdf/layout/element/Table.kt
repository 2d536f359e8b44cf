/*
 * Stand-in for iText 7.1's Table (com.itextpdf:layout), whose AGPL licence rules iText out here.
 * Text cells filled row by row into columns of the given widths; the stand-in Document draws them as
 * rows of bordered cells, with the header row again at the top of each page the table runs onto.
 */
package com.itextpdf.layout.element

import com.itextpdf.layout.property.UnitValue

class Table(internal val columnWidths: Array<UnitValue>) : BlockElement<Table>() {
    internal val headerCells = mutableListOf<String>()
    internal val cells = mutableListOf<String>()

    /** The table spans the width between the margins; that is the only width this stand-in draws. */
    fun useAllAvailableWidth(): Table = this

    fun addHeaderCell(content: String): Table = apply { headerCells += content }

    fun addCell(content: String): Table = apply { cells += content }
}
