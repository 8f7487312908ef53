/*
 * Stand-in for the native members of com.daltavia.security.codec.AESCipher (library ncipher, which the tree lacks): a
 * Robolectric shadow. Both encoders encrypt with javax.crypto AES/CBC under the stand-in's keys (NativeKeys), each
 * under its own key, and answer Base64 text.
 */
package shadows;

import com.daltavia.security.codec.AESCipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AESCipher.class, isInAndroidSdk = false)
public class ShadowSecurityAESCipher {

    @Implementation
    protected byte[] nFkEncode(byte[] buffer, int withNet) {
        return NativeKeys.base64(NativeKeys.aesEncrypt("security fk", buffer, 1));
    }

    @Implementation
    protected byte[] nTrackEncode(byte[] buffer, int withNet) {
        return NativeKeys.base64(NativeKeys.aesEncrypt("security track", buffer, 1));
    }
}
