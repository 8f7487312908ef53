/*
 * Checks ABBucket reads after update. Stored values come back by type, and an absent key or a
 * value of another type gives the caller's default. update(null) keeps the earlier values and
 * clear empties them. Both bucket subclasses are used.
 */
package com.daltavia.ab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ABBucketTest {

    @Test
    public void updatedSettingsAreReadAndMissingKeysGiveTheDefault() {
        ABBucket bucket = new ABMemberBucket("member");
        Map<String, Object> values = new HashMap<>();
        values.put("tab", 3);
        values.put("enabled", true);
        values.put("style", "b");
        bucket.update(values);

        assertEquals(3, bucket.intValue("tab", 0));
        assertTrue(bucket.booleanValue("enabled", false));
        assertEquals("b", bucket.stringValue("style", "a"));
        assertEquals(9, bucket.intValue("missing", 9));
        // style holds a string, so intValue falls back to 7.
        assertEquals(7, bucket.intValue("style", 7));
    }

    @Test
    public void aFailedUpdateKeepsThePreviousSettingsAndClearEmptiesThem() {
        ABBucket bucket = new ABGuestBucket("guest");
        Map<String, Object> values = new HashMap<>();
        values.put("enabled", true);
        bucket.update(values);

        // Null stands for a failed update, so enabled stays true.
        bucket.update(null);
        assertTrue(bucket.booleanValue("enabled", false));

        bucket.clear();
        // After clear the bucket is empty, so the default false comes back.
        assertFalse(bucket.booleanValue("enabled", false));
    }
}
