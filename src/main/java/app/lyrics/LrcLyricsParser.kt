/*
 * Converts LRC text into a LyricsInfo. parseStream reads the stream line by line. Each timestamped
 * line becomes one LyricsLineInfo per timestamp, and every other line goes to parseLyricsTopLines,
 * which records header tags in lyricsTops and appends their text to lyricsTopContents. Whichever
 * of the two first finds something creates the LyricsInfo, so it stays null for input with
 * neither. After reading, the lines are sorted by start time and the result is marked as LRC.
 * insertLyricsTopInfoToContent is a later, separate step that turns the recorded headers into
 * timed lines placed before the first lyric.
 */
package app.lyrics

import app.util5.logWarning
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.base.model.LyricsInfo
import com.daltavia.ui.live.base.model.LyricsLineInfo
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.regex.Pattern

class LrcLyricsParser : LyricsParser() {
    override fun parseStream(inputStream: InputStream, code: String): LyricsInfo? {
        logWarning(TAG, "<-------------- LrcLyricsFileHelper :: parseInputStream :: start!!! -------------->")
        var inputStreamReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        var lyricsInfo: LyricsInfo? = null
        try {
            // An unsupported charset name in code throws here, and the catch below turns that into
            // a null result.
            inputStreamReader = InputStreamReader(inputStream, code)
            bufferedReader = BufferedReader(inputStreamReader)
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                logWarning(TAG, "parseInputStream :: line = $line")
                if (StringUtils.isEmptyString(line)) {
                    continue
                }
                // Group 1 takes one or more leading [mm:ss.f] tags, with one to three fraction
                // digits, and group 3 takes the rest of the line. A line such as
                // [00:10.00][01:20.00]text gives one lyric line per tag, both with the same text.
                val p = Pattern.compile("((\\[\\d{2}:\\d{2}\\.\\d{1,3}])+)(.*)")
                val m = p.matcher(line)
                if (m.matches()) {
                    val time = m.group(1)
                    val content = m.group(3)
                    logWarning(TAG, "parseInputStream :: time = $time, content = $content")
                    if (StringUtils.isEmptyString(content)) {
                        continue
                    }
                    val timeParser = Pattern.compile("\\[(\\d{2}):(\\d{2})\\.(\\d{1,3})]")
                    val timeParserMatch = timeParser.matcher(time)
                    while (timeParserMatch.find()) {
                        val minute = timeParserMatch.group(1)
                        val second = timeParserMatch.group(2)
                        val mills = timeParserMatch.group(3)
                        // The tag parts add up to milliseconds; for [01:23.45] this gives 60000 +
                        // 23000 + 450 = 83450.
                        val iMinute = (if (!StringUtils.isEmptyString(minute)) minute.toInt() * 60 * 1000L else 0).toInt()
                        val iSecond = (if (!StringUtils.isEmptyString(second)) second.toInt() * 1000L else 0).toInt()
                        // The fraction field is read as a decimal fraction of a second, so ".5",
                        // ".50" and ".500" all give 500 ms.
                        val iMills = if (!StringUtils.isEmptyString(mills)) (mills + "00").substring(0, 3).toInt() else 0
                        logWarning(TAG, "parseInputStream :: iMinute = $iMinute, iSecond = $iSecond, iMills = $iMills")
                        val lyricsLine = LyricsLineInfo()
                        lyricsLine.startTime = iMinute + iSecond + iMills
                        lyricsLine.content = content
                        logWarning(TAG, "parseInputStream :: lyricsLine = $lyricsLine")
                        if (lyricsInfo == null) {
                            lyricsInfo = LyricsInfo()
                        }
                        lyricsInfo.lyricsLines.add(lyricsLine)
                    }
                } else { // process should insert lyrics top lines.
                    // Lines that are not timed go to header parsing, which may also create the
                    // LyricsInfo. This includes tags with a one-digit minute such as [1:23.45].
                    lyricsInfo = parseLyricsTopLines(lyricsInfo, line)
                }
            }
            if (lyricsInfo != null && lyricsInfo.lyricsLines != null && lyricsInfo.lyricsLines.isNotEmpty()) {
                // Sorting puts entries from multi-tag lines into time order, and
                // insertLyricsTopInfoToContent reads entry 0 as the earliest lyric.
                lyricsInfo.lyricsLines.sortWith(Comparator { lhs, rhs -> lhs.startTime - rhs.startTime })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure part way through discards everything parsed so far.
            lyricsInfo = null
        } finally {
            try {
                inputStreamReader?.close()
                bufferedReader?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Null comes back when no line held timed text or a recognised header, or reading failed.
        if (lyricsInfo != null) {
            lyricsInfo.lyricsType = LyricsInfo.Companion.LRC_TYPE
        }
        logWarning(TAG, "parseInputStream :: lyricsInfo = $lyricsInfo")
        logWarning(TAG, "<-------------- LrcLyricsFileHelper :: parseInputStream :: end!!! -------------->")
        return lyricsInfo
    }

    /**
     * Builds one timed line per header entry and prepends them to lyricsLines, so headers show
     * before the first lyric. The passed object is changed in place and returned. Nothing is added
     * when there are no headers.
     */
    fun insertLyricsTopInfoToContent(mLyricsInfo: LyricsInfo?): LyricsInfo? {
        logWarning(TAG, "<------------- LrcLyricsFileHelper :: insertLyricsTopInfoToContent :: start!!! ------------->")
        var topLineList: ArrayList<LyricsLineInfo>? = null
        val tops = mLyricsInfo?.lyricsTops
        if (mLyricsInfo != null && tops != null && tops.isNotEmpty()) {
            // This is the earliest lyric only because parseStream sorted the list; it is 0 when
            // there are no lyric lines.
            val lyricsFirstLineStartTime = if (mLyricsInfo.lyricsLines.isNotEmpty()) mLyricsInfo.lyricsLines[0].startTime else 0
            logWarning(TAG, "insertLyricsTopInfoToContent :: firstLineStartTime = $lyricsFirstLineStartTime")

            // Insert lyrics top info
            var nextTopLineStartTime = 0
            for (value in tops.values) {
                var lineSpaceDuration: Int
                var currTopLineDurationTime: Int
                // For example, 3 headers with the first lyric at 500 ms take this branch and give
                // a gap of round(500/3) - 1000 = -833, so both gap and duration drop to 0. The
                // other branch uses a 200 ms gap and leaves the duration to be computed below.
                if (tops.size * 200 >= lyricsFirstLineStartTime) {
                    currTopLineDurationTime = 1000
                    lineSpaceDuration = (lyricsFirstLineStartTime * 1.0f / tops.size + 0.5f).toInt() - currTopLineDurationTime
                    if (lineSpaceDuration < 0) {
                        lineSpaceDuration = 0
                        currTopLineDurationTime = 0
                    }
                } else {
                    lineSpaceDuration = 200
                    currTopLineDurationTime = 0
                }

                logWarning(
                    TAG, "insertLyricsTopInfoToContent :: currTopLineDurationTime = $currTopLineDurationTime, lineSpaceDuration = $lineSpaceDuration"
                )
                // A zero value is filled in here. The time before the first lyric, minus the gaps,
                // is split by each header's share of the lyricsTopContents length, or evenly when
                // that text is empty. For example, 3 headers with the first lyric at 10000 ms
                // leave 10000 - 600 = 9400, and a 10-character header out of 40 characters gets
                // 2350 ms.
                if (currTopLineDurationTime == 0 || lineSpaceDuration == 0) {
                    if (lyricsFirstLineStartTime > 0) {
                        val correctDurationTime = lyricsFirstLineStartTime - tops.size * lineSpaceDuration
                        currTopLineDurationTime = ((if (!StringUtils.isEmptyString(mLyricsInfo.lyricsTopContents)) {
                            correctDurationTime * 1.0f / mLyricsInfo.lyricsTopContents.length * value.length
                        } else {
                            correctDurationTime * 1.0f / tops.size
                        }) + 0.5f).toInt()
                    } else {
                        // With no lyric time to fill, each header gets a fixed 2000 ms.
                        currTopLineDurationTime = 2000
                    }
                }

                logWarning(TAG, "insertLyricsTopInfoToContent :: nextTopLineStartTime = $nextTopLineStartTime, currTopLineDurationTime = $currTopLineDurationTime")
                val lyricsTopLine = LyricsLineInfo()
                lyricsTopLine.startTime = nextTopLineStartTime
                lyricsTopLine.duration = currTopLineDurationTime
                lyricsTopLine.endTime = nextTopLineStartTime + currTopLineDurationTime
                lyricsTopLine.content = value
                logWarning(TAG, "insertLyricsTopInfoToContent :: lyricsTopLine = $lyricsTopLine")

                // Add top line to top line list
                if (topLineList == null) {
                    topLineList = ArrayList()
                }
                topLineList.add(lyricsTopLine)

                // update next top line start time
                nextTopLineStartTime = lyricsTopLine.endTime + lineSpaceDuration
            }
            if (topLineList != null && topLineList.isNotEmpty()) {
                // Headers are inserted at index 0, ahead of every lyric line, in the order
                // tops.values yields them.
                mLyricsInfo.lyricsLines.addAll(0, topLineList)
            }
        }
        logWarning(TAG, "insertLyricsTopInfoToContent :: lyricsInfo = $mLyricsInfo")
        logWarning(TAG, "<------------- LrcLyricsFileHelper :: insertLyricsTopInfoToContent :: end!!! ------------->")
        return mLyricsInfo
    }

    /**
     * Records at most one header tag from a non-timed line and returns the possibly new
     * LyricsInfo, so the caller must keep the return value.
     */
    fun parseLyricsTopLines(mLyricsInfo: LyricsInfo?, line: String?): LyricsInfo? {
        logWarning(TAG, "parseLyricsTopLines :: line = $line")
        if (StringUtils.isEmptyString(line)) {
            return mLyricsInfo
        }

        var lyricsInfo: LyricsInfo? = mLyricsInfo
        // Lines containing the language prefix are skipped, and the input is returned unchanged.
        if (!(line != null && line.contains(getLanguagePrefix()))) {
            val tagIterator: MutableIterator<String?> = getTagMap().keys.iterator()
            while (tagIterator.hasNext()) {
                val key = tagIterator.next()
                logWarning(TAG, "parseLyricsTopLines :: key = $key")
                // Only the first tag key found in the line is used; the loop breaks after it even
                // when its value turns out empty.
                if (line != null && line.contains(key!!)) {
                    // The value is the text after the key, cut at the first ], so the key followed
                    // by abc]xyz gives abc.
                    val lineArray = line.split(key)
                    if (lineArray.size > 1) {
                        var content = lineArray[1]
                        logWarning(TAG, "parseLyricsTopLines :: content = $content")
                        if (!StringUtils.isEmptyString(content) && content.trim() != "]") {
                            if (content.contains("]")) {
                                content = content.substring(0, content.indexOf("]"))
                            }
                            val tag = getTagMap()[key]
                            logWarning(TAG, "parseLyricsTopLines :: tag = $tag, content = $content")
                            if (lyricsInfo == null) {
                                lyricsInfo = LyricsInfo()
                            }
                            // A title entry equal to charset is the placeholder stored in the else
                            // branch below. It is removed, with its text taken out of
                            // lyricsTopContents, once a real tag arrives.
                            if (lyricsInfo.lyricsTops.containsKey(getTitleKey())) {
                                if (lyricsInfo.lyricsTops[getTitleKey()] == charset) {
                                    lyricsInfo.lyricsTops.remove(getTitleKey())
                                    lyricsInfo.lyricsTopContents = lyricsInfo.lyricsTopContents.replace(charset, "")
                                }
                            }

                            // A key whose map value is null throws here, and parseStream then
                            // returns null. A repeated tag replaces its map entry, but its text is
                            // appended to lyricsTopContents again.
                            lyricsInfo.lyricsTops[tag!!] = content
                            lyricsInfo.lyricsTopContents = lyricsInfo.lyricsTopContents + content
                        }
                    }

                    break
                } else {
                    // For each key not found in the line, charset is stored as a title placeholder
                    // while no header exists yet. Once stored, lyricsTops is no longer empty and
                    // later keys skip this step.
                    if ((lyricsInfo == null || lyricsInfo.lyricsTops.isEmpty()) && !StringUtils.isEmptyString(charset)) {
                        logWarning(TAG, "parseLyricsTopLines :: set a default top tag!")
                        if (lyricsInfo == null) {
                            lyricsInfo = LyricsInfo()
                        }
                        lyricsInfo.lyricsTops[getTitleKey()] = charset
                        lyricsInfo.lyricsTopContents = lyricsInfo.lyricsTopContents + charset
                    }
                }
            }
        }
        logWarning(TAG, "parseLyricsTopLines :: mLyricsInfo = $lyricsInfo")

        return lyricsInfo
    }
}
