package com.app.liguedesserviteurs.data.books

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One downloaded book: filePath is the EPUB file in filesDir, coverUrl is loaded from the network.
 * The id is given by the database on insert.
 */
@Entity(tableName = "books")
data class BookEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val title: String,
    val author: String?,
    val filePath: String,
    val coverUrl: String?
)
