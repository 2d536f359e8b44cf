/*
 * Hands out one BookDatabase per process, stored in the file book_database and built lazily on
 * first request.
 */
package com.app.liguedesserviteurs.data.books

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The books have their own database file, apart from AppDatabase.
 */
@Database(entities = [BookEntity::class], version = 1, exportSchema = false)
abstract class BookDatabase : RoomDatabase() {

    abstract fun bookDao(): BookDao

    companion object {
        @Volatile
        private var INSTANCE: BookDatabase? = null

        fun getInstance(context: Context): BookDatabase {
            // The unlocked read is the fast path. The second read inside synchronized stops two
            // threads that both saw null from building two instances, and @Volatile makes the
            // stored instance visible to other threads. The application context keeps the
            // singleton from holding an activity.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    BookDatabase::class.java,
                    "book_database"
                ).build().also { INSTANCE = it }
            }
        }
    }
}
