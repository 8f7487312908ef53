package com.daltavia.ui.live

import com.daltavia.business.moment.bean.Song
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.ui.live.base.model.LiveMusicInfo
import com.daltavia.ui.live.group.manager.SyriVelRankManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LiveRoomRulesTest {

    @Test
    fun likeRankIsLookedUpByGradeAndUnknownGradesGiveNone() {
        assertEquals("人气之星", SyriVelRankManager.getLikeRank(3)?.name)
        assertNull(SyriVelRankManager.getLikeRank(0))
        assertNull(SyriVelRankManager.getLikeRank(6))
    }

    @Test
    fun onlyTheSongsMemberIsItsPlayer() {
        val info = LiveMusicInfo(music = Song().apply { member = BaseMemberBean().apply { id = "m1" } })
        assertTrue(info.isPlayerById("m1"))
        assertFalse(info.isPlayerById("m2"))
        assertFalse(LiveMusicInfo(music = Song()).isPlayerById(null))
    }
}
