/*
 * Maps custom live-room message types to the integer codes they carry, and gives each constant a
 * readable description. serialize returns a constant's code. deserialize turns a received code
 * back into a constant by scanning the constants in declaration order, so where codes are shared,
 * the order of declaration decides the result. Unknown, zero and negative codes all fall back to
 * ENTER_CHAT_ROOM, and a caller cannot tell that fallback apart from a real code 17.
 */
package com.daltavia.model.live.custom;

import com.daltavia.ui.live.video.bean.BaseLiveEnum;

/**
 * The type argument is the enum itself, so deserialize yields a CustomMsgType. It may be called on
 * any constant, because the receiver plays no part in the lookup.
 */
public enum CustomMsgType implements BaseLiveEnum<CustomMsgType> {

    /**
     * ENTER_CHAT_ROOM must stay a member, because deserialize returns it for every code it cannot
     * match as well as for its own code 17.
     */
    ENTER_CHAT_ROOM(17, "进入聊天室"), EXIT_CHAT_ROOM(18, "离开聊天室"),
    NEW_STAGE_ON(19, "上场"),
    NEW_STAGE_OFF(20, "下场"),
    NO_SPEAKING(22, "禁言"), KICK_OUT(23, "踢出"),
    SEND_GIFT_ROSE(24, "赠送玫瑰"),
    /**
     * Codes are not contiguous (25 is followed by 32 here, and such gaps recur), so any code not
     * listed in this enum decodes to ENTER_CHAT_ROOM.
     */
    NEW_MIC_ON(25, "开麦"), NEW_MIC_OFF(32, "关麦"), ROOM(33, "相亲房间"), SPEAKINGS(34, "正在说话的人"), APPLY_MIC(35, "申请连麦"), CANCEL_APPLY(36, "取消申请"), ACTIVE_NUM(37, "相亲房间累计人数"),
    /**
     * Code 38 is also given to FLOW_CARD_EFFECT further down. This constant is declared first, so
     * deserialize(38) returns CM_VIDEO_INVITE.
     */
    CM_VIDEO_INVITE(38, "收到视频邀请"),
    VIDEO_ROOM(39, "同步视频相亲房间"), ROOM_SYNC(40, "同步相亲房间"), VIDEO_ROOM_MEMBER(41, "同步相亲房间"),
    CM_UPLOAD_LOG(48, "上传日志"),
    VIDEO_CALL(50, "视频通话"),
    CM_VIDEO_INVITE_CONSUME(51, "男用户视频消耗玫瑰"),
    CM_REWARD(52, "女用户视频获得奖励"),
    VIDEO_BLIND_DATE_REQUEST(53, "私聊视频相亲邀请"),
    QUEUE_CANCEL(54, "队列中一方退出另一方收到提示"),
    VIDEO_ROOM_GIFT(55, "视频相亲赠送礼物"),
    VIDEO_ROOM_AGAINST_GIFT(56, "视频相亲赠送负面礼物"),
    SET_ADMIN(64, "设置为管理"),////管理员设置
    CANCEL_ADMIN(65, "取消管理"),//取消管理
    ROOM_CONTRIBUTION(66, "贡献列表"), //贡献榜
    TEAM_GIFT(67, "群组礼物"), //群组礼物
    FEMALE_DURATION_REMIND(68, "女嘉宾连麦时长限制"), //女嘉宾连麦时长限制
    FEMALE_INVITE_MALE(70, "女选男"), //女选男
    GUARDIAN(71, "守护"), //守护
    VIDEO_ROOM_ASK_GIFT(72, "提示送礼物"), //视频相亲房提示送礼物
    VIDEO_ROOM_PRIVATE(73, "专属相亲邀请"), //视频相亲房专属相亲邀请
    SWEETHEART(80, "情侣"),
    VIDEO_INVITE_CALL(81, "视频邀请"),
    VIDEO_ROOM_NOTICE(82, "视频公告"),
    RED_PACKET(83, "玫瑰包"),
    RED_PACKET_LUCK(84, "手气最佳"),
    GAG_MSG(85, "群组禁言"),
    MEMBER_GIFT_COUNT(86, "同步我的玫瑰数"),
    CM_SEND_GIFT_CHAT_TIP(88, "男用户视频下台后提示送礼物"),
    SUPER_GIFT_TOP_TIP(89, "超级礼物顶部特效"), //礼物特效 89
    LIVE_SINGLE_CONTRIBUTION(96, "相亲房间视频嘉宾贡献排名"), //相亲房间视频嘉宾贡献排名
    GUARDIAN_ANGEL(97, "守护天使"), //守护天使
    SPECIAL_EFFECT(98, "守护天使进入特效"), //守护天使进入特效
    NEW_BLIND_DATE_LIKE_QA(99, "男嘉宾表达好感消息"), //男嘉宾表达好感消息
    BLIND_DATE_FEMALE_LIKE_QA(100, "女嘉宾表达好感消息"), //女嘉宾表达好感消息
    VIDEO_INVITE_LIKE_QA(101, "观众表达好感消息"), ////观众表达好感消息
    MALE_NOT_FEEL(102, "没有擦出爱情的火花"), //没有擦出爱情的火花
    VIDEO_ROOM_CDN(103, "主播切换CDN推流"),

