/*
 * Holds fixed tables of display assets for three grade systems: like, honor and KTV. Each system
 * is a set of preset rank objects plus an integer-keyed HashMap and a getter that returns the
 * matching object or null. Callers pass a grade or type code to getLikeRank, getHonorRank or
 * getKtvRank and read drawable ids, names and .svga file names from the result. All state lives in
 * this singleton object. The maps, the KTV properties and the rank fields are mutable, so any
 * change made through them is seen by every caller.
 */
package com.daltavia.ui.live.group.manager

import cn.iyidui.R
import base.BaseBean

object SyriVelRankManager {
    /**
     * 点赞榜
     */
    val likeRank1 = LikeRank("初露锋芒", R.drawable.daltavia_icon_syrivel_like_grade_head_decorate1, R.drawable.daltavia_icon_syrivel_like_grade_medal1)
    val likeRank2 = LikeRank("见习偶像", R.drawable.daltavia_icon_syrivel_like_grade_head_decorate2, R.drawable.daltavia_icon_syrivel_like_grade_medal2)
    val likeRank3 = LikeRank("人气之星", R.drawable.daltavia_icon_syrivel_like_grade_head_decorate3, R.drawable.daltavia_icon_syrivel_like_grade_medal3)
    val likeRank4 = LikeRank("耀眼夺目", R.drawable.daltavia_icon_syrivel_like_grade_head_decorate4, R.drawable.daltavia_icon_syrivel_like_grade_medal4)
    val likeRank5 = LikeRank("风华绝代", R.drawable.daltavia_icon_syrivel_like_grade_head_decorate5, R.drawable.daltavia_icon_syrivel_like_grade_medal5)
    /**
     * Built with only a name, so its avatar decoration is null and its chat medal takes the
     * LikeRank constructor default; it is not a value in likeRanksByLevel, so getLikeRank never
     * returns it.
     */
    private val likeRankDefault = LikeRank("怀才不遇")

    /**
     * Levels 1 to 5 map to likeRank1 through likeRank5 in order; being a var HashMap, entries can
     * be added or the whole map replaced at run time.
     */
    var likeRanksByLevel = hashMapOf(
            1 to likeRank1,
            2 to likeRank2,
            3 to likeRank3,
            4 to likeRank4,
            5 to likeRank5
    )

    fun getLikeRank(grade: Int): LikeRank? {
        // Any grade outside 1..5 (0, negative, 6 and up) yields null rather than a fallback rank;
        // for example, getLikeRank(3) gives likeRank3 and getLikeRank(6) gives null.
        return if (likeRanksByLevel.containsKey(grade)) {
            likeRanksByLevel[grade]
        } else {
            null
        }
    }

