/*
 * Draws karaoke-style lyrics as two alternating lines: even-indexed lines sit at the top left,
 * odd-indexed lines sit at the bottom right, and the sung part of a line is painted over in the
 * highlight colour. setLyricsInfo resets all state through stop() and then picks the empty or
 * double-line status, while setProgressTime stores the playback position; both call invalidate.
 * onDraw dispatches on mLyricStatus while holding mLock. The drawing pass first picks the two
 * lines to show from the progress time, then measures word by word how far the highlight reaches
 * into the current line.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import app.util5.logWarning
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.base.model.LyricsInfo
import com.daltavia.ui.live.base.model.LyricsLineInfo
import com.daltavia.ui.live.base.model.LyricsLinesWordInfo
import me.daltavia.R

class GroupWordLyricView : BaseLyricView {

    private val TAG = GroupWordLyricView::class.java.simpleName
    /**
     * Placeholder drawn centred when there are no lyrics lines.
     */
    private val EMPTY_LYRIC_TEXT = "暂无歌词"

    /**
     * Base text colour; the textColor attribute replaces it only when it resolves to a non-zero
     * value.
     */
    private var mPaintColor: Int = Color.parseColor("#FFFFFF")
    private var mPaintHLColor: Int = Color.parseColor("#FFEF00")
    private lateinit var mPaint: Paint
    private lateinit var mPaintHL: Paint

    /**
     * 同步锁
     */
    private val mLock = Any()

    /**
     * 歌词信息
     */
    private var mLyricsInfo: LyricsInfo? = null
    /**
     * Text size in pixels for both paints; stays 18 unless the attribute gives a positive
     * dimension.
     */
    private var mTextSize: Float = 18F
    @JvmField
    var INIT_LYRIC_STATUS = 0
    @JvmField
    val EMPTY_LYRIC_STATUS = 1
    @JvmField
    val DOUBLE_LINE_ZRC_STATUS = 2
    /**
     * Chooses what onDraw paints: nothing for INIT, the placeholder for EMPTY, and the two lyric
     * lines for DOUBLE_LINE_ZRC.
     */
    private var mLyricStatus = INIT_LYRIC_STATUS

    /**
     * Playback position, compared directly with line start and end times and with word times
     * offset by their line's start.
     */
    private var mProgressTime: Int = 0

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GroupWordLyricView, defStyle, 0)

        // A default of 0 marks the attribute as absent, so only a positive size replaces
        // mTextSize.
        val textSize = typedArray.getDimension(R.styleable.GroupWordLyricView_group_word_lyric_textSize, 0F)
        if (textSize > 0) mTextSize = textSize

        val paintColor = typedArray.getColor(R.styleable.GroupWordLyricView_group_word_lyric_textColor, mPaintColor)
        // A resolved colour of 0 is treated as unset and ignored.
        if (0 != paintColor) mPaintColor = paintColor

        // This falls back to mPaintHLColor, so a missing highlight attribute keeps the default
        // highlight colour.
        val paintHLColor = typedArray.getColor(R.styleable.GroupWordLyricView_group_word_lyric_textColorHL, mPaintHLColor)
        if (0 != paintHLColor) mPaintHLColor = paintHLColor
        typedArray.recycle()

        // The paints copy size and colour when created, so they must be built after the attribute
        // values are settled.
        initPaint()
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint.isDither = true
        mPaint.isAntiAlias = true
        mPaint.color = mPaintColor
        mPaint.textSize = mTextSize
        mPaint.isFakeBoldText = true

        // Matches mPaint in every setting except colour, so the highlight pass places its glyphs
        // exactly over the base text.
        mPaintHL = Paint()
        mPaintHL.isDither = true
        mPaintHL.isAntiAlias = true
        mPaintHL.color = mPaintHLColor
        mPaintHL.textSize = mTextSize
        mPaintHL.isFakeBoldText = true
    }

    /**
     *  当前歌词行
     */
    private var mTopLyricsLineInfo: LyricsLineInfo? = null
    /**
     * The line shown at the bottom; either line may be null when the list is too short.
     */
    private var mBottomLyricsLineInfo: LyricsLineInfo? = null
    /**
     * True when the top line is the one being sung, which decides which line gets a partial
     * highlight.
     */
    private var currIsTopLyricsLine = true

    /**
     * 绘制动态歌词
     */
    private fun drawDynamicText(canvas: Canvas) {
        // An empty list switches the status to EMPTY, so later draws go straight to the
        // placeholder.
        if (mLyricsInfo?.lyricsLines == null || mLyricsInfo?.lyricsLines!!.isNullOrEmpty()) {
            mLyricStatus = EMPTY_LYRIC_STATUS
            drawNormalText(canvas)
        } else {
            var index = 0
            // 寻找当前歌词行
            mLyricsInfo?.lyricsLines?.let { list ->
                run {
                    // Scans for the first line that starts after the progress time; the line
                    // before it is the one being sung.
                    list.forEachIndexed { i, lyricsLineInfo ->
                        i.let { index = it }
                        logWarning(TAG, "drawDynamicText :: mProgressTime = $mProgressTime, lyricsLineStartTime = ${lyricsLineInfo.startTime}, index = $index")
                        if (mProgressTime < lyricsLineInfo?.startTime!!) {
                            if (index == 0) {
                                mTopLyricsLineInfo = lyricsLineInfo
                                mBottomLyricsLineInfo = null
                                if (index + 1 < list.size) mBottomLyricsLineInfo = list[index + 1]
                                currIsTopLyricsLine = true
                            } else {
                                // Line index parity fixes the slot, even on top and odd at the
                                // bottom, so the sung line keeps its row and the next line fills
                                // the other row.
                                if ((index - 1) % 2 == 0) {
                                    mTopLyricsLineInfo = list[index - 1]
                                    mBottomLyricsLineInfo = lyricsLineInfo
                                    currIsTopLyricsLine = true
                                } else {
                                    mTopLyricsLineInfo = lyricsLineInfo
                                    mBottomLyricsLineInfo = list[index - 1]
                                    currIsTopLyricsLine = false
                                }
                            }
                            // forEachIndexed is inline, so returning to the run label ends the
                            // whole scan.
                            return@run
                        }
                        // Reached only when no line starts after the progress time, so the last
                        // line is current or already finished.
                        if (index == list.lastIndex) {
                            if (index % 2 == 0) {
                                mTopLyricsLineInfo = lyricsLineInfo
                                if (index - 1 >= 0) mBottomLyricsLineInfo = list[index - 1]
                                currIsTopLyricsLine = true
                            } else {
                                if (index - 1 >= 0) mTopLyricsLineInfo = list[index - 1]
                                mBottomLyricsLineInfo = lyricsLineInfo
                                currIsTopLyricsLine = false
                            }
                        }
                    }
                }
            }

            // 绘制歌词
            val textMarginLeft = DensityUtils.dp2px(12F)
            val textMarginBottom = DensityUtils.dp2px(5F)
            val topLyricsContentHeight = getContentHeight(mPaint)
            // The top baseline sits one ascent plus 3.5 bottom margins above the view's bottom
            // edge, rounded to the nearest pixel.
            val topLyricsLineY = height - topLyricsContentHeight - (textMarginBottom * 3.5 + 0.5).toInt()
            var topLyricsLineHLX: Int
            var topLyricsLineHLY: Int
            var topLyricsLineX = textMarginLeft
            val topLyricsLineY2 = topLyricsLineY
            val bottomLyricsContentWidth = getContentWidth(mPaint, mBottomLyricsLineInfo?.content)
            var bottomLyricsLineHLX: Int
            var bottomLyricsLineHLY: Int
            val temp = width - textMarginLeft * 2
            // Right-aligns the bottom line: with width 1080, margin 36 and text width 400, x is
            // 1008 - 400 + 36 = 644, so the text ends at 1044. Text too wide for the space starts
            // at the left margin.
            var bottomLyricsLineX = if (temp > 0) {
                if (bottomLyricsContentWidth < temp) temp - bottomLyricsContentWidth + textMarginLeft else textMarginLeft
            } else textMarginLeft
            // The bottom baseline sits one margin above the view's bottom edge.
            val bottomLyricsLineY2 = height - textMarginBottom
            logWarning(TAG, "drawDynamicText :: start draw text!!!")
            logWarning(TAG, "drawDynamicText :: width = $width, height = $height\ntopLyricsLineX = $topLyricsLineX\ntopLyricsLineY = $topLyricsLineY2\nbottomLyricsLineX = $bottomLyricsLineX\nbottomLyricsLineY = $bottomLyricsLineY2")

            // 绘制上面歌词行
            canvas.save()
            // Base text is drawn first; the highlight pass below repaints only the clipped part of
            // it.
            canvas.drawText(mTopLyricsLineInfo?.content ?: "", topLyricsLineX.toFloat(), topLyricsLineY2.toFloat(), mPaint)
            // The highlight is skipped when the top line is not current and starts no earlier than
            // the bottom line, meaning it has not been reached yet; an earlier top line gets its
            // full width.
            if (!currIsTopLyricsLine && (mTopLyricsLineInfo == null || mTopLyricsLineInfo?.startTime ?: 0 >= mBottomLyricsLineInfo?.startTime ?: 0)) {
            } else {
                logWarning(TAG, "drawDynamicText :: current is top lyrics line，or top lyrics is before bottom，so draw top Highlight!")
                topLyricsLineHLX = getContentWidth(mPaint, mTopLyricsLineInfo?.content)
                if (currIsTopLyricsLine) topLyricsLineHLX = getProgressWordsWidth(mTopLyricsLineInfo)
                logWarning(TAG, "drawDynamicText :: topLyricsLineHLX = $topLyricsLineHLX")

                topLyricsLineHLY = getContentRealHeight(mPaint)
                // The clip spans the highlight width horizontally and one real text height above
                // and below the baseline.
                canvas.clipRect(topLyricsLineX, topLyricsLineY2 - topLyricsLineHLY, topLyricsLineX + topLyricsLineHLX, topLyricsLineY2 + topLyricsLineHLY)
                canvas.drawText(mTopLyricsLineInfo?.content ?: "", topLyricsLineX.toFloat(), topLyricsLineY2.toFloat(), mPaintHL)
            }
            // Restoring drops the clip so that it does not limit the bottom line.
            canvas.restore()

            // 绘制下面歌词行
            canvas.save()
            canvas.drawText(mBottomLyricsLineInfo?.content ?: "", bottomLyricsLineX.toFloat(), bottomLyricsLineY2.toFloat(), mPaint)
            // Mirrors the top-line test: a bottom line that is not current and starts no earlier
            // than the top line gets no highlight.
            if (currIsTopLyricsLine && (mBottomLyricsLineInfo == null || mBottomLyricsLineInfo?.startTime ?: 0 >= mTopLyricsLineInfo?.startTime ?: 0)) {
            } else {
                logWarning(TAG, "drawDynamicText :: current is bottom lyrics line，or bottom lyrics is before top，so draw bottom Highlight!")
                bottomLyricsLineHLX = bottomLyricsContentWidth
                if (!currIsTopLyricsLine) bottomLyricsLineHLX = getProgressWordsWidth(mBottomLyricsLineInfo)
                logWarning(TAG, "drawDynamicText :: bottomLyricsLineHLX = $bottomLyricsLineHLX")

                bottomLyricsLineHLY = getContentRealHeight(mPaint)
                canvas.clipRect(bottomLyricsLineX, bottomLyricsLineY2 - bottomLyricsLineHLY, bottomLyricsLineX + bottomLyricsLineHLX, bottomLyricsLineY2 + bottomLyricsLineHLY)
                canvas.drawText(mBottomLyricsLineInfo?.content ?: "", bottomLyricsLineX.toFloat(), bottomLyricsLineY2.toFloat(), mPaintHL)
            }
            canvas.restore()

            logWarning(TAG, "drawDynamicText :: end draw text!!!")
        }
    }

    /**
     * 绘制默认文本：暂无歌词
     * @param canvas
     */
    private fun drawNormalText(canvas: Canvas) {
        mPaint.color = mPaintColor
        if (mLyricStatus == EMPTY_LYRIC_STATUS) {
            val textWidth = getContentWidth(mPaint, EMPTY_LYRIC_TEXT)
            val textHeight = getContentHeight(mPaint)
            val drawX = (width - textWidth) / 2
            // drawText takes a baseline, so one ascent height is added to the top of the centred
            // text box.
            val drawY = (height - textHeight) / 2 + textHeight
            logWarning(TAG, "drawNormalText :: textWidth = $textWidth, textHeight = $textHeight, drawX = $drawX, drawY = $drawY")
            canvas.drawText(EMPTY_LYRIC_TEXT, drawX.toFloat(), drawY.toFloat(), mPaint)
        }
    }

    /**
     * 获取内容高度
     * @param paint
     * @return
     */
    private fun getContentHeight(paint: Paint?): Int {
        val fontMetrics = paint?.fontMetrics
        // Ascent is negative above the baseline, so negating it gives a positive height in pixels.
        return -(fontMetrics?.ascent ?: 0F).toInt()
    }

    /**
     * 获取内容真实的高度
     * @param paint
     * @return
     */
    private fun getContentRealHeight(paint: Paint?): Int {
        val fontMetrics = paint?.fontMetrics
        // Adds descent to the ascent height and subtracts leading, giving the full glyph span used
        // for the clip bounds.
        return (-(fontMetrics?.leading ?: 0F) - (fontMetrics?.ascent ?: 0F) + (fontMetrics?.descent ?: 0F)).toInt()
    }

    /**
     * 获取内容宽度
     * @param paint
     * @return
     */
    private fun getContentWidth(paint: Paint?, text: String?): Int {
        var width = 0
        // A null paint or an empty string measures as 0.
        if (paint != null && !StringUtils.isEmptyString(text)) {
            width = paint.measureText(text!!).toInt()
        }
        return width
    }

    private fun getProgressWordsWidth(lyricsLineInfo: LyricsLineInfo?): Int {
        logWarning(TAG, "getProgressWordsWidth ::")

        // A missing line counts as starting at 0.
        val startTime = lyricsLineInfo?.startTime ?: 0
        // 小于歌词起始时间则返回0
        if (mProgressTime < startTime) return 0
        // 大于歌词结束时间则返回文本全部内容的宽度
        if (mProgressTime >= lyricsLineInfo?.endTime ?: 0) return getContentWidth(mPaint, lyricsLineInfo?.content)

        var width = 0

        // 符合条件分句内容
        val lineWords = lyricsLineInfo?.lineWords
        // With no word timings, a line that is partly sung returns 0, so no partial highlight is
        // shown.
        if (!lineWords.isNullOrEmpty()) {
            // 已唱完的字拼接起来，lineInfo 为正在唱的字，全部唱完时为 null
            var lineInfo: LyricsLinesWordInfo? = null
            val tempString = StringBuilder()
            for (wordInfo in lineWords) {
                // Word times are relative to the line start; the first word whose end the progress
                // has not passed is the word being sung, and all earlier words count as finished.
                if (mProgressTime <= wordInfo.endTime + startTime) {
                    lineInfo = wordInfo
                    break
                }
                tempString.append(wordInfo.content)
            }

            val hadWidth = getContentWidth(mPaint, tempString.toString())
            val progressWidth = getContentWidth(mPaint, lineInfo?.content)
            val progressTime = mProgressTime - startTime - (lineInfo?.startTime ?: 0)
            // Example: line start 5000, word two spanning 400 to 800 with duration 400, progress
            // 5600; the elapsed time is 200, so half of word two's width is added to the width of
            // word one. A missing word falls back to a duration of 1 with width 0.
            width = hadWidth + ((1F * progressWidth / (lineInfo?.duration ?: 1)) * progressTime + 0.5F).toInt()
        }

        return width
    }

    override fun clean() {

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(mLock) {
            logWarning(TAG, "<====================== onDraw =======================>")
            // Resets alpha on every draw so that both paints draw fully opaque.
            mPaint.alpha = 255
            mPaintHL.alpha = 255

            // The INIT status matches neither branch, so nothing is drawn.
            if (mLyricStatus == EMPTY_LYRIC_STATUS) drawNormalText(canvas)
            else if (mLyricStatus == DOUBLE_LINE_ZRC_STATUS) drawDynamicText(canvas)
        }
    }

    override fun setLyricsInfo(lyricsInfo: LyricsInfo?) {
        // Clears the old line choice and progress before the new lyrics are stored.
        stop()
        mLyricsInfo = lyricsInfo
        // A null value or an empty line list leads to the placeholder.
        mLyricStatus = if (mLyricsInfo != null && !mLyricsInfo?.lyricsLines.isNullOrEmpty()) DOUBLE_LINE_ZRC_STATUS else EMPTY_LYRIC_STATUS
        invalidate()
    }

    override fun setProgressTime(progressTime: Int) {
        // Every update triggers a redraw, and the line choice is worked out again in that draw.
        mProgressTime = progressTime
        invalidate()
    }

    /**
     * Resets every field to its starting state; it does not invalidate, so the view stays as it is
     * until something triggers a redraw.
     */
    fun stop() {
        mLyricStatus = INIT_LYRIC_STATUS
        mLyricsInfo = null

        mTopLyricsLineInfo = null
        mBottomLyricsLineInfo = null
        currIsTopLyricsLine = true
        mProgressTime = 0
    }
}
