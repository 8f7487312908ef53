/*
 * Implements the empty interface by keeping the given database; no method reads or writes through
 * it.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db.dao;

import androidx.room.RoomDatabase;

@SuppressWarnings("unchecked")
public final class RenderDao_Impl implements RenderDao {
  private final RoomDatabase __db;

  public RenderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
