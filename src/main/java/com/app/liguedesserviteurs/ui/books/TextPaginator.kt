/*
 * Splits a string into page-sized chunks. It measures the remaining text with Compose's text
 * measurer inside a fixed pixel box, then cuts after the last line whose bottom fits. The result
 * is remembered per text, style and page size, so recomposition reuses it until one of those
 * changes.
 */
package com.app.liguedesserviteurs.ui.books

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

@Composable
fun paginateText(
    fullText: String,
    textStyle: TextStyle,
    pageWidth: Dp,
    pageHeight: Dp
): List<String> {
    val density = LocalDensity.current
    val textMeasurer = rememberTextMeasurer()

    return remember(fullText, textStyle, pageWidth, pageHeight) {
        val pages = mutableListOf<String>()
        var remainingText = fullText

        // The Dp size is converted to whole pixels at the current density, truncating the
        // fraction. For example, 300 dp at density 2.0 gives 600 px.
        val pageWidthPx = with(density) { pageWidth.toPx().toInt() }
        val pageHeightPx = with(density) { pageHeight.toPx().toInt() }

        while (remainingText.isNotEmpty()) {
            val constraints = Constraints(maxWidth = pageWidthPx, maxHeight = pageHeightPx)
            
            val layoutResult = textMeasurer.measure(
                text = AnnotatedString(remainingText),
                style = textStyle,
                constraints = constraints
            )

            // A zero-line layout stops the loop, so any text still remaining is not added to a
            // page.
            if (layoutResult.lineCount == 0) break // Should not happen with non-empty text

            // Find the last line that fully fits
            var lastFittingLine = layoutResult.lineCount - 1
            while (lastFittingLine > 0 && layoutResult.getLineBottom(lastFittingLine) > pageHeightPx) {
                lastFittingLine--
            }

            val endOfLastFittingLine = layoutResult.getLineEnd(lastFittingLine, visibleEnd = true)
            
            pages.add(remainingText.substring(0, endOfLastFittingLine))
            // Leading whitespace after the cut is dropped, so the next page doesn't start blank.
            // Those characters appear on no page.
            remainingText = remainingText.drop(endOfLastFittingLine).trimStart()
        }
        pages
    }
}
