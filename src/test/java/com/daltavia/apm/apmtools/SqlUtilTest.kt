/*
 * Checks two helpers used on Room queries. getTableName pulls the table names out of SQL text,
 * joins several names with a comma, and leaves out ORDER BY clauses and column lists.
 * getParameters renders the bound arguments of a RoomSQLiteQuery as a bracketed list of
 * position:value pairs.
 */
package com.daltavia.apm.apmtools

import androidx.room.RoomSQLiteQuery
import com.daltavia.apm.apmtools.monitor.jobs.db.SqlUtil
import org.junit.Assert.assertEquals
import org.junit.Test

class SqlUtilTest {

    @Test
    fun tableNameIsTakenFromEachKindOfStatement() {
        assertEquals("user", SqlUtil.getTableName("SELECT * FROM user WHERE id = ? LIMIT 1"))
        assertEquals("user", SqlUtil.getTableName("UPDATE user SET name = ? WHERE id = ?"))
        assertEquals("a,b", SqlUtil.getTableName("SELECT * FROM a INNER JOIN b ON a.id = b.id"))
    }

    @Test
    fun orderingAndColumnListsStayOutOfTheTableName() {
        assertEquals("user", SqlUtil.getTableName("SELECT * FROM user ORDER BY id"))
        assertEquals("user", SqlUtil.getTableName("INSERT INTO user (id, name) VALUES (?, ?)"))
    }

    @Test
    fun aReusedQueryListsOnlyItsOwnArguments() {
        // RoomSQLiteQuery.acquire takes queries from a shared pool, so this released
        // three-argument query can come back for the next acquire. The expected [1:7] shows that
        // only the new query's single slot is listed, not the stale 5, abc and NULL.
        val earlier = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE id = ? AND name = ? AND note = ?", 3)
        earlier.bindLong(1, 5)
        earlier.bindString(2, "abc")
        earlier.bindNull(3)
        earlier.release()

        val query = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE id = ?", 1)
        query.bindLong(1, 7)

        assertEquals("[1:7]", SqlUtil.getParameters(query))
    }

    @Test
    fun boundArgumentsAreListedByPosition() {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE id = ? AND name = ? AND note = ?", 3)
        query.bindLong(1, 5)
        query.bindString(2, "abc")
        query.bindNull(3)

        assertEquals("[1:5, 2:abc, 3:NULL]", SqlUtil.getParameters(query))
    }
}