    CM_ROOM_INVITE(105, "7人视频房间邀请相亲消息"),

    /**
     * MORE_VIDEO_BREAK_THE_ROLE shares 112, NEW_VIDEO_INVITE_SCORE shares 113 and
     * AUDIO_BD_RECOMMEND shares 114. The scan reaches these earlier constants first, so
     * deserialize(112) gives VIDEO_ROOM_BREAK_THE_ROLE.
     */
    VIDEO_ROOM_BREAK_THE_ROLE(112, "视频直播间违规"), // 视频直播间违规
    REDUCE_GIFT(113, "7人视频房间接收邀请礼物特效"), // 接收邀请礼物掉落特效
    VIDEO_CALL_BREAK_THE_ROLE(114, "一对一通话违规"), // 一对一通话违规
    UPLOAD_AVATAR(115, "通知嘉宾上传头像"), // 通知嘉宾上传头像
    REDUCE_CARD(116, "7人视频相亲免费提示"),
    VIDEO_CALL_RESTORE(117, "一对一通话违规恢复"), // 一对一通话违规恢复
    /**
     * Codes 112, 113 and 114 are already matched above. These three constants therefore come back
     * only through direct reference, never from deserialize.
     */
    MORE_VIDEO_BREAK_THE_ROLE(112, "七人视频房间违规"),
    NEW_VIDEO_INVITE_SCORE(113, "相亲评价消息"), //相亲评价消息
    AUDIO_BD_RECOMMEND(114, "语音相亲推荐消息"), //语音相亲推荐消息
    Push_Msg(119, "会话消息"), //会话消息
    SMALL_TEAM_INFO(120, "小队房间更新消息"), //小队房间更新消息
    PUSH_MEMBER_UPDATE(121, "小队房间推流消息"), //小队房间推流消息

    SMALL_TEAM_REQUEST(128, "小队房间申请上麦消息"), //小队房间申请上麦消息
    SMALL_TEAM_INVITE(129, "小队房间邀请上麦消息"), //小队房间邀请上麦消息
    JOIN_SMALL_TEAM(130, "加入小队消息"), //加入小队消息
    SET_SMALL_TEAM_ROLE(131, "设置副队消息"), //设置副队消息
    SMALL_TEAM_DISMISS(132, "小队已解散消息"), //小队已解散消息
    SMALL_TEAM_KTV_INIT(133, "开启/关闭小队KTV消息"), //开启/关闭小队KTV消息
    SMALL_TEAM_KTV_CUT_SONG(134, "小队KTV切歌消息"), //小队KTV切歌消息
    SMALL_TEAM_SELECTED_COUNT(135, "小队KTV点歌个数变更消息"), //小队KTV点歌个数变更消息
    SMALL_TEAM_CHOOSE_SONG(136, "小队KTV点歌消息"), //小队KTV点歌消息
    SMALL_TEAM_MUSIC_CUT(137, "小队音乐切歌消息"),

