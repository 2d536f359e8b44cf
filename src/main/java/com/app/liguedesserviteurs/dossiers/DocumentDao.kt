package com.app.liguedesserviteurs.dossiers

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * Local cache of the document categories and documents. The Flow queries emit again whenever
 * their table changes; REPLACE inserts overwrite a row with the same id.
 */
@Dao
interface DocumentDao {

    @Query("SELECT * FROM document_categories ORDER BY `order` ASC")
    fun getAllCategories(): Flow<List<DocumentCategoryEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategory(category: DocumentCategoryEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<DocumentCategoryEntity>)

    @Query("DELETE FROM document_categories")
    suspend fun deleteAllCategories()

    /**
     * Empties the table and writes the given list in one transaction, so categories gone from the
     * server disappear locally too.
     */
    @Transaction
    suspend fun replaceAllCategories(categories: List<DocumentCategoryEntity>) {
        deleteAllCategories()
        insertCategories(categories)
    }

    @Query("DELETE FROM document_categories WHERE id = :categoryId")
    suspend fun deleteCategoryById(categoryId: String)

    @Query("SELECT * FROM documents ORDER BY uploadDate DESC")
    fun getAllDocuments(): Flow<List<DocumentEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDocument(document: DocumentEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDocuments(documents: List<DocumentEntity>)

    @Query("DELETE FROM documents")
    suspend fun deleteAllDocuments()

    @Transaction
    suspend fun replaceAllDocuments(documents: List<DocumentEntity>) {
        deleteAllDocuments()
        insertDocuments(documents)
    }

    @Query("DELETE FROM documents WHERE id = :documentId")
    suspend fun deleteDocumentById(documentId: String)
}
