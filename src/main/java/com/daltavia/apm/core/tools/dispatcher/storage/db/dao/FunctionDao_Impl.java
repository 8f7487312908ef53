/*
 * Implements the empty interface by keeping the database it is given; no method reads or writes
 * through it.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db.dao;

import androidx.room.RoomDatabase;

@SuppressWarnings("unchecked")
public final class FunctionDao_Impl implements FunctionDao {
  private final RoomDatabase __db;

  public FunctionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