    SMALL_TEAM_MUSIC_INIT(144, "开启/关闭小队音乐消息"), //开启/关闭小队音乐消息

    SMALL_TEAM_TITLE_THEME(145, "小队标题变更消息"), //小队标题变更消息
    SMALL_TEAM_TASK_CHAKRA(146, "小队能量进度消息"), //小队能量进度消息
    SMALL_TEAM_HONOR_UPGRADE(147, "小队荣誉等级升级"), //小队荣誉等级升级
    SMALL_TEAM_LIKE_UPGRADE(148, "小队喜爱等级升级"), //小队喜爱等级升级

    SMALL_TEAM_INFO_V2(149, "小队房间更新消息v2"), //小队房间更新消息v2
    PUSH_MEMBER_UPDATE_V2(150, "小队房间推流消息v2"), //小队房间推流消息v2
    SMALL_TEAM_KTV_INIT_V2(151, "开启/关闭小队KTV消息v2"), //开启/关闭小队KTV消息v2
    SM_KTV_MATCH_NEW(152, "小队pk比赛中消息"), //小队pk比赛中消息
    SM_KTV_MATCH_BROADCAST_NEW(153, "小队pk比赛匹配消息"), //小队pk比赛匹配消息

    /**
     * This constant is declared before every other constant with code 376, so it is what
     * deserialize(376) returns. Moving it below them would change that result.
     */
    SMALL_TEAM_RANK_CHANGED(376, "小队排行榜名次变动实时推送"),
    ENTER_ROOM(368, "进入蒙面派对房间"),
    QUIT_ROOM(369, "退出蒙面派对房间"),
    /**
     * CLOSE_ROOM comes before MIC_CHANGE and LOVE_ROOM, which also use 370, so a received 370
     * always decodes to CLOSE_ROOM.
     */
    CLOSE_ROOM(370, "关闭蒙面派对房间"),
    MIC_CHANGE(370, "蒙面派对房间用户麦状态变更"),
    MIC_APPLY(371, "蒙面派对房间申请上麦"),
    MIC_INVITE(372, "蒙面派对房间邀请上麦"),
    MANAGER_ROLE(373, "蒙面派对房间设置/取消管理员"),
    ROOM_INFO_CHANGE(374, "蒙面派对房间信息变更"),
    MASKED_BALL_MUSIC_INIT(375, "蒙面派对房间开启/关闭音乐"),
    MASKED_BALL_MUSIC_CUT(376, "蒙面派对房间切换音乐"),
    MASKED_SCREEN_SHOW(384, "关注房间"), //关注房间
    MASKED_UPDATE_SLOGAN(385, "编辑公告"), //编辑公告
    MEMBER_INFO_CHANGE(386, "用户信息变更"), //用户信息变更
    MASKED_MAGIC_EMOJI(387,"魔法表情包"),
    ROOM_GAME_STEP_NOTIFY(388,"贴贴房间环节变更"),
    ROOM_GAME_HIT_HEART_CHANGE(389,"心动选择变更"),
    HAND_IN_HAND_SHOW_EFFECT(390,"牵手动效展示"),
    MASKED_SCREEN_SHOW_MOMENT(391,"贴贴房动态显示"),
    MASKED_SCREEN_TOUCH_MOMENT(392,"贴贴房动态点击"),

