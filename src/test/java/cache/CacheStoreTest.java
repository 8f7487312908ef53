/*
 * Checks that CacheStore follows the storage mode set through SdkConfigHolder. In native mode the
 * clearable cache writes the app's shared-preferences file, and the not-clear cache does not see
 * that value. In MMKV mode, values round-trip through the not-clear cache without reaching the
 * shared-preferences file of the same name.
 */
package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.PreferenceMode;
import app.storage.StorageConfig;
import storage.file.SdkConfigHolder;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    @Test
    public void nativeModeWritesTheAppPreferencesAndKeepsTheTwoStoresApart() {
        Context context = RuntimeEnvironment.getApplication();
        // setup comes first, because the mode it sets decides which store the cache calls reach.
        SdkConfigHolder.INSTANCE.setup(context, new StorageConfig(PreferenceMode.NATIVE, false));

        CacheStore.getCache().putString("header_umid", "u1");

        assertEquals("u1", context.getSharedPreferences("daltavia", Context.MODE_PRIVATE).getString("header_umid", null));
        // Same key in the other store gives null, which shows the two stores are kept apart.
        assertNull(CacheStore.getNotClearCache().getString("header_umid"));
    }

    @Test
    public void mmkvModeKeepsValuesInItsOwnStore() {
        Context context = RuntimeEnvironment.getApplication();
        SdkConfigHolder.INSTANCE.setup(context, new StorageConfig(PreferenceMode.MMKV, false));

        CacheStore.getNotClearCache().putString("teen_mode_hint_notified", "2026-12-12 10:00:00");

        assertEquals("2026-12-12 10:00:00", CacheStore.getNotClearCache().getString("teen_mode_hint_notified"));
        // null shows the value did not go into the shared-preferences file.
        assertNull(context.getSharedPreferences("daltavia_not_clear", Context.MODE_PRIVATE)
                .getString("teen_mode_hint_notified", null));
    }
}
