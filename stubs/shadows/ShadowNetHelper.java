/*
 * Stand-in for the native half of com.daltavia.security.defence.NetHelper (library ncipher, which the tree lacks): a
 * Robolectric shadow. Under it the library's load is skipped; addBuffer folds the data and its sign into a running
 * digest held in the buffer, and sumBuffer answers the hex HmacSHA256 of that digest under the stand-in's key.
 */
package shadows;

import com.daltavia.security.defence.NetHelper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NetHelper.class, isInAndroidSdk = false)
public class ShadowNetHelper {

    @Implementation
    protected void addBuffer(byte[] buffer, byte[] data, byte[] sign) {
        NativeKeys.fold(buffer, data, sign);
    }

    @Implementation
    protected byte[] sumBuffer(byte[] buffer) {
        return NativeKeys.hex(NativeKeys.hmac(new byte[0], Arrays.copyOf(buffer, 32))).getBytes(StandardCharsets.UTF_8);
    }
}
