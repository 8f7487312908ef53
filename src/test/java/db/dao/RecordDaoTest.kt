/*
 * Inserts three log records through the DAO from LogDb and checks that getFirst returns the oldest
 * one and that deleteUpToId removes records up to and including the given id.
 */
package db.dao

import app.logging.LogConfig
import com.daltavia.base.log.db.LogDb
import db.entity.LogEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecordDaoTest {

    @Test
    fun recordsComeBackOldestFirstAndDeleteUpToIdTrimsThem() {
        LogConfig.initialize(RuntimeEnvironment.getApplication(), null)
        val dao = LogDb.getInstance()!!.getLogDao()

        val first = dao.insertRecord(LogEntity(message = "one"))
        val second = dao.insertRecord(LogEntity(message = "two"))
        val third = dao.insertRecord(LogEntity(message = "three"))

        assertEquals("one", dao.getFirst()!!.message)
        assertEquals(first, dao.getFirst()!!.id)

        // Deleting up to the second id removes the first two records, so the third becomes the
        // oldest.
        dao.deleteUpToId(second)

        assertEquals(third, dao.getFirst()!!.id)
        assertEquals("three", dao.getFirst()!!.message)
    }
}
