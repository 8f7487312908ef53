/*
 * Checks that parameter lists keep their call order and nulls, with at most five values. Also
 * checks that TypeKeyFormatter adds "::" and the qualifier only when one is given.
 */
package app.params

import app.error.ConfigException
import app.names.Name
import app.scope2.TypeKeyFormatter
import org.junit.Assert.assertEquals
import org.junit.Test

class KoinCopiesTest {

    @Test
    fun paramsKeepCallOrderIncludingNulls() {
        assertEquals(listOf("a", null, 3), paramsOf("a", null, 3).values)
        assertEquals(0, emptyParams().size())
    }

    @Test(expected = ConfigException::class)
    fun moreThanFiveParamsAreRefused() {
        // Six values are over the limit of five, so ConfigException is expected.
        paramsOf(1, 2, 3, 4, 5, 6)
    }

    @Test
    fun typeKeyAddsTheQualifierValueOnlyWhenThereIsOne() {
        assertEquals("java.lang.String", TypeKeyFormatter.describe(String::class, null))
        assertEquals("java.lang.String::main", TypeKeyFormatter.describe(String::class, Name("main")))
    }
}
