/*
 * Holds one member record as plain strings and reads its expiration date to decide whether
 * membership has lapsed. isExpired depends on parseDate, which tries the requested date pattern
 * first and then fixed fallback patterns, yielding null when none fits.
 */
package com.app.liguedesserviteurs.membres

import android.util.Log
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only carteImprimee and imageUrl can change after construction; page defaults to null, so callers
 * may omit it.
 */
data class EntryModel(
    val id: String,
    val itemKey: String,
    val name: String,
    val nom: String,
    val postnom: String,
    val civilite: String,
    val villedorigine: String,
    val paysdorigine: String,
    val niveaudetude: String,
    val prenom: String,
    val fullName: String,
    val gender: String,
    val etatcivil: String,
    val phone: String,
    var carteImprimee: String,
    val carteexpiree: String,
    val email: String,
    val membertype: String,
    val address: String,
    val address1: String,
    val city: String,
    val provincedorigine: String,
    val naissance: String,
    val membredepuis: String,
    val expiration: String,
    val agent: String,
    val provinceactuelle: String,
    val country: String,
    val birthDate: String,
    val birthDateRaw: String,
    val job: String,
    val degree1: String,
    val experience: String,
    var imageUrl: String,
    val cardlink: String,
    val memberbase: String,
    val signatureUrl: String,
    val declaration1: String,
    val declaration2: String,
    val createdAt: String,
    val updatedAt: String,
    val page: Int? = null
) : Serializable {

    fun parseDate(dateString: String?, expectedFormat: String = "dd/MM/yyyy"): Date? {
        // Null, empty or whitespace-only input returns null without logging.
        if (dateString.isNullOrBlank()) return null
        return try {
            // Parsing uses the device's default locale.
            SimpleDateFormat(expectedFormat, Locale.getDefault()).parse(dateString)
        } catch (e: Exception) {
            // Try the other known formats before giving up
            val fallbackFormats = listOf("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss")
            for (altFormat in fallbackFormats) {
                // Skips a fallback equal to the requested pattern, since it already failed.
                if (altFormat == expectedFormat) continue
                try {
                    // For example, "2024-03-15" fails "dd/MM/yyyy", then parses here as
                    // "yyyy-MM-dd".
                    return SimpleDateFormat(altFormat, Locale.getDefault()).parse(dateString)
                } catch (ignored: Exception) { }
            }
            Log.e("EntryModelDateParse", "Could not parse date string: '$dateString' with any known format.")
            null
        }
    }

    /**
     * Recomputed on every read against the current time; an unparsable or blank expiration counts
     * as not expired.
     */
    val isExpired: Boolean get() {
        val expirationDate = parseDate(this.expiration, "dd/MM/yyyy")
        return expirationDate != null && expirationDate.before(Date())
    }
}