    /**
     * 大咖榜
     */
    val honorRank1 = HonorRank("组长", R.drawable.daltavia_icon_syrivel_honor_grade_medal1)
    val honorRank2 = HonorRank("课代表", R.drawable.daltavia_icon_syrivel_honor_grade_medal2)
    val honorRank3 = HonorRank("纪律委员", R.drawable.daltavia_icon_syrivel_honor_grade_medal3)
    val honorRank4 = HonorRank("副班长", R.drawable.daltavia_icon_syrivel_honor_grade_medal4)
    /**
     * Honor ranks gain assets as the level rises: levels 1 to 4 set only a chat medal, level 5
     * adds a mic icon, level 6 adds a chat skin background, and levels 7 to 12 also set a seat
     * background and a seat .svga file; every field not passed stays null, so readers must handle
     * null for the lower levels.
     */
    val honorRank5 = HonorRank("班长", R.drawable.daltavia_icon_syrivel_honor_grade_medal5, R.drawable.daltavia_icon_syrivel_honor_grade_mic5)
    val honorRank6 = HonorRank("大队长", R.drawable.daltavia_icon_syrivel_honor_grade_medal6, R.drawable.daltavia_icon_syrivel_honor_grade_mic6, R.drawable.daltavia_bg_syrivel_grade_chat_teamleader)
    val honorRank7 = HonorRank("班主任", R.drawable.daltavia_icon_syrivel_honor_grade_medal7, R.drawable.daltavia_icon_syrivel_honor_grade_mic7, R.drawable.daltavia_bg_syrivel_grade_chat_class_adviser, R.drawable.daltavia_bg_syrivel_honor_grade_chat_seat1, "syrivel_honor_grade_chat_seat1.svga")
    val honorRank8 = HonorRank("年级主任", R.drawable.daltavia_icon_syrivel_honor_grade_medal8, R.drawable.daltavia_icon_syrivel_honor_grade_mic8, R.drawable.daltavia_bg_syrivel_grade_chat_grade_director, R.drawable.daltavia_bg_syrivel_honor_grade_chat_seat2, "syrivel_honor_grade_chat_seat2.svga")
    val honorRank9 = HonorRank("教导主任", R.drawable.daltavia_icon_syrivel_honor_grade_medal9, R.drawable.daltavia_icon_syrivel_honor_grade_mic9, R.drawable.daltavia_bg_syrivel_grade_chat_dean, R.drawable.daltavia_bg_syrivel_honor_grade_chat_seat3, "syrivel_honor_grade_chat_seat3.svga")
    val honorRank10 = HonorRank("副校长", R.drawable.daltavia_icon_syrivel_honor_grade_medal10, R.drawable.daltavia_icon_syrivel_honor_grade_mic10, R.drawable.daltavia_bg_syrivel_grade_chat_second_headmaster, R.drawable.daltavia_bg_syrivel_honor_grade_chat_seat4, "syrivel_honor_grade_chat_seat4.svga")
    val honorRank11 = HonorRank("校长", R.drawable.daltavia_icon_syrivel_honor_grade_medal11, R.drawable.daltavia_icon_syrivel_honor_grade_mic11, R.drawable.daltavia_bg_syrivel_grade_chat_headmaster, R.drawable.daltavia_bg_syrivel_honor_grade_chat_seat5, "syrivel_honor_grade_chat_seat5.svga")
    val honorRank12 = HonorRank("校董", R.drawable.daltavia_icon_syrivel_honor_grade_medal12, R.drawable.daltavia_icon_syrivel_honor_grade_mic12, R.drawable.daltavia_bg_syrivel_grade_chat_schoolmanager, R.drawable.daltavia_bg_syrivel_honor_grade_chat_seat6, "syrivel_honor_grade_chat_seat6.svga")
    /**
     * Like likeRankDefault, it is built with only a name, leaves every icon null and is not
     * reachable through honorRanksByLevel.
     */
    private val honorRankDefault = HonorRank("同学")

    var honorRanksByLevel = hashMapOf(
            1 to honorRank1,
            2 to honorRank2,
            3 to honorRank3,
            4 to honorRank4,
            5 to honorRank5,
            6 to honorRank6,
            7 to honorRank7,
            8 to honorRank8,
            9 to honorRank9,
            10 to honorRank10,
            11 to honorRank11,
            12 to honorRank12
    )

    fun getHonorRank(grade: Int): HonorRank? {
        // Same lookup as getLikeRank, over keys 1..12; for example, getHonorRank(7) returns
        // honorRank7 with its seat animation, while 0 or 13 returns null.
        return if (honorRanksByLevel.containsKey(grade)) {
            honorRanksByLevel[grade]
        } else {
            null
        }
    }

    /**
     * KTV榜
     */
    //全国
    var ktvRankNational1 = KtvRank("全国歌神", R.drawable.daltavia_icon_syrivel_ktv_rank_c1, "syrivel_ktv_rank_seat_c1.svga", "syrivel_ktv_rank_sing_c1.svga")
    /**
     * These KTV entries are var, but ktvRanksByKey stores the objects captured when it was built,
     * so assigning a new KtvRank to one of these properties later leaves the map, and so
     * getKtvRank, returning the old object.
     */
    var ktvRankNational2 = KtvRank("全国歌王", R.drawable.daltavia_icon_syrivel_ktv_rank_c2, "syrivel_ktv_rank_seat_c2.svga", "syrivel_ktv_rank_sing_c2.svga")
    var ktvRankNational3 = KtvRank("全国歌圣", R.drawable.daltavia_icon_syrivel_ktv_rank_c3, "syrivel_ktv_rank_seat_c3.svga", "syrivel_ktv_rank_sing_c3.svga")
    var ktvRankNational4 = KtvRank("全国十强", R.drawable.daltavia_icon_syrivel_ktv_rank_c4, "syrivel_ktv_rank_seat_c4.svga", "syrivel_ktv_rank_sing_c4.svga")
    var ktvRankNational5 = KtvRank("全国五十强", R.drawable.daltavia_icon_syrivel_ktv_rank_c5, "syrivel_ktv_rank_seat_c5.svga", "syrivel_ktv_rank_sing_c5.svga")

