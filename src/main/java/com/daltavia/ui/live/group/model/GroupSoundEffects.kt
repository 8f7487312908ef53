/*
 * Lists room sound effects, each pairing an Int key with a display label, split into reverb and
 * voice changer groups.
 */
package com.daltavia.ui.live.group.model

/**
 * @description : 房间音效类型
 */
enum class GroupSoundEffects(val key: Int, val value: String) {
    /**
     * Keys repeat across the two groups, for example both OFF entries use 0, so a key identifies
     * an entry only together with its group.
     */
    AUDIO_REVERB_OFF(0x00000000, "原声"),
    AUDIO_REVERB_POPULAR(0x00000001, "流行"),
    AUDIO_REVERB_VOCAL_CONCERT(0x00000005, "演唱会"),
    AUDIO_REVERB_KTV(0x00000006, "KTV"),
    AUDIO_REVERB_STUDIO(0x00000007, "录音棚"),
    VOICE_CHANGER_OFF(0x00000000, "原声"),
    VOICE_CHANGER_OLDMAN(0x00000001, "老男孩"),
    VOICE_CHANGER_BABYBOY(0x00000002, "小男孩"),
    VOICE_CHANGER_BABYGILR(0x00000003, "小女孩"),
    VOICE_CHANGER_ZHUBAJIE(0x00000004, "猪八戒"),
    VOICE_CHANGER_ETHEREAL(0x00000005, "空灵"),
    VOICE_CHANGER_HULK(0x00000006, "绿巨人");
}
