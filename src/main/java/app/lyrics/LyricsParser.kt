/*
 * Base class for lyrics parsers. parseFile checks that the file exists and is not empty, detects
 * its charset through FileUtils, opens a stream and passes both to the subclass's parseStream. The
 * companion holds the bracketed header prefixes such as "[ar:" and a map from each prefix to its
 * short key. It also has a minutes-and-seconds formatter for millisecond times.
 */
package app.lyrics

import com.daltavia.common.utils.FileUtils
import com.daltavia.ui.live.base.model.LyricsInfo
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

abstract class LyricsParser {
    val TAG: String = LyricsParser::class.java.simpleName

    var charset = ""

    companion object {
        private const val ARTIST_PREFIX = "[ar:" // 艺术家
        private const val TITLE_PREFIX = "[ti:"  // 歌词标题
        private const val BY_PREFIX = "[by:"  // 歌词制作者
        private const val HASH_PREFIX = "[hash:" // 歌词内容 hash 值
        private const val ALBUM_PREFIX = "[al:"  // 所属专辑
        private const val SIGN_PREFIX = "[sign:"
        private const val QQ_PREFIX = "[qq:"
        /**
         * Has no matching key and is left out of TAG_MAP, so only its getter exposes it.
         */
        private const val LANGUAGE_PREFIX = "[language:" //歌词制作语言
        
        private const val ARTIST_KEY = "ar" // 艺术家
        private const val TITLE_KEY = "ti"  // 歌词标题
        private const val BY_KEY = "by"  // 歌词制作者
        private const val HASH_KEY = "hash" // 歌词内容 hash 值
        private const val ALBUM_KEY = "al"  // 所属专辑
        private const val SIGN_KEY = "sign"
        private const val QQ_KEY = "qq"
        fun getAlbumPrefix() = ALBUM_PREFIX
        fun getAlbumKey() = ALBUM_KEY
        fun getByPrefix() = BY_PREFIX
        fun getByKey() = BY_KEY
        fun getHashPrefix() = HASH_PREFIX
        fun getHashKey() = HASH_KEY
        fun getLanguagePrefix() = LANGUAGE_PREFIX
        fun getQqPrefix() = QQ_PREFIX
        fun getQqKey() = QQ_KEY
        fun getSignPrefix() = SIGN_PREFIX
        fun getSignKey() = SIGN_KEY

        
        fun getArtistPrefix() = ARTIST_PREFIX
        fun getArtistKey() = ARTIST_KEY
        fun getTitlePrefix() = TITLE_PREFIX
        fun getTitleKey() = TITLE_KEY
        /**
         * Maps each header prefix to its key, for example "[ti:" to "ti". It is built once with
         * seven entries.
         */
        private val TAG_MAP: HashMap<String, String> = object : HashMap<String, String>() {
            init {
                put(getArtistPrefix(), getArtistKey())
                put(getTitlePrefix(), getTitleKey())
                put(getByPrefix(), getByKey())
                put(getHashPrefix(), getHashKey())
                put(getAlbumPrefix(), getAlbumKey())
                put(getSignPrefix(), getSignKey())
                put(getQqPrefix(), getQqKey())
            }
        }

        /**
         * Returns the shared map itself, so a caller that changes it changes it for every parser.
         */
        fun getTagMap(): HashMap<String, String> = TAG_MAP

        /**
         * Minutes are not capped at 60, each part is zero-padded to two digits, and leftover
         * milliseconds are dropped. For example, 75000 gives "01:15" and 3725000 gives "62:05".
         */
        fun formatTime(time: Int): String {
            val mSec = time.toLong()
            val min: Long = mSec / (60 * 1000)
            val sec: Long = mSec / 1000 % 60
            var temp = StringBuilder()
            temp.append(if (min < 10) "0$min:" else "$min:")
            temp.append(if (sec < 10) "0$sec" else "$sec")
            return temp.toString()
        }
    }

    /**
     * Returns null for a null, missing or empty file; otherwise it returns whatever parseStream
     * returns.
     */
    fun parseFile(file: File?): LyricsInfo? {
        var result: LyricsInfo? = null
        file?.let {
            if (it.exists() && it.length() > 0) {
                val stream: InputStream = FileInputStream(file)
                val fileCharset = FileUtils.getFileCharset(file.absolutePath)
                result = parseStream(stream, fileCharset)
            }
        }
        return result
    }

    abstract fun parseStream(stream: InputStream, charset: String): LyricsInfo?
}
