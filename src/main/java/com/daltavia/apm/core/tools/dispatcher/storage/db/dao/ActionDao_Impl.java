/*
 * Implements the empty interface by holding the database passed in; nothing reads or writes
 * through it.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db.dao;

import androidx.room.RoomDatabase;

@SuppressWarnings("unchecked")
public final class ActionDao_Impl implements ActionDao {
  private final RoomDatabase __db;

  public ActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
