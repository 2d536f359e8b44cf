package com.app.liguedesserviteurs.membres

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log

class EntryRepository {

    /**
     * Returns a name that is never null or blank, holding only letters, digits, '.', '_' or '-'.
     */
    private fun getFileName(context: Context, uri: Uri): String? {
        var fileName: String? = null
        // For content URIs, query the ContentResolver
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            // Query failures are logged and swallowed so the path-based fallback below still runs.
            try {
                context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        // getColumnIndex gives -1 when the provider has no DISPLAY_NAME column;
                        // the name then stays null.
                        if (nameIndex != -1) {
                            fileName = cursor.getString(nameIndex)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("GetFileName", "Error getting filename from content URI: ${e.message}")
            }
        }

        // Fallback: Parse the path if query fails or for other URI schemes (file://)
        if (fileName == null) {
            // Takes the last path segment, e.g. "/storage/x/pic.jpg" gives "pic.jpg"; a path
            // without '/' is kept whole.
            fileName = uri.path
            fileName?.let {
                val cut = it.lastIndexOf('/')
                if (cut != -1) {
                    fileName = it.substring(cut + 1)
                }
            }
        }

        // Each other character becomes '_', e.g. "photo 1 (a).jpg" gives "photo_1__a_.jpg".
        val sanitizedFileName = fileName?.replace(Regex("[^a-zA-Z0-9._-]"), "_")

        // Covers a URI with neither a display name nor a path.
        return if (sanitizedFileName.isNullOrBlank()) "upload.tmp" else sanitizedFileName
    }
    /**
     * priorityPage has no counterpart in the model and comes only from the page argument.
     */
    fun EntryModel.toEntryEntity(page: Int): EntryEntity {
        return EntryEntity(
            id = this.id,
            itemKey = this.itemKey,

            etatcivil = this.etatcivil,
            email = this.email,
            naissance = this.naissance,
            membredepuis = this.membredepuis,
            expiration = this.expiration,
            name = this.name,
            fullName = this.fullName,
            gender = this.gender,
            agent = this.agent,
            phone = this.phone,
            carteImprimee = this.carteImprimee,
            carteexpiree = this.carteexpiree,
            membertype = this.membertype,
            address = this.address,
            city = this.city,
            provinceactuelle = this.provinceactuelle,
            country = this.country,
            birthDate = this.birthDate,
            birthDateRaw = this.birthDateRaw,
            job = this.job,
            degree1 = this.degree1,
            nom = this.nom,
            postnom = this.postnom,
            civilite = this.civilite,
            villedorigine = this.villedorigine,
            paysdorigine = this.paysdorigine,
            niveaudetude = this.niveaudetude,
            prenom = this.prenom,
            imageUrl = this.imageUrl,
            cardlink = this.cardlink,
            memberbase = this.memberbase,
            signatureUrl = this.signatureUrl,
            declaration1 = this.declaration1,
            declaration2 = this.declaration2,
            experience = this.experience,
            createdAt = this.createdAt,
            updatedAt = this.updatedAt,
            priorityPage = page
        )
    }

    fun EntryEntity.toEntryModel(): EntryModel {
        // With limit 3 the last part keeps any further spaces, e.g. "12 Rue Kasa Kinshasa" gives
        // "12", "Rue", "Kasa Kinshasa". An empty address gives one empty part, so the missing
        // parts default to "".
        var parts = this.address.split(" ", limit = 3)

        val dbAddress1 = parts.getOrNull(0)?:""

        val dbAddress2 = parts.getOrNull(1)?:""

        val dbprovincedorigine = parts.getOrNull(2)?:""


        return EntryModel(
            id = this.id, itemKey = this.itemKey, name = this.name,
            nom = this.nom, postnom=this.postnom, civilite=this.civilite, villedorigine=this.villedorigine, paysdorigine =this.paysdorigine, niveaudetude=this.niveaudetude,
            fullName = this.fullName ,
            prenom = this.prenom,
            gender = this.gender,
            etatcivil = this.etatcivil,
            carteexpiree = this.carteexpiree,
            email = this.email,
            membertype = this.membertype,
            address = this.address,
            address1 = dbAddress1,
            provincedorigine = dbprovincedorigine,
            naissance = this.naissance,
            membredepuis = this.membredepuis,
            expiration = this.expiration,
            provinceactuelle = this.provinceactuelle,
            country = this.country,
            birthDate = this.birthDate,
            birthDateRaw = this.birthDateRaw,
            job = this.job,
            degree1 = this.degree1,
            experience = this.experience,
            imageUrl = this.imageUrl,
            cardlink = this.cardlink,
            memberbase = this.memberbase,
            signatureUrl = this.signatureUrl,
            declaration1 = this.declaration1,
            declaration2 = this.declaration2,
            createdAt = this.createdAt,
            updatedAt = this.updatedAt,

            city = this.city,
            carteImprimee = this.carteImprimee,
            phone= this.phone,
            agent= this.agent,
        )
    }


}
