/*
 * Keeps EntryEntity rows in entry_table and reads them back a page at a time, or looks up which
 * page holds one entry. The three adapters built in init hold the SQL and bind order for
 * insert-or-replace, delete and update. insert, update, delete and insertAll hand those adapters a
 * connection from performSuspending. getEntriesByPage, getPageOf, clearAllEntries and deleteById
 * prepare their own statement and close it in finally. Every write passes performSuspending false
 * then true (writable, in a transaction), and both reads pass true then false. A change to
 * EntryEntity's columns must be made in both SQL strings, both bind methods and the read loop
 * together, because each follows the same 40-column layout.
 */
package com.app.liguedesserviteurs.membres

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Room's implementation of EntryDao over entry_table, as AppDatabase_Impl creates it: 39 TEXT
 * NOT NULL columns and the INTEGER page, keyed by id. Every bind and read follows that column
 * order.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class EntryDao_Impl(
  __db: RoomDatabase,
) : EntryDao {
  /**
   * The database that every method passes to performSuspending to get its connection.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insert and insertAll. Its SQL is INSERT OR REPLACE, so a row
   * whose id already exists is replaced as a whole rather than rejected.
   */
  private val __insertAdapterOfEntryEntity: EntityInsertAdapter<EntryEntity>

  /**
   * Deletes by id only: the other fields of the passed entity are ignored, and an id with no row
   * deletes nothing and raises no error.
   */
  private val __deleteAdapterOfEntryEntity: EntityDeleteOrUpdateAdapter<EntryEntity>

  /**
   * Rewrites all 40 columns of the row whose id matches. An entity whose id has no row changes
   * nothing, and update returns Unit, so the caller cannot tell whether a row matched.
   */
  private val __updateAdapterOfEntryEntity: EntityDeleteOrUpdateAdapter<EntryEntity>
  /**
   * The adapters are created here rather than per call, so each SQL string and bind order is fixed
   * for the life of this instance.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfEntryEntity = object : EntityInsertAdapter<EntryEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `entry_table` (`id`,`itemKey`,`etatcivil`,`email`,`naissance`,`membredepuis`,`expiration`,`name`,`fullName`,`gender`,`agent`,`phone`,`carteImprimee`,`carteexpiree`,`membertype`,`address`,`city`,`provinceactuelle`,`country`,`birthDate`,`birthDateRaw`,`job`,`degree1`,`nom`,`postnom`,`civilite`,`villedorigine`,`paysdorigine`,`niveaudetude`,`prenom`,`imageUrl`,`cardlink`,`memberbase`,`signatureUrl`,`declaration1`,`declaration2`,`experience`,`createdAt`,`updatedAt`,`page`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds parameters 1 to 40 in the exact order of the column list above. Since every column
      // except page is TEXT, swapping two lines would store one field in another's column without
      // any error.
      protected override fun bind(statement: SQLiteStatement, entity: EntryEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.itemKey)
        statement.bindText(3, entity.etatcivil)
        statement.bindText(4, entity.email)
        statement.bindText(5, entity.naissance)
        statement.bindText(6, entity.membredepuis)
        statement.bindText(7, entity.expiration)
        statement.bindText(8, entity.name)
        statement.bindText(9, entity.fullName)
        statement.bindText(10, entity.gender)
        statement.bindText(11, entity.agent)
        statement.bindText(12, entity.phone)
        statement.bindText(13, entity.carteImprimee)
        statement.bindText(14, entity.carteexpiree)
        statement.bindText(15, entity.membertype)
        statement.bindText(16, entity.address)
        statement.bindText(17, entity.city)
        statement.bindText(18, entity.provinceactuelle)
        statement.bindText(19, entity.country)
        statement.bindText(20, entity.birthDate)
        statement.bindText(21, entity.birthDateRaw)
        statement.bindText(22, entity.job)
        statement.bindText(23, entity.degree1)
        statement.bindText(24, entity.nom)
        statement.bindText(25, entity.postnom)
        statement.bindText(26, entity.civilite)
        statement.bindText(27, entity.villedorigine)
        statement.bindText(28, entity.paysdorigine)
        statement.bindText(29, entity.niveaudetude)
        statement.bindText(30, entity.prenom)
        statement.bindText(31, entity.imageUrl)
        statement.bindText(32, entity.cardlink)
        statement.bindText(33, entity.memberbase)
        statement.bindText(34, entity.signatureUrl)
        statement.bindText(35, entity.declaration1)
        statement.bindText(36, entity.declaration2)
        statement.bindText(37, entity.experience)
        statement.bindText(38, entity.createdAt)
        statement.bindText(39, entity.updatedAt)
        // page is the only integer column. The Int widens to Long for the bind and
        // getEntriesByPage narrows it back with toInt, so any Int value round-trips unchanged.
        statement.bindLong(40, entity.page.toLong())
      }
    }
    this.__deleteAdapterOfEntryEntity = object : EntityDeleteOrUpdateAdapter<EntryEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `entry_table` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: EntryEntity) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfEntryEntity = object : EntityDeleteOrUpdateAdapter<EntryEntity>() {
      // UPDATE OR ABORT makes a constraint failure abort this statement and throw, instead of
      // replacing some other row.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `entry_table` SET `id` = ?,`itemKey` = ?,`etatcivil` = ?,`email` = ?,`naissance` = ?,`membredepuis` = ?,`expiration` = ?,`name` = ?,`fullName` = ?,`gender` = ?,`agent` = ?,`phone` = ?,`carteImprimee` = ?,`carteexpiree` = ?,`membertype` = ?,`address` = ?,`city` = ?,`provinceactuelle` = ?,`country` = ?,`birthDate` = ?,`birthDateRaw` = ?,`job` = ?,`degree1` = ?,`nom` = ?,`postnom` = ?,`civilite` = ?,`villedorigine` = ?,`paysdorigine` = ?,`niveaudetude` = ?,`prenom` = ?,`imageUrl` = ?,`cardlink` = ?,`memberbase` = ?,`signatureUrl` = ?,`declaration1` = ?,`declaration2` = ?,`experience` = ?,`createdAt` = ?,`updatedAt` = ?,`page` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: EntryEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.itemKey)
        statement.bindText(3, entity.etatcivil)
        statement.bindText(4, entity.email)
        statement.bindText(5, entity.naissance)
        statement.bindText(6, entity.membredepuis)
        statement.bindText(7, entity.expiration)
        statement.bindText(8, entity.name)
        statement.bindText(9, entity.fullName)
        statement.bindText(10, entity.gender)
        statement.bindText(11, entity.agent)
        statement.bindText(12, entity.phone)
        statement.bindText(13, entity.carteImprimee)
        statement.bindText(14, entity.carteexpiree)
        statement.bindText(15, entity.membertype)
        statement.bindText(16, entity.address)
        statement.bindText(17, entity.city)
        statement.bindText(18, entity.provinceactuelle)
        statement.bindText(19, entity.country)
        statement.bindText(20, entity.birthDate)
        statement.bindText(21, entity.birthDateRaw)
        statement.bindText(22, entity.job)
        statement.bindText(23, entity.degree1)
        statement.bindText(24, entity.nom)
        statement.bindText(25, entity.postnom)
        statement.bindText(26, entity.civilite)
        statement.bindText(27, entity.villedorigine)
        statement.bindText(28, entity.paysdorigine)
        statement.bindText(29, entity.niveaudetude)
        statement.bindText(30, entity.prenom)
        statement.bindText(31, entity.imageUrl)
        statement.bindText(32, entity.cardlink)
        statement.bindText(33, entity.memberbase)
        statement.bindText(34, entity.signatureUrl)
        statement.bindText(35, entity.declaration1)
        statement.bindText(36, entity.declaration2)
        statement.bindText(37, entity.experience)
        statement.bindText(38, entity.createdAt)
        statement.bindText(39, entity.updatedAt)
        statement.bindLong(40, entity.page.toLong())
        // The 41st parameter is the WHERE key and binds the same id as parameter 1, so an update
        // can rewrite a row's fields but never move the row to a new id.
        statement.bindText(41, entity.id)
      }
    }
  }

  /**
   * performSuspending(__db, false, true) gives a writable connection inside a transaction; every
   * write in this class uses the same flags.
   */
  public override suspend fun insert(entry: EntryEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfEntryEntity.insert(_connection, entry)
  }

  /**
   * A missing id is not reported; see the update adapter above.
   */
  public override suspend fun update(entry: EntryEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfEntryEntity.handle(_connection, entry)
  }

  public override suspend fun delete(entry: EntryEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfEntryEntity.handle(_connection, entry)
  }

  /**
   * All entries are written in one transaction. A duplicate id within the list leaves only the
   * last entity with that id, because each later insert replaces the row the earlier one wrote.
   */
  public override suspend fun insertAll(entries: List<EntryEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEntryEntity.insert(_connection, entries)
  }

  public override suspend fun getEntriesByPage(page: Int): List<EntryEntity> {
    // createdAt is TEXT, so DESC compares strings: the order is newest-first only when the stored
    // format sorts lexically. A page with no rows yields an empty list.
    val _sql: String = "SELECT * FROM entry_table WHERE page = ? ORDER BY createdAt DESC"
    // Reads use a read-only connection and no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The query's only placeholder is page, bound at index 1.
        _stmt.bindLong(_argIndex, page.toLong())
        // Columns are looked up by name because the query is SELECT *. A column missing from the
        // table makes getColumnIndexOrThrow throw before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfItemKey: Int = getColumnIndexOrThrow(_stmt, "itemKey")
        val _columnIndexOfEtatcivil: Int = getColumnIndexOrThrow(_stmt, "etatcivil")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfNaissance: Int = getColumnIndexOrThrow(_stmt, "naissance")
        val _columnIndexOfMembredepuis: Int = getColumnIndexOrThrow(_stmt, "membredepuis")
        val _columnIndexOfExpiration: Int = getColumnIndexOrThrow(_stmt, "expiration")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfFullName: Int = getColumnIndexOrThrow(_stmt, "fullName")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfAgent: Int = getColumnIndexOrThrow(_stmt, "agent")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfCarteImprimee: Int = getColumnIndexOrThrow(_stmt, "carteImprimee")
        val _columnIndexOfCarteexpiree: Int = getColumnIndexOrThrow(_stmt, "carteexpiree")
        val _columnIndexOfMembertype: Int = getColumnIndexOrThrow(_stmt, "membertype")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfProvinceactuelle: Int = getColumnIndexOrThrow(_stmt, "provinceactuelle")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfBirthDate: Int = getColumnIndexOrThrow(_stmt, "birthDate")
        val _columnIndexOfBirthDateRaw: Int = getColumnIndexOrThrow(_stmt, "birthDateRaw")
        val _columnIndexOfJob: Int = getColumnIndexOrThrow(_stmt, "job")
        val _columnIndexOfDegree1: Int = getColumnIndexOrThrow(_stmt, "degree1")
        val _columnIndexOfNom: Int = getColumnIndexOrThrow(_stmt, "nom")
        val _columnIndexOfPostnom: Int = getColumnIndexOrThrow(_stmt, "postnom")
        val _columnIndexOfCivilite: Int = getColumnIndexOrThrow(_stmt, "civilite")
        val _columnIndexOfVilledorigine: Int = getColumnIndexOrThrow(_stmt, "villedorigine")
        val _columnIndexOfPaysdorigine: Int = getColumnIndexOrThrow(_stmt, "paysdorigine")
        val _columnIndexOfNiveaudetude: Int = getColumnIndexOrThrow(_stmt, "niveaudetude")
        val _columnIndexOfPrenom: Int = getColumnIndexOrThrow(_stmt, "prenom")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfCardlink: Int = getColumnIndexOrThrow(_stmt, "cardlink")
        val _columnIndexOfMemberbase: Int = getColumnIndexOrThrow(_stmt, "memberbase")
        val _columnIndexOfSignatureUrl: Int = getColumnIndexOrThrow(_stmt, "signatureUrl")
        val _columnIndexOfDeclaration1: Int = getColumnIndexOrThrow(_stmt, "declaration1")
        val _columnIndexOfDeclaration2: Int = getColumnIndexOrThrow(_stmt, "declaration2")
        val _columnIndexOfExperience: Int = getColumnIndexOrThrow(_stmt, "experience")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfPage: Int = getColumnIndexOrThrow(_stmt, "page")
        val _result: MutableList<EntryEntity> = mutableListOf()
        // Each step() advances one row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: EntryEntity
          val _tmpId: String
          // getText is read with no null check because the table declares these columns NOT NULL.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpItemKey: String
          _tmpItemKey = _stmt.getText(_columnIndexOfItemKey)
          val _tmpEtatcivil: String
          _tmpEtatcivil = _stmt.getText(_columnIndexOfEtatcivil)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpNaissance: String
          _tmpNaissance = _stmt.getText(_columnIndexOfNaissance)
          val _tmpMembredepuis: String
          _tmpMembredepuis = _stmt.getText(_columnIndexOfMembredepuis)
          val _tmpExpiration: String
          _tmpExpiration = _stmt.getText(_columnIndexOfExpiration)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpFullName: String
          _tmpFullName = _stmt.getText(_columnIndexOfFullName)
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpAgent: String
          _tmpAgent = _stmt.getText(_columnIndexOfAgent)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpCarteImprimee: String
          _tmpCarteImprimee = _stmt.getText(_columnIndexOfCarteImprimee)
          val _tmpCarteexpiree: String
          _tmpCarteexpiree = _stmt.getText(_columnIndexOfCarteexpiree)
          val _tmpMembertype: String
          _tmpMembertype = _stmt.getText(_columnIndexOfMembertype)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpCity: String
          _tmpCity = _stmt.getText(_columnIndexOfCity)
          val _tmpProvinceactuelle: String
          _tmpProvinceactuelle = _stmt.getText(_columnIndexOfProvinceactuelle)
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          val _tmpBirthDate: String
          _tmpBirthDate = _stmt.getText(_columnIndexOfBirthDate)
          val _tmpBirthDateRaw: String
          _tmpBirthDateRaw = _stmt.getText(_columnIndexOfBirthDateRaw)
          val _tmpJob: String
          _tmpJob = _stmt.getText(_columnIndexOfJob)
          val _tmpDegree1: String
          _tmpDegree1 = _stmt.getText(_columnIndexOfDegree1)
          val _tmpNom: String
          _tmpNom = _stmt.getText(_columnIndexOfNom)
          val _tmpPostnom: String
          _tmpPostnom = _stmt.getText(_columnIndexOfPostnom)
          val _tmpCivilite: String
          _tmpCivilite = _stmt.getText(_columnIndexOfCivilite)
          val _tmpVilledorigine: String
          _tmpVilledorigine = _stmt.getText(_columnIndexOfVilledorigine)
          val _tmpPaysdorigine: String
          _tmpPaysdorigine = _stmt.getText(_columnIndexOfPaysdorigine)
          val _tmpNiveaudetude: String
          _tmpNiveaudetude = _stmt.getText(_columnIndexOfNiveaudetude)
          val _tmpPrenom: String
          _tmpPrenom = _stmt.getText(_columnIndexOfPrenom)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpCardlink: String
          _tmpCardlink = _stmt.getText(_columnIndexOfCardlink)
          val _tmpMemberbase: String
          _tmpMemberbase = _stmt.getText(_columnIndexOfMemberbase)
          val _tmpSignatureUrl: String
          _tmpSignatureUrl = _stmt.getText(_columnIndexOfSignatureUrl)
          val _tmpDeclaration1: String
          _tmpDeclaration1 = _stmt.getText(_columnIndexOfDeclaration1)
          val _tmpDeclaration2: String
          _tmpDeclaration2 = _stmt.getText(_columnIndexOfDeclaration2)
          val _tmpExperience: String
          _tmpExperience = _stmt.getText(_columnIndexOfExperience)
          val _tmpCreatedAt: String
          _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpPage: Int
          _tmpPage = _stmt.getLong(_columnIndexOfPage).toInt()
          // The arguments are positional, so they must follow the parameter order of EntryEntity's
          // constructor. A reordering there would compile here only if the types still line up,
          // and since 39 of them are String, most reorderings would.
          _item = EntryEntity(_tmpId,_tmpItemKey,_tmpEtatcivil,_tmpEmail,_tmpNaissance,_tmpMembredepuis,_tmpExpiration,_tmpName,_tmpFullName,_tmpGender,_tmpAgent,_tmpPhone,_tmpCarteImprimee,_tmpCarteexpiree,_tmpMembertype,_tmpAddress,_tmpCity,_tmpProvinceactuelle,_tmpCountry,_tmpBirthDate,_tmpBirthDateRaw,_tmpJob,_tmpDegree1,_tmpNom,_tmpPostnom,_tmpCivilite,_tmpVilledorigine,_tmpPaysdorigine,_tmpNiveaudetude,_tmpPrenom,_tmpImageUrl,_tmpCardlink,_tmpMemberbase,_tmpSignatureUrl,_tmpDeclaration1,_tmpDeclaration2,_tmpExperience,_tmpCreatedAt,_tmpUpdatedAt,_tmpPage)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a read throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getPageOf(entryId: String): Int? {
    // Only one column is selected, so index 0 in the step below is page.
    val _sql: String = "SELECT page FROM entry_table WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, entryId)
        // id is the key, so at most one row comes back. For example, an id stored with page 3
        // returns 3, and an unknown id returns null.
        if (_stmt.step()) _stmt.getLong(0).toInt() else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the table with one DELETE inside a transaction. On an already empty table it does
   * nothing.
   */
  public override suspend fun clearAllEntries(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM entry_table"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // A single step runs the DELETE, which returns no rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes by id without needing the full entity, unlike delete. An unknown id is a no-op.
   */
  public override suspend fun deleteById(entryId: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM entry_table WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, entryId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because every column maps to a String or an Int, neither of which needs a type
     * converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
