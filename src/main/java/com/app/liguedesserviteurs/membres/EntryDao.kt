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
     * Pages start at 0 with 1000 rows each, so page 2 covers rows 2000 to 2999 in country order.
     */
    @Query("SELECT * FROM entry_table ORDER BY country ASC LIMIT 1000 OFFSET :page * 1000")
    suspend fun getEntriesByPage(page: Int): List<EntryEntity>


    @Query("DELETE FROM entry_table")
    suspend fun clearAllEntries()

    @Query("DELETE FROM entry_table WHERE id = :entryId")
    suspend fun deleteById(entryId: String)
}
