/*
 * Checks how MomentProfileViewModel, built through its Builder, becomes a JSONObject through
 * changeToJsonObject. Set fields appear under their own key names and unset ones are left out.
 * fromPrototype starts a new builder from an existing model, and later setter calls on that
 * builder leave the existing model unchanged.
 */
package com.daltavia.base.sensors.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MomentProfileViewModelTest {

    @Test
    public void setFieldsAreWrittenUnderTheirKeys() throws Exception {
        JSONObject json = new MomentProfileViewModel.Builder()
                .moment_type("video")
                .finish_watching_short_video(true)
                .moment_profile_view_refer_page("moment_tab")
                .moment_profile_view_duration(3.5)
                .build()
                .changeToJsonObject();
        assertEquals("video", json.getString("moment_type"));
        assertTrue(json.getBoolean("finish_watching_short_video"));
        assertEquals("moment_tab", json.getString("moment_profile_view_refer_page"));
        assertEquals(3.5, json.getDouble("moment_profile_view_duration"), 0.0);
    }

    @Test
    public void unsetFieldsAreLeftOutButTheFinishFlagDefaultsToFalse() throws Exception {
        // With nothing set, the string and number keys are absent. getBoolean still reads false
        // rather than throwing, so the finish flag is written with a default.
        JSONObject json = new MomentProfileViewModel.Builder().build().changeToJsonObject();
        assertFalse(json.has("moment_type"));
        assertFalse(json.has("moment_profile_view_refer_page"));
        assertFalse(json.has("moment_profile_view_duration"));
        assertFalse(json.getBoolean("finish_watching_short_video"));

        // Passing null for the flag removes its key. A duration of -1.0 is still written, so a
        // negative value does not count as unset.
        JSONObject withNull = new MomentProfileViewModel.Builder()
                .finish_watching_short_video(null)
                .moment_profile_view_duration(-1.0)
                .build()
                .changeToJsonObject();
        assertFalse(withNull.has("finish_watching_short_video"));
        assertEquals(-1.0, withNull.getDouble("moment_profile_view_duration"), 0.0);
    }

    @Test
    public void aPrototypeIsCopiedSoLaterChangesOnlyTouchTheNewBuild() throws Exception {
        MomentProfileViewModel first = new MomentProfileViewModel.Builder().moment_type("image").build();
        MomentProfileViewModel second = new MomentProfileViewModel.Builder()
                .fromPrototype(first)
                .moment_type("video")
                .build();
        // first still reads image after second was given video, so the prototype's values do not
        // change through the new builder.
        assertEquals("image", first.changeToJsonObject().getString("moment_type"));
        assertEquals("video", second.changeToJsonObject().getString("moment_type"));
    }
}
