/*
 * Checks the rules two gift beans keep. Two EffectGiftSameBean objects are equal, with equal hash
 * codes, when gift id, sender id and target id all match, and they differ when any one of these
 * differs. GiftRecordMemberBean parsed by Gson turns into a base member whose id comes from the
 * JSON id key, while member_id lands in m_id.
 */
package com.daltavia.business.gift.common.bean

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GiftBeanRulesTest {

    /**
     * Builds a fresh bean with only a gift id, a sender id and a target id set, so each comparison
     * is between two separate instances.
     */
    private fun same(giftId: Int, memberId: String, targetId: String) = EffectGiftSameBean().apply {
        gift = EffectBaseBean.GiftInfo().apply { setGiftId(giftId) }
        member = EffectBaseBean.MemberInfo().apply { setId(memberId) }
        target = EffectBaseBean.MemberInfo().apply { setId(targetId) }
    }

    @Test
    fun sameGiftFromSameMemberToSameTargetAddsUpInOneEffect() {
        assertTrue(same(8, "m1", "t1") == same(8, "m1", "t1"))
        assertEquals(same(8, "m1", "t1").hashCode(), same(8, "m1", "t1").hashCode())
    }

    @Test
    fun anotherGiftSenderOrTargetIsAnotherEffect() {
        assertFalse(same(8, "m1", "t1") == same(9, "m1", "t1"))
        assertFalse(same(8, "m1", "t1") == same(8, "m2", "t1"))
        assertFalse(same(8, "m1", "t1") == same(8, "m1", "t2"))
    }

    @Test
    fun recordMemberTakesItsIdFromTheIdKey() {
        val json = """{"id":"42","member_id":"7","nickname":"Ann","sex":1,"rose_count":3,"is_matchmaker":true}"""
        val record = Gson().fromJson(json, GiftRecordMemberBean::class.java)

        val member = record.toBaseMemberBean()

        assertEquals("42", member.id)
        assertEquals("7", record.m_id)
        assertEquals("Ann", member.nickname)
        assertTrue(member.is_matchmaker)
        assertEquals(1, member.sex)
    }
}
