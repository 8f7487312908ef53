/*
 * Checks the app's codecs. Base64Codec is compared with java.util.Base64 and round-tripped,
 * DesCipher is round-tripped and tried with a wrong key, and RSACipher is tested with its
 * public-key constant.
 */
package app.codec

import com.daltavia.rs.codec.RSACipher
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CodecTest {

    @Test
    fun base64EncodesLikeRfc4648WithPadding() {
        // Input lengths 0 to 6 cover every padding case: no trailing '=', one, or two.
        for (text in listOf("", "f", "fo", "foo", "foob", "fooba", "foobar")) {
            val expected = Base64.getEncoder().encodeToString(text.toByteArray())
            assertEquals(expected, String(Base64Codec.encode(text.toByteArray())))
        }
    }

    @Test
    fun base64DecodeReversesEncodeForEveryByteValue() {
        // All 256 byte values, so each one goes through encode and back.
        val bytes = ByteArray(256) { it.toByte() }
        assertArrayEquals(bytes, Base64Codec.decode(Base64Codec.encode(bytes)))
    }

    @Test(expected = Exception::class)
    fun base64DecodeRejectsInputOfTheWrongLength() {
        // Five characters is not a multiple of four, so decoding is expected to throw.
        Base64Codec.decode("Zm9vY".toCharArray())
    }

    @Test
    fun desDecryptReversesEncryptWithTheSameKey() {
        val sealed = DesCipher.encrypt("member 12345", "k3y-8chr")
        assertNotEquals("member 12345", sealed)
        assertEquals("member 12345", DesCipher.decrypt(sealed, "k3y-8chr"))
    }

    @Test
    fun desDecryptWithAnotherKeyDoesNotGiveTheText() {
        val sealed = DesCipher.encrypt("member 12345", "k3y-8chr")
        // runCatching turns a decryption error into null. The test passes whether the wrong key
        // throws or gives other text.
        val opened = runCatching { DesCipher.decrypt(sealed, "other-k1") }.getOrNull()
        assertNotEquals("member 12345", opened)
    }

    @Test
    fun rsaWithItsDefaultPaddingSealsTheSameTextDifferentlyAndOpensIt() {
        val cipher = RSACipher(RSACipher.KEY_PUB)
        val sealed = cipher.encode("member 12345")
        // Two encodings of the same text are expected to differ, yet the first still decodes back.
        assertNotEquals(sealed, cipher.encode("member 12345"))
        assertEquals("member 12345", cipher.decode(sealed))
    }
}
