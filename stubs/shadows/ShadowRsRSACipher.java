/*
 * Stand-in for the native members of com.daltavia.rs.codec.RSACipher (library ncipher, which the tree lacks): a
 * Robolectric shadow that encrypts with javax.crypto RSA under the stand-in's key pair (NativeKeys), with the key
 * (0 public, 1 private) and padding given, answering Base64 text; nDecode reads that text with the other key.
 */
package shadows;

import com.daltavia.rs.codec.RSACipher;

import javax.crypto.Cipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = RSACipher.class, isInAndroidSdk = false)
public class ShadowRsRSACipher {

    @Implementation
    protected byte[] nEncode(byte[] data, int keyType, int padding) {
        return NativeKeys.base64(NativeKeys.rsa(Cipher.ENCRYPT_MODE, keyType == 0, padding, data));
    }

    @Implementation
    protected byte[] nDecode(byte[] data, int keyType, int padding) {
        return NativeKeys.rsa(Cipher.DECRYPT_MODE, keyType != 0, padding, NativeKeys.unbase64(data));
    }
}
