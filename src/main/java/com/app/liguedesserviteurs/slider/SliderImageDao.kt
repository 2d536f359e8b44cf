package com.app.liguedesserviteurs.slider

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SliderImageDao {

    /**
     * Rows that share an orderNum come back in no fixed order.
     */
    @Query("SELECT * FROM slider_images_cache ORDER BY orderNum ASC")
    suspend fun getAllSliderImagesSync(): List<SliderImageEntity>

    @Query("SELECT id FROM slider_images_cache")
    suspend fun getAllCachedImageIds(): List<String>

    /**
     * REPLACE swaps the whole row, so localPath and lastDownloaded take whatever the passed
     * entity holds.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(images: List<SliderImageEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(image: SliderImageEntity)

    @Query("SELECT * FROM slider_images_cache WHERE id = :id")
    fun getImageByIdSync(id: String): SliderImageEntity

    /**
     * Null when no row has this id (the sync reads a row back while it may have been removed).
     */
    @Query("SELECT * FROM slider_images_cache WHERE id = :id")
    suspend fun getImageById(id: String): SliderImageEntity?

    /**
     * An id with no row changes nothing and raises no error.
     */
    @Query("UPDATE slider_images_cache SET isActive = :isActive WHERE id = :id")
    suspend fun updateActiveStatus(id: String, isActive: Boolean)

    @Query("DELETE FROM slider_images_cache WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("DELETE FROM slider_images_cache WHERE id IN (:idsToDelete)")
    suspend fun deleteImagesByIds(idsToDelete: List<String>)

    @Query("SELECT * FROM slider_images_cache ORDER BY orderNum ASC")
    fun getOrderedSliderImagesLiveData(): LiveData<List<SliderImageEntity>>

    @Query("UPDATE slider_images_cache SET lastFetched = :newLastFetched WHERE id = :id")
    suspend fun updateLastFetched(id: String, newLastFetched: Long)

    /**
     * Updates the server-sourced columns and leaves localPath and lastDownloaded untouched,
     * unlike insert.
     */
    @Query("UPDATE slider_images_cache SET imageUrl = :newImageUrl, orderNum = :newOrderNum, isActive = :newIsActive, lastFetched = :newLastFetched WHERE id = :id")
    suspend fun updateSliderImageDetails(
        id: String,
        newImageUrl: String,
        newOrderNum: Int,
        newIsActive: Boolean,
        newLastFetched: Long
    )

    /**
     * localPath is nullable, so passing null clears the cached path.
     */
    @Query("UPDATE slider_images_cache SET localPath = :localPath, lastDownloaded = :timestamp WHERE id = :id")
    suspend fun updateLocalPathAndTimestamp(id: String, localPath: String?, timestamp: Long)
}
