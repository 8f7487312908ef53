/*
 * Declares a Room data-access interface that has no queries or operations.
 */
package com.daltavia.apm.core.tools.dispatcher.storage.db.dao

import androidx.room.Dao

@Dao
interface RenderDao
