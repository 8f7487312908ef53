/*
 * Stand-in for the native members of com.daltavia.security.codec.RSACipher (library ncipher, which the tree lacks): a
 * Robolectric shadow that encrypts with javax.crypto RSA (PKCS#1) under the stand-in's public key (NativeKeys) and
 * answers Base64 text.
 */
package shadows;

import com.daltavia.security.codec.RSACipher;

import javax.crypto.Cipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = RSACipher.class, isInAndroidSdk = false)
public class ShadowSecurityRSACipher {

    @Implementation
    protected byte[] nEncode(byte[] input, int modules, int exp) {
        return NativeKeys.base64(NativeKeys.rsa(Cipher.ENCRYPT_MODE, true, 1, input));
    }
}
