/*
 * Many accessors share a value, so callers comparing strings cannot tell them apart. ktvMode,
 * lyricMode, getKey and getModeKey all give ktv, and singMode, defaultMode, ktvSingMode and
 * ktvSingleKey all give sing.
 */
package live

/**
 * 直播间 K 歌相关的取值：节目模式、状态、角色、场景与缓存 key。
 */
object LiveKeys {

    private const val KTV = "ktv"
    private const val MUSIC = "music"
    private const val SING = "sing"
    private const val CHORUS = "chorus"
    private const val LISTEN = "listen"
    private const val EXIT = "exit"
    private const val PRESENTER = "presenter"
    private const val VIDEO_ROOM = "video_room"
    private const val SEVEN_ROOM = "seven_room"

    /**
     * Same string as getRoleKey, presenterKey and micRole.
     */
    val hostRole: String = PRESENTER
    val ktvSongKey: String = "ktv_song"
    val musicListKey: String = "music_list"

    fun getKey(): String = KTV

    fun getExitId(): String = EXIT

    fun roomKey(): String = EXIT

    /**
     * Key and scene share one string for the video room, and likewise for the seven room.
     */
    fun getVideoRoomKey(): String = VIDEO_ROOM

    fun getSevenRoomKey(): String = SEVEN_ROOM

    fun videoRoomScene(): String = VIDEO_ROOM

    fun sevenRoomScene(): String = SEVEN_ROOM

    fun ktvMode(): String = KTV

    fun lyricMode(): String = KTV

    fun getModeKey(): String = KTV

    fun musicMode(): String = MUSIC

    fun listenMode(): String = LISTEN

    fun defaultMode(): String = SING

    fun singMode(): String = SING

    fun ktvSingMode(): String = SING

    fun ktvSingleKey(): String = SING

    /**
     * Same string as ktvChorusKey.
     */
    fun chorusMode(): String = CHORUS

    fun ktvChorusKey(): String = CHORUS

    /**
     * The status values are plain literals that no other accessor returns.
     */
    fun getStatusPlaying(): String = "playing"

    fun getStatusFinished(): String = "finished"

    fun getRoleKey(): String = PRESENTER

    fun presenterKey(): String = PRESENTER

    fun micRole(): String = PRESENTER

    fun chooseSongTab(): String = "choose_song"

    fun recommendSongTag(): String = "recommend"

    fun excludedSongTag(): String = "excluded"

    fun getVoiceMusicKey(): String = "ktv_voice_music"
}
