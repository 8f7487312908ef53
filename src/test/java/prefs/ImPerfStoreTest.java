/*
 * Tests ImPerfStore over a NativeStorage backend under Robolectric: values put through the generic
 * put read back through the getter for their type, a null put removes the key, and a store built
 * with a null backend gives defaults and drops writes. The helper store() builds each store on the
 * name test.
 */
package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImPerfStoreTest {

    private ImPerfStore store() {
        Context context = RuntimeEnvironment.getApplication();
        return new ImPerfStore("test", new NativeStorage(context, "test"));
    }

    @Test
    public void putKeepsEachValueUnderItsOwnType() {
        ImPerfStore store = store();
        // The generic put is expected to keep each value under its runtime type, so 3 reads back
        // through getInt and 5L through getLong.
        store.put("flag", true);
        store.put("count", 3);
        store.put("time", 5L);
        store.put("name", "a");
        assertTrue(store.getBoolean("flag"));
        assertEquals(3, store.getInt("count"));
        assertEquals(5L, store.getLong("time"));
        assertEquals("a", store.get("name"));
    }

    @Test
    public void puttingNullRemovesTheKey() {
        ImPerfStore store = store();
        store.putString("name", "a");
        // A null put is a removal, not a stored null, so the key must also leave getAllKeys.
        store.put("name", null);
        assertNull(store.getString("name"));
        assertFalse(store.getAllKeys().contains("name"));
    }

    @Test
    public void storeWithoutBackendGivesDefaultsAndDropsWrites() {
        ImPerfStore store = new ImPerfStore("none", null);
        store.putBoolean("flag", true);
        assertFalse(store.getBoolean("flag"));
        // Without a backend the getters give the default passed in, or false for the boolean read
        // that passes none.
        assertEquals(7, store.getInt("count", 7));
        assertEquals("d", store.getString("name", "d"));
    }
}
