/*
 * Builds lookup tables that turn a relation category's level, or a letter/dialog state string,
 * into drawable resource ids, colors and a category label for the UI. The level tables are filled
 * in loops that build drawable names such as "icon_msg_relation_cp_level_6" and resolve them with
 * Resources.getIdentifier against the context from CommonModule, so that context must be ready
 * before RelationData is first touched. The intimacy-chain tables are keyed by a Boolean that
 * picks the "low" or "high" image set. The envelope and dialog tables are keyed by the state
 * constants declared first. Level-map keys are decimal strings of the level, so a lookup uses "3"
 * rather than 3.
 */
package com.daltavia.model.live

import android.graphics.Color
import app.serial.JsonSerializable
import app.util.CommonModule
import cn.iyidui.R

/**
 * As a Kotlin object, all properties are built once, in declaration order, during class
 * initialization on first access. Every getIdentifier call in the loops below runs at that moment,
 * and each map then lives for the rest of the process. The level maps are declared as MutableMap,
 * so any caller holding one can add or replace entries for everyone else.
 */
object RelationData {
    // 信件状态
    const val RELATION_ENVELOP_EXPIRE = "expire"// 信封过期
    const val RELATION_ENVELOP_NOT_EXPIRE = "not_expire"// 信封未过期
    const val RELATION_ENVELOP_REFUSE = "refuse"// 信件拒绝
    const val RELATION_ENVELOP_AGREE = "agree"// 信件接受
    const val RELATION_ENVELOP_OTHER = "other_pay"// 他人付费信件
    /**
     * These four dialog_ values key RELATION_DIALOG_DATA_MAP only, apart from the envelope keys.
     * Looking up an envelope value such as "refuse" in the dialog map returns null.
     */
    const val RELATION_DIALOG_NOT_EXPIRE = "dialog_not_expire"// 信件未过期dialog状态
    const val RELATION_DIALOG_REFUSE = "dialog_refuse"// 信件拒绝dialog状态
    const val RELATION_DIALOG_AGREE = "dialog_agree"// 信件接受dialog状态
    const val RELATION_dialog_OTHER = "dialog_other_pay"// 他人付费信件dialog状态
    /**
     * Kept as a String, but every use here calls toInt() to get the inclusive upper bound 7 of the
     * level loops. A non-numeric value would throw NumberFormatException while the object
     * initializes, and that failure would surface at the first access.
     */
    const val RELATION_HIGHEST_LEVEL = "7"
    /* cp 关系信息配置 */
    val CP_RELATION_MSG_DATA_MAP = mutableMapOf<String, RelationLevelConfig>().apply {
        // Couple levels start at 6, so the map holds only the keys "6" and "7". A lookup of "1"
        // through "5" returns null, unlike the other three categories.
        for (i in 6..RELATION_HIGHEST_LEVEL.toInt()) {
            // The level i is stored twice, as the string key and as relationLevel. getIdentifier
            // returns 0 when no drawable has the built name, so a missing icon is stored as id 0
            // instead of failing here.
            put(
                i.toString(), RelationLevelConfig(
                    CommonModule.getContext().resources.getIdentifier(
                        "icon_msg_relation_cp_level_$i",
                        "drawable",
                        CommonModule.getContext().packageName
                    ), i, "情侣", R.drawable.bg_relation_msg_cp_shape
                )
            )
        }
    }
    /* 闺蜜 关系信息配置 */
    val BESTIE_RELATION_MSG_DATA_MAP = mutableMapOf<String, RelationLevelConfig>().apply {
        // Bestie levels run 1..7, giving seven entries keyed "1" to "7".
        for (i in 1..RELATION_HIGHEST_LEVEL.toInt()) {
            // Only the icon differs between levels. Every entry shares the same category label and
            // R.drawable.bg_relation_msg_bestie_shape background.
            put(
                i.toString(), RelationLevelConfig(
                    CommonModule.getContext().resources.getIdentifier(
                        "icon_msg_relation_bestie_level_$i",
                        "drawable",
                        CommonModule.getContext().packageName
                    ), i, "闺蜜", R.drawable.bg_relation_msg_bestie_shape
                )
            )
        }
    }
    /* 知己 关系信息配置 */
    val CONFIDANT_RELATION_MSG_DATA_MAP = mutableMapOf<String, RelationLevelConfig>().apply {
        // Same 1..7 range and key scheme as the bestie map, with names built as
        // "icon_msg_relation_confidant_level_$i".
        for (i in 1..RELATION_HIGHEST_LEVEL.toInt()) {
            // An unmatched name again yields an icon id of 0. The background is fixed per
            // category, not per level.
            put(
                i.toString(), RelationLevelConfig(
                    CommonModule.getContext().resources.getIdentifier(
                        "icon_msg_relation_confidant_level_$i",
                        "drawable",
                        CommonModule.getContext().packageName
                    ), i, "知己", R.drawable.bg_relation_msg_confidant_shape
                )
            )
        }
    }
    /* 兄弟 关系信息配置 */
    val BROTHER_RELATION_MSG_DATA_MAP = mutableMapOf<String, RelationLevelConfig>().apply {
        // Brother levels also cover 1..7. For example, level 4 resolves
        // "icon_msg_relation_brother_level_4" under key "4".
        for (i in 1..RELATION_HIGHEST_LEVEL.toInt()) {
            // Each entry pairs the level's icon with the shared brother background and label.
            put(
                i.toString(), RelationLevelConfig(
                    CommonModule.getContext().resources.getIdentifier(
                        "icon_msg_relation_brother_level_$i",
                        "drawable",
                        CommonModule.getContext().packageName
                    ), i, "兄弟", R.drawable.bg_relation_msg_brother_shape
                )
            )
        }
    }

