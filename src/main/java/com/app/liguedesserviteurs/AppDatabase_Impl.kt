/*
 * Defines the concrete database class for an Android app built on the Room library: it creates,
 * drops and checks thirteen SQLite tables and hands out one data-access object per feature area.
 * When Room opens the database it asks createOpenDelegate for a delegate. On a fresh file the
 * delegate runs createAllTables; on an existing file it runs onValidateSchema, which compares each
 * table's real shape with the shape expected here. The invalidation tracker and clearAllTables
 * both work from the same thirteen table names. Each accessor at the end builds its data-access
 * object lazily on first use and passes it this database, so all of them share its connections.
 */
package com.app.liguedesserviteurs

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.app.liguedesserviteurs.db.DonationReportCacheDao
import com.app.liguedesserviteurs.db.DonationReportCacheDao_Impl
import com.app.liguedesserviteurs.db.OfflineSubmissionDao
import com.app.liguedesserviteurs.db.OfflineSubmissionDao_Impl
import com.app.liguedesserviteurs.db.StaffDao
import com.app.liguedesserviteurs.db.StaffDao_Impl
import com.app.liguedesserviteurs.dossiers.DocumentDao
import com.app.liguedesserviteurs.dossiers.DocumentDao_Impl
import com.app.liguedesserviteurs.gestiondecas.CaseActivityDao
import com.app.liguedesserviteurs.gestiondecas.CaseActivityDao_Impl
import com.app.liguedesserviteurs.gestiondecas.CaseOfflineSubmissionDao
import com.app.liguedesserviteurs.gestiondecas.CaseOfflineSubmissionDao_Impl
import com.app.liguedesserviteurs.gestiondecas.CaseReportCacheDao
import com.app.liguedesserviteurs.gestiondecas.CaseReportCacheDao_Impl
import com.app.liguedesserviteurs.meeting.db.MeetingOfflineSubmissionDao
import com.app.liguedesserviteurs.meeting.db.MeetingOfflineSubmissionDao_Impl
import com.app.liguedesserviteurs.meeting.db.MeetingReportCacheDao
import com.app.liguedesserviteurs.meeting.db.MeetingReportCacheDao_Impl
import com.app.liguedesserviteurs.membres.EntryDao
import com.app.liguedesserviteurs.membres.EntryDao_Impl
import com.app.liguedesserviteurs.paiements.data.db.ExchangeRateDao
import com.app.liguedesserviteurs.paiements.data.db.ExchangeRateDao_Impl
import com.app.liguedesserviteurs.slider.SliderImageDao
import com.app.liguedesserviteurs.slider.SliderImageDao_Impl

import kotlin.reflect.KClass

