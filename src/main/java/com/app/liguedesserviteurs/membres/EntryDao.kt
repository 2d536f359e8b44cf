package com.app.liguedesserviteurs.membres

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface EntryDao {

    /**
     * REPLACE removes the existing row with the same key before inserting the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entry: EntryEntity)

    @Update
    suspend fun update(entry: EntryEntity)

    @Delete
    suspend fun delete(entry: EntryEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entries: List<EntryEntity>)

    /**
     * The rows stored for one page (1-based, as fetched), newest first like the server's order.
     */
    @Query("SELECT * FROM entry_table WHERE page = :page ORDER BY createdAt DESC")
    suspend fun getEntriesByPage(page: Int): List<EntryEntity>

    /** The page a stored entry belongs to, or null when it is not stored. */
    @Query("SELECT page FROM entry_table WHERE id = :entryId")
    suspend fun getPageOf(entryId: String): Int?


    @Query("DELETE FROM entry_table")
    suspend fun clearAllEntries()

    @Query("DELETE FROM entry_table WHERE id = :entryId")
    suspend fun deleteById(entryId: String)
}