    /* cp 亲密度链配置 */
    val CP_RELATION_LINE_DATA_MAP = mapOf(
        false to RelationLineImgConfig(
            R.drawable.ic_relation_chain_cp_complete_low_left,
            R.drawable.ic_relation_chain_cp_complete_low_right,
            R.drawable.ic_relation_chain_cp_half_low_left1,
            R.drawable.ic_relation_chain_cp_half_low_left2,
            "情侣"
        ),
        true to RelationLineImgConfig(
            R.drawable.ic_relation_chain_cp_complete_high_left,
            R.drawable.ic_relation_chain_cp_complete_high_right,
            R.drawable.ic_relation_chain_cp_half_high_left1,
            R.drawable.ic_relation_chain_cp_half_high_left2,
            "情侣"
        )
    )

    /* 闺蜜 亲密度链配置 */
    val BESTIE_RELATION_LINE_DATA_MAP = mapOf(
        false to RelationLineImgConfig(
            R.drawable.ic_relation_chain_bestie_complete_low_left,
            R.drawable.ic_relation_chain_bestie_complete_low_right,
            R.drawable.ic_relation_chain_bestie_half_low_left1,
            R.drawable.ic_relation_chain_bestie_half_low_left2,
            "闺蜜"
        ),
        true to RelationLineImgConfig(
            R.drawable.ic_relation_chain_bestie_complete_high_left,
            R.drawable.ic_relation_chain_bestie_complete_high_right,
            R.drawable.ic_relation_chain_bestie_half_high_left1,
            R.drawable.ic_relation_chain_bestie_half_high_left2,
            "闺蜜"
        )
    )

    /* 知己 亲密度链配置 */
    val CONFIDANT_RELATION_LINE_DATA_MAP = mapOf(
        false to RelationLineImgConfig(
            R.drawable.ic_relation_chain_confidant_complete_low_left,
            R.drawable.ic_relation_chain_confidant_complete_low_right,
            R.drawable.ic_relation_chain_confidant_half_low_left1,
            R.drawable.ic_relation_chain_confidant_half_low_left2,
            "知己"
        ),
        true to RelationLineImgConfig(
            R.drawable.ic_relation_chain_confidant_complete_high_left,
            R.drawable.ic_relation_chain_confidant_complete_high_right,
            R.drawable.ic_relation_chain_confidant_half_high_left1,
            R.drawable.ic_relation_chain_confidant_half_high_left2,
            "知己"
        )
    )

    /* 兄弟 亲密度链配置 */
    val BROTHER_RELATION_LINE_DATA_MAP = mapOf(
        false to RelationLineImgConfig(
            R.drawable.ic_relation_chain_brother_complete_low_left,
            R.drawable.ic_relation_chain_brother_complete_low_right,
            R.drawable.ic_relation_chain_brother_half_low_left1,
            R.drawable.ic_relation_chain_brother_half_low_left2,
            "兄弟"
        ),
        true to RelationLineImgConfig(
            R.drawable.ic_relation_chain_brother_complete_high_left,
            R.drawable.ic_relation_chain_brother_complete_high_right,
            R.drawable.ic_relation_chain_brother_half_high_left1,
            R.drawable.ic_relation_chain_brother_half_high_left2,
            "兄弟"
        )
    )

