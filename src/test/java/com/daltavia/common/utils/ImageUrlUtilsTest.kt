/*
 * Pins the rewriting of links on the app's image host: a trailing @! style suffix is replaced by a
 * processing query or by a size suffix, while links on other hosts, or links that are already
 * processed, come back unchanged.
 */
package com.daltavia.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageUrlUtilsTest {

    @Test
    fun resizeDropsTheSuffixAndJoinsTheQuery() {
        assertEquals(
            "https://img.daltavia.me/a.jpg?x-oss-process=image/resize,m_fill,h_300,w_300",
            ImageUrlUtils.getImageUrlWithResize("https://img.daltavia.me/a.jpg@!normal")
        )
        // An existing query is kept, and the processing parameter is joined to it with &.
        assertEquals(
            "https://img.daltavia.me/a.jpg?v=2&x-oss-process=image/circle,r_400/format,png",
            ImageUrlUtils.getImageUrlWithCircle("https://img.daltavia.me/a.jpg?v=2")
        )
        val processed = "https://img.daltavia.me/a.jpg?x-oss-process=image/resize,w_100"
        assertEquals(processed, ImageUrlUtils.getImageUrlWithResize(processed))
    }

    @Test
    fun sizeSuffixFollowsWidthAndHeight() {
        val url = "https://img.daltavia.me/a.jpg@!normal"
        assertEquals("https://img.daltavia.me/a.jpg@1c_1e_200w_100h", ImageUrlUtils.getImageUrlWithSize(url, 200, 100))
        // A height of 0 leaves only the width part, 200w.
        assertEquals("https://img.daltavia.me/a.jpg@200w", ImageUrlUtils.getImageUrlWithSize(url, 200, 0))
        assertEquals("https://other.example/a.jpg", ImageUrlUtils.getImageUrlWithSize("https://other.example/a.jpg", 200, 100))
    }

    @Test
    fun aCheckingImageIsBlurred() {
        // The checking style puts the size parts in another order and adds a 25-25bl blur part.
        assertEquals(
            "https://img.daltavia.me/a.jpg@200w_100h_1e_1c_25-25bl",
            ImageUrlUtils.getImageUrlWithSize("https://img.daltavia.me/a.jpg@!checking", 200, 100)
        )
    }
}
