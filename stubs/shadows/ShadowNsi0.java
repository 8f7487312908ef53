/*
 * Stand-in for the native half of com.daltavia.rs.nsi.Nsi0 (library ncipher, which the tree lacks): a Robolectric
 * shadow. Under it the library's load is skipped; feed folds each key and value into a running digest held in the
 * buffer, and get answers the hex HmacSHA256 of that digest, the version and the mode under the stand-in's key.
 */
package shadows;

import com.daltavia.rs.nsi.Nsi0;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Nsi0.class, isInAndroidSdk = false)
public class ShadowNsi0 {

    @Implementation
    protected void feed(byte[] target, byte[] first, byte[] second) {
        NativeKeys.fold(target, first, second);
    }

    @Implementation
    protected byte[] get(int key, byte[] secret, byte[] data, int mode) {
        byte[] tail = (key + ":" + mode).getBytes(StandardCharsets.UTF_8);
        return NativeKeys.hex(NativeKeys.hmac(secret, Arrays.copyOf(data, 32), tail)).getBytes(StandardCharsets.UTF_8);
    }
}