    /**
     * Codes drop back from 392 to 256 here. Position in the list, not numeric order, decides which
     * constant wins a shared code.
     */
    JOIN_SINGLE_TEAM(256, "加入单身团"),
    PRIVATE_MALE_NOT_PAY(258, "男嘉宾请求私密扣费"),
    Setting_Msg(259, "设置消息"), //设置消息
    ENTER_VIDEO_WECOME_MSG(260, "进入房间欢迎引导"), //进入房间欢迎引导
    VIDEO_ROOM_MATCHMAKER_NOTIFICATION(261, "红娘端消息提醒"),
    BE_FRIEND(264, "成为好友"),
    ONLINE_MAX_HEARTBEAT(265, "麦上嘉宾刷新心动值"),
    OFFLINE_MAX_HEARTBEAT(272, "麦下用户心动值触发好友申请"),
    FRIEND_APPLY(273, "好友申请"),
    CLICK_HEARTBEAT(274, "表达心动"),
    POPUP_WINDOW_V2(275, "通用容器"),
    EXPERIENCE_CARD_REMIND(276, "体验卡即将到时提醒"),
    PRESENTER_EMPTY_PLAY(277, "红娘空播弹窗"),
    LIVE_VOICE_INVITE(278, "提醒红娘嘉宾申请弹窗"),
    NOTIFY_EXCHANGE_ROOM_MESSAGE(279, "转专属提示"),
    CHANGE_ROOM_MODE_REFUSE(280, "嘉宾拒绝转专属"),
    CHANGE_ROOM_MODE(281, "转专属"),
    SUPERIOR_APPLY_CHECK(288, "七人考核场师傅给徒弟考核，徒弟收到的推送"),
    CHANGE_ROOM_MODE_SUCCESS_ONE(289, "转专属"),
    CHANGE_ROOM_MODE_NOTIFY_LOOK(290, "看播用户收到转专属消息"),
    PUPIL_CONFIRM_CHECK(291, "七人考核场徒弟确定接受考核，师傅收到的推送"),
    VIDEO_ROOM_PRIVATE_CARD(292, "男嘉宾进入直播间是否有体验卡"),
    LEAVE_VIDEO_ROOM(293, "下麦提示"),
    APPLY_TO_EXCLUSIVE_ROOM(294, "有用户申请转专属红娘端提示"),
    NOT_SUFFICIENT_FUNDS(295, "余额不足"),
    CUPID_COMFIRM_MALE_TO_PRIVATE(296, "红娘邀请男嘉宾转专属"),
    NOTICE_JOIN_SINGLE_PARTY(297, "提示加专属单身团结果"),
    INVITE_BIND_PRIVATE_SINGLE_GROUP(307, "绑定邀请"),
    STANDARD_NOTICE(309, "直播间toast提示"),
    WARNING_MSG(310, "警告提示弹窗消息"),
    CONTINUE_GIFTS_POP(311, "礼物连送"),
    UPDATE_CHECKING_AVATAR(312, "更新直播间头像"),
    CLOSE_MSG(313, "关闭直播间消息"),
    SYS_RECOMMEND_MATCH(320, "系统推荐匹配"),
    MEMBER_AUDIT(321, "头像机审结果"),
    ASYNC_VIDEO_INVITE(324, "喜欢你推荐弹窗"),
    BOOST_GIFT_LIST(325, "红娘暖心助力单变更"),
    BOOST_BEST(326, "最强助力"),
    VIDEO_RECORDING_NOTICE(327, "录制视频提示"),
    SYS_ABNORMAL_DETECTION(329, "违规私信"),
    /**
     * TOPIC_REMIND and BADGE both hold 336, and the earlier one, TOPIC_REMIND, is what decoding
     * 336 yields.
     */
    TOPIC_REMIND(336, "红娘话题提醒"),
    FROM_CHAT_RECOMMEND(337, "从消息列表固定推荐位上麦"),
    BADGE(336, "勋章积分"),
    RECOMMEND_MEMBER_MISS(339, "推荐嘉宾消失"),
    LIVE_ROOM_MEMBER_RANK_UPGRADE(340, "引力升级特效"),
    operation_status(341, "消息状态"),

