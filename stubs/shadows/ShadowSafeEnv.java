/*
 * Stand-in for the native half of com.daltavia.utils.SafeEnv (library safeenv, which the tree lacks): a Robolectric
 * shadow. Under it the library's load is skipped; on a plain device the trace guard does nothing.
 */
package shadows;

import com.daltavia.utils.SafeEnv;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SafeEnv.class, isInAndroidSdk = false)
public class ShadowSafeEnv {

    @Implementation
    protected void nTryTc() {
    }
}
