/*
 * Checks the ID cipher helpers on fixed inputs: member IDs encrypt the same way every time and
 * decrypt back, negative ints go through an unsigned round trip, text that is not a cipher text
 * gives null, and the MD5 sign helpers return lower-case or upper-case hex.
 */
package com.daltavia.common.utils

import com.daltavia.base.common.utils.IdUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AesUtilTest {

    @Test
    fun memberIdsRoundTripAndTheSameIdAlwaysGivesTheSameCipherText() {
        val id = AesUtil.encrypt("123456", AesUtil.AesKeys.MEMBER)
        // Encrypting twice with the same key must give equal text, so the cipher text can stand as
        // a stable ID, and IdUtils reads it back as the int.
        assertEquals(id, AesUtil.encrypt("123456", AesUtil.AesKeys.MEMBER))
        assertNotEquals("123456", id)
        assertEquals("123456", AesUtil.decrypt(id, AesUtil.AesKeys.MEMBER))
        assertEquals(123456, IdUtils.toUid(id, IdUtils.IdType.MEMBER))
    }

    @Test
    fun rtcUidsAboveIntMaxSurviveTheUnsignedRoundTrip() {
        val uid = -5
        val id = AesUtil.encryptUnsignedInt(uid, AesUtil.AesKeys.MEMBER)
        // -5 read as an unsigned 32-bit value is 2^32 − 5 = 4294967291, and decryptToInt wraps
        // that back to -5.
        assertEquals("4294967291", AesUtil.decrypt(id, AesUtil.AesKeys.MEMBER))
        assertEquals(uid, AesUtil.decryptToInt(id, AesUtil.AesKeys.MEMBER))
    }

    @Test
    fun textThatIsNotAnIdDecryptsToNothing() {
        assertNull(AesUtil.decrypt("not-an-id", AesUtil.AesKeys.MEMBER))
        assertNull(AesUtil.decrypt("0123456789abcdef0123456789abcdef", AesUtil.AesKeys.MEMBER))
        assertNull(AesUtil.encrypt("", AesUtil.AesKeys.MEMBER))
        assertEquals(0, AesUtil.decryptToInt(null, AesUtil.AesKeys.MEMBER))
    }

    @Test
    fun signsAreUpperCaseMd5AndKeysLowerCase() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"))
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Utils.getSign("abc"))
    }
}
