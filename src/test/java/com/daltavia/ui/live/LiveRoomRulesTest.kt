/*
 * Plain JUnit checks, run without an Android runner, of small live-room rules: the like rank
 * looked up by grade, who counts as a song's player, the scene tag SceneTypeMonitor takes from
 * CurrentPageHolder, and the map built for a room invite share.
 */
package com.daltavia.ui.live

import app.util.CurrentPageHolder
import com.daltavia.business.moment.bean.Song
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.ui.live.audio.seven.SceneTypeMonitor
import com.daltavia.ui.live.base.model.LiveMusicInfo
import com.daltavia.ui.live.group.manager.SyriVelRankManager
import com.daltavia.ui.live.share.LiveShareParams
import com.daltavia.ui.live.share.ShareRoomInviteInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LiveRoomRulesTest {

    @Test
    fun likeRankIsLookedUpByGradeAndUnknownGradesGiveNone() {
        assertEquals("人气之星", SyriVelRankManager.getLikeRank(3)?.name)
        // Grade 3 gives 人气之星, while grades 0 and 6 give null instead of throwing.
        assertNull(SyriVelRankManager.getLikeRank(0))
        assertNull(SyriVelRankManager.getLikeRank(6))
    }

    @Test
    fun onlyTheSongsMemberIsItsPlayer() {
        val info = LiveMusicInfo(music = Song().apply { member = BaseMemberBean().apply { id = "m1" } })
        assertTrue(info.isPlayerById("m1"))
        assertFalse(info.isPlayerById("m2"))
        // A song with no member does not match a null id.
        assertFalse(LiveMusicInfo(music = Song()).isPlayerById(null))
    }

    @Test
    fun sceneTypeTagIsThePageCurrentWhenTheTagIsAdded() {
        val params = HashMap<String, String>()
        CurrentPageHolder.setCurrentPage("page_live_love_room")
        // The tag is written when the monitor is built: a later page change leaves it alone, and a
        // second monitor overwrites it.
        SceneTypeMonitor(params)
        CurrentPageHolder.setCurrentPage("page_home")
        assertEquals("page_live_love_room", params["scence_type"])
        SceneTypeMonitor(params)
        assertEquals("page_home", params["scence_type"])
        // The current page is global state, so it is cleared for later tests.
        CurrentPageHolder.setCurrentPage(null)
    }

    @Test
    fun roomInviteNamesTheRecommendedMemberAsAnchorAndSharesToFriends() {
        val params = LiveShareParams(
            roomId = "r1", scene = "video", which = "1", accessToken = "t", channelId = "c",
            recomBeautifulId = "b9", recomBeautifulUrl = null, recomBeautifulNickname = null,
            shareFromTitle = null, memberType = "guest", hongniang_ID = null, recom_id = null
        )
        val map = ShareRoomInviteInfo(params).toMap()
        assertEquals("r1", map["room_id"])
        assertEquals("b9", map["recom_beautiful"])
        // recomBeautifulId fills both recom_beautiful and anchor_id, and share_type comes out as
        // friends with no share target passed.
        assertEquals("b9", map["anchor_id"])
        assertEquals("friends", map["share_type"])
        // Null params still give a map, only without room_id.
        assertNull(ShareRoomInviteInfo(null).toMap()["room_id"])
    }
}