    /**
     * Codes 339 to 341 repeat those of the three constants just above. Codes 342 and 343 recur
     * again a few lines below. For each shared code, the first declaration in the enum is the one
     * decoded.
     */
    ROOM_HONEY_LOVE_CHANGE(339, "更新蜜恋场麦上嘉宾玫瑰值"),
    ROOM_LIVING_MEMBERS(340, "红娘调整麦上用户位置"),
    ROOM_CAMERAS_TYPE(341, "切换摄像头"),
    ROOM_SPEAKS_TYPE(342, "切换麦克风"),
    HONEY_LOVE_SPECIAL(343, "蜜恋场结束天使特效"),
    EXPERIENCE_CONSUME_REMIND(342, "体验卡上麦"),
    TACIT_GAME_EXIT(343, "默契考验结束"),
    TACIT_GAME_QUESTION(344, "默契考验"),
    TACIT_GAME_RESULT(345, "默契考验结果"),
    HONEY_LOVE_FLOWER_CONTRIBUTION(352, "蜜恋场结束礼花特效"),
    APP_REVIEW(353, "华为好评弹窗"),
    TACIT_GAME_ROOM_EXIT(354, "默契考验房间结束"),
    VIDEO_ROOM_BUTTON(354, "红娘分享小程序"),
    CHATTOMIC(356, "私聊转连麦"),
    /**
     * Code 358 appears four times in this block and 359 three times. deserialize(358) returns
     * STOP_SONG and deserialize(359) returns CUT_SONG, because these two come first.
     */
    STOP_SONG(358, "直播间ktv关闭"),
    CUT_SONG(359, "直播间切歌"),
    VIDEO_ROOM_RANKING_UPDATE(357, "更新房间榜单排名"),
    PRODUCT_INFO(358, "专属时长卡推荐"),
    MEMBER_MIC_DURATION_CARD(359, "专属时长卡扣费"),
    BLIND_BOX_GIFT_SPREAD(358, "盲盒礼物透场传播"),
    CTM_JIEBO(357, "发起视频接泊"),
    CTM_RESPONSE(358, "视频接泊反馈"),
    MSG_BLOCKING(359, "阻断消息"),
    CHATTOMIC_TIIMER(360, "私聊转连麦计时器"),
    USER_IDENTITY_REMIND(360, "嘉宾上麦来源"),
    REFRESH_DEVICE_TOKEN(361, "强制刷新DeviceToken"),
    /**
     * Most codes from here to ONE_MINUTE_SEND_GIFT_ROSE were already used by the constants
     * declared between SMALL_TEAM_RANK_CHANGED and MASKED_SCREEN_TOUCH_MOMENT, so decoding returns
     * those earlier ones. For example, 371 gives MIC_APPLY and 384 gives MASKED_SCREEN_SHOW. Only
     * 377 and 393 decode to a constant of this block.
     */
    YOUNG_USER_MATCH(371, "回音功能"),
    LOVE_VIDEO_INVITE(368, "收到的一对一邀请匹配im"),
    MEMBER_CURRENT_ROSE(369, "我当前的玫瑰数"),
    LOVE_ROOM(370, "刷新一对一视频房间信息"),
    UPDATE_GOLDEN_SINGLE_TEAM(371, "升级单身团"),
    PAYFEE_SINGLE_CUPID(372, "xxx成为了你的金牌团员"),
    PAYFEE_SINGLE_TEAMER(373, "升级成功，您已成为xx的金牌牌团员"),
    VIDEO_ROOM_PAYFEE_SINGLE(374, "恭喜xxx成为红娘xx的金牌团员"),
    FEE_SINGLE_GROUP_ON_MIC(375, "金牌团员上麦动效"),
    VIDEO_ROOM_AUDIO_INFO(376, "三方房间语音麦位"),
    GOLD_SINGLE_WILL_EXPIRE(376, "金牌团员权益即将到期"),
    GOLD_SINGLE_DID_EXPIRE(377, "金牌团员权益到期"),
    VIDEO_ROOM_BIRTHDAY(384, "直播间用户上麦"),
    VIDEO_ROOM_BIRTHDAY_WELCOME(385, "生日当天，用户上麦发送IM消息"),
    AFTER_GET_RELATION_MALE_TO_PRIVATE(375, "购买关系获得视频专属卡"),
    VIDEO_ROOM_NOBEL(387, "贵族特权上麦"),
    CHAT_ROOM_INNER_TOAST(388, "进入小队toast"),
    ROOM_NOBEL(388, "七人上麦扩展接口"),
    LUCKY_BOX_GIFT_SPREAD(389, "幸运宝箱礼物透场传播"),
    NEW_YEAR_CHALLENGE_ACTIVITY(389, "新春活动"),
    VIDEO_AUTH_STATUS_UPDATE(391, "认证结果更新"),
    ONE_MINUTE_SEND_GIFT_ROSE(392, "1v1每分钟玫瑰消耗"),
    ASK_FOR_GIFT_GUIDANCE_ON_TIME(393, "三方专属男嘉宾显示赠送礼物弹窗消息"),
    INTIMACY_V2(400, "新版亲密度"),
    LIVE_AUDIENCE_COUNT(401, "pk房间观众人数"),
    PK_ROOM(402, "pk房间信息"),
    PK_STATUS(403, "pk状态"),
    PK_INVITE(404, "pk邀请"),
    PK_INVITE_REFUSE(405, "pk邀请拒绝"),
    LOVE_ROOM_TO_MODE(406, "邀请语音转视频"),
    CHANGE_ROOM(407, "语音转视频成功"),
    REFUSE_NOTICE(408, "语音转视频拒绝"),
    LOVE_ROOM_EXIT(409, "1v1邀请拒绝"),
    PK_ROOM_REQUEST(512, "pk房间申请上麦"),
    PK_ROOM_INVITE(513, "pk房间邀请上麦"),
    MASKED_CHANGE_OWNER_APPLY(514, "更换主持人邀请"),
    MASKED_CHANGE_OWNER(515, "更换主持人"),
    LOVE_ROOM_REQUEST(516, "1v1申请上麦"),
    LOVE_VIDEO_PRIVATE_INVITE(517, "1v1邀请上麦"),
    GRAVITY_UP_TOAST(518, "引力等级升级特效"),
    GRAVITY_UP_POP(519, "引力等级升级弹窗"),
    GRAVITY_UP_PROGRESS(520, "礼物面板引力等级升级"),
    PK_GIFT_COUNT(521, "pk房礼物数"),
    READ_MEMBER_INFO(528, "后端控制的正在查看主页"),
    ENTERING_TARGET(529, "后端控制的正在输入"),
    /**
     * Code 514 already belongs to MASKED_CHANGE_OWNER_APPLY. Codes 515 to 521, 528 and 529
     * likewise belong to the constants just above. For example, deserialize(519) returns
     * GRAVITY_UP_POP, not GET_FLOW_CARD.
     */
    PK_ROOM_TRANS_TO_AUDIOHALL(514, "pk语音房间转语音厅"),
    PK_ROOM_MIC_CONTRIBUTION(514, "pk语音厅贡献值"),
    GENERAL_MSG_POP_WINDOW(515, "直播间违规弹窗"),
    AUDIO_IMAGE(516, "直播间静态图片"),
    HOT_CARD_EFFECT(517, "七人天使使用流量卡倒计时"),
    FLOW_CARD_EFFECT(38, "三方公开使用流量卡倒计时"),
    GET_FLOW_CARD(519, "获得三方公开流量卡"),
    FLOW_CARD_STOP(520, "三方公开流量卡暂停"),
    FLOW_HOURS_LIST(521, "三方公开小时榜单"),
    TRANS_ELOPE(528, "转到私奔房间"),
    CHAT_NOTIFICATION(529, "公屏聊天通知消息"),
    ELOPE_HEARTBEAT(530, "私奔心动值"),
    ELOPE_INVITE(531, "邀请私奔"),
    NOTIFICATION_KICK_OUT(530, "小队/CP踢出直播间"),

