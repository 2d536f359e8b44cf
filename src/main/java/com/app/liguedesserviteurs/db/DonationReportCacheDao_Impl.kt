/*
 * Stores and reads donation report rows in the SQLite table donation_reports through Room,
 * converting each row to and from DonationReportCacheEntity. Both write paths share one insert
 * adapter. It binds the entity's 21 fields by position into an INSERT OR REPLACE statement, and
 * Room runs it inside a write transaction. Reads come in two kinds: a one-shot suspend lookup, or
 * a Flow that Room re-runs whenever donation_reports is written through the same RoomDatabase, so
 * the inserts and deletes here push fresh lists to collectors. Each query prepares its own
 * statement, finds columns by name and closes the statement in a finally block.
 */
package com.app.liguedesserviteurs.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements DonationReportCacheDao on the RoomDatabase passed in. Besides the insert adapter it
 * keeps no mutable state of its own, and it leaves connection handling, threading and transactions
 * to Room's performSuspending and createFlow helpers.
 */
@Suppress("ktlint:standard:filename", "KotlinRedundantDiagnosticSuppress")
public class DonationReportCacheDao_Impl(
    private val __db: RoomDatabase,
) : DonationReportCacheDao {
    /**
     * The one adapter is reused by insertAll and insertOrUpdate, so both write paths bind the same
     * columns in the same order. A new column must be added at once to the query text, to bind,
     * and to every read mapping below.
     */
    private val __insertAdapterOfDonationReportCacheEntity: EntityInsertAdapter<DonationReportCacheEntity> =
        object : EntityInsertAdapter<DonationReportCacheEntity>() {
            // With INSERT OR REPLACE, a row that clashes with an existing one on the table's key
            // or a unique column makes SQLite delete the old row and insert this one, instead of
            // failing the write. The 21 placeholders match the 21 column names in order, and bind
            // fills them by that position.
            override fun createQuery(): String = "INSERT OR REPLACE INTO `donation_reports` (`id`,`userId`,`userName`,`amount`,`currency`,`originalAmount`,`amountInUSD`,`purpose`,`location`,`recipient`,`receiptImageUrl`,`profileImageUrl`,`timestamp`,`createdAt`,`isSynced`,`baseNumero`,`quartier`,`ville`,`provinceState`,`pays`,`amountInCdf`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Fills the placeholders by 1-based index. Index n must stay the n-th column listed in
            // createQuery. Otherwise values land in the wrong columns with no error whenever the
            // types happen to fit.
            override fun bind(
                statement: SQLiteStatement,
                entity: DonationReportCacheEntity,
            ) {
                // Non-null text and number fields are bound directly; only the nullable fields
                // below need a null check.
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.userId)
                statement.bindText(3, entity.userName)
                statement.bindDouble(4, entity.amount)
                // Copying the nullable property into a local lets the compiler smart-cast it once.
                // A null currency is stored as SQL NULL, so it reads back as null.
                val _tmpCurrency: String? = entity.currency
                if (_tmpCurrency == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpCurrency)
                }
                statement.bindDouble(6, entity.originalAmount)
                statement.bindDouble(7, entity.amountInUSD)
                statement.bindText(8, entity.purpose)
                statement.bindText(9, entity.location)
                statement.bindText(10, entity.recipient)
                val _tmpReceiptImageUrl: String? = entity.receiptImageUrl
                if (_tmpReceiptImageUrl == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpReceiptImageUrl)
                }
                val _tmpProfileImageUrl: String? = entity.profileImageUrl
                if (_tmpProfileImageUrl == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpProfileImageUrl)
                }
                // timestamp is a non-null Long and drives the ORDER BY of both list queries;
                // createdAt, bound next, may be null.
                statement.bindLong(13, entity.timestamp)
                val _tmpCreatedAt: Long? = entity.createdAt
                if (_tmpCreatedAt == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindLong(14, _tmpCreatedAt)
                }
                // SQLite has no boolean type, so isSynced is stored as integer 1 for true and 0
                // for false; the readers turn it back with a nonzero test.
                val _tmp: Int = if (entity.isSynced) 1 else 0
                statement.bindLong(15, _tmp.toLong())
                val _tmpBaseNumero: String? = entity.baseNumero
                if (_tmpBaseNumero == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindText(16, _tmpBaseNumero)
                }
                val _tmpQuartier: String? = entity.quartier
                if (_tmpQuartier == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindText(17, _tmpQuartier)
                }
                val _tmpVille: String? = entity.ville
                if (_tmpVille == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindText(18, _tmpVille)
                }
                val _tmpProvinceState: String? = entity.provinceState
                if (_tmpProvinceState == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindText(19, _tmpProvinceState)
                }
                val _tmpPays: String? = entity.pays
                if (_tmpPays == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindText(20, _tmpPays)
                }
                // amountInCdf is a non-null Double bound last, at index 21, matching the final
                // column and placeholder.
                statement.bindDouble(21, entity.amountInCdf)
            }
        }

    /**
     * The arguments false, true ask Room for a writable connection inside a transaction, so the
     * whole list is written as one unit: if any row fails, the transaction rolls back and none of
     * the rows stay. An empty list runs the insert loop zero times and changes nothing. Because
     * the write touches donation_reports, collectors of getAllReports and getReportsByUserId get a
     * new emission after it commits.
     */
    override suspend fun insertAll(reports: List<DonationReportCacheEntity>): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfDonationReportCacheEntity.insert(_connection, reports)
        }

    /**
     * Uses the same write path as insertAll for a single entity. Through INSERT OR REPLACE it
     * serves as both insert and update, but an update rewrites the whole row, so every field,
     * nullable ones included, takes the value in report.
     */
    override suspend fun insertOrUpdate(report: DonationReportCacheEntity): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfDonationReportCacheEntity.insert(_connection, report)
        }

    /**
     * Returns every cached report, newest timestamp first. createFlow with inTransaction false
     * runs the block on first collection. It runs it again each time Room sees a write to
     * donation_reports, emitting a fresh list on each run. An empty table emits an empty list
     * rather than nothing.
     */
    override fun getAllReports(): Flow<List<DonationReportCacheEntity>> {
        // DESC puts larger timestamp values first: reports with timestamps 300, 100 and 200 come
        // out as 300, 200, 100. Rows with equal timestamps have no defined order between them.
        val _sql: String = "SELECT * FROM donation_reports ORDER BY timestamp DESC"
        // The array names the tables whose changes re-trigger this query; it has to list every
        // table the SQL reads from.
        return createFlow(__db, false, arrayOf("donation_reports")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The try/finally closes the prepared statement on every run, even when a column
            // lookup or a row read throws, so repeated flow runs do not leave statements open.
            try {
                // Columns are found by name rather than by assumed position, because SELECT *
                // returns them in table order. getColumnIndexOrThrow throws if the result has no
                // such column, for example when the table lacks a field the entity expects.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
                val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfOriginalAmount: Int = getColumnIndexOrThrow(_stmt, "originalAmount")
                val _columnIndexOfAmountInUSD: Int = getColumnIndexOrThrow(_stmt, "amountInUSD")
                val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
                val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
                val _columnIndexOfRecipient: Int = getColumnIndexOrThrow(_stmt, "recipient")
                val _columnIndexOfReceiptImageUrl: Int = getColumnIndexOrThrow(_stmt, "receiptImageUrl")
                val _columnIndexOfProfileImageUrl: Int = getColumnIndexOrThrow(_stmt, "profileImageUrl")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _columnIndexOfBaseNumero: Int = getColumnIndexOrThrow(_stmt, "baseNumero")
                val _columnIndexOfQuartier: Int = getColumnIndexOrThrow(_stmt, "quartier")
                val _columnIndexOfVille: Int = getColumnIndexOrThrow(_stmt, "ville")
                val _columnIndexOfProvinceState: Int = getColumnIndexOrThrow(_stmt, "provinceState")
                val _columnIndexOfPays: Int = getColumnIndexOrThrow(_stmt, "pays")
                val _columnIndexOfAmountInCdf: Int = getColumnIndexOrThrow(_stmt, "amountInCdf")
                // Rows are added in the order the query returns them, so the list keeps the
                // timestamp ordering.
                val _result: MutableList<DonationReportCacheEntity> = mutableListOf()
                // step() moves to the next row and returns false once the rows run out; with no
                // rows the loop body never runs.
                while (_stmt.step()) {
                    val _item: DonationReportCacheEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpUserId: String
                    _tmpUserId = _stmt.getText(_columnIndexOfUserId)
                    val _tmpUserName: String
                    _tmpUserName = _stmt.getText(_columnIndexOfUserName)
                    val _tmpAmount: Double
                    _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
                    // Each nullable column is tested with isNull first, so SQL NULL becomes Kotlin
                    // null instead of being read as text or a number.
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpOriginalAmount: Double
                    _tmpOriginalAmount = _stmt.getDouble(_columnIndexOfOriginalAmount)
                    val _tmpAmountInUSD: Double
                    _tmpAmountInUSD = _stmt.getDouble(_columnIndexOfAmountInUSD)
                    val _tmpPurpose: String
                    _tmpPurpose = _stmt.getText(_columnIndexOfPurpose)
                    val _tmpLocation: String
                    _tmpLocation = _stmt.getText(_columnIndexOfLocation)
                    val _tmpRecipient: String
                    _tmpRecipient = _stmt.getText(_columnIndexOfRecipient)
                    val _tmpReceiptImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfReceiptImageUrl)) {
                        _tmpReceiptImageUrl = null
                    } else {
                        _tmpReceiptImageUrl = _stmt.getText(_columnIndexOfReceiptImageUrl)
                    }
                    val _tmpProfileImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfProfileImageUrl)) {
                        _tmpProfileImageUrl = null
                    } else {
                        _tmpProfileImageUrl = _stmt.getText(_columnIndexOfProfileImageUrl)
                    }
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpCreatedAt: Long?
                    if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                        _tmpCreatedAt = null
                    } else {
                        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    }
                    val _tmpIsSynced: Boolean
                    val _tmp: Int
                    // The value is read as Long and narrowed to Int before the nonzero test. A
                    // stored 1 gives true and 0 gives false, and any other nonzero value, such as
                    // 2, also gives true.
                    _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp != 0
                    val _tmpBaseNumero: String?
                    if (_stmt.isNull(_columnIndexOfBaseNumero)) {
                        _tmpBaseNumero = null
                    } else {
                        _tmpBaseNumero = _stmt.getText(_columnIndexOfBaseNumero)
                    }
                    val _tmpQuartier: String?
                    if (_stmt.isNull(_columnIndexOfQuartier)) {
                        _tmpQuartier = null
                    } else {
                        _tmpQuartier = _stmt.getText(_columnIndexOfQuartier)
                    }
                    val _tmpVille: String?
                    if (_stmt.isNull(_columnIndexOfVille)) {
                        _tmpVille = null
                    } else {
                        _tmpVille = _stmt.getText(_columnIndexOfVille)
                    }
                    val _tmpProvinceState: String?
                    if (_stmt.isNull(_columnIndexOfProvinceState)) {
                        _tmpProvinceState = null
                    } else {
                        _tmpProvinceState = _stmt.getText(_columnIndexOfProvinceState)
                    }
                    val _tmpPays: String?
                    if (_stmt.isNull(_columnIndexOfPays)) {
                        _tmpPays = null
                    } else {
                        _tmpPays = _stmt.getText(_columnIndexOfPays)
                    }
                    val _tmpAmountInCdf: Double
                    _tmpAmountInCdf = _stmt.getDouble(_columnIndexOfAmountInCdf)
                    // Constructor arguments are passed by position, so their order must follow the
                    // entity's constructor parameters exactly. Swapping two String fields would
                    // still compile and would silently mix their values.
                    _item =
                        DonationReportCacheEntity(
                            _tmpId,
                            _tmpUserId,
                            _tmpUserName,
                            _tmpAmount,
                            _tmpCurrency,
                            _tmpOriginalAmount,
                            _tmpAmountInUSD,
                            _tmpPurpose,
                            _tmpLocation,
                            _tmpRecipient,
                            _tmpReceiptImageUrl,
                            _tmpProfileImageUrl,
                            _tmpTimestamp,
                            _tmpCreatedAt,
                            _tmpIsSynced,
                            _tmpBaseNumero,
                            _tmpQuartier,
                            _tmpVille,
                            _tmpProvinceState,
                            _tmpPays,
                            _tmpAmountInCdf,
                        )
                    _result.add(_item)
                }
                // The finished list is the value the flow emits for this run.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Uses the same mapping and live behaviour as getAllReports, limited to rows whose userId
     * equals the argument, newest first. A user with no rows gets an empty list. The flow still
     * re-runs on any write to donation_reports, not only on writes for this user.
     */
    override fun getReportsByUserId(userId: String): Flow<List<DonationReportCacheEntity>> {
        // The ? placeholder carries userId as a bound value, so the text is compared as data and
        // is not parsed as SQL.
        val _sql: String = "SELECT * FROM donation_reports WHERE userId = ? ORDER BY timestamp DESC"
        return createFlow(__db, false, arrayOf("donation_reports")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // SQLite parameter indexes start at 1; with one placeholder, only index 1 is
                // bound.
                var _argIndex: Int = 1
                // Binding happens inside the flow block, because each re-run prepares a new
                // statement that must be bound again with the same captured userId.
                _stmt.bindText(_argIndex, userId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
                val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfOriginalAmount: Int = getColumnIndexOrThrow(_stmt, "originalAmount")
                val _columnIndexOfAmountInUSD: Int = getColumnIndexOrThrow(_stmt, "amountInUSD")
                val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
                val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
                val _columnIndexOfRecipient: Int = getColumnIndexOrThrow(_stmt, "recipient")
                val _columnIndexOfReceiptImageUrl: Int = getColumnIndexOrThrow(_stmt, "receiptImageUrl")
                val _columnIndexOfProfileImageUrl: Int = getColumnIndexOrThrow(_stmt, "profileImageUrl")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _columnIndexOfBaseNumero: Int = getColumnIndexOrThrow(_stmt, "baseNumero")
                val _columnIndexOfQuartier: Int = getColumnIndexOrThrow(_stmt, "quartier")
                val _columnIndexOfVille: Int = getColumnIndexOrThrow(_stmt, "ville")
                val _columnIndexOfProvinceState: Int = getColumnIndexOrThrow(_stmt, "provinceState")
                val _columnIndexOfPays: Int = getColumnIndexOrThrow(_stmt, "pays")
                val _columnIndexOfAmountInCdf: Int = getColumnIndexOrThrow(_stmt, "amountInCdf")
                val _result: MutableList<DonationReportCacheEntity> = mutableListOf()
                // The row loop is identical to the one in getAllReports. A change to the entity
                // mapping must be made here, in getAllReports and in getReportById alike.
                while (_stmt.step()) {
                    val _item: DonationReportCacheEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpUserId: String
                    _tmpUserId = _stmt.getText(_columnIndexOfUserId)
                    val _tmpUserName: String
                    _tmpUserName = _stmt.getText(_columnIndexOfUserName)
                    val _tmpAmount: Double
                    _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpOriginalAmount: Double
                    _tmpOriginalAmount = _stmt.getDouble(_columnIndexOfOriginalAmount)
                    val _tmpAmountInUSD: Double
                    _tmpAmountInUSD = _stmt.getDouble(_columnIndexOfAmountInUSD)
                    val _tmpPurpose: String
                    _tmpPurpose = _stmt.getText(_columnIndexOfPurpose)
                    val _tmpLocation: String
                    _tmpLocation = _stmt.getText(_columnIndexOfLocation)
                    val _tmpRecipient: String
                    _tmpRecipient = _stmt.getText(_columnIndexOfRecipient)
                    val _tmpReceiptImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfReceiptImageUrl)) {
                        _tmpReceiptImageUrl = null
                    } else {
                        _tmpReceiptImageUrl = _stmt.getText(_columnIndexOfReceiptImageUrl)
                    }
                    val _tmpProfileImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfProfileImageUrl)) {
                        _tmpProfileImageUrl = null
                    } else {
                        _tmpProfileImageUrl = _stmt.getText(_columnIndexOfProfileImageUrl)
                    }
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpCreatedAt: Long?
                    if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                        _tmpCreatedAt = null
                    } else {
                        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    }
                    val _tmpIsSynced: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp != 0
                    val _tmpBaseNumero: String?
                    if (_stmt.isNull(_columnIndexOfBaseNumero)) {
                        _tmpBaseNumero = null
                    } else {
                        _tmpBaseNumero = _stmt.getText(_columnIndexOfBaseNumero)
                    }
                    val _tmpQuartier: String?
                    if (_stmt.isNull(_columnIndexOfQuartier)) {
                        _tmpQuartier = null
                    } else {
                        _tmpQuartier = _stmt.getText(_columnIndexOfQuartier)
                    }
                    val _tmpVille: String?
                    if (_stmt.isNull(_columnIndexOfVille)) {
                        _tmpVille = null
                    } else {
                        _tmpVille = _stmt.getText(_columnIndexOfVille)
                    }
                    val _tmpProvinceState: String?
                    if (_stmt.isNull(_columnIndexOfProvinceState)) {
                        _tmpProvinceState = null
                    } else {
                        _tmpProvinceState = _stmt.getText(_columnIndexOfProvinceState)
                    }
                    val _tmpPays: String?
                    if (_stmt.isNull(_columnIndexOfPays)) {
                        _tmpPays = null
                    } else {
                        _tmpPays = _stmt.getText(_columnIndexOfPays)
                    }
                    val _tmpAmountInCdf: Double
                    _tmpAmountInCdf = _stmt.getDouble(_columnIndexOfAmountInCdf)
                    _item =
                        DonationReportCacheEntity(
                            _tmpId,
                            _tmpUserId,
                            _tmpUserName,
                            _tmpAmount,
                            _tmpCurrency,
                            _tmpOriginalAmount,
                            _tmpAmountInUSD,
                            _tmpPurpose,
                            _tmpLocation,
                            _tmpRecipient,
                            _tmpReceiptImageUrl,
                            _tmpProfileImageUrl,
                            _tmpTimestamp,
                            _tmpCreatedAt,
                            _tmpIsSynced,
                            _tmpBaseNumero,
                            _tmpQuartier,
                            _tmpVille,
                            _tmpProvinceState,
                            _tmpPays,
                            _tmpAmountInCdf,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                // The statement is closed after each run of the flow block, so the next re-run
                // prepares and binds a fresh one.
                _stmt.close()
            }
        }
    }

    /**
     * One-shot lookup of a single report by id, returning null when no row matches. The arguments
     * true, false request a read-only connection without a transaction, since only one SELECT
     * runs. Unlike the list queries, it returns the current value once and does not observe later
     * changes.
     */
    override suspend fun getReportById(reportId: String): DonationReportCacheEntity? {
        val _sql: String = "SELECT * FROM donation_reports WHERE id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // reportId is bound to the only placeholder, at index 1.
                _stmt.bindText(_argIndex, reportId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfUserName: Int = getColumnIndexOrThrow(_stmt, "userName")
                val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
                val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
                val _columnIndexOfOriginalAmount: Int = getColumnIndexOrThrow(_stmt, "originalAmount")
                val _columnIndexOfAmountInUSD: Int = getColumnIndexOrThrow(_stmt, "amountInUSD")
                val _columnIndexOfPurpose: Int = getColumnIndexOrThrow(_stmt, "purpose")
                val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
                val _columnIndexOfRecipient: Int = getColumnIndexOrThrow(_stmt, "recipient")
                val _columnIndexOfReceiptImageUrl: Int = getColumnIndexOrThrow(_stmt, "receiptImageUrl")
                val _columnIndexOfProfileImageUrl: Int = getColumnIndexOrThrow(_stmt, "profileImageUrl")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _columnIndexOfBaseNumero: Int = getColumnIndexOrThrow(_stmt, "baseNumero")
                val _columnIndexOfQuartier: Int = getColumnIndexOrThrow(_stmt, "quartier")
                val _columnIndexOfVille: Int = getColumnIndexOrThrow(_stmt, "ville")
                val _columnIndexOfProvinceState: Int = getColumnIndexOrThrow(_stmt, "provinceState")
                val _columnIndexOfPays: Int = getColumnIndexOrThrow(_stmt, "pays")
                val _columnIndexOfAmountInCdf: Int = getColumnIndexOrThrow(_stmt, "amountInCdf")
                // Declared without a value and assigned on exactly one branch of the if below, so
                // the compiler checks that both outcomes set it.
                val _result: DonationReportCacheEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpUserId: String
                    _tmpUserId = _stmt.getText(_columnIndexOfUserId)
                    val _tmpUserName: String
                    _tmpUserName = _stmt.getText(_columnIndexOfUserName)
                    val _tmpAmount: Double
                    _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
                    val _tmpCurrency: String?
                    if (_stmt.isNull(_columnIndexOfCurrency)) {
                        _tmpCurrency = null
                    } else {
                        _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
                    }
                    val _tmpOriginalAmount: Double
                    _tmpOriginalAmount = _stmt.getDouble(_columnIndexOfOriginalAmount)
                    val _tmpAmountInUSD: Double
                    _tmpAmountInUSD = _stmt.getDouble(_columnIndexOfAmountInUSD)
                    val _tmpPurpose: String
                    _tmpPurpose = _stmt.getText(_columnIndexOfPurpose)
                    val _tmpLocation: String
                    _tmpLocation = _stmt.getText(_columnIndexOfLocation)
                    val _tmpRecipient: String
                    _tmpRecipient = _stmt.getText(_columnIndexOfRecipient)
                    val _tmpReceiptImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfReceiptImageUrl)) {
                        _tmpReceiptImageUrl = null
                    } else {
                        _tmpReceiptImageUrl = _stmt.getText(_columnIndexOfReceiptImageUrl)
                    }
                    val _tmpProfileImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfProfileImageUrl)) {
                        _tmpProfileImageUrl = null
                    } else {
                        _tmpProfileImageUrl = _stmt.getText(_columnIndexOfProfileImageUrl)
                    }
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpCreatedAt: Long?
                    if (_stmt.isNull(_columnIndexOfCreatedAt)) {
                        _tmpCreatedAt = null
                    } else {
                        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    }
                    val _tmpIsSynced: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp != 0
                    val _tmpBaseNumero: String?
                    if (_stmt.isNull(_columnIndexOfBaseNumero)) {
                        _tmpBaseNumero = null
                    } else {
                        _tmpBaseNumero = _stmt.getText(_columnIndexOfBaseNumero)
                    }
                    val _tmpQuartier: String?
                    if (_stmt.isNull(_columnIndexOfQuartier)) {
                        _tmpQuartier = null
                    } else {
                        _tmpQuartier = _stmt.getText(_columnIndexOfQuartier)
                    }
                    val _tmpVille: String?
                    if (_stmt.isNull(_columnIndexOfVille)) {
                        _tmpVille = null
                    } else {
                        _tmpVille = _stmt.getText(_columnIndexOfVille)
                    }
                    val _tmpProvinceState: String?
                    if (_stmt.isNull(_columnIndexOfProvinceState)) {
                        _tmpProvinceState = null
                    } else {
                        _tmpProvinceState = _stmt.getText(_columnIndexOfProvinceState)
                    }
                    val _tmpPays: String?
                    if (_stmt.isNull(_columnIndexOfPays)) {
                        _tmpPays = null
                    } else {
                        _tmpPays = _stmt.getText(_columnIndexOfPays)
                    }
                    val _tmpAmountInCdf: Double
                    _tmpAmountInCdf = _stmt.getDouble(_columnIndexOfAmountInCdf)
                    // Uses the same positional constructor mapping as the list queries, producing
                    // the single result.
                    _result =
                        DonationReportCacheEntity(
                            _tmpId,
                            _tmpUserId,
                            _tmpUserName,
                            _tmpAmount,
                            _tmpCurrency,
                            _tmpOriginalAmount,
                            _tmpAmountInUSD,
                            _tmpPurpose,
                            _tmpLocation,
                            _tmpRecipient,
                            _tmpReceiptImageUrl,
                            _tmpProfileImageUrl,
                            _tmpTimestamp,
                            _tmpCreatedAt,
                            _tmpIsSynced,
                            _tmpBaseNumero,
                            _tmpQuartier,
                            _tmpVille,
                            _tmpProvinceState,
                            _tmpPays,
                            _tmpAmountInCdf,
                        )
                } else {
                    _result = null
                }
                _result
            } finally {
                // The statement is closed on the found path, on the not-found path and when a read
                // throws.
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every row in donation_reports inside a write transaction; on an empty table it
     * simply deletes nothing. After it commits, active flows from the list queries re-run and emit
     * empty lists.
     */
    override suspend fun clearAll(): Unit =
        performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM donation_reports"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // A DELETE yields no rows, so a single step() runs it to completion and its return
                // value is not needed.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

    /**
     * Removes the row with the given id, if there is one. An id that matches nothing deletes zero
     * rows without error. The write to donation_reports still re-triggers both list flows.
     */
    override suspend fun deleteReportById(reportId: String): Unit =
        performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM donation_reports WHERE id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The id is bound as text to the single placeholder before step() runs the delete.
                _stmt.bindText(_argIndex, reportId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

    public companion object {
        /**
         * Lists the type converter classes this DAO relies on. The list is empty because every
         * column here is bound and read with the built-in text, long and double calls, with the
         * boolean handled inline as 0 or 1.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
