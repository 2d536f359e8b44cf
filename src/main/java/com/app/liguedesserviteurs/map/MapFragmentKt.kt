package com.app.liguedesserviteurs.map

import java.util.Locale

fun toTitleCase(text: String): String {
    if (text.isBlank()) return text
    return text.trim().split(' ') // Split by space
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
fun normalizeNameForComparison(text: String): String {
    return text.replace("-", "")
        .replace(" ", "")
        .lowercase(Locale.getDefault())
}