    /* 关系信息图片等级配置 */
    val RELATION_MSG_LEVEL_DATA_MAP = mutableMapOf<String, RelationMsgLevelImgConfig>().apply {
        // This loop runs 1..5 and does not follow RELATION_HIGHEST_LEVEL, so keys "6" and "7" are
        // absent. The "0" in the name is literal: i = 3 gives "relation_bronze_03", and an i of 10
        // or more would give "relation_bronze_010".
        for (i in 1..5) {
            // Every entry uses Color.WHITE as levelColor. Only the image and the numeric level
            // vary.
            put(
                i.toString(), RelationMsgLevelImgConfig(
                    CommonModule.getContext().resources.getIdentifier(
                        "relation_bronze_0$i",
                        "drawable",
                        CommonModule.getContext().packageName
                    ),
                    i,
                    Color.WHITE
                )
            )
        }
    }

    /* 关系信息信封配置 */
    val RELATION_MSG_ENVELOP_DATA_MAP = mapOf(
        RELATION_ENVELOP_EXPIRE to RelationMsgEnvelopImgConfig(
            R.drawable.relation_message_expire,
            R.drawable.relation_request_sorry,
            Color.parseColor("#FF7D74BF"),
            "邀请已过期"
        ),
        RELATION_ENVELOP_NOT_EXPIRE to RelationMsgEnvelopImgConfig(
            R.drawable.relation_message_request,
            R.drawable.relation_message_bg,
            Color.WHITE,
            "邀请函"
        ),
        RELATION_ENVELOP_REFUSE to RelationMsgEnvelopImgConfig(
            R.drawable.relation_message_expire,
            R.drawable.relation_request_sorry,
            Color.parseColor("#FF7D74BF"),
            "对不起..."
        ),
        RELATION_ENVELOP_AGREE to RelationMsgEnvelopImgConfig(
            R.drawable.relation_message_request,
            R.drawable.relation_message_bg,
            Color.WHITE,
            "我们成为"
        ),
        RELATION_ENVELOP_OTHER to RelationMsgEnvelopImgConfig(
            R.drawable.relation_message_other_request,
            R.drawable.relation_message_other_bg,
            Color.WHITE, "邀请函"
        )

    )