/**
 * The suppressions cover the unchecked casts and deprecated library calls used below; the class
 * overrides the abstract accessors and hooks of AppDatabase, so it can only be used as that type.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so even when several threads race on the first call,
   * exactly one EntryDao_Impl is built per database instance, and every later call returns that
   * same object.
   */
  private val _entryDao: Lazy<EntryDao> = lazy {
    EntryDao_Impl(this)
  }

  /**
   * Same single-instance rule as above; the object is built only when staffDao() is first called,
   * so a feature that never touches it costs nothing at startup.
   */
  private val _staffDao: Lazy<StaffDao> = lazy {
    StaffDao_Impl(this)
  }

  /**
   * Passing this database into the implementation lets it run its queries through the connections
   * and invalidation tracker owned here.
   */
  private val _donationReportCacheDao: Lazy<DonationReportCacheDao> = lazy {
    DonationReportCacheDao_Impl(this)
  }

  /**
   * Held for the life of this database object; a new AppDatabase_Impl gets fresh instances of
   * every data-access object.
   */
  private val _offlineSubmissionDao: Lazy<OfflineSubmissionDao> = lazy {
    OfflineSubmissionDao_Impl(this)
  }

  /**
   * Lazily built on the first sliderImageDao() call.
   */
  private val _sliderImageDao: Lazy<SliderImageDao> = lazy {
    SliderImageDao_Impl(this)
  }

  /**
   * Lazily built on the first exchangeRateDao() call; as with the others, it is not created at all
   * if the accessor is never called.
   */
  private val _exchangeRateDao: Lazy<ExchangeRateDao> = lazy {
    ExchangeRateDao_Impl(this)
  }

  /**
   * Lazily built on the first meetingReportCacheDao() call.
   */
  private val _meetingReportCacheDao: Lazy<MeetingReportCacheDao> = lazy {
    MeetingReportCacheDao_Impl(this)
  }

  /**
   * Lazily built on the first meetingOfflineSubmissionDao() call.
   */
  private val _meetingOfflineSubmissionDao: Lazy<MeetingOfflineSubmissionDao> = lazy {
    MeetingOfflineSubmissionDao_Impl(this)
  }

  /**
   * Lazily built on the first caseReportCacheDao() call.
   */
  private val _caseReportCacheDao: Lazy<CaseReportCacheDao> = lazy {
    CaseReportCacheDao_Impl(this)
  }

  /**
   * Lazily built on the first caseOfflineSubmissionDao() call.
   */
  private val _caseOfflineSubmissionDao: Lazy<CaseOfflineSubmissionDao> = lazy {
    CaseOfflineSubmissionDao_Impl(this)
  }

  /**
   * Lazily built on the first caseActivityDao() call.
   */
  private val _caseActivityDao: Lazy<CaseActivityDao> = lazy {
    CaseActivityDao_Impl(this)
  }

  /**
   * Lazily built on the first documentDao() call; this is the last of the twelve cached
   * data-access objects, one per accessor at the bottom of the class.
   */
  private val _documentDao: Lazy<DocumentDao> = lazy {
    DocumentDao_Impl(this)
  }

  /**
   * Room calls this while opening the database file and uses the returned delegate to decide
   * whether to create tables, run migrations or check an existing schema.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, 9, which Room compares with the version stored in
    // the file to decide whether migrations must run. The two strings are identity hashes that
    // Room checks against the value kept in room_master_table. The first of them must stay equal
    // to the literal written into that table in createAllTables.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(9,
        "08b71e4a9f52acf1f69e105a134b431c", "54038c2802f48ceda7b2e84c3c6dff22") {
      // Runs only on a fresh database or after dropAllTables. Every statement uses IF NOT EXISTS,
      // so running it again does no harm. No table declares a foreign key, so the order of the
      // statements does not matter.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every column here except page is TEXT NOT NULL, so inserts must supply a string, even an
        // empty one, for each field. The primary key is the text id, so writing a second row with
        // the same id conflicts with the first.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `entry_table` (`id` TEXT NOT NULL, `itemKey` TEXT NOT NULL, `etatcivil` TEXT NOT NULL, `email` TEXT NOT NULL, `naissance` TEXT NOT NULL, `membredepuis` TEXT NOT NULL, `expiration` TEXT NOT NULL, `name` TEXT NOT NULL, `fullName` TEXT NOT NULL, `gender` TEXT NOT NULL, `agent` TEXT NOT NULL, `phone` TEXT NOT NULL, `carteImprimee` TEXT NOT NULL, `carteexpiree` TEXT NOT NULL, `membertype` TEXT NOT NULL, `address` TEXT NOT NULL, `city` TEXT NOT NULL, `provinceactuelle` TEXT NOT NULL, `country` TEXT NOT NULL, `birthDate` TEXT NOT NULL, `birthDateRaw` TEXT NOT NULL, `job` TEXT NOT NULL, `degree1` TEXT NOT NULL, `nom` TEXT NOT NULL, `postnom` TEXT NOT NULL, `civilite` TEXT NOT NULL, `villedorigine` TEXT NOT NULL, `paysdorigine` TEXT NOT NULL, `niveaudetude` TEXT NOT NULL, `prenom` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `cardlink` TEXT NOT NULL, `memberbase` TEXT NOT NULL, `signatureUrl` TEXT NOT NULL, `declaration1` TEXT NOT NULL, `declaration2` TEXT NOT NULL, `experience` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `page` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // roomId is an AUTOINCREMENT key, so SQLite assigns it on insert and never reuses a value,
        // even after deletes. Only name is required; imageUrl and position may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `staff_members` (`roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT, `position` TEXT)")
        // Money columns are REAL (floating point). isSynced and timestamp are NOT NULL integers.
        // The id is text, so rows are keyed by an identifier supplied by the caller rather than
        // one assigned by SQLite.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `donation_reports` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `amount` REAL NOT NULL, `currency` TEXT, `originalAmount` REAL NOT NULL, `amountInUSD` REAL NOT NULL, `purpose` TEXT NOT NULL, `location` TEXT NOT NULL, `recipient` TEXT NOT NULL, `receiptImageUrl` TEXT, `profileImageUrl` TEXT, `timestamp` INTEGER NOT NULL, `createdAt` INTEGER, `isSynced` INTEGER NOT NULL, `baseNumero` TEXT, `quartier` TEXT, `ville` TEXT, `provinceState` TEXT, `pays` TEXT, `amountInCdf` REAL NOT NULL, PRIMARY KEY(`id`))")
        // Unlike donation_reports, this queue assigns its own integer ids and keeps an
        // isAttemptingSync flag in place of isSynced. location and amountInUSD are nullable here,
        // while in donation_reports they are NOT NULL, so copying a row across needs values for
        // them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `offline_submissions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `amount` REAL NOT NULL, `purpose` TEXT NOT NULL, `location` TEXT, `recipient` TEXT NOT NULL, `imageUriPath` TEXT, `currency` TEXT, `amountInUSD` REAL, `timestamp` INTEGER NOT NULL, `isAttemptingSync` INTEGER NOT NULL, `baseNumero` TEXT, `quartier` TEXT, `ville` TEXT, `provinceState` TEXT, `pays` TEXT)")
        // One row per text id. orderNum, isActive and both timestamps are NOT NULL integers;
        // localPath is the only nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `slider_images_cache` (`id` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `orderNum` INTEGER NOT NULL, `localPath` TEXT, `isActive` INTEGER NOT NULL, `lastFetched` INTEGER NOT NULL, `lastDownloaded` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Keyed by baseCurrency, so each base currency holds at most one row. The rates are stored
        // as a single JSON text blob, so reading a rate means parsing ratesJson.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `exchange_rate_cache` (`baseCurrency` TEXT NOT NULL, `ratesJson` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`baseCurrency`))")
        // The cache of meeting reports keeps text ids and image URL columns; meetingTitle is the
        // only required descriptive field, and the date, times, location and headcount may all be
        // NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `meeting_reports` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `baseNumero` TEXT, `baseQuartier` TEXT, `baseVille` TEXT, `basePays` TEXT, `meetingTitle` TEXT NOT NULL, `meetingDate` INTEGER, `startTime` TEXT, `endTime` TEXT, `meetingLocationText` TEXT, `peoplePresent` INTEGER, `notes` TEXT, `imageUrl1` TEXT, `imageUrl2` TEXT, `imageUrl3` TEXT, `createdAt` INTEGER, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // This has the same fields as meeting_reports, but with an auto-assigned integer id, local
        // image paths (imageUriPath1 to 3) in place of URLs, and isAttemptingSync in place of
        // isSynced.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `meeting_offline_submissions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `userName` TEXT NOT NULL, `baseNumero` TEXT, `baseQuartier` TEXT, `baseVille` TEXT, `basePays` TEXT, `meetingTitle` TEXT NOT NULL, `meetingDate` INTEGER, `startTime` TEXT, `endTime` TEXT, `meetingLocationText` TEXT, `peoplePresent` INTEGER, `notes` TEXT, `imageUriPath1` TEXT, `imageUriPath2` TEXT, `imageUriPath3` TEXT, `createdAt` INTEGER, `isAttemptingSync` INTEGER NOT NULL)")
        // status, shortTitle and detailedDescription are required; up to five image URLs are
        // nullable. isPublicNote is a nullable INTEGER, so it can hold a third state (NULL)
        // besides 0 and 1.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `case_reports` (`id` TEXT NOT NULL, `submitterUserId` TEXT NOT NULL, `submitterUserName` TEXT NOT NULL, `baseNumero` TEXT, `baseQuartier` TEXT, `baseVille` TEXT, `basePays` TEXT, `shortTitle` TEXT NOT NULL, `detailedDescription` TEXT NOT NULL, `imageUrl1` TEXT, `imageUrl2` TEXT, `imageUrl3` TEXT, `imageUrl4` TEXT, `imageUrl5` TEXT, `status` TEXT NOT NULL, `notes` TEXT, `isPublicNote` INTEGER, `lastUpdatedByUserId` TEXT, `lastUpdatedByUserName` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // This is the local queue form of case_reports. It has an integer AUTOINCREMENT id, five
        // local image paths and no status or last-updated columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `case_offline_submissions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `submitterUserId` TEXT NOT NULL, `submitterUserName` TEXT NOT NULL, `baseNumero` TEXT, `baseQuartier` TEXT, `baseVille` TEXT, `basePays` TEXT, `shortTitle` TEXT NOT NULL, `detailedDescription` TEXT NOT NULL, `imageUriPath1` TEXT, `imageUriPath2` TEXT, `imageUriPath3` TEXT, `imageUriPath4` TEXT, `imageUriPath5` TEXT, `notes` TEXT, `isPublicNote` INTEGER, `createdAt` INTEGER, `isAttemptingSync` INTEGER NOT NULL)")
        // caseReportId links an activity to a case_reports id only by value. No FOREIGN KEY is
        // declared, so deleting a case leaves its activities in place and SQLite does not reject
        // ids that match no case.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `case_activities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `caseReportId` TEXT NOT NULL, `actionType` TEXT NOT NULL, `actionDetails` TEXT NOT NULL, `performedByUserId` TEXT NOT NULL, `performedByUserName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `oldStatus` TEXT, `newStatus` TEXT, `privateNotes` TEXT, `publicNotes` TEXT, `rejectNotes` TEXT, `solveNotes` TEXT, `isPublicNote` INTEGER)")
        // fileSize and uploadDate are NOT NULL integers; every column in this table is required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `documents` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `fileUrl` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `uploadedByUserId` TEXT NOT NULL, `uploadedByUserName` TEXT NOT NULL, `uploadDate` INTEGER NOT NULL, `fileSize` INTEGER NOT NULL, `fileMimeType` TEXT NOT NULL, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The column order is back-quoted because ORDER is an SQL keyword; any hand-written query
        // against this table must quote it the same way.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `document_categories` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `iconName` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // This is Room's bookkeeping table, holding the schema identity that is checked on every
        // later open.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with a fixed id keeps a single row, so recreating the tables
        // overwrites the stored hash instead of adding a second one. The literal must match the
        // first hash passed to the delegate above, or the next open reports an identity mismatch.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '08b71e4a9f52acf1f69e105a134b431c')")
      }

      // Drops all thirteen tables but leaves room_master_table, whose row createAllTables then
      // replaces. IF EXISTS lets this run even when some tables were never created.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `entry_table`")
        connection.execSQL("DROP TABLE IF EXISTS `staff_members`")
        connection.execSQL("DROP TABLE IF EXISTS `donation_reports`")
        connection.execSQL("DROP TABLE IF EXISTS `offline_submissions`")
        connection.execSQL("DROP TABLE IF EXISTS `slider_images_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `exchange_rate_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `meeting_reports`")
        connection.execSQL("DROP TABLE IF EXISTS `meeting_offline_submissions`")
        connection.execSQL("DROP TABLE IF EXISTS `case_reports`")
        connection.execSQL("DROP TABLE IF EXISTS `case_offline_submissions`")
        connection.execSQL("DROP TABLE IF EXISTS `case_activities`")
        connection.execSQL("DROP TABLE IF EXISTS `documents`")
        connection.execSQL("DROP TABLE IF EXISTS `document_categories`")
      }

      // There is no extra work on first creation beyond createAllTables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Connects the invalidation tracker from createInvalidationTracker to the opened connection,
      // so that writes to the listed tables notify observers of queries.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step, so that Room's full-text search sync triggers do not fire
      // while tables are being altered.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // There is no work after migrations; the schema is still checked by onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in turn, this builds the expected TableInfo from hard-coded column specs,
      // reads the live table with read, and compares the two. It returns a failure at the first
      // mismatch, so tables after it are not checked. It returns success only when all thirteen
      // match. Room then fails the open with the returned message.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // The Column arguments are name, declared type, notNull, position in the primary key (0
        // means not part of it), default value, and source. Here id has position 1, so it is the
        // whole primary key; all the others use 0.
        val _columnsEntryTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEntryTable.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("itemKey", TableInfo.Column("itemKey", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("etatcivil", TableInfo.Column("etatcivil", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("naissance", TableInfo.Column("naissance", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("membredepuis", TableInfo.Column("membredepuis", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("expiration", TableInfo.Column("expiration", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("agent", TableInfo.Column("agent", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("carteImprimee", TableInfo.Column("carteImprimee", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("carteexpiree", TableInfo.Column("carteexpiree", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("membertype", TableInfo.Column("membertype", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("address", TableInfo.Column("address", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("city", TableInfo.Column("city", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("provinceactuelle", TableInfo.Column("provinceactuelle", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("country", TableInfo.Column("country", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("birthDate", TableInfo.Column("birthDate", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("birthDateRaw", TableInfo.Column("birthDateRaw", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("job", TableInfo.Column("job", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("degree1", TableInfo.Column("degree1", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("nom", TableInfo.Column("nom", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("postnom", TableInfo.Column("postnom", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("civilite", TableInfo.Column("civilite", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("villedorigine", TableInfo.Column("villedorigine", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("paysdorigine", TableInfo.Column("paysdorigine", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("niveaudetude", TableInfo.Column("niveaudetude", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("prenom", TableInfo.Column("prenom", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("cardlink", TableInfo.Column("cardlink", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("memberbase", TableInfo.Column("memberbase", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("signatureUrl", TableInfo.Column("signatureUrl", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("declaration1", TableInfo.Column("declaration1", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("declaration2", TableInfo.Column("declaration2", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("experience", TableInfo.Column("experience", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEntryTable.put("updatedAt", TableInfo.Column("updatedAt", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // page is the only INTEGER column in this table. If its type or nullability changes in the
        // CREATE statement, it must change here too, or validation fails.
        _columnsEntryTable.put("page", TableInfo.Column("page", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The empty sets mean the live table must also have no foreign keys. Adding one in SQL
        // alone would make the comparison fail.
        val _foreignKeysEntryTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEntryTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEntryTable: TableInfo = TableInfo("entry_table", _columnsEntryTable,
            _foreignKeysEntryTable, _indicesEntryTable)
        // read collects the live table's columns, keys and indices from SQLite. A missing table
        // yields no columns, so it can never equal the expected info.
        val _existingEntryTable: TableInfo = read(connection, "entry_table")
        // Equality covers the table name, each column's name, type affinity, nullability and
        // primary-key position, and the foreign-key and index sets; a single differing column
        // rejects the whole database.
        if (!_infoEntryTable.equals(_existingEntryTable)) {
          // The message names the table and its entity class, then prints the expected and the
          // found structure, so a failed open shows exactly which column drifted.
          return RoomOpenDelegate.ValidationResult(false, """
              |entry_table(com.app.liguedesserviteurs.membres.EntryEntity).
              | Expected:
              |""".trimMargin() + _infoEntryTable + """
              |
              | Found:
              |""".trimMargin() + _existingEntryTable)
        }
        // This check starts on staff_members, which is reached only if entry_table matched.
        val _columnsStaffMembers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // roomId is checked only as an INTEGER primary key at position 1. AUTOINCREMENT is written
        // in the CREATE statement but is not listed among these column properties.
        _columnsStaffMembers.put("roomId", TableInfo.Column("roomId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // false here matches the missing NOT NULL on imageUrl in createAllTables; the two
        // definitions must stay in step for both nullable columns.
        _columnsStaffMembers.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("position", TableInfo.Column("position", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStaffMembers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStaffMembers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStaffMembers: TableInfo = TableInfo("staff_members", _columnsStaffMembers,
            _foreignKeysStaffMembers, _indicesStaffMembers)
        val _existingStaffMembers: TableInfo = read(connection, "staff_members")
        if (!_infoStaffMembers.equals(_existingStaffMembers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |staff_members(com.app.liguedesserviteurs.stafflist.StaffMember).
              | Expected:
              |""".trimMargin() + _infoStaffMembers + """
              |
              | Found:
              |""".trimMargin() + _existingStaffMembers)
        }
        // This check covers donation_reports; it has 21 columns, each of which must agree with the
        // CREATE statement.
        val _columnsDonationReports: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDonationReports.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("userName", TableInfo.Column("userName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // amount, originalAmount, amountInUSD and amountInCdf are all expected as REAL NOT NULL.
        _columnsDonationReports.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // currency is nullable here even though the amount columns are required, so readers must
        // handle a row with an amount but no currency.
        _columnsDonationReports.put("currency", TableInfo.Column("currency", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("originalAmount", TableInfo.Column("originalAmount", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("amountInUSD", TableInfo.Column("amountInUSD", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("purpose", TableInfo.Column("purpose", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("location", TableInfo.Column("location", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("recipient", TableInfo.Column("recipient", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("receiptImageUrl", TableInfo.Column("receiptImageUrl", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("profileImageUrl", TableInfo.Column("profileImageUrl", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // createdAt is a nullable INTEGER, while timestamp just above is required.
        _columnsDonationReports.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The five address columns, baseNumero through pays, are all nullable.
        _columnsDonationReports.put("baseNumero", TableInfo.Column("baseNumero", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("quartier", TableInfo.Column("quartier", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("ville", TableInfo.Column("ville", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("provinceState", TableInfo.Column("provinceState", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("pays", TableInfo.Column("pays", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonationReports.put("amountInCdf", TableInfo.Column("amountInCdf", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDonationReports: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDonationReports: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDonationReports: TableInfo = TableInfo("donation_reports", _columnsDonationReports,
            _foreignKeysDonationReports, _indicesDonationReports)
        val _existingDonationReports: TableInfo = read(connection, "donation_reports")
        if (!_infoDonationReports.equals(_existingDonationReports)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |donation_reports(com.app.liguedesserviteurs.db.DonationReportCacheEntity).
              | Expected:
              |""".trimMargin() + _infoDonationReports + """
              |
              | Found:
              |""".trimMargin() + _existingDonationReports)
        }
        // This check covers offline_submissions and must match the AUTOINCREMENT table created
        // above.
        val _columnsOfflineSubmissions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOfflineSubmissions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("userName", TableInfo.Column("userName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("purpose", TableInfo.Column("purpose", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // location is nullable here but NOT NULL in donation_reports, as the two checks show.
        _columnsOfflineSubmissions.put("location", TableInfo.Column("location", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("recipient", TableInfo.Column("recipient", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("imageUriPath", TableInfo.Column("imageUriPath", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("currency", TableInfo.Column("currency", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // amountInUSD is also nullable in this queue, while its counterpart in donation_reports is
        // required.
        _columnsOfflineSubmissions.put("amountInUSD", TableInfo.Column("amountInUSD", "REAL", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // isAttemptingSync is a required INTEGER.
        _columnsOfflineSubmissions.put("isAttemptingSync", TableInfo.Column("isAttemptingSync",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("baseNumero", TableInfo.Column("baseNumero", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("quartier", TableInfo.Column("quartier", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("ville", TableInfo.Column("ville", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("provinceState", TableInfo.Column("provinceState", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOfflineSubmissions.put("pays", TableInfo.Column("pays", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOfflineSubmissions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOfflineSubmissions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOfflineSubmissions: TableInfo = TableInfo("offline_submissions",
            _columnsOfflineSubmissions, _foreignKeysOfflineSubmissions,
            _indicesOfflineSubmissions)
        val _existingOfflineSubmissions: TableInfo = read(connection, "offline_submissions")
        if (!_infoOfflineSubmissions.equals(_existingOfflineSubmissions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |offline_submissions(com.app.liguedesserviteurs.paiements.data.db.OfflineSubmissionEntity).
              | Expected:
              |""".trimMargin() + _infoOfflineSubmissions + """
              |
              | Found:
              |""".trimMargin() + _existingOfflineSubmissions)
        }
        // This check covers slider_images_cache.
        val _columnsSliderImagesCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSliderImagesCache.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSliderImagesCache.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSliderImagesCache.put("orderNum", TableInfo.Column("orderNum", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // localPath is the only nullable column in this table; the timestamps and flags are
        // required.
        _columnsSliderImagesCache.put("localPath", TableInfo.Column("localPath", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSliderImagesCache.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSliderImagesCache.put("lastFetched", TableInfo.Column("lastFetched", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSliderImagesCache.put("lastDownloaded", TableInfo.Column("lastDownloaded", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSliderImagesCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSliderImagesCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSliderImagesCache: TableInfo = TableInfo("slider_images_cache",
            _columnsSliderImagesCache, _foreignKeysSliderImagesCache, _indicesSliderImagesCache)
        val _existingSliderImagesCache: TableInfo = read(connection, "slider_images_cache")
        if (!_infoSliderImagesCache.equals(_existingSliderImagesCache)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |slider_images_cache(com.app.liguedesserviteurs.slider.SliderImageEntity).
              | Expected:
              |""".trimMargin() + _infoSliderImagesCache + """
              |
              | Found:
              |""".trimMargin() + _existingSliderImagesCache)
        }
        // This check covers exchange_rate_cache, whose primary key is the text baseCurrency at
        // position 1.
        val _columnsExchangeRateCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExchangeRateCache.put("baseCurrency", TableInfo.Column("baseCurrency", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        // ratesJson is expected as required TEXT, so an empty rate set still needs a string value.
        _columnsExchangeRateCache.put("ratesJson", TableInfo.Column("ratesJson", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsExchangeRateCache.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExchangeRateCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExchangeRateCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExchangeRateCache: TableInfo = TableInfo("exchange_rate_cache",
            _columnsExchangeRateCache, _foreignKeysExchangeRateCache, _indicesExchangeRateCache)
        val _existingExchangeRateCache: TableInfo = read(connection, "exchange_rate_cache")
        if (!_infoExchangeRateCache.equals(_existingExchangeRateCache)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |exchange_rate_cache(com.app.liguedesserviteurs.paiements.data.db.ExchangeRateCacheEntity).
              | Expected:
              |""".trimMargin() + _infoExchangeRateCache + """
              |
              | Found:
              |""".trimMargin() + _existingExchangeRateCache)
        }
        // This check covers meeting_reports; apart from the id and user fields and meetingTitle,
        // everything is nullable.
        val _columnsMeetingReports: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMeetingReports.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("userName", TableInfo.Column("userName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("baseNumero", TableInfo.Column("baseNumero", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("baseQuartier", TableInfo.Column("baseQuartier", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("baseVille", TableInfo.Column("baseVille", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("basePays", TableInfo.Column("basePays", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("meetingTitle", TableInfo.Column("meetingTitle", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // meetingDate is a nullable INTEGER, while startTime and endTime are text.
        _columnsMeetingReports.put("meetingDate", TableInfo.Column("meetingDate", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("startTime", TableInfo.Column("startTime", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("endTime", TableInfo.Column("endTime", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("meetingLocationText", TableInfo.Column("meetingLocationText",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("peoplePresent", TableInfo.Column("peoplePresent", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("imageUrl1", TableInfo.Column("imageUrl1", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("imageUrl2", TableInfo.Column("imageUrl2", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("imageUrl3", TableInfo.Column("imageUrl3", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingReports.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // isSynced is required, so every cached meeting row carries a sync state.
        _columnsMeetingReports.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMeetingReports: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMeetingReports: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMeetingReports: TableInfo = TableInfo("meeting_reports", _columnsMeetingReports,
            _foreignKeysMeetingReports, _indicesMeetingReports)
        val _existingMeetingReports: TableInfo = read(connection, "meeting_reports")
        if (!_infoMeetingReports.equals(_existingMeetingReports)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |meeting_reports(com.app.liguedesserviteurs.db.MeetingReportCacheEntity).
              | Expected:
              |""".trimMargin() + _infoMeetingReports + """
              |
              | Found:
              |""".trimMargin() + _existingMeetingReports)
        }
        // This check covers meeting_offline_submissions, whose id must be an INTEGER primary key,
        // unlike the TEXT id of meeting_reports.
        val _columnsMeetingOfflineSubmissions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMeetingOfflineSubmissions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("userId", TableInfo.Column("userId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("userName", TableInfo.Column("userName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("baseNumero", TableInfo.Column("baseNumero", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("baseQuartier", TableInfo.Column("baseQuartier", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("baseVille", TableInfo.Column("baseVille", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("basePays", TableInfo.Column("basePays", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("meetingTitle", TableInfo.Column("meetingTitle", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("meetingDate", TableInfo.Column("meetingDate",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("startTime", TableInfo.Column("startTime", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("endTime", TableInfo.Column("endTime", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("meetingLocationText",
            TableInfo.Column("meetingLocationText", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("peoplePresent", TableInfo.Column("peoplePresent",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("notes", TableInfo.Column("notes", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The image columns are imageUriPath1 to 3 here, not imageUrl1 to 3, so the two meeting
        // tables cannot share a column list.
        _columnsMeetingOfflineSubmissions.put("imageUriPath1", TableInfo.Column("imageUriPath1",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("imageUriPath2", TableInfo.Column("imageUriPath2",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("imageUriPath3", TableInfo.Column("imageUriPath3",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMeetingOfflineSubmissions.put("createdAt", TableInfo.Column("createdAt", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isAttemptingSync is required, like the flag in the other two offline queues.
        _columnsMeetingOfflineSubmissions.put("isAttemptingSync", TableInfo.Column("isAttemptingSync",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMeetingOfflineSubmissions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMeetingOfflineSubmissions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMeetingOfflineSubmissions: TableInfo = TableInfo("meeting_offline_submissions",
            _columnsMeetingOfflineSubmissions, _foreignKeysMeetingOfflineSubmissions,
            _indicesMeetingOfflineSubmissions)
        val _existingMeetingOfflineSubmissions: TableInfo = read(connection,
            "meeting_offline_submissions")
        if (!_infoMeetingOfflineSubmissions.equals(_existingMeetingOfflineSubmissions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |meeting_offline_submissions(com.app.liguedesserviteurs.db.MeetingOfflineSubmissionEntity).
              | Expected:
              |""".trimMargin() + _infoMeetingOfflineSubmissions + """
              |
              | Found:
              |""".trimMargin() + _existingMeetingOfflineSubmissions)
        }
        // This check covers case_reports; shortTitle, detailedDescription and status are its
        // required content fields.
        val _columnsCaseReports: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCaseReports.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("submitterUserId", TableInfo.Column("submitterUserId", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("submitterUserName", TableInfo.Column("submitterUserName", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("baseNumero", TableInfo.Column("baseNumero", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("baseQuartier", TableInfo.Column("baseQuartier", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("baseVille", TableInfo.Column("baseVille", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("basePays", TableInfo.Column("basePays", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("shortTitle", TableInfo.Column("shortTitle", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("detailedDescription", TableInfo.Column("detailedDescription", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("imageUrl1", TableInfo.Column("imageUrl1", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("imageUrl2", TableInfo.Column("imageUrl2", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("imageUrl3", TableInfo.Column("imageUrl3", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("imageUrl4", TableInfo.Column("imageUrl4", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("imageUrl5", TableInfo.Column("imageUrl5", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // status is NOT NULL, so every cached case must carry a status string.
        _columnsCaseReports.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // isPublicNote is a nullable INTEGER, which allows NULL as well as 0 and 1.
        _columnsCaseReports.put("isPublicNote", TableInfo.Column("isPublicNote", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The last-updated user id and name are both nullable.
        _columnsCaseReports.put("lastUpdatedByUserId", TableInfo.Column("lastUpdatedByUserId",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("lastUpdatedByUserName", TableInfo.Column("lastUpdatedByUserName",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseReports.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCaseReports: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCaseReports: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCaseReports: TableInfo = TableInfo("case_reports", _columnsCaseReports,
            _foreignKeysCaseReports, _indicesCaseReports)
        val _existingCaseReports: TableInfo = read(connection, "case_reports")
        if (!_infoCaseReports.equals(_existingCaseReports)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |case_reports(com.app.liguedesserviteurs.gestiondecas.CaseReportCacheEntity).
              | Expected:
              |""".trimMargin() + _infoCaseReports + """
              |
              | Found:
              |""".trimMargin() + _existingCaseReports)
        }
        // This check covers case_offline_submissions, the integer-keyed queue form of
        // case_reports.
        val _columnsCaseOfflineSubmissions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCaseOfflineSubmissions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("submitterUserId", TableInfo.Column("submitterUserId",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("submitterUserName", TableInfo.Column("submitterUserName",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("baseNumero", TableInfo.Column("baseNumero", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("baseQuartier", TableInfo.Column("baseQuartier", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("baseVille", TableInfo.Column("baseVille", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("basePays", TableInfo.Column("basePays", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("shortTitle", TableInfo.Column("shortTitle", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // detailedDescription is required here as in case_reports, so a queued case cannot be
        // saved without one.
        _columnsCaseOfflineSubmissions.put("detailedDescription",
            TableInfo.Column("detailedDescription", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The five image columns are local paths, imageUriPath1 to 5, and all are nullable.
        _columnsCaseOfflineSubmissions.put("imageUriPath1", TableInfo.Column("imageUriPath1", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("imageUriPath2", TableInfo.Column("imageUriPath2", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("imageUriPath3", TableInfo.Column("imageUriPath3", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("imageUriPath4", TableInfo.Column("imageUriPath4", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("imageUriPath5", TableInfo.Column("imageUriPath5", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("isPublicNote", TableInfo.Column("isPublicNote", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseOfflineSubmissions.put("createdAt", TableInfo.Column("createdAt", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isAttemptingSync is a required INTEGER.
        _columnsCaseOfflineSubmissions.put("isAttemptingSync", TableInfo.Column("isAttemptingSync",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCaseOfflineSubmissions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCaseOfflineSubmissions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCaseOfflineSubmissions: TableInfo = TableInfo("case_offline_submissions",
            _columnsCaseOfflineSubmissions, _foreignKeysCaseOfflineSubmissions,
            _indicesCaseOfflineSubmissions)
        val _existingCaseOfflineSubmissions: TableInfo = read(connection,
            "case_offline_submissions")
        if (!_infoCaseOfflineSubmissions.equals(_existingCaseOfflineSubmissions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |case_offline_submissions(com.app.liguedesserviteurs.gestiondecas.CaseOfflineSubmissionEntity).
              | Expected:
              |""".trimMargin() + _infoCaseOfflineSubmissions + """
              |
              | Found:
              |""".trimMargin() + _existingCaseOfflineSubmissions)
        }
        // This check covers case_activities; the foreign-key set below stays empty even though
        // caseReportId refers to cases.
        val _columnsCaseActivities: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCaseActivities.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // caseReportId is required TEXT, so each activity must name a case id string.
        _columnsCaseActivities.put("caseReportId", TableInfo.Column("caseReportId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseActivities.put("actionType", TableInfo.Column("actionType", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseActivities.put("actionDetails", TableInfo.Column("actionDetails", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseActivities.put("performedByUserId", TableInfo.Column("performedByUserId", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseActivities.put("performedByUserName", TableInfo.Column("performedByUserName",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseActivities.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // oldStatus and newStatus are nullable, so an activity row may carry no status change.
        _columnsCaseActivities.put("oldStatus", TableInfo.Column("oldStatus", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseActivities.put("newStatus", TableInfo.Column("newStatus", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // privateNotes, publicNotes, rejectNotes and solveNotes are four separate nullable text
        // columns.
        _columnsCaseActivities.put("privateNotes", TableInfo.Column("privateNotes", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseActivities.put("publicNotes", TableInfo.Column("publicNotes", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseActivities.put("rejectNotes", TableInfo.Column("rejectNotes", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseActivities.put("solveNotes", TableInfo.Column("solveNotes", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCaseActivities.put("isPublicNote", TableInfo.Column("isPublicNote", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCaseActivities: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCaseActivities: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCaseActivities: TableInfo = TableInfo("case_activities", _columnsCaseActivities,
            _foreignKeysCaseActivities, _indicesCaseActivities)
        val _existingCaseActivities: TableInfo = read(connection, "case_activities")
        if (!_infoCaseActivities.equals(_existingCaseActivities)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |case_activities(com.app.liguedesserviteurs.gestiondecas.CaseActivityEntity).
              | Expected:
              |""".trimMargin() + _infoCaseActivities + """
              |
              | Found:
              |""".trimMargin() + _existingCaseActivities)
        }
        // This check covers documents; all eleven columns are required.
        val _columnsDocuments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDocuments.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("fileUrl", TableInfo.Column("fileUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("categoryId", TableInfo.Column("categoryId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("categoryName", TableInfo.Column("categoryName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("uploadedByUserId", TableInfo.Column("uploadedByUserId", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("uploadedByUserName", TableInfo.Column("uploadedByUserName", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("uploadDate", TableInfo.Column("uploadDate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // fileSize and uploadDate are required INTEGER values.
        _columnsDocuments.put("fileSize", TableInfo.Column("fileSize", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("fileMimeType", TableInfo.Column("fileMimeType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDocuments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDocuments: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDocuments: TableInfo = TableInfo("documents", _columnsDocuments,
            _foreignKeysDocuments, _indicesDocuments)
        val _existingDocuments: TableInfo = read(connection, "documents")
        if (!_infoDocuments.equals(_existingDocuments)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |documents(com.app.liguedesserviteurs.dossiers.DocumentEntity).
              | Expected:
              |""".trimMargin() + _infoDocuments + """
              |
              | Found:
              |""".trimMargin() + _existingDocuments)
        }
        // This check covers document_categories, the last table checked.
        val _columnsDocumentCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDocumentCategories.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentCategories.put("iconName", TableInfo.Column("iconName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The key is the bare word order; the back-quotes exist only in the SQL text.
        _columnsDocumentCategories.put("order", TableInfo.Column("order", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDocumentCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDocumentCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDocumentCategories: TableInfo = TableInfo("document_categories",
            _columnsDocumentCategories, _foreignKeysDocumentCategories, _indicesDocumentCategories)
        val _existingDocumentCategories: TableInfo = read(connection, "document_categories")
        if (!_infoDocumentCategories.equals(_existingDocumentCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |document_categories(com.app.liguedesserviteurs.dossiers.DocumentCategoryEntity).
              | Expected:
              |""".trimMargin() + _infoDocumentCategories + """
              |
              | Found:
              |""".trimMargin() + _existingDocumentCategories)
        }
        // Reached only when all thirteen comparisons pass; a null message means there is nothing
        // to report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // A new delegate object is returned on each call; it holds no state of its own between calls.
    return _openDelegate
  }

  /**
   * The tracker watches these thirteen tables, so queries that observe any of them are notified
   * when it changes. The empty maps mean no table has a full-text shadow table and no views are
   * declared.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // This list must name the same tables as createAllTables. A table left out would never signal
    // its observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "entry_table", "staff_members",
        "donation_reports", "offline_submissions", "slider_images_cache", "exchange_rate_cache",
        "meeting_reports", "meeting_offline_submissions", "case_reports", "case_offline_submissions",
        "case_activities", "documents", "document_categories")
  }

  /**
   * Deletes every row from the thirteen tables but keeps the tables themselves. false says no
   * table has foreign keys, which matches the empty foreign-key sets used in validation.
   */
  public override fun clearAllTables() {
    super.performClear(false, "entry_table", "staff_members", "donation_reports",
        "offline_submissions", "slider_images_cache", "exchange_rate_cache", "meeting_reports",
        "meeting_offline_submissions", "case_reports", "case_offline_submissions", "case_activities",
        "documents", "document_categories")
  }

  /**
   * Maps each data-access interface to the converter classes its implementation reports. Room uses
   * this to check that every needed converter has been supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The same call is made for each of the twelve data-access objects, in the same order as their
    // fields.
    _typeConvertersMap.put(EntryDao::class, EntryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StaffDao::class, StaffDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DonationReportCacheDao::class,
        DonationReportCacheDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OfflineSubmissionDao::class,
        OfflineSubmissionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SliderImageDao::class, SliderImageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ExchangeRateDao::class, ExchangeRateDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MeetingReportCacheDao::class,
        MeetingReportCacheDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MeetingOfflineSubmissionDao::class,
        MeetingOfflineSubmissionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CaseReportCacheDao::class, CaseReportCacheDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CaseOfflineSubmissionDao::class,
        CaseOfflineSubmissionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CaseActivityDao::class, CaseActivityDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DocumentDao::class, DocumentDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The empty set means no auto-migration needs a spec class.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so Room gets no automatic migrations from here.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Reading .value builds EntryDao_Impl on the first call, then returns the cached instance.
   */
  public override fun entryDao(): EntryDao = _entryDao.value

  /**
   * Same lazy access pattern; every call returns the same StaffDao instance.
   */
  public override fun staffDao(): StaffDao = _staffDao.value

  /**
   * Returns the single cached DonationReportCacheDao.
   */
  public override fun donationReportCacheDao(): DonationReportCacheDao = _donationReportCacheDao.value

  /**
   * Returns the single cached OfflineSubmissionDao.
   */
  public override fun offlineSubmissionDao(): OfflineSubmissionDao = _offlineSubmissionDao.value

  /**
   * Returns the single cached SliderImageDao.
   */
  public override fun sliderImageDao(): SliderImageDao = _sliderImageDao.value

  /**
   * Returns the single cached ExchangeRateDao.
   */
  public override fun exchangeRateDao(): ExchangeRateDao = _exchangeRateDao.value

  /**
   * Returns the single cached MeetingReportCacheDao.
   */
  public override fun meetingReportCacheDao(): MeetingReportCacheDao = _meetingReportCacheDao.value

  /**
   * Returns the single cached MeetingOfflineSubmissionDao.
   */
  public override
      fun meetingOfflineSubmissionDao(): MeetingOfflineSubmissionDao = _meetingOfflineSubmissionDao.value

  /**
   * Returns the single cached CaseReportCacheDao.
   */
  public override fun caseReportCacheDao(): CaseReportCacheDao = _caseReportCacheDao.value

  /**
   * Returns the single cached CaseOfflineSubmissionDao.
   */
  public override fun caseOfflineSubmissionDao(): CaseOfflineSubmissionDao = _caseOfflineSubmissionDao.value

  /**
   * Returns the single cached CaseActivityDao.
   */
  public override fun caseActivityDao(): CaseActivityDao = _caseActivityDao.value

  /**
   * Returns the single cached DocumentDao. No accessor returns a separate object for
   * document_categories.
   */
  public override fun documentDao(): DocumentDao = _documentDao.value
}
