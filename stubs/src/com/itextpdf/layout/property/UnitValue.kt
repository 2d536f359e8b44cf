/*
 * Stand-in for iText 7.1's UnitValue (com.itextpdf:layout), whose AGPL licence rules iText out here.
 * A share of the width in percent, as the stand-in Table takes its column widths.
 */
package com.itextpdf.layout.property

class UnitValue private constructor(val value: Float) {

    companion object {
        /** The widths as percents of their sum: (3, 1) gives 75 % and 25 %. */
        @JvmStatic
        fun createPercentArray(widths: FloatArray): Array<UnitValue> {
            val sum = widths.sum()
            return Array(widths.size) { UnitValue(widths[it] * 100f / sum) }
        }
    }
}
