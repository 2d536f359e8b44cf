/*
 * Stand-in for iText 7.1's PageSize (com.itextpdf:kernel), whose AGPL licence rules iText out here.
 * A page's width and height in points.
 */
package com.itextpdf.kernel.geom

class PageSize(val width: Float, val height: Float)
