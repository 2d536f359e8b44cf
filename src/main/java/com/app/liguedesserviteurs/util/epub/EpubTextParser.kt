/*
 * Reads an EPUB as a zip archive on the IO dispatcher and returns the raw markup of each entry
 * ending in .xhtml or .html, one string per entry. A failing entry is skipped with a printed
 * message. If the archive itself fails, an empty list is returned.
 */
package com.app.liguedesserviteurs.util.epub

import java.io.File
import java.util.Collections
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EpubTextParser {

    suspend fun parse(epubFile: File): List<String> = withContext(Dispatchers.IO) {
        try {
            ZipFile(epubFile).use { zipFile ->
                val chapters = mutableListOf<String>()
                val xhtmlFiles = Collections.list(zipFile.entries())
                    .filter { it.name.endsWith(".xhtml") || it.name.endsWith(".html") }
                    .sortedBy { it.name } // Chapters in entry-name order

                xhtmlFiles.forEach { entry ->
                    try {
                        // The content is decoded as UTF-8, Kotlin's default for bufferedReader.
                        val content = zipFile.getInputStream(entry).bufferedReader().use { it.readText() }
                        chapters.add(content)
                    } catch (e: Exception) {
                        println("Error reading entry ${entry.name}: ${e.localizedMessage}")
                    }
                }
                chapters
            }
        } catch (e: Exception) {
            println("Error opening or processing EPUB file: ${e.localizedMessage}")
            emptyList()
        }
    }
}
