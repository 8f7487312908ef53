/*
 * Implements the empty interface by keeping the given database; no method reads or writes through
 * it.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db.dao;

import androidx.room.RoomDatabase;

@SuppressWarnings("unchecked")
public final class EventDao_Impl implements EventDao {
  private final RoomDatabase __db;

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
