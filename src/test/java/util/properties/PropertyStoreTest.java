/*
 * Checks that PropertyStore.getBoolean gives the default only for a missing key or a null value,
 * while the stored string 1 reads as false rather than the default.
 */
package util.properties;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PropertyStoreTest {

    @Test
    public void booleanFallsBackOnlyForMissingOrNullValues() {
        PropertyStore store = new PropertyStore();
        store.putString("text", "1");
        store.putString("empty", null);
        assertTrue(store.getBoolean("missing", true));
        assertTrue(store.getBoolean("empty", true));
        assertFalse(store.getBoolean("text", true));
    }
}
