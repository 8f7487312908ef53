/*
 * Implements the empty interface by holding the database it is given; nothing reads or writes
 * through it at all.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db.dao;

import androidx.room.RoomDatabase;

@SuppressWarnings("unchecked")
public final class InflateDao_Impl implements InflateDao {
  private final RoomDatabase __db;

  public InflateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