    /* 关系弹框背景配置 */
    val RELATION_DIALOG_DATA_MAP = mapOf(
        RELATION_DIALOG_NOT_EXPIRE to RelationMsgDialogConfig(
            R.drawable.relation_invite_request,
            Color.parseColor("#FFFF8062"),
            Color.parseColor("#FFFF8062"),
            Color.parseColor("#FFFF8062"),
            Color.parseColor("#FFFF8062"),
            Color.parseColor("#FFFF8062"),
            Color.parseColor("#FFFF8062"),
            R.drawable.relation_invite_agree_btn,
            R.drawable.shape_relation_invite_request_bg
        ),
        RELATION_DIALOG_REFUSE to RelationMsgDialogConfig(
            R.drawable.relation_invite_sorry,
            Color.parseColor("#FF7D74BF"),
            Color.parseColor("#FF7D74BF"),
            Color.parseColor("#FFFF8062"),
            Color.parseColor("#FFFF8062"),
            Color.parseColor("#FFFF8062"),
            Color.parseColor("#FFFF8062"),
            R.drawable.relation_invite_agree_btn,
            R.drawable.shape_relation_invite_request_bg
        ),
        RELATION_DIALOG_AGREE to RelationMsgDialogConfig(
            R.drawable.relation_invite_request,
            Color.parseColor("#FFF76183"),
            Color.parseColor("#FFF76183"),
            Color.parseColor("#FFFF8062"),
            Color.parseColor("#FFFF8062"),
            Color.parseColor("#FFFF8062"),
            Color.parseColor("#FFFF8062"),
            R.drawable.relation_invite_agree_btn,
            R.drawable.shape_relation_invite_request_bg
        ),
        RELATION_dialog_OTHER to RelationMsgDialogConfig(
            R.drawable.relation_invite_other_request,
            Color.parseColor("#FFBF8613"),
            Color.parseColor("#FFBF8613"),
            Color.parseColor("#FFBF8613"),
            Color.parseColor("#FFBF8613"),
            Color.parseColor("#FFBF8613"),
            Color.parseColor("#FFBF8613"),
            R.drawable.relation_invite_agree_other_btn,
            R.drawable.shape_relation_invite_request_other_bg
        )
    )
    /* cp 成员详情配置 */
    val CP_RELATION_DETAIL_BG_DATA_MAP = mutableMapOf<String, RelationMemberDetailBtnBgConfig>().apply {
        // The couple member-detail map follows the couple message map, holding keys "6" and "7"
        // only. A lower couple level finds no button background here.
        for (i in 6..RELATION_HIGHEST_LEVEL.toInt()) {
            // Each value wraps only one drawable id, looked up by
            // "icon_dialog_live_member_love_$i". It is 0 when that name has no drawable.
            put(
                i.toString(), RelationMemberDetailBtnBgConfig(
                    CommonModule.getContext().resources.getIdentifier(
                        "icon_dialog_live_member_love_$i",
                        "drawable",
                        CommonModule.getContext().packageName
                    )
                )
            )
        }
    }
    /* 知己 成员详情配置 */
    val CONFIDANT_RELATION_DETAIL_BG_DATA_MAP = mutableMapOf<String, RelationMemberDetailBtnBgConfig>().apply {
        // Confidant detail backgrounds cover levels 1..7 with the "confidant" name stem.
        for (i in 1..RELATION_HIGHEST_LEVEL.toInt()) {
            // The built name, for example "icon_dialog_live_member_confidant_2" for level 2, is
            // resolved in the app's own package.
            put(
                i.toString(), RelationMemberDetailBtnBgConfig(
                    CommonModule.getContext().resources.getIdentifier(
                        "icon_dialog_live_member_confidant_$i",
                        "drawable",
                        CommonModule.getContext().packageName
                    )
                )
            )
        }
    }
    /* 兄弟 成员详情配置 */
    val BROTHER_RELATION_DETAIL_BG_DATA_MAP = mutableMapOf<String, RelationMemberDetailBtnBgConfig>().apply {
        // Brother detail backgrounds use the stem "bro" rather than "brother", so the drawables
        // must be named "icon_dialog_live_member_bro_1" through "_7".
        for (i in 1..RELATION_HIGHEST_LEVEL.toInt()) {
            // As in the other detail maps, a name with no drawable is stored as 0.
            put(
                i.toString(), RelationMemberDetailBtnBgConfig(
                    CommonModule.getContext().resources.getIdentifier(
                        "icon_dialog_live_member_bro_$i",
                        "drawable",
                        CommonModule.getContext().packageName
                    )
                )
            )
        }
    }
    /* 闺蜜 成员详情配置 */
    val BESTIE_RELATION_DETAIL_BG_DATA_MAP = mutableMapOf<String, RelationMemberDetailBtnBgConfig>().apply {
        // Bestie detail backgrounds use the stem "ladybro", covering
        // "icon_dialog_live_member_ladybro_1" to "_7".
        for (i in 1..RELATION_HIGHEST_LEVEL.toInt()) {
            // The key is the level's string form, matching the key scheme of
            // BESTIE_RELATION_MSG_DATA_MAP.
            put(
                i.toString(), RelationMemberDetailBtnBgConfig(
                    CommonModule.getContext().resources.getIdentifier(
                        "icon_dialog_live_member_ladybro_$i",
                        "drawable",
                        CommonModule.getContext().packageName
                    )
                )
            )
        }
    }

    // 关系信息配置
    data class RelationLevelConfig(
        val relationMsgIcon: Int,
        val relationLevel: Int,
        val categoryName: String,
        val relationMsgBackground: Int
    ) : JsonSerializable()

    // 关系亲密度链配置
    data class RelationLineImgConfig(
        val relationCompleteLeftLine: Int,
        val relationCompleteRightLine: Int,
        val relationHalfLine1: Int,
        val relationHalfLine2: Int,
        val categoryName: String
    ) : JsonSerializable()

    // 关系信息图片等级
    data class RelationMsgLevelImgConfig(
        val relationMsgLevelImg: Int,
        val levelValue: Int,
        val levelColor: Int
    ) : JsonSerializable()

    // 关系信息信封配置
    data class RelationMsgEnvelopImgConfig(
        val relationMessageBgImg: Int,
        val relationMessageIconImg: Int,
        val relationMessageTitleColor: Int,
        val relationMessageTitleValue: String? = null
    ) : JsonSerializable()

    // 关系弹框配置
    data class RelationMsgDialogConfig(
        val relationShipDialogBg: Int,
        val relationShipDialogTitle: Int,
        var relationShipDialogContent: Int,
        val relationShipDialogRequestContent: Int,
        val relationShipDialogTime: Int,
        val relationShipDialogTimeTitle: Int,
        val relationShipDialogTimeContent: Int,
        val relationShipDialogBtn: Int,
        val relationShipDialogMeBg: Int
    ) : JsonSerializable()

    // 关系成员详情配置
    data class RelationMemberDetailBtnBgConfig(
        val relationShipBtnBg: Int
    )
}
