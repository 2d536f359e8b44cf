/*
 * Inserts DocumentEntity rows into documents with INSERT OR REPLACE, so writing a row whose id
 * exists overwrites it; bind fills the eleven placeholders in the same order as the column list.
 */
package com.app.liguedesserviteurs.dossiers

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

public class DocumentInsertAdapter() : EntityInsertAdapter<DocumentEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `documents` (`id`,`name`,`fileUrl`,`categoryId`,`categoryName`,`uploadedByUserId`,`uploadedByUserName`,`uploadDate`,`fileSize`,`fileMimeType`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Placeholder indexes start at 1 and must follow the column order in createQuery; if only one
   * side is reordered, values are stored in the wrong columns without any error.
   */
  protected override fun bind(statement: SQLiteStatement, entity: DocumentEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.fileUrl)
    statement.bindText(4, entity.categoryId)
    statement.bindText(5, entity.categoryName)
    statement.bindText(6, entity.uploadedByUserId)
    statement.bindText(7, entity.uploadedByUserName)
    statement.bindLong(8, entity.uploadDate)
    statement.bindLong(9, entity.fileSize)
    statement.bindText(10, entity.fileMimeType)
    // SQLite has no boolean type, so isSynced is stored as 1 for true and 0 for false.
    val _tmp: Int = if (entity.isSynced) 1 else 0
    statement.bindLong(11, _tmp.toLong())
  }
}
