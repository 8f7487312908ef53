/*
 * Shared holder of the last click entry that led the user to a mic or a call, each entry with its
 * label. setEntry stamps the time, and getEntry falls back to OTHER once two minutes have passed.
 * So the entry has to be set shortly before the code that reads it.
 */
package app.statistics

class SourceTracker {

    enum class ClickEntry(private var value: String) {
        OTHER("其他"),
        CUPID_INVITE_DIALOG("红娘邀请弹窗"),
        SYSTEM_INVITE_DIALOG("系统邀请弹窗"),
        APPLY_MIC_BUTTON_CLICK("申请连麦按钮点击"),
        ACCEPT_SYSTEM_INROOM_INVITE_DIALOG("接受系统代发_直播间内邀请弹窗"),
        ACCEPT_CUPID_INROOM_INVITE_DIALOG("接受红娘邀请_直播间内邀请弹窗"),
        RECEPTION("红娘接待上麦"),
        EVVANIX_MOMENT("好友脚印点击上麦"),
        MAIN_CUPID("相亲模块点击上麦"),
        MAIN_HOME("首页点击上麦"),
        MAIN_CONVERSATION("私信详情点击上麦"),
        MEMBER_DETAIL("个人详情页上麦"),
        SLIDE_LIST_VIEW("相亲广场上麦"),
        RECOMMEND_VIDEO_ROOM_CLOSE("推荐相亲直播间点击上麦_当前相亲结束页"),
        VIDEO_CALL_TO_PRIVATE("一对一转私密"),
        TWO_TOGETHER("两人一起"),
        TOP_FLOAT_INVITE_DIALOG("顶部悬浮邀请弹窗"),
        SMALL_VIDEO_RECORD_BUTTON("免费录制"),
        CLICK_ON_THE_ATTACHMENT("点击连线"),
        ACCEPT_THE_INVITATION("接受邀请连线弹窗"),
        LOVE_VIDEO_INVITE("1v1视频接受邀请"),
        LOVE_VIDEO_MATCH("1v1视频主动匹配"),
        LOVE_AUDIO_INVITE("1v1语音接受邀请"),
        LOVE_AUDIO_MATCH("1v1语音主动匹配"),
        LOVE_VIDEO_ELOPE("私奔进入"),
        AUTO_MIC("邀请上麦"),
        VIDEO_AUDIO_MIC("点击语音麦位"),
        CONVERSATION_LIVING_DIALOG("消息页自动邀请"),
        MEMBER_LIVING_DIALOG("个人页自动邀请"),
        FRIENDS_LIVE_STATUS("点击通讯录头像"),
        REGISTER_VIDEO_RECEPTION("聚会房接待"),
        REGISTER_PK_RECEPTION("娱乐房接待");

        /**
         * Returns the text given to the constant, not its enum name.
         */
        fun getLabel(): String {
            return value
        }
    }

    private var timestamp: Long = 0
    private var entry: ClickEntry = ClickEntry.OTHER

    // An entry older than two minutes no longer counts
    fun getEntry(): ClickEntry {
        // The limit is 120000 ms: set at t, a read at t+120000 still returns the entry, and a read
        // at t+120001 returns OTHER.
        if (System.currentTimeMillis() - timestamp > 2 * 60 * 1000) {
            return ClickEntry.OTHER
        }
        return entry
    }

    fun setEntry(entry: ClickEntry) {
        this.timestamp = System.currentTimeMillis()
        this.entry = entry
    }

    companion object {
        /**
         * Created eagerly when the class loads, unlike the lazy PageTabTracker instance.
         */
        val instance = SourceTracker()
    }
}
