/*
 * Looks up relationship display settings from the static maps in RelationData and builds a
 * relation welcome chat message. Each lookup picks one of four parallel maps by relationship
 * category, then reads an entry keyed by a boolean flag, a level string or a type string. Level
 * lookups fall back to the "7" entry when the requested level is absent. The message builder finds
 * the current member's "id_category_level" signature and wraps the parsed category and level in a
 * custom message. The object keeps no state of its own, so calls can come in any order.
 */
package app.relation.config

import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.RelationData
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.ui.me.bean.FriendRelationshipBean
import com.daltavia.ui.me.bean.V2Member
import text.isNullOrBlankLiteral

object RelationConfigHelper {

    /*
     * 获取关系线完成状态两边距离的配置
     * category 关系类型
     * flag 是单身还是羁绊
     * return 左侧距离
     */
    @JvmStatic
    fun getCompleteLeftLine(category: Int?, flag: Boolean?): Int {
        // Starts at 0 and is returned unchanged when the category is not 1 to 4. Each "?: return
        // leftLine" also exits early with 0 when the map has no entry for the flag or the entry's
        // value is null.
        var leftLine: Int = 0
        when (category) {
            1 -> {
                // A null flag reads the false entry just as false does, so category 2 with a null
                // flag reads CONFIDANT_RELATION_LINE_DATA_MAP[false].
                leftLine =
                    if (flag == true) RelationData.CP_RELATION_LINE_DATA_MAP[true]?.relationCompleteLeftLine
                        ?: return leftLine else RelationData.CP_RELATION_LINE_DATA_MAP[false]?.relationCompleteLeftLine
                        ?: return leftLine
            }
            2 -> {
                leftLine =
                    if (flag == true) RelationData.CONFIDANT_RELATION_LINE_DATA_MAP[true]?.relationCompleteLeftLine
                        ?: return leftLine else RelationData.CONFIDANT_RELATION_LINE_DATA_MAP[false]?.relationCompleteLeftLine
                        ?: return leftLine
            }
            3 -> {
                leftLine =
                    if (flag == true) RelationData.BROTHER_RELATION_LINE_DATA_MAP[true]?.relationCompleteLeftLine
                        ?: return leftLine else RelationData.BROTHER_RELATION_LINE_DATA_MAP[false]?.relationCompleteLeftLine
                        ?: return leftLine
            }
            4 -> {
                leftLine =
                    if (flag == true) RelationData.BESTIE_RELATION_LINE_DATA_MAP[true]?.relationCompleteLeftLine
                        ?: return leftLine else RelationData.BESTIE_RELATION_LINE_DATA_MAP[false]?.relationCompleteLeftLine
                        ?: return leftLine
            }
        }
        return leftLine
    }


    /*
     * 获取关系弹框的配置
     * category 关系类型
     * return dialogConfig
     */
    fun getRelationDialogConfig(category: String?): RelationData.RelationMsgDialogConfig? {
        // A null or unknown category is passed straight through as the key, so the result is null
        // unless the map holds that key.
        return RelationData.RELATION_DIALOG_DATA_MAP[category]
    }

    /*
     * 获取关系红包的资源配置
     * envelopType 类型
     * return ImgConfig
     */
    fun getRelationMsgEnvelopImgConfig(envelopType: String): RelationData.RelationMsgEnvelopImgConfig? {
        // The envelope type is used as the key exactly as given, and an unknown type yields null.
        return RelationData.RELATION_MSG_ENVELOP_DATA_MAP[envelopType]
    }

    /*
     * 获取关系按钮背景的资源配置
     * level 等级
     * return ImgConfig
     */
    fun getRelationMemberDetailBtnBgConfig(
        relationCategory: Int?,
        level: Int?
    ): RelationData.RelationMemberDetailBtnBgConfig? {
        // The level is turned into a string key, so a null level looks up "null". For example,
        // level 12 with no "12" entry falls back to the "7" entry. A category outside the four
        // gives null.
        return when (relationCategory) {
            FriendRelationshipBean.RelationCategory.CP.category -> {
                RelationData.CP_RELATION_DETAIL_BG_DATA_MAP[level.toString()]
                    ?: RelationData.CP_RELATION_DETAIL_BG_DATA_MAP["7"]
            }
            FriendRelationshipBean.RelationCategory.CONFIDANT.category -> {
                RelationData.CONFIDANT_RELATION_DETAIL_BG_DATA_MAP[level.toString()]
                    ?: RelationData.CONFIDANT_RELATION_DETAIL_BG_DATA_MAP["7"]
            }
            FriendRelationshipBean.RelationCategory.BROTHER.category -> {
                RelationData.BROTHER_RELATION_DETAIL_BG_DATA_MAP[level.toString()]
                    ?: RelationData.BROTHER_RELATION_DETAIL_BG_DATA_MAP["7"]
            }
            FriendRelationshipBean.RelationCategory.BESTIE.category -> {
                RelationData.BESTIE_RELATION_DETAIL_BG_DATA_MAP[level.toString()]
                    ?: RelationData.BESTIE_RELATION_DETAIL_BG_DATA_MAP["7"]
            }
            else -> {
                null
            }
        }
    }

