/*
 * Stand-in for the library load of app.crypto.CipherHelper (library ncipher, which the tree lacks): a Robolectric
 * shadow that lets the class load without it; its ciphers' native members are ShadowRsAESCipher and ShadowRsRSACipher.
 */
package shadows;

import app.crypto.CipherHelper;

import org.robolectric.annotation.Implements;

@Implements(value = CipherHelper.class, isInAndroidSdk = false)
public class ShadowCipherHelper {
}
