/*
 * Stand-in for iText 7.1's BlockElement (com.itextpdf:layout), whose AGPL licence rules iText out
 * here. What the stand-in Document lays out one below the other: a paragraph, a table or an image,
 * with the space kept above and below it.
 */
package com.itextpdf.layout.element

abstract class BlockElement<T : BlockElement<T>> internal constructor() {
    internal var marginTop = 0f
    internal var marginBottom = 0f

    fun setMarginTop(value: Float): T {
        marginTop = value
        return self()
    }

    fun setMarginBottom(value: Float): T {
        marginBottom = value
        return self()
    }

    @Suppress("UNCHECKED_CAST")
    private fun self(): T = this as T
}