    /**
     * 获取等级图标
     */
    fun getRelationLevelConfig(
        relationCategory: Int?,
        level: Int?
    ): RelationData.RelationLevelConfig? {
        // Uses the same key and fallback rule as the button background lookup, but against the
        // message-level maps, so a missing level again resolves to the "7" entry.
        return when (relationCategory) {
            FriendRelationshipBean.RelationCategory.CP.category -> {
                RelationData.CP_RELATION_MSG_DATA_MAP[level.toString()]
                    ?: RelationData.CP_RELATION_MSG_DATA_MAP["7"]
            }
            FriendRelationshipBean.RelationCategory.CONFIDANT.category -> {
                RelationData.CONFIDANT_RELATION_MSG_DATA_MAP[level.toString()]
                    ?: RelationData.CONFIDANT_RELATION_MSG_DATA_MAP["7"]
            }
            FriendRelationshipBean.RelationCategory.BROTHER.category -> {
                RelationData.BROTHER_RELATION_MSG_DATA_MAP[level.toString()]
                    ?: RelationData.BROTHER_RELATION_MSG_DATA_MAP["7"]
            }
            FriendRelationshipBean.RelationCategory.BESTIE.category -> {
                RelationData.BESTIE_RELATION_MSG_DATA_MAP[level.toString()]
                    ?: RelationData.BESTIE_RELATION_MSG_DATA_MAP["7"]
            }
            else -> {
                null
            }
        }
    }


    /**
     * 获取关系线图片
     */
    fun getRelationLineImgConfig(
        relationCategory: Int?,
        flag: Boolean?
    ): RelationData.RelationLineImgConfig? {
        // Unlike the left-line lookup, a missing map entry here is returned as null rather than a
        // default. A null flag selects the false entry.
        return when (relationCategory) {
            FriendRelationshipBean.RelationCategory.CP.category -> {
                if (flag == true) RelationData.CP_RELATION_LINE_DATA_MAP[true] else RelationData.CP_RELATION_LINE_DATA_MAP[false]
            }
            FriendRelationshipBean.RelationCategory.CONFIDANT.category -> {
                if (flag == true) RelationData.CONFIDANT_RELATION_LINE_DATA_MAP[true] else RelationData.CONFIDANT_RELATION_LINE_DATA_MAP[false]
            }
            FriendRelationshipBean.RelationCategory.BROTHER.category -> {
                if (flag == true) RelationData.BROTHER_RELATION_LINE_DATA_MAP[true] else RelationData.BROTHER_RELATION_LINE_DATA_MAP[false]
            }
            FriendRelationshipBean.RelationCategory.BESTIE.category -> {
                if (flag == true) RelationData.BESTIE_RELATION_LINE_DATA_MAP[true] else RelationData.BESTIE_RELATION_LINE_DATA_MAP[false]
            }
            else -> {
                null
            }
        }
    }

    /**
     * 获取关系等级图标
     */
    fun getRelationMsgLevelImgConfig(level: Int): RelationData.RelationMsgLevelImgConfig? {
        // Checks run from the highest bound down. Above 400 maps to "5", 101 to 400 maps to "4",
        // 21 to 100 maps to "3", and 7 to 20 maps to "2". Everything else, negatives included,
        // maps to "1", so level 100 gives "3" and level 7 gives "2".
        return if (level > 400) RelationData.RELATION_MSG_LEVEL_DATA_MAP["5"] else if (level > 100) RelationData.RELATION_MSG_LEVEL_DATA_MAP["4"] else if (level > 20) RelationData.RELATION_MSG_LEVEL_DATA_MAP["3"] else if (level > 6) RelationData.RELATION_MSG_LEVEL_DATA_MAP["2"] else if (level >= 0) RelationData.RELATION_MSG_LEVEL_DATA_MAP["1"] else RelationData.RELATION_MSG_LEVEL_DATA_MAP["1"]

    }

    /**
     * Returns null when the list is null or empty, when no signature starts with the current id
     * and an underscore, or when parsing the chosen signature throws.
     */
    fun buildRelationWelcomeMsg(
        signatureList: ArrayList<String>?,
        currentMemberId: String,
        member: V2Member?
    ): MessageBean<CustomMsg>? {
        // Stays empty when nothing matches, so the build step is skipped and null is returned.
        var signatureStr = ""
        try {
            // 取最后一个包含当前成员 id 的签名，格式为 x_关系类型_关系等级
            if (signatureList != null && signatureList.size > 0) {
                // The whole list is scanned and a later match overwrites an earlier one, so the
                // last signature whose id part equals the current id wins. Only the part before
                // the first separator is compared, so an id inside a longer id does not match.
                signatureList.forEach {
                    if (it.startsWith(currentMemberId + "_")) {
                        signatureStr = it
                    }
                }
            }
            if (!signatureStr.isNullOrBlankLiteral()) {
                // For a signature such as "42_1_3", this yields category 1 and level 3. A
                // non-numeric part throws NumberFormatException, and fewer than three parts throws
                // IndexOutOfBoundsException; the catch below turns both into a null result.
                val splitArr = signatureStr.split("_")
                val relationCategory = splitArr[1].toInt()
                val relationLevel = splitArr[2].toInt()
                val messageBean = MessageBean<CustomMsg>()
                val customMsg = CustomMsg()
                val friendRelationshipLevelBean = FriendRelationshipBean()
                // The relationship bean is a separate object filled inside this block and then
                // attached. The message carries the given member, which may be null, together with
                // the welcome message type.
                customMsg.apply {
                    this.member = member
                    this.msgType = CustomMsgType.VIDEO_ROOM_RELATION_WELCOME
                    friendRelationshipLevelBean.category = relationCategory
                    friendRelationshipLevelBean.friend_level = relationLevel
                    this.friendRelationshipBean = friendRelationshipLevelBean
                }
                // Marks the wrapper as a custom message so the CustomMsg payload is read by its
                // msgType.
                messageBean.apply {
                    msgType = MessageBean.MsgType.CUSTOM
                    payload = customMsg
                }
                return messageBean
            }
        } catch (e: Exception) {
        }
        return null
    }


}
