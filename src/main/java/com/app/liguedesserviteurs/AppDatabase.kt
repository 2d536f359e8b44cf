/*
 * Defines the single Room database that keeps the app's local data: entries, offline submissions,
 * staff, exchange rates, cached donation, case and meeting reports, case activities, slider
 * images, and documents with their categories. getDatabase lazily builds one shared instance,
 * stored in the file entry_database, and each abstract DAO getter returns Room's generated
 * accessor for one area. The schema is at version 9. When an existing file is found at version 6,
 * 7 or 8, Room runs the matching migrations in sequence, and they create or rebuild the case and
 * document tables with raw SQL. Room then checks that each resulting table matches its entity
 * class, so the SQL here and those classes must change together.
 */
package com.app.liguedesserviteurs

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.app.liguedesserviteurs.db.DonationReportCacheDao
import com.app.liguedesserviteurs.db.DonationReportCacheEntity
import com.app.liguedesserviteurs.db.MeetingOfflineSubmissionEntity
import com.app.liguedesserviteurs.db.MeetingReportCacheEntity
import com.app.liguedesserviteurs.db.OfflineSubmissionDao
import com.app.liguedesserviteurs.db.StaffDao
import com.app.liguedesserviteurs.dossiers.DocumentCategoryEntity
import com.app.liguedesserviteurs.dossiers.DocumentDao
import com.app.liguedesserviteurs.dossiers.DocumentEntity
import com.app.liguedesserviteurs.gestiondecas.CaseActivityDao
import com.app.liguedesserviteurs.gestiondecas.CaseActivityEntity
import com.app.liguedesserviteurs.gestiondecas.CaseOfflineSubmissionDao
import com.app.liguedesserviteurs.gestiondecas.CaseOfflineSubmissionEntity
import com.app.liguedesserviteurs.gestiondecas.CaseReportCacheDao
import com.app.liguedesserviteurs.gestiondecas.CaseReportCacheEntity
import com.app.liguedesserviteurs.meeting.db.MeetingOfflineSubmissionDao
import com.app.liguedesserviteurs.meeting.db.MeetingReportCacheDao
import com.app.liguedesserviteurs.membres.EntryDao
import com.app.liguedesserviteurs.membres.EntryEntity
import com.app.liguedesserviteurs.paiements.data.db.ExchangeRateCacheEntity
import com.app.liguedesserviteurs.paiements.data.db.ExchangeRateDao
import com.app.liguedesserviteurs.paiements.data.db.OfflineSubmissionEntity
import com.app.liguedesserviteurs.slider.SliderImageDao
import com.app.liguedesserviteurs.slider.SliderImageEntity
import com.app.liguedesserviteurs.stafflist.StaffMember

/**
 * exportSchema = false means Room writes no schema JSON file. Changing any entity's columns
 * requires raising version and adding a Migration to the builder in getDatabase. Without one, Room
 * refuses to open an older file, because no destructive fallback is configured.
 */
@Database(
    entities = [
        EntryEntity::class,
        OfflineSubmissionEntity::class,
        StaffMember::class,
        ExchangeRateCacheEntity::class,
        DonationReportCacheEntity::class,
        SliderImageEntity::class,
        CaseReportCacheEntity::class,
        CaseOfflineSubmissionEntity::class,
        CaseActivityEntity::class,
        DocumentEntity::class,                    // Entity for the documents table
        DocumentCategoryEntity::class,             // Entity for the document_categories table
        MeetingReportCacheEntity::class,
        MeetingOfflineSubmissionEntity::class
    ],
    version = 9,
    exportSchema = false
)

