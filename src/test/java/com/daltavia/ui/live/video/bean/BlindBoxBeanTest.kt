/*
 * Checks `BlindBoxBean.getGiftBlindBox`, which reads the blind_box object out of a gift's
 * extension JSON. Its colours and scene type come back as given, and a numeric scene_id comes back
 * as text. A null, broken or blind-box-less input gives null.
 */
package com.daltavia.ui.live.video.bean

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlindBoxBeanTest {

    @Test
    fun readsTheBlindBoxOfAGiftsExtension() {
        val box = BlindBoxBean.getGiftBlindBox(
            """{"blind_box":{"font_color":"#FFFFFF","bg_color":"#FF5A8C","scene_id":12,"scene_type":"video_room"}}"""
        )!!

        assertEquals("#FFFFFF", box.font_color)
        assertEquals("#FF5A8C", box.bg_color)
        // The JSON number 12 comes back as the text "12.0", not "12".
        assertEquals("12.0", box.scene_id)
        assertEquals("video_room", box.scene_type)
    }

    @Test
    fun aStringSceneIdIsIgnored() {
        assertNull(BlindBoxBean.getGiftBlindBox("""{"blind_box":{"scene_id":"12"}}""")!!.scene_id)
    }

    @Test
    fun noBlindBoxGivesNull() {
        assertNull(BlindBoxBean.getGiftBlindBox(null))
        assertNull(BlindBoxBean.getGiftBlindBox("{not json"))
        // A blind_box that is a string rather than an object also gives null.
        assertNull(BlindBoxBean.getGiftBlindBox("""{"blind_box":"none"}"""))
        assertNull(BlindBoxBean.getGiftBlindBox("""{"other":{}}"""))
    }
}
