/*
 * Shows a list of HTML page strings as a horizontally swipeable pager with one WebView per page.
 * While the list is empty it shows a centered loading message instead. Each WebView is created
 * once in the AndroidView factory and gets its page's HTML in update, with the asset folder as
 * base URL so relative references resolve against bundled assets. Padding stacks: safe-drawing
 * system insets on the pager, then 16dp on the sides plus topPadding and bottomPadding inside each
 * page. A preview composable feeds it two sample pages.
 */
package com.app.liguedesserviteurs.ui.books

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun BookReaderScreen(
    pages: List<String>,
    topPadding: Dp = 56.dp,
    bottomPadding: Dp = 100.dp,
) {
    // An empty list is treated as still loading, and the early return means the pager is never
    // built with zero pages.
    if (pages.isEmpty()) {
        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text("Loading book...")
        }
        return
    }

    // The page count is given as a lambda, so the pager reads the list size when it needs it
    // rather than a fixed number.
    val pagerState = rememberPagerState(pageCount = { pages.size })

    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(WindowInsets.safeDrawing.asPaddingValues())
    ) { pageIndex ->

        AndroidView(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp).padding(top = topPadding, bottom = bottomPadding),
            factory = { context ->
                WebView(context).apply {
                    // JavaScript is enabled so page scripts run, and pinch zoom works because
                    // built-in zoom is on while its on-screen buttons are hidden.
                    settings.javaScriptEnabled = true
                    settings.builtInZoomControls = true
                    settings.displayZoomControls = false
                    setBackgroundColor(Color.White.toArgb())
                    webViewClient = WebViewClient() // keeps links inside app
                }
            },
            update = { webView ->
                val html = pages[pageIndex]
                webView.loadDataWithBaseURL(
                    "file:///android_asset/",
                    html,
                    "text/html",
                    "UTF-8",
                    null
                )
            }
        )
    }
}


@Preview(showSystemUi = true)
@Composable
fun BookReaderScreenPreview() {
    MaterialTheme {
        val pages = remember {
            listOf(
                """
                <!doctype html>
                <html>
                  <body>
                    <h1>Preview Page 1</h1>
                    <p>This is a preview of BookReaderScreen.</p>
                  </body>
                </html>
                """.trimIndent(),
                """
                <!doctype html>
                <html>
                  <body>
                    <h1>Preview Page 2</h1>
                    <p>Swipe horizontally to change pages.</p>
                  </body>
                </html>
                """.trimIndent()
            )
        }

        // Uses the default 56dp top and 100dp bottom padding.
        BookReaderScreen(pages = pages)
    }
}