    //省份
    var ktvRankProvince1 = KtvRank("全省歌神", R.drawable.daltavia_icon_syrivel_ktv_rank_p1, "syrivel_ktv_rank_seat_p1.svga", "syrivel_ktv_rank_sing_p1.svga")
    var ktvRankProvince2 = KtvRank("全省歌王", R.drawable.daltavia_icon_syrivel_ktv_rank_p2, "syrivel_ktv_rank_seat_p2.svga", "syrivel_ktv_rank_sing_p2.svga")
    var ktvRankProvince3 = KtvRank("全省歌圣", R.drawable.daltavia_icon_syrivel_ktv_rank_p3, "syrivel_ktv_rank_seat_p3.svga", "syrivel_ktv_rank_sing_p3.svga")
    var ktvRankProvince4 = KtvRank("全省十强", R.drawable.daltavia_icon_syrivel_ktv_rank_p4, "syrivel_ktv_rank_seat_p4.svga", "syrivel_ktv_rank_sing_p4.svga")

    //全国冠军
    var ktvRankNationalTitle1 = KtvRank("全国冠军", R.drawable.daltavia_icon_syrivel_ktv_rank_c1)
    /**
     * Title entries reuse the garland drawable of the national or province entry with the same
     * place digit but pass no .svga names, so chatSeatSvga and ktvSvga are null for every 2xx and
     * 4xx key.
     */
    var ktvRankNationalTitle2 = KtvRank("全国亚军", R.drawable.daltavia_icon_syrivel_ktv_rank_c2)
    var ktvRankNationalTitle3 = KtvRank("全国季军", R.drawable.daltavia_icon_syrivel_ktv_rank_c3)
    var ktvRankNationalTitle4 = KtvRank("全国十强", R.drawable.daltavia_icon_syrivel_ktv_rank_c4)
    var ktvRankNationalTitle5 = KtvRank("全国五十强", R.drawable.daltavia_icon_syrivel_ktv_rank_c5)

    //全省冠军
    var ktvRankProvinceTitle1 = KtvRank("全省冠军", R.drawable.daltavia_icon_syrivel_ktv_rank_p1)
    var ktvRankProvinceTitle2 = KtvRank("全省亚军", R.drawable.daltavia_icon_syrivel_ktv_rank_p2)
    var ktvRankProvinceTitle3 = KtvRank("全省季军", R.drawable.daltavia_icon_syrivel_ktv_rank_p3)
    var ktvRankProvinceTitle4 = KtvRank("全省十强", R.drawable.daltavia_icon_syrivel_ktv_rank_p4)

    /**
     * Keys encode group and place: the hundreds digit picks the group (1 national, 2 national
     * title, 3 province, 4 province title), and the last digit gives the place, 1 to 5 for the
     * national groups and 1 to 4 for the province groups; for example, 302 is ktvRankProvince2,
     * while 305 and 206 have no entry.
     */
    var ktvRanksByKey = hashMapOf(
            //全国
            101 to ktvRankNational1,
            102 to ktvRankNational2,
            103 to ktvRankNational3,
            104 to ktvRankNational4,
            105 to ktvRankNational5,
            //全国冠军
            201 to ktvRankNationalTitle1,
            202 to ktvRankNationalTitle2,
            203 to ktvRankNationalTitle3,
            204 to ktvRankNationalTitle4,
            205 to ktvRankNationalTitle5,
            //省份
            301 to ktvRankProvince1,
            302 to ktvRankProvince2,
            303 to ktvRankProvince3,
            304 to ktvRankProvince4,
            //全省冠军
            401 to ktvRankProvinceTitle1,
            402 to ktvRankProvinceTitle2,
            403 to ktvRankProvinceTitle3,
            404 to ktvRankProvinceTitle4
    )

    fun getKtvRank(type: Int): KtvRank? {
        // Any code not listed in ktvRanksByKey, such as 0 or 305, gives null, so callers must
        // handle a null result.
        return if (ktvRanksByKey.containsKey(type)) {
            ktvRanksByKey[type]
        } else {
            null
        }
    }

    /**
     * chatMedalIcon defaults to an honor grade drawable; every preset in likeRanksByLevel passes
     * its own medal, so the default only reaches instances built without that argument, such as
     * likeRankDefault.
     */
    class LikeRank(var name: String? = null, var avatarDecorateIcon: Int? = null, var chatMedalIcon: Int? = R.drawable.daltavia_icon_syrivel_honor_grade_medal2) : BaseBean()
    class HonorRank(var name: String? = null, var chatMedalIcon: Int? = null, var micIcon: Int? = null, var chatSkinBg: Int? = null, var chatSeatBg: Int? = null, var chatSeatSvga: String? = null) : BaseBean()
    /**
     * garlandIcon is a drawable id; the two string fields hold .svga file names and are set only
     * on the 1xx and 3xx entries.
     */
    class KtvRank(var name: String? = null, var garlandIcon: Int? = null, var chatSeatSvga: String? = null, var ktvSvga: String? = null) : BaseBean()
}
