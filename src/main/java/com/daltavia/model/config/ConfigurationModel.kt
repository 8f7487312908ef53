/*
 * Holds the configuration fields and turns the raw picker data into lists of Option(id, label).
 * Snake_case properties take their key names directly, while the camelCase ones are mapped through
 * Gson's @SerializedName. The option getters share one rule: a missing source gives an empty list,
 * and for the attrs and tags maps only keys that parse as integers become ids. age is the
 * exception: it stays null when ages is null.
 */
package com.daltavia.model.config

import base.BaseBean
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.me.bean.Option
import com.google.gson.annotations.SerializedName

/**
 * App configuration from the configurations request. The option lists for the profile pickers are
 * built from the maps and lists the server sends (attrs, tags, ages, height, provinces, profession).
 */
class ConfigurationModel : BaseBean() {
    var attrs: ConfigAttrs? = null

    /** 资料标签，按类别（性格特点、个人爱好、魅力部位）给出 id 与名称 */
    var tags: Map<String, Map<String, String>>? = null
    var ages: List<Int>? = null
    var height: MutableList<Int>? = null
    var provinces: List<ProvinceModel>? = null

    /** 行业 -> 职业列表，每项含 id 与 name */
    var profession: LinkedHashMap<String, List<Map<String, Any?>>>? = null

    var configurationAdded: ConfigurationAdded? = null
    var cupid_tip_config: CupidTipConfig? = null
    var cupid_live_tip: String? = null
    var friend_request_rose_count: Int = 0
    var friend_request_desc: String? = null
    var realname_face: Boolean = true
    var show_modal: Boolean = false
    var is_show_gray_mask: Int = 0
    var kicked_out_open: Int = 0
    var room_video_rose_count: Int = 0
    var private_video_room_rose_v2: Int = 0
    var private_video_room_rose_desc: String? = null
    var private_video_room_mic_desc: String? = null
    var video_room_list_default_avatar: Int = 0
    var show_active_icon_url: String? = null
    var operator_phone: String? = null
    var quick_match_settings: String? = null
    var member_info_scores: Int = 50
    var member_info_tip: List<String>? = null
    var member_info_avatar_tip: List<String>? = null
    var force_hide_no_id_card: Boolean = false

    @SerializedName("is_matchmaker")
    var isMatchmaker: Boolean = false

    @SerializedName("video_need_rose")
    var videoNeedRose: Int = 0

    @SerializedName("video_biunique_prices")
    var videoBiuniquePrices: Int = 0

    @SerializedName("video_toast_time")
    var videoToastTime: Int = 10

    @SerializedName("private_video_rose")
    var privateVideoRose: Int = 0

    @SerializedName("join_team_rose")
    var joinTeamRose: Int = 0

    @SerializedName("remove_sweetheart_rose_count")
    var removeSweetheartRoseCount: Int = 0

    @SerializedName("high_praise_days")
    var highPraiseDays: Int = 0

    @SerializedName("high_praise_day_of_counts")
    var highPraiseDayOfCounts: Int = 0

    /** 各房间模式申请上麦所需玫瑰数，按 Room.mode 取 */
    var apply_rose_count_with_room_mode: Map<String, Int>? = null

    /**
     * E.g. ages [25, 30] gives Option(25, "25") and Option(30, "30").
     */
    val age: List<Option>?
        get() = ages?.map { Option(it, it.toString()) }

    fun isForceHideNoIdCard(): Boolean = force_hide_no_id_card

    /**
     * The room's mode picks the entry. A null room, mode or map, or a mode with no entry, gives 0.
     * E.g. mode m with the map {m: 20} gives 20.
     */
    fun getApplyRoseCountWithRoomMode(room: Room?): Int =
        room?.mode?.let { apply_rose_count_with_room_mode?.get(it) } ?: 0

    fun getHeights(): List<Option> = height.orEmpty().map { Option(it, it.toString()) }

    fun getEducations(): List<Option> = options(attrs?.education)

    fun getMarriages(): List<Option> = options(attrs?.marriage)

    fun getSalarys(): List<Option> = options(attrs?.salary)

    fun getBloodTypes(): List<Option> = options(attrs?.blood_type)

    fun getLivingConditions(): List<Option> = options(attrs?.living_condition)

    fun getLiveWithParent(): List<Option> = options(attrs?.live_with_parent)

    fun getTwoPlaceLoves(): List<Option> = options(attrs?.two_place_love)

    /**
     * The three tag getters read fixed category keys from tags; a missing category gives an empty
     * list.
     */
    fun getCharacter(): List<Option> = options(tags?.get("性格特点"))

    fun getInterest(): List<Option> = options(tags?.get("个人爱好"))

    fun getCharmingParts(): List<Option> = options(tags?.get("魅力部位"))

    /**
     * Each province becomes Option(location_id, name), in list order.
     */
    fun getProvince(): List<Option> = provinces.orEmpty().map { Option(it.location_id, it.name) }

    /**
     * 行业 -> 职业选项；id 可能以 12.0 这样的数字到来，取整数部分。
     */
    fun getNewProfession(): LinkedHashMap<String, List<Option>> {
        val result = LinkedHashMap<String, List<Option>>()
        // Industries keep the profession map's order because both maps are LinkedHashMaps.
        profession?.forEach { (industry, list) ->
            result[industry] = list.map {
                // The id is read as text and cut at the first dot: 12.0 gives "12" and then 12,
                // and "-3.5" gives -3. A missing or non-numeric id gives 0, and a missing name
                // gives "".
                Option(
                    it["id"]?.toString()?.substringBefore(".")?.toIntOrNull() ?: 0,
                    it["name"]?.toString() ?: ""
                )
            }
        }
        return result
    }

    /**
     * E.g. {"1": "A", "x": "B"} gives only Option(1, "A"); order follows the map's iteration.
     */
    private fun options(map: Map<String, String>?): List<Option> =
        map.orEmpty().mapNotNull { (key, value) -> key.toIntOrNull()?.let { Option(it, value) } }

    class ProvinceModel : BaseBean() {
        var location_id: Int = 0
        var name: String = ""
    }
}
