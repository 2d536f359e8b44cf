/*
 * Supplies a preview composable that renders BookReaderScreen with two hard-coded HTML pages. Each
 * page is a complete document with its own inline style: serif 18px body text, and images scaled
 * down to at most the page width with their aspect ratio kept.
 */
package com.app.liguedesserviteurs.ui.books

import androidx.compose.runtime.Composable

internal object ComposableSingletonsBookReaderScreen {
    @JvmField
    val readerPreview: @Composable () -> Unit = @Composable {
        // Both pages carry the same stylesheet. Only their headings and paragraphs differ, so any
        // difference between them on screen comes from content, not styling.
        val htmlPages: List<String> = listOf(
            """<html>
    <head>
        <style>
            body {
                font-family: 'serif';
                font-size: 18px;
            }
            img {
                max-width: 100%;
                height: auto;
            }
        </style>
    </head>
    <body>
        <h1>Page 1</h1>
        <p>The quick brown <b>fox</b> jumps over the <i>lazy dog</i>.</p>
        <p>This text is added to make it longer and see how the padding affects the bottom and top.</p>
    </body>
</html>""",
            """<html>
    <head>
        <style>
            body {
                font-family: 'serif';
                font-size: 18px;
            }
            img {
                max-width: 100%;
                height: auto;
            }
        </style>
    </head>
    <body>
        <h2>Page 2</h2>
        <p>Lorem ipsum <b>dolor sit amet</b>, consectetur adipiscing elit.</p>
        <p>More text here to test the bottom and top padding.</p>
    </body>
</html>"""
        )
        // The list order is the page order handed to the reader, and the strings are passed
        // unrendered as raw HTML.
        BookReaderScreen(htmlPages)
    }
}
