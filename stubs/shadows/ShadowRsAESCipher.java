/*
 * Stand-in for the native members of com.daltavia.rs.codec.AESCipher (library ncipher, which the tree lacks): a
 * Robolectric shadow that encrypts and decrypts with javax.crypto AES under the stand-in's keys (NativeKeys), in the
 * mode given. nFkEncode answers hex text and nFkDecode takes the raw bytes; the track pair answers and takes hex text.
 */
package shadows;

import com.daltavia.rs.codec.AESCipher;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AESCipher.class, isInAndroidSdk = false)
public class ShadowRsAESCipher {

    @Implementation
    protected byte[] nFkEncode(byte[] data, int type) {
        return NativeKeys.hex(NativeKeys.aesEncrypt("fk", data, type)).getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected byte[] nFkDecode(byte[] data, int type) {
        return NativeKeys.aesDecrypt("fk", data, type);
    }

    @Implementation
    protected byte[] nTrackEncode(byte[] data, int type) {
        return NativeKeys.hex(NativeKeys.aesEncrypt("track", data, type)).getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected byte[] nTrackDecode(byte[] data, int type) {
        return NativeKeys.aesDecrypt("track", NativeKeys.unhex(new String(data, StandardCharsets.UTF_8)), type);
    }
}