    // 盲盒礼物
    BLIND_GIFT_PROFIT(48, "盲盒礼物返利"),
    /**
     * BLIND_GIFT_BROADCAST wins 49 over PK_CRIT below. BLIND_GIFT_PROFIT and the audio-hall
     * constants use 48 and 50 to 53, codes claimed by constants near the top, so deserialize never
     * returns them.
     */
    BLIND_GIFT_BROADCAST(49, "盲盒更新进度"),

    // 语音厅消息
    AUDIO_HALL_LOCK(50, "锁房"), // 锁房
    AUDIO_HALL_CLEAR_CONTRIBUTION(51, "清空贡献值"), // 清空贡献值
    AUDIO_HALL_QUEUE_MIC(52, "新增排麦用户"), // 新增排麦用户
    AUDIO_HALL_ANNOUNCEMENT(53, "更新公告"), // 更新公告
    AUDIO_HALL_MIC_OP(53, "文案更新提示"),// 文案更新提示
    PK_CRIT(49, "pk暴击时刻"),//pk暴击时刻

    VIDEO_ROOM_AUDIENCE_INFO(376, "三方房间观众麦位"),
    VIDEO_ROOM_AUDIO_INVITE(376, "三方房间申请观众语音麦位"),
    VIDEO_ROOM_AUDIENCE_AUDIO_INFO(376, "三方房间语音麦位"),
    /**
     * Code 531 was claimed first by ELOPE_INVITE, and 534 by VIDEO_ROOM_AUDIENCE_NOTICE on its
     * first use, so later holders of those codes are not decoded.
     */
    GET_BASE_FLOW_CARD(531, "获得10分钟流量卡"),
    GET_FLOW_CARD_COUNTDOWN(532, "人气卡获得倒计时"),
    INVALID_FLOW_CARD_MATCHING(533, "流量卡无效配对"),
    VIDEO_ROOM_AUDIENCE_NOTICE(534, "被上麦挤掉"),
    PAY_SUCCESS(534, "支付成功"),
    LOTTER_BOX_GIFT_SPREAD(535, "转盘的广播"),
    VIDEO_ROOM_RELATION_WELCOME(536, "挚友进直播间"),
    VIDEO_ROOM_RELATION_BIND(537, "挚友关系绑定"),
    VIDEO_ROOM_RELATION_FEEDBACK(544, "挚友关系绑定同意或者拒绝"),
    VIDEO_ROOM_RELATION_APPLY(545, "挚友关系申请&申请成功"),

