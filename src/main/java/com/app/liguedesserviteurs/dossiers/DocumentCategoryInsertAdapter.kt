/*
 * Writes DocumentCategoryEntity rows into document_categories with INSERT OR REPLACE, so a row
 * whose id already exists is overwritten instead of causing a conflict.
 */
package com.app.liguedesserviteurs.dossiers

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

public class DocumentCategoryInsertAdapter() : EntityInsertAdapter<DocumentCategoryEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `document_categories` (`id`,`name`,`iconName`,`order`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: DocumentCategoryEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.iconName)
    // order is an Int, widened to the Long that SQLite binds.
    statement.bindLong(4, entity.order.toLong())
  }
}
