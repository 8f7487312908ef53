/*
 * Stand-in for the native half of com.daltavia.rs.nsi.Nsi1 (library ncipher, which the tree lacks): a Robolectric
 * shadow. Under it the library's load is skipped and the signing check answers as on a plain device whose app is
 * signed as shipped: 0, no fault found.
 */
package shadows;

import com.daltavia.rs.nsi.Nsi1;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Nsi1.class, isInAndroidSdk = false)
public class ShadowNsi1 {

    @Implementation
    protected int nVerifySig(int mode) {
        return 0;
    }
}