    AUDIO_HALL_QUEUE_MIC_NEW(535, "排麦用户数变更消息"),
    // 缘选认证
    STRICT_VIDEO_AUTH_INVITE(536, "缘选认证邀请弹窗"),
    STRICT_ROOM_VIDEO_INFO(536, "更新视频麦位信息"),
    STRICT_ROOM_OPEN_MIC(537, "视频麦嘉宾申请开麦"),
    STRICT_AUTH_ROOM_EXIT(537, "缘选认证对方拒绝"),
    STRICT_SELECTION_AUTH_CAMERA_OPERATE(544, "缘选认证打开用户摄像头"),
    STRICT_SELECTION_QUICK_VIDEO_INVITE(545, "缘选闪聊邀请弹窗"),
    STRICT_SELECTION_ACTION_REFUSE(547, "缘选闪聊对方拒绝"),
    STRICT_ROOM(548, "缘选闪聊对方同意"),
    STRICT_ROOM_AUDIENCE_COUNT(548, "缘选在线人数"),
    /**
     * Five constants share 549. The scan stops at STRICT_SELECTION_QUICK_VIDEO_START, the first of
     * them.
     */
    STRICT_SELECTION_QUICK_VIDEO_START(549, "缘选闪聊倒计时"),
    STRICT_ROOM_INVITE(549, "缘选邀请"),
    STRICT_ROOM_OPEN_VIDEO(549, "缘选主持人邀请开视频"),
    STRICT_ROOM_HEART_BEAT(549, "对某人发起心动"),
    STANDARD_NOTICE_ALL(549, "聊天室toast"),
    STRICT_SELECTION_QUICK_VIDEO_SUCCESS(550, "速配大厅进入闪聊成功"),

