/*
 * Stand-in for the native half of com.daltavia.rs.nsi.Nsi2 (library safeenv, which the tree lacks): a Robolectric
 * shadow. Under it the library's load is skipped; on a plain device the risk scan and the trace guard find nothing
 * and do nothing.
 */
package shadows;

import com.daltavia.rs.nsi.Nsi2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Nsi2.class, isInAndroidSdk = false)
public class ShadowNsi2 {

    @Implementation
    protected void nDct(int mode) {
    }

    @Implementation
    protected void nTryTc() {
    }
}
