/*
 * Defines the Room table "entry_table" that stores member records, one row per entry, with every
 * field kept as text except the integer page.
 */
package com.app.liguedesserviteurs.membres

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room maps each constructor property to a column of the same name; since none are nullable, each
 * column is NOT NULL, and the id primary key requires a distinct id per row.
 */
@Entity(tableName = "entry_table")
data class EntryEntity(
    @PrimaryKey val id: String,
    val itemKey: String,

    val etatcivil: String,
    val email: String,
    val naissance: String,
    val membredepuis: String,
    val expiration: String,
    val name: String,
    val fullName: String,
    val gender: String,
    val agent: String,
    val phone: String,
    val carteImprimee: String,
    val carteexpiree: String,
    val membertype: String,
    val address: String,
    val city: String,
    val provinceactuelle: String,
    val country: String,
    val birthDate: String,
    val birthDateRaw: String,
    val job: String,
    val degree1: String,
    val nom: String,
    val postnom: String,
    val civilite: String,
    val villedorigine: String,
    val paysdorigine: String,
    val niveaudetude: String,
    val prenom: String,
    val imageUrl: String,
    val cardlink: String,
    val memberbase: String,
    val signatureUrl: String,
    val declaration1: String,
    val declaration2: String,
    val experience: String,
    val createdAt: String,
    val updatedAt: String,
    val page: Int
)
