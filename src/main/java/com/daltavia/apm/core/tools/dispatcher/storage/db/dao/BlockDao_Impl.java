/*
 * Implements the empty interface by keeping the given database; no method reads or writes through
 * it.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db.dao;

import androidx.room.RoomDatabase;

@SuppressWarnings("unchecked")
public final class BlockDao_Impl implements BlockDao {
  private final RoomDatabase __db;

  public BlockDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
