/*
 * Stand-in for iText 7.1's TextAlignment (com.itextpdf:layout), whose AGPL licence rules iText out
 * here. How the stand-in Document places a paragraph's lines between the margins.
 */
package com.itextpdf.layout.property

enum class TextAlignment { LEFT, CENTER }
