/*
 * Reads the external audio entries from MediaStore, ordered by the IS_MUSIC column, into Song
 * objects filled with name, artist, file path and size. A row is kept only when it is larger than
 * 800000 bytes and has a non-empty name and path. Any exception, such as a missing column from
 * getColumnIndexOrThrow, is logged, and the songs gathered before it are still returned. The
 * result can therefore be empty or partial.
 */
package app.lyrics

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import app.util5.logIgnoringFlag
import com.daltavia.common.utils.StringUtils
import com.daltavia.business.moment.bean.Song
import java.util.ArrayList

@Suppress("SENSELESS_COMPARISON", "DEPRECATION")
class MusicLoader {

    companion object {
        fun getMusicData(context: Context): List<Song> {
            val songList: MutableList<Song> = ArrayList()
            var song: Song
            try {
                val cursor: Cursor? = context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.AudioColumns.IS_MUSIC
                )
                logIgnoringFlag("MusicDialog", "getMusicData :: start, cursor = $cursor", false)

                if (cursor != null) try {
                    while (cursor.moveToNext()) {
                        song = Song()
                        song.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME))
                        val singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))
                        // Null artists and artists containing "unknown" are stored as an empty
                        // string.
                        song.singer = if (singer == null || singer.contains("unknown")) "" else singer
                        song.url = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                        song.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE))
                        if (song != null && song.size > 800000 && !StringUtils.isEmptyString(song.name) && !StringUtils.isEmptyString(
                                song.url
                            )
                        ) {
                            songList.add(song)
                        }
                    }
                } finally {
                    // The cursor is closed even when reading a row throws; the outer catch then
                    // logs the error.
                    cursor.close()
                }
            } catch (e: java.lang.Exception) {
                logIgnoringFlag("MusicDialog", "getMusicData ::\nexception = " + e.message, false)
            }
            logIgnoringFlag("MusicDialog", "getMusicData :: end, list size = " + songList.size, false)

            return songList
        }
    }

}