/**
 * Room generates the concrete subclass at build time. Obtain instances through getDatabase instead
 * of building the database elsewhere, so the whole app works against one open database.
 */
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room generates the body of each abstract getter, and each DAO it returns reads and writes
     * through this database instance.
     */
    abstract fun documentDao(): DocumentDao

    abstract fun entryDao(): EntryDao
    abstract fun offlineSubmissionDao(): OfflineSubmissionDao
    abstract fun staffDao(): StaffDao
    abstract fun exchangeRateDao(): ExchangeRateDao
    abstract fun donationReportCacheDao(): DonationReportCacheDao
    abstract fun sliderImageDao(): SliderImageDao
    abstract fun caseReportCacheDao(): CaseReportCacheDao
    abstract fun caseOfflineSubmissionDao(): CaseOfflineSubmissionDao
    abstract fun caseActivityDao(): CaseActivityDao
    abstract fun meetingReportCacheDao(): MeetingReportCacheDao
    abstract fun meetingOfflineSubmissionDao(): MeetingOfflineSubmissionDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Adds the three case tables without touching existing ones; IF NOT EXISTS makes each
         * statement do nothing if its table is already present. At this version case_reports has
         * one resolutionNotes column and case_activities one notesAdded column; MIGRATION_8_9
         * later splits both.
         */
        val MIGRATION_6_7 = object : Migration(6, 7) {
            // Room runs migrate inside the upgrade transaction. If any execSQL throws, every
            // statement in it rolls back and the file keeps its old version number.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Table case_reports
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS `case_reports` (
                        `id` TEXT NOT NULL,
                        `submitterUserId` TEXT NOT NULL,
                        `submitterUserName` TEXT NOT NULL,
                        `baseNumero` TEXT,
                        `baseQuartier` TEXT,
                        `baseVille` TEXT,
                        `basePays` TEXT,
                        `shortTitle` TEXT NOT NULL,
                        `detailedDescription` TEXT NOT NULL,
                        `imageUrl1` TEXT,
                        `imageUrl2` TEXT,
                        `imageUrl3` TEXT,
                        `imageUrl4` TEXT,
                        `imageUrl5` TEXT,
                        `status` TEXT NOT NULL,
                        `resolutionNotes` TEXT,
                        `lastUpdatedByUserId` TEXT,
                        `lastUpdatedByUserName` TEXT,
                        `createdAt` INTEGER,
                        `updatedAt` INTEGER,
                        `isSynced` INTEGER NOT NULL,
                        PRIMARY KEY(`id`)
                    )
                """)
                // Table case_offline_submissions
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS `case_offline_submissions` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `submitterUserId` TEXT NOT NULL,
                        `submitterUserName` TEXT NOT NULL,
                        `baseNumero` TEXT,
                        `baseQuartier` TEXT,
                        `baseVille` TEXT,
                        `basePays` TEXT,
                        `shortTitle` TEXT NOT NULL,
                        `detailedDescription` TEXT NOT NULL,
                        `imageUriPath1` TEXT,
                        `imageUriPath2` TEXT,
                        `imageUriPath3` TEXT,
                        `imageUriPath4` TEXT,
                        `imageUriPath5` TEXT,
                        `createdAt` INTEGER,
                        `isAttemptingSync` INTEGER NOT NULL
                    )
                """)
                // Table case_activities
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS `case_activities` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `caseReportId` TEXT NOT NULL,
                        `actionType` TEXT NOT NULL,
                        `actionDetails` TEXT NOT NULL,
                        `performedByUserId` TEXT NOT NULL,
                        `performedByUserName` TEXT NOT NULL,
                        `timestamp` INTEGER NOT NULL,
                        `oldStatus` TEXT,
                        `newStatus` TEXT,
                        `notesAdded` TEXT
                    )
                """)
            }
        }

        /**
         * Creates the documents and document_categories tables. The column `order` must stay
         * backquoted because ORDER is an SQL keyword. The isSynced DEFAULT 1 counts any row
         * inserted without that column as synced.
         */
        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Create the 'documents' table
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS `documents` (
                        `id` TEXT NOT NULL,
                        `name` TEXT NOT NULL,
                        `fileUrl` TEXT NOT NULL,
                        `categoryId` TEXT NOT NULL,
                        `categoryName` TEXT NOT NULL,
                        `uploadedByUserId` TEXT NOT NULL,
                        `uploadedByUserName` TEXT NOT NULL,
                        `uploadDate` INTEGER NOT NULL,
                        `fileSize` INTEGER NOT NULL,
                        `fileMimeType` TEXT NOT NULL,
                        `isSynced` INTEGER NOT NULL DEFAULT 1,
                        PRIMARY KEY(`id`)
                    )
                """)
                // Create the 'document_categories' table
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS `document_categories` (
                        `id` TEXT NOT NULL,
                        `name` TEXT NOT NULL,
                        `iconName` TEXT NOT NULL,
                        `order` INTEGER NOT NULL,
                        PRIMARY KEY(`id`)
                    )
                """)
            }
        }

        /**
         * Rebuilds both case tables with a rename, create, copy, drop sequence, because this
         * version removes one column and adds two in each table, which this migration does by
         * rebuilding the table rather than with ALTER TABLE.
         */
        val MIGRATION_8_9 = object : Migration(8, 9) {
            // The steps must stay in this order. The old data is still in the renamed table until
            // the copy finishes, and it is dropped only after that.
            override fun migrate(database: SupportSQLiteDatabase) {
                // --- Migrate CaseReports and Case Activities ---
                // 1. Renommer les anciennes tables
                database.execSQL("ALTER TABLE `case_reports` RENAME TO `case_reports_old`")
                // This runs after the rename, so the name case_reports is free. Without the
                // rename, IF NOT EXISTS would skip the create and the INSERT below would read from
                // and write to the old table. The old resolutionNotes text moves into publicNotes,
                // and internalNotes is left NULL on every copied row. For example, a row with
                // resolutionNotes "Réglé" ends up with publicNotes "Réglé" and internalNotes NULL.
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS `case_reports` (
                        `id` TEXT NOT NULL PRIMARY KEY,
                        `submitterUserId` TEXT NOT NULL,
                        `submitterUserName` TEXT NOT NULL,
                        `baseNumero` TEXT,
                        `baseQuartier` TEXT,
                        `baseVille` TEXT,
                        `basePays` TEXT,
                        `shortTitle` TEXT NOT NULL,
                        `detailedDescription` TEXT NOT NULL,
                        `imageUrl1` TEXT,
                        `imageUrl2` TEXT,
                        `imageUrl3` TEXT,
                        `imageUrl4` TEXT,
                        `imageUrl5` TEXT,
                        `status` TEXT NOT NULL,
                        `internalNotes` TEXT, -- NEW COLUMN
                        `publicNotes` TEXT, -- NEW COLUMN
                        `lastUpdatedByUserId` TEXT,
                        `lastUpdatedByUserName` TEXT,
                        `createdAt` INTEGER,
                        `updatedAt` INTEGER,
                        `isSynced` INTEGER NOT NULL DEFAULT 1
                    )
                """)

                // 2. Copier les données de l'ancienne table vers la nouvelle
                // On map `resolutionNotes` à `publicNotes` pour conserver les données existantes.
                database.execSQL("""
                    INSERT INTO `case_reports` (
                        `id`, `submitterUserId`, `submitterUserName`, `baseNumero`, `baseQuartier`, `baseVille`, `basePays`,
                        `shortTitle`, `detailedDescription`, `imageUrl1`, `imageUrl2`, `imageUrl3`, `imageUrl4`, `imageUrl5`,
                        `status`, `publicNotes`, `lastUpdatedByUserId`, `lastUpdatedByUserName`, `createdAt`, `updatedAt`, `isSynced`
                    )
                    SELECT
                        `id`, `submitterUserId`, `submitterUserName`, `baseNumero`, `baseQuartier`, `baseVille`, `basePays`,
                        `shortTitle`, `detailedDescription`, `imageUrl1`, `imageUrl2`, `imageUrl3`, `imageUrl4`, `imageUrl5`,
                        `status`, `resolutionNotes`, `lastUpdatedByUserId`, `lastUpdatedByUserName`, `createdAt`, `updatedAt`, `isSynced`
                    FROM `case_reports_old`
                """)

                // 3. Supprimer l'ancienne table
                database.execSQL("DROP TABLE `case_reports_old`")


                // --- Migrate CaseActivityEntity ---
                // 1. Renommer l'ancienne table
                database.execSQL("ALTER TABLE `case_activities` RENAME TO `case_activities_old`")
                // As with case_reports, the old notesAdded value is copied into publicNotesAdded,
                // and internalNotesAdded stays NULL. Existing ids are copied explicitly, so
                // activity rows keep their ids. AUTOINCREMENT then continues above the largest
                // copied id, because SQLite raises the table's sequence when an explicit larger
                // rowid is inserted.
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS `case_activities` (
                        `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        `caseReportId` TEXT NOT NULL,
                        `actionType` TEXT NOT NULL,
                        `actionDetails` TEXT NOT NULL,
                        `performedByUserId` TEXT NOT NULL,
                        `performedByUserName` TEXT NOT NULL,
                        `timestamp` INTEGER NOT NULL,
                        `oldStatus` TEXT,
                        `newStatus` TEXT,
                        `internalNotesAdded` TEXT, -- Correct column name
                        `publicNotesAdded` TEXT -- Correct column name
                    )
                """)

                // 2. Copier les données, en mappant l'ancienne colonne `notesAdded` au nouveau `publicNotesAdded`.
                database.execSQL("""
                    INSERT INTO `case_activities` (
                        `id`, `caseReportId`, `actionType`, `actionDetails`, `performedByUserId`,
                        `performedByUserName`, `timestamp`, `oldStatus`, `newStatus`, `publicNotesAdded`
                    )
                    SELECT
                        `id`, `caseReportId`, `actionType`, `actionDetails`, `performedByUserId`,
                        `performedByUserName`, `timestamp`, `oldStatus`, `newStatus`, `notesAdded`
                    FROM `case_activities_old`
                """)

                // 3. Supprimer l'ancienne table
                database.execSQL("DROP TABLE `case_activities_old`")

            }
        }


        /**
         * Double-checked locking: the first caller builds the database, and later callers get the
         * same object. Room.databaseBuilder(...).build() does not open the file, so migrations run
         * on the first real database access, not here.
         */
        fun getDatabase(context: Context): AppDatabase {
            // This is the fast path. It reads the volatile field without taking the lock, and the
            // lock is taken only while INSTANCE is still null.
            return INSTANCE ?: synchronized(this) {
                // This second check covers a thread that waited on the lock while another thread
                // built the instance. synchronized and let are both inline, so this return exits
                // getDatabase directly.
                INSTANCE?.let { return it }
                // Using applicationContext keeps the database from holding a reference to an
                // Activity. Room chains migrations: a version-6 file runs 6→7, 7→8 and 8→9 in
                // turn, while a file older than 6 has no path and fails to open.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "entry_database"
                )
                    // Register the migration scripts
                    .addMigrations(MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9)
                    .build()
                // INSTANCE is published only after build() returns, so the unlocked read in
                // getDatabase never sees a half-built object.
                INSTANCE = instance
                instance
            }
        }
    }
}
