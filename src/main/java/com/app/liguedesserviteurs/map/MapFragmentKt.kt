package com.app.liguedesserviteurs.map

import java.util.Locale

fun String.toTitleCase(): String {
    if (this.isBlank()) return this
    return this.trim().split(' ') // Split by space
        .joinToString(" ") { wordPart -> // Re-join with space
            wordPart.split('-') // Further split part by hyphen
                .joinToString("-") { hyphenatedPart -> // Re-join hyphenated part with hyphen
                    if (hyphenatedPart.isBlank()) ""
                    else hyphenatedPart.lowercase(Locale.getDefault())
                        .replaceFirstChar { char ->
                            if (char.isLowerCase()) char.titlecase(Locale.getDefault()) else char.toString()
                        }
                }
        }.trim() // Trim again after rejoining everything

}

// Normalize string by removing hyphens, spaces, and converting to lowercase
fun String.normalizeNameForComparison(): String {
    return this.replace("-", "")
        .replace(" ", "")
        .lowercase(Locale.getDefault())
}
