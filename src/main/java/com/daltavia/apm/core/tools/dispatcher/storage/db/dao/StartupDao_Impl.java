/*
 * Implements the empty interface by keeping the database it is given; no method reads or writes
 * through it.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db.dao;

import androidx.room.RoomDatabase;

@SuppressWarnings("unchecked")
public final class StartupDao_Impl implements StartupDao {
  private final RoomDatabase __db;

  public StartupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
