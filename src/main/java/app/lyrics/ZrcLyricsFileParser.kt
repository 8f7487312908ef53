/*
 * Parses a timed lyrics stream into a LyricsInfo. Lines that begin with one or more
 * "[start,duration]" tags become timed lyric lines made of word entries written as
 * "<start,duration>text". Every other line goes to parseLyricsTopLines, which records header tags.
 * Both paths share one nullable LyricsInfo that is created on first use, and parseStream then
 * sorts the lines and marks the result with the ZRC type.
 */
package app.lyrics

import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.base.model.LyricsInfo
import com.daltavia.ui.live.base.model.LyricsLineInfo
import com.daltavia.ui.live.base.model.LyricsLinesWordInfo
import app.logging.Logger
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.regex.Pattern

class ZrcLyricsFileParser : LyricsParser() {

    /**
     * The code parameter is the charset name given to InputStreamReader. Any exception thrown
     * while reading or parsing lands in the catch below, and whatever was built before it is still
     * returned.
     */
    override fun parseStream(
        inputStream: InputStream,
        code: String
    ): LyricsInfo? {
        Logger.d(TAG, "<============ ZrcLyricsFileHelper :: parseInputStream :: start!!! ============>")
        var isReader: InputStreamReader? = null
        var reader: BufferedReader? = null
        var lrc: LyricsInfo? = null
        try {
            isReader = InputStreamReader(inputStream, code)
            reader = BufferedReader(isReader)
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                Logger.d(TAG, "parseInputStream :: line = $line")
                if (StringUtils.isEmptyString(line)) {
                    continue
                }
                // Group 1 holds all the leading time tags and group 3 the rest of the line. For
                // "[1000,2000][5000,2000]<0,300>Hi", group 1 is "[1000,2000][5000,2000]" and group
                // 3 is "<0,300>Hi".
                val matcher = Pattern.compile("((\\[\\d+,\\d+])+)(.*)").matcher(line)
                if (!matcher.matches()) {
                    lrc = parseLyricsTopLines(lrc, line)
                    continue
                }
                // This loop only logs groups 1 and 2 and does not affect the result.
                var i = 1
                while (i < matcher.groupCount()) {
                    Logger.d(TAG, "parseInputStream :: group($i) = ${matcher.group(i)}\n")
                    i++
                }

                var lyricsLineInfo: LyricsLineInfo? = null
                var lyricsContent = ""
                var durationMax = 0
                val lyricsWord = matcher.group(3)
                Logger.d(TAG, "parseInputStream :: words = $lyricsWord")
                if (!StringUtils.isEmptyString(lyricsWord) && lyricsWord.contains("<") && lyricsWord.contains(
                        ">"
                    )
                ) {
                    // Splitting on "<" turns "<0,300>Hi<300,200>you" into "", "0,300>Hi" and
                    // "300,200>you". Pieces with no ">" are skipped below, which also drops any
                    // text before the first "<".
                    val words =
                        lyricsWord.split("<").toTypedArray()
                    for (wordGroup in words) {
                        Logger.d(
                            TAG, "parseInputStream :: wordGroup = "
                                    + wordGroup
                        )
                        if (StringUtils.isEmptyString(wordGroup)) {
                            continue
                        }
                        val firstIndex = wordGroup.indexOf(">")
                        if (firstIndex < 0 || firstIndex >= wordGroup.length) {
                            continue
                        }
                        val wordTime = wordGroup.substring(0, firstIndex)
                        var wordContent =
                            if (firstIndex + 1 >= wordGroup.length) "" else wordGroup.substring(
                                firstIndex + 1
                            )
                        Logger.d(TAG, "parseInputStream :: wordTime = $wordTime, wordContent = $wordContent")
                        // Words with empty text or a time part that has no comma are dropped. A
                        // non-numeric start or duration makes toInt throw, which ends the whole
                        // parse in the catch below.
                        if (StringUtils.isEmptyString(wordContent) || !wordTime.contains(",")) continue
                        val split =
                            wordTime.split(",")
                                .toTypedArray()
                        if (split.size > 0) {
                            val lyricsLineWordInfo = LyricsLinesWordInfo()
                            lyricsLineWordInfo.content = wordContent
                            lyricsLineWordInfo.startTime = (
                                split[0].toInt()
                            )
                            if (split.size > 1) {
                                lyricsLineWordInfo.duration = (
                                    split[1].toInt()
                                )
                            }
                            lyricsLineWordInfo.endTime = (
                                lyricsLineWordInfo.startTime
                                        + lyricsLineWordInfo.duration
                            )
                            Logger.d(TAG, "parseInputStream :: lineWord = $lyricsLineWordInfo")
                            if (lyricsLineInfo == null) {
                                lyricsLineInfo = LyricsLineInfo()
                            }
                            lyricsLineInfo.lineWords.add(lyricsLineWordInfo)
                            // durationMax takes the end time of the last word kept. In the example
                            // above, "Hi" ends at 300 and "you" ends at 500, so durationMax is 500
                            // and the line content is "Hiyou".
                            durationMax = lyricsLineWordInfo.endTime
                            lyricsContent = "$lyricsContent$wordContent"
                        }
                    }
                }


                val lyricsTime = matcher.group(1)
                Logger.d(TAG, "parseInputStream :: lineTime = $lyricsTime")
                val timeMatcher =
                    Pattern.compile("\\[(\\d+),(\\d+)]").matcher(lyricsTime)
                // Each "[start,duration]" tag adds its own LyricsLineInfo sharing the line's words,
                // so every tag keeps its own timing.
                while (timeMatcher.find()) {
                    var lineStartTime = 0
                    var lineDuration = 0
                    var time: String? = timeMatcher.group(1)
                    if (time == null) {
                        time = "0"
                    }
                    lineStartTime = time.toInt()
                    time = timeMatcher.group(2)
                    if (time == null) {
                        time = "0"
                    }
                    lineDuration = time.toInt()
                    // A tag with zero duration falls back to the words' end time, so "[1000,0]"
                    // with the words above gets duration 500 and endTime 1500.
                    if (lineDuration == 0) {
                        lineDuration = durationMax
                    }
                    Logger.d(
                        TAG, "parseInputStream :: lineStartTime = " + lineStartTime + ", lineDuration = " + lineDuration
                    )
                    // Tags on a line that yielded no valid words add nothing.
                    if (lyricsLineInfo != null) {
                        val lineInfo = LyricsLineInfo()
                        // The copies hold the same word objects, so every entry made from one
                        // source line shares those instances.
                        lineInfo.lineWords.addAll(lyricsLineInfo.lineWords)
                        lineInfo.startTime = lineStartTime
                        lineInfo.duration = lineDuration
                        lineInfo.endTime = lineStartTime + lineDuration
                        lineInfo.content = lyricsContent
                        Logger.d(TAG, "parseInputStream :: lyricsLine = $lineInfo")
                        if (lrc == null) {
                            lrc = LyricsInfo()
                        }
                        lrc.lyricsLines.add(lineInfo)
                    }
                }
            }
            // A line with several time tags adds an entry per tag, so entries are sorted by start
            // time.
            if (lrc != null && lrc.lyricsLines.isNotEmpty()) {
                // sortWith on a list is stable, so entries with equal start times keep their
                // reading order.
                lrc.lyricsLines.sortWith(Comparator { lhs, rhs -> lhs.startTime - rhs.startTime })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closing the readers also closes the caller's inputStream.
                isReader?.close()
                reader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (lrc != null) {
            // The type is set even when only header tags were found.
            lrc.lyricsType = LyricsInfo.ZRC_TYPE
        }
        Logger.d(TAG, "<============ ZrcLyricsFileHelper :: parseInputStream :: end!!! ============>")
        return lrc
    }

    /**
     * Returns the given lrc unchanged when the line is empty, contains getQqPrefix(), matches no
     * tag key, or has no usable text after the key. Otherwise it stores the text under that key's
     * tag, creating the LyricsInfo if needed.
     */
    fun parseLyricsTopLines(
        lrc: LyricsInfo?,
        line: String?
    ): LyricsInfo? {
        var lrc = lrc
        Logger.d(TAG, "parseLyricsTopLines :: line = $line")
        if (StringUtils.isEmptyString(line)) {
            return lrc
        }

        if (line != null && line.contains(getQqPrefix())) {
            return lrc
        }
        val keys = getTagMap().keys
        var key: String? = null
        // The first key found anywhere in the line wins, in the iteration order of getTagMap().
        for (temp in keys) {
            Logger.d(TAG, "parseLyricsTopLines :: key = $temp")
            if (line != null && line.contains(temp)) {
                key = temp
                break
            }
        }
        if (key == null) {
            return lrc
        }
        // Splitting on the key keeps only the text between the first and second occurrence of the
        // key. For a key K, the line "Kabc]" yields "abc]", which the trimming below cuts down to
        // "abc".
        val strings = line!!.split(key).toTypedArray()
        if (strings.size <= 1) {
            return lrc
        }
        var content = strings[1]
        Logger.d(TAG, "parseLyricsTopLines :: content = $content")
        // A value that is only a closing bracket, such as "K ]", counts as empty.
        if (StringUtils.isEmptyString(content) || content.trim() == "]") {
            return lrc
        }

        // 截取掉后面的"]"
        if (content.contains("]")) {
            val i = content.indexOf("]")
            content = content.substring(0, i)
        }
        val topTag =
            getTagMap()[key]
        Logger.d(TAG, "parseLyricsTopLines :: tag = $topTag, content = $content")
        if (lrc == null) {
            lrc = LyricsInfo()
        }
        // topTag comes from getTagMap() using one of its own keys. A later header with the same
        // tag overwrites the earlier value here, while lyricsTopContents receives every value.
        lrc.lyricsTops[topTag!!] = content
        lrc.lyricsTopContents += content
        return lrc
    }
}
