/*
 * Stand-in for the library load of com.daltavia.security.api.SafeCipher (library ncipher, which the tree lacks): a
 * Robolectric shadow that lets the class load without it; its ciphers' native members are ShadowSecurityAESCipher
 * and ShadowSecurityRSACipher.
 */
package shadows;

import com.daltavia.security.api.SafeCipher;

import org.robolectric.annotation.Implements;

@Implements(value = SafeCipher.class, isInAndroidSdk = false)
public class ShadowSafeCipher {
}
