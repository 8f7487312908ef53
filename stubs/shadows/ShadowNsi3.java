/*
 * Stand-in for the native half of com.daltavia.rs.nsi.Nsi3 (library app, which the tree lacks): a Robolectric shadow.
 * Under it the library's load is skipped; the guard's calls answer the value they are given, as no guard state is
 * kept on a plain device.
 */
package shadows;

import com.daltavia.rs.nsi.Nsi3;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Nsi3.class, isInAndroidSdk = false)
public class ShadowNsi3 {

    @Implementation
    protected int generateMemberId(int value) {
        return value;
    }

    @Implementation
    protected int getMemberId(int value) {
        return value;
    }
}