    // 桃花内容消息模块
    VIDEO_ROOM_PEACH_BROADCAST_NOTICE(551, "看播一分钟获得签到桃花"),
    VIDEO_ROOM_PEACH_SIGN_IN_NOTICE(552, "完成桃花签到已签到x天"),
    LOGIN_PEACH_MESSAGE(553, "桃花签团友上线"),
    VIDEO_ROOM_PEACH_MUTUAL_SIGN_IN_NOTICE(560, "互相签到"),

    /**
     * Codes 551, 552, 553 and 560 repeat the peach-notice codes just above, which are declared
     * first and so win decoding.
     */
    NEW_RECEPTION_POP_VIDEO_ROOM(551, "新用户接待弹窗"),
    NEW_RECEPTION_START_VIDEO_ROOM(552, "新用户接待专属上麦"),
    RECEIVE_GARLAND(553, "花环替换弹窗"),
    WEAR_GARLAND(560, "花环穿戴"),
    PAY_FAIL(561, "免签支付失败"),

    // 自动签到
    VIDEO_ROOM_PEACH_AUTO_SIGN(563, "自动签到公屏"),
    /**
     * PAY_FAIL is declared earlier with 561, so deserialize(561) returns PAY_FAIL.
     */
    BOSOM_FRIEND_BLESSED_BAG(561,"获取到挚友福袋"),

    /**
     * No wire code is known for these; -1 is never decoded (see deserialize), so they match no
     * received message.
     */
    MSG_TYPE_ROSE_FLY_ANIMATION(-1, "玫瑰飞行动画"),
    ALLOW_OPEN_PAY_SINGLE_GROUP(-1, "同意开通付费单身团"),
    REFUSE_OPEN_PAY_SINGLE_GROUP(-1, "拒绝开通付费单身团")
    ;


    /**
     * The code is not unique across constants, so it identifies a constant reliably only in the
     * encoding direction.
     */
    public final int value;
    public final String description;

    /**
     * Enum constructors run once per constant during class initialisation, so value and
     * description are fixed for the life of the program.
     */
    CustomMsgType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public int serialize() {
        return value;
    }

    @Override
    public CustomMsgType deserialize(int code) {
        // Negative codes skip the scan. Without this check, -1 would match
        // MSG_TYPE_ROSE_FLY_ANIMATION on the way through the loop.
        if (code < 0) {
            return ENTER_CHAT_ROOM;
        }
        // values() returns a fresh copy of the constants array on each call, so every decode
        // allocates one array. It then scans linearly, visiting every constant when the code is
        // unknown.
        CustomMsgType[] values = CustomMsgType.values();
        // The loop returns on the first match, which is what gives earlier declarations priority
        // over later ones with the same code.
        for (CustomMsgType s : values) {
            if (s.value == code) {
                return s;
            }
        }
        // Reached for codes no constant holds, such as 0 or 999, which return the same
        // ENTER_CHAT_ROOM as a genuine 17.
        return ENTER_CHAT_ROOM;
    }
}
