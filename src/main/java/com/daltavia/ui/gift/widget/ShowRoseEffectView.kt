/*
 * Shows stacked gift banners in a live room, at most four at a time, and queues or merges the
 * rest. showGiftEffect is the entry point: a message that matches a banner still on screen adds
 * its count to that banner's SameGift, otherwise showEffectOrAddQueue either slides a new banner
 * in or parks it in the wait lists, where repeats are merged into an already queued banner. After
 * the slide-in, startCountAnimation and CountAnimationListener play one count pop per cached send,
 * then showWaitRose schedules a removal runnable that recycles the view, frees a slot and pulls in
 * the next queued banner. Each banner's state lives in the SameGift stored as its view tag, and
 * delayed steps go through handler on the main looper.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.callback.Callback
import cn.iyidui.R
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ThrottleHandler
import android.graphics.BitmapFactory
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.bean.SameGift
import com.daltavia.ui.me.bean.V2Member
import me.daltavia.R.id as ViewIds
import app.numberimage.NumberImageUtils
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.logging.Logger

/**
 * 送花效果展示
 */
class ShowRoseEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Internal because CountAnimationListener reads it through owner for its log line.
     */
    internal val TAG = ShowRoseEffectView::class.java.simpleName
    /**
     * Upper bound on banners on screen at once, and also the number of views pre-inflated into the
     * pool in init.
     */
    private val MAX_SHOW_COUNTS = 4
    /**
     * Messages waiting for a free slot, index-aligned with waitRoseView: both are appended
     * together in addToWaitMsg and popped together from index 0 in the removal runnable.
     */
    private val waitRoseMsgs = mutableListOf<CustomMsg>()
    /**
     * Slots in use, raised in startSlideInEffect and lowered only by the removal runnable built in
     * showWaitRose.
     */
    private var currShowRoseCount = 0
    /**
     * View.inflate with this as parent attaches the layout and returns the parent, so lookups of
     * view_rose_effect through self search this view.
     */
    private var self: View? = null
    /**
     * Holds every delayed removal; startCountAnimation and startSlideInEffect cancel them here
     * with removeCallbacks.
     */
    internal var handler: ThrottleHandler = ThrottleHandler(Looper.getMainLooper())
    /**
     * Banner views prepared for queued messages, each tagged with its SameGift so later duplicates
     * can be merged into it before it appears.
     */
    private val waitRoseView = mutableListOf<View>()
    /**
     * Pool of detached banner views, filled in init and by the removal runnable, drained by
     * inflateRoseView.
     */
    private val recycleViews = mutableListOf<View>()
    /**
     * Receives the SVGAImageView created for a repeated send and is told when that banner leaves.
     */
    private var flashListener: FlashEffectListener? = null

    init {
        self = View.inflate(context, R.layout.view_rose_effect, this)
        // The pool is filled in a posted message, so until it runs inflateRoseView finds it empty
        // and inflates fresh views.
        post { (0 until MAX_SHOW_COUNTS).forEach { recycleViews.add(View.inflate(context, R.layout.daltavia_view_msg_sidebar, null)) } }
    }

    /**
     * Rebuilds the digit images in layoutRoseCounts for the number i, white when the banner's
     * price is at most 18888 and yellow above it. When no images come back, the digits already
     * shown stay.
     */
    private fun addImageNumber(i: Int, view: View) {
        val count = (view.tag as SameGift).price
        val listImage = NumberImageUtils.createNumberImages(i, context,
                if (count <= 18888) NumberImageUtils.ImageType.WHITE else NumberImageUtils.ImageType.YELLOW, 16)
        if (listImage != null && listImage.size > 0) {
            view.findViewById<LinearLayout>(ViewIds.layoutRoseCounts).removeAllViews()
            listImage.indices.forEach { view.findViewById<LinearLayout>(ViewIds.layoutRoseCounts).addView(listImage[it]) }
        }
    }

    /**
     * Used while every slot is taken. With nothing queued the message becomes its own entry;
     * otherwise it is folded into the first queued banner compareSameGift matches, adding its
     * count and pushing its gift onto cacheQueue so the count animation replays it, and only an
     * unmatched message gets a new entry at the end.
     */
    private fun addToWaitMsg(msg: CustomMsg) {
        if (waitRoseMsgs.size == 0) {
            waitRoseMsgs.add(msg)
            waitRoseView.add(inflateRoseView(context, msg))
            return
        }

        // Marks that the message was merged, so no new entry is needed.
        var isKepp = false
        for (index in waitRoseView.indices) {
            val sameGift = waitRoseView[index].tag as SameGift
            if (compareSameGift(sameGift, msg)) {
                sameGift.count += msg.gift.count
                sameGift.cacheQueue.add(msg.gift)
                isKepp = true
                break
            }
        }

        if (!isKepp) {
            waitRoseMsgs.add(msg)
            waitRoseView.add(inflateRoseView(context, msg))
        }
    }

    /**
     * Tells whether a message belongs to the banner whose SameGift is given: same sender, same
     * receiver, same gift_id and the same tenRose flag. A message whose giftConsumeRecord carries
     * a gift is read from that record; one without it is read from account, toAccount and gift; a
     * message with neither never matches.
     */
    private fun compareSameGift(sameGift: SameGift, msg: CustomMsg): Boolean {
        if (msg.giftConsumeRecord != null && msg.giftConsumeRecord.gift != null) {
            if (sameGift.memberId == msg.giftConsumeRecord.member?.member_id
                    && sameGift.targetId == msg.giftConsumeRecord.target?.member_id
                    && sameGift.gift_id == if (msg.giftConsumeRecord.gift != null) msg.giftConsumeRecord.gift.gift_id else null) {
                // A message only matches when its tenRose flag equals the banner's, a missing
                // flag counting as false as in SameGift. Differing values are different banners.
                if (sameGift.tenRose == (msg.tenRose ?: false)) {
                    return true
                }
            }

        } else if (msg.gift != null) {
            // Without a consume record the sender and receiver are compared by the message's
            // account ids rather than member ids.
            if (sameGift.memberId == msg.account
                    && sameGift.targetId == msg.toAccount
                    && sameGift.gift_id == if (msg.gift != null) msg.gift.gift_id else null) {
                if (sameGift.tenRose == (msg.tenRose ?: false)) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * 获取用户信息
     */
    private fun fetchUserInfo(context: Context, msg: CustomMsg, rose: View?) {
        // Fills a banner from msg.gift. When the sender's nickname or avatar is missing it looks
        // up the cached member for msg.account and fills the view in UserInfoCallback; the
        // receiver is handled the same way through msg.toAccount and ToNickInfoCallback.
        if (rose == null) return
        val gift = msg.gift
        val member = gift?.member
        if (gift == null || member == null || StringUtils.isEmptyString(member.nickname) || StringUtils.isEmptyString(msg.gift.member.avatar_url)) {
            LiveRoomHelper.getCachedMember(msg.account, true, UserInfoCallback(rose, context))
        } else {
            rose.findViewById<TextView>(ViewIds.txtNick).text = msg.gift.member.nickname
            ImageLoader.getInstance().loadCircle(context, rose.findViewById(ViewIds.imgAvatar), msg.gift.member.avatar_url, R.drawable.daltavia_img_avatar_bg)
        }
        val target = gift?.target
        if (gift == null || target == null || StringUtils.isEmptyString(target.nickname)) {
            LiveRoomHelper.getCachedMember(msg.toAccount, true, ToNickInfoCallback(rose, context))
        } else {
            // An express_heart gift gets the heart line text, the primary colour and a 30dp icon
            // instead of the plain receiver line.
            if (msg.gift.express_heart) {
                rose.findViewById<TextView>(ViewIds.txtToNick).text = context.getString(R.string.daltavia_live_sidebar_heart_text_content, msg.gift.target.nickname)
                rose.findViewById<TextView>(ViewIds.txtToNick).setTextColor(ContextCompat.getColor(context, R.color.daltavia_primary_color))
                rose.findViewById<ImageView>(ViewIds.iconRose).layoutParams.height = DensityUtils.dpToPx(context, 30f)
                rose.findViewById<ImageView>(ViewIds.iconRose).layoutParams.width = DensityUtils.dpToPx(context, 30f)

            } else {
                rose.findViewById<TextView>(ViewIds.txtToNick).text = context.getString(R.string.daltavia_live_sidebar_text_content, msg.gift.target.nickname)
            }
        }
        // The icon is the local heart drawable for express_heart; otherwise icon_url is loaded
        // with the roses drawable as placeholder, which a null gift also falls back to.
        if (gift?.express_heart == true) {
            rose.findViewById<ImageView>(ViewIds.iconRose).setImageResource(R.drawable.express_heart)
        } else {
            ImageLoader.getInstance().loadPlaceholder(context, rose.findViewById(ViewIds.iconRose), gift?.icon_url, R.drawable.daltavia_img_reward_roses_icon)
        }
        rose.findViewById<LinearLayout>(ViewIds.layoutRoseCounts).visibility = View.VISIBLE
        val countPerSend = gift?.count?.toInt() ?: 0// 单次赠送的玫瑰数
        // Only a positive per-send count writes the digits and the X label that showRoseNumber
        // later parses.
        if (countPerSend > 0) {
            addImageNumber(countPerSend, rose)
            rose.findViewById<TextView>(ViewIds.txtRoseCount).text = "X" + msg.gift.count
        }
    }

    /**
     * Returns the on-screen banner whose SameGift matches the message, scanning from index 0; new
     * banners are inserted at the top, so the newest match is found first.
     */
    private fun findViewByGift(msg: CustomMsg): View? {
        if ((self?.findViewById<LinearLayout>(ViewIds.view_rose_effect)?.childCount ?: 0) > 0) {
            for (index in 0 until self?.findViewById<LinearLayout>(ViewIds.view_rose_effect)!!.childCount) {
                if (compareSameGift(self?.findViewById<LinearLayout>(ViewIds.view_rose_effect)?.getChildAt(index)?.tag as SameGift, msg)) {
                    return self?.findViewById<LinearLayout>(ViewIds.view_rose_effect)?.getChildAt(index)
                }
            }
        }
        return null
    }

    /**
     * Reuses a pooled view when one exists, detaches it from any parent, and tags it with a fresh
     * SameGift built from the message so per-banner state starts anew on reuse.
     */
    private fun inflateRoseView(context: Context, msg: CustomMsg): View {
        val view: View
        view = if (recycleViews.isEmpty()) {
            View.inflate(context, R.layout.daltavia_view_msg_sidebar, null)
        } else {
            recycleViews.removeAt(0)
        }
        if (view.parent != null) {
            (view.parent as? ViewGroup)?.removeView(view)
        }
        val sameGift = SameGift.exchangeGift(msg)
        setBackground(sameGift, view)
        view.tag = sameGift
        return view
    }

    /**
     * Picks the background by price band: a price of 750 falls in 500 until 2000 and gets
     * daltavia_shape_rose_effect3, while anything under 100 gets the default live background.
     * SvgaParseCallback clears this background again for banners that play an SVGA.
     */
    private fun setBackground(entity: SameGift, view: View?) {
        when {
            entity.price in 100 until 500 -> view?.findViewById<RelativeLayout>(ViewIds.content)?.setBackgroundResource(R.drawable.daltavia_shape_rose_effect2)
            entity.price in 500 until 2000 -> view?.findViewById<RelativeLayout>(ViewIds.content)?.setBackgroundResource(R.drawable.daltavia_shape_rose_effect3)
            entity.price in 2000 until 5000 -> view?.findViewById<RelativeLayout>(ViewIds.content)?.setBackgroundResource(R.drawable.daltavia_shape_rose_effect4)
            entity.price in 5000 until 9000 -> view?.findViewById<RelativeLayout>(ViewIds.content)?.setBackgroundResource(R.drawable.daltavia_shape_rose_effect5)
            entity.price >= 9000 -> view?.findViewById<RelativeLayout>(ViewIds.content)?.setBackgroundResource(R.drawable.daltavia_shape_rose_effect6)
            else -> view?.findViewById<RelativeLayout>(ViewIds.content)?.setBackgroundResource(R.drawable.shape_live_rose_effect_bg)
        }
    }

    /**
     * Fills a banner from giftConsumeRecord with no member lookup; if the record, its member or
     * its target is null the view keeps whatever it showed before.
     */
    private fun setUserInfo(context: Context, msg: CustomMsg, rose: View?) {
        if (rose == null) return
        val gift = msg.giftConsumeRecord
        val member = gift?.member
        val target = gift?.target
        if (gift == null || member == null || target == null) return
        rose.findViewById<TextView>(ViewIds.txtNick).text = member?.nickname
        ImageLoader.getInstance().loadCircle(context, rose.findViewById(ViewIds.imgAvatar), member.avatar_url, R.drawable.daltavia_img_avatar_bg)
        rose.findViewById<TextView>(ViewIds.txtToNick).text = context.getString(R.string.daltavia_live_sidebar_text_content, target.nickname)
        ImageLoader.getInstance().loadPlaceholder(context, rose.findViewById(ViewIds.iconRose), msg.giftConsumeRecord.gift.icon_url, R.drawable.daltavia_img_reward_roses_icon)
        rose.findViewById<LinearLayout>(ViewIds.layoutRoseCounts).visibility = View.VISIBLE
        val countPerSend = gift.count.toInt()// 单次赠送的玫瑰数
        if (countPerSend > 0) {
            addImageNumber(countPerSend, rose)
            rose.findViewById<TextView>(ViewIds.txtRoseCount).text = "X" + msg.giftConsumeRecord.count
        }
    }

    /**
     * With a free slot the banner is inserted at the top and slides in; otherwise the message
     * waits in the queue, possibly merged into a queued banner.
     */
    private fun showEffectOrAddQueue(context: Context, msg: CustomMsg) {
        if (currShowRoseCount < MAX_SHOW_COUNTS) {
            val rose = inflateRoseView(context, msg)

            self?.findViewById<LinearLayout>(ViewIds.view_rose_effect)?.addView(rose, 0)

            startSlideInEffect(context, msg, rose)
        } else {
            addToWaitMsg(msg)
        }
    }

    /**
     * 重复送花时显示特效
     */
    internal fun showRepeatSendFlashEffect(gift: SameGift, i: Int) {
        // At most one flash per banner: for example a price of 1000 with a count of 6 creates the
        // SVGAImageView and hands it to flashListener, and later calls see it set and do nothing.
        // The removal runnable hands the same view to onFlashEnd.
        if (gift.price >= 999 && (i >= 5 && gift.svgaImageView == null)) {
            gift.svgaImageView = SVGAImageView(context)
            flashListener?.onFlashStart(gift.svgaImageView!!)
        }
    }

    /**
     * Works out the number for the next pop: ten for a tenRose entry, else that entry's count,
     * read from the head of cacheQueue or from the SameGift when the queue is empty. With isSend
     * the current X label is added, so a label of X5 and a head count of 3 give 8. The total goes
     * to the label and the digit images, and numberAnimEnd is cleared until CountAnimationListener
     * sets it again.
     */
    internal fun showRoseNumber(gift: SameGift, rose: View, isSend: Boolean): Int {
        val cacheQueue = gift.cacheQueue
        var addCount = 10
        if (cacheQueue.size > 0) {
            addCount = if (cacheQueue[0].isTenRose) 10 else cacheQueue[0].count
        } else {
            addCount = if (true == gift.tenRose) 10 else gift.count
        }
        if (isSend) {
            // Needs the label to read X followed by an integer, as every writer in this class
            // leaves it; other text makes parseInt throw.
            addCount += Integer.parseInt(rose.findViewById<TextView>(ViewIds.txtRoseCount).text.toString().replace("X", ""))
        }
        rose.findViewById<TextView>(ViewIds.txtRoseCount).text = "X" + addCount
        Logger.e(TAG, "showRoseNumber :: addCount = " + addCount)
        addImageNumber(addCount, rose)
        gift.numberAnimEnd = false
        return addCount
    }

    /**
     * Only banners priced 500 or more play an SVGA overlay, super_rose_effect.svga from 9000 and
     * rose_effect.svga below; playback starts in SvgaParseCallback and a parse error leaves the
     * overlay empty.
     */
    private fun showSvgaEffect(rose: View, gift: SameGift) {
        if (gift.price < 500) return
        rose.findViewById<SVGAImageView>(ViewIds.svgaImageView)?.visibility = View.VISIBLE
        val svgaName = if (gift.price >= 9000) "super_rose_effect.svga" else "rose_effect.svga"
        val svgaParser = SVGAParser(context)
        svgaParser.parse(svgaName, SvgaParseCallback(gift, this, rose))
    }

    /**
     * Schedules the banner's removal. Gift ids 8, 21, 49, 87, 88 and 89 get 7000 ms; others get
     * 3000 ms at a price of 199 or less and 5000 ms above. The runnable is posted 500 ms before
     * that, so a non-listed banner priced 150 leaves after 2500 ms.
     */
    internal fun showWaitRose(context: Context, rose: View, gift: SameGift) {
        val delay = if (gift.gift_id != 8 && gift.gift_id != 21 && gift.gift_id != 49 && gift.gift_id != 87 && gift.gift_id != 88 && gift.gift_id != 89) {
            if (gift.price <= 199) 3000L else 5000L
        } else {
            7000L
        }
        (rose.tag as SameGift).let {
            // Built once per SameGift and reused, so a new send can cancel the pending removal by
            // the same reference and a later call reposts it.
            if (it.runnable == null) {
                it.runnable = Runnable {
                    // isRemove makes showGiftEffect treat a later matching message as a new banner
                    // instead of adding to this one.
                    it.isRemove = true
                    if (it.svgaImageView != null) flashListener?.onFlashEnd(it.svgaImageView!!)
                    self?.findViewById<LinearLayout>(ViewIds.view_rose_effect)?.removeView(rose)
                    // Detaches the view from any other parent too, so it enters the pool free to
                    // be added again.
                    if (rose.parent != null) (rose.parent as ViewGroup).removeView(rose)
                    recycleViews.add(rose)
                    // The slot count goes up when startSlideInEffect runs and comes down only
                    // here, so every banner that starts sliding in must eventually reach this
                    // runnable, or the queue stalls.
                    currShowRoseCount--
                    if (currShowRoseCount < MAX_SHOW_COUNTS && waitRoseMsgs.size > 0) {
                        self?.findViewById<LinearLayout>(ViewIds.view_rose_effect)?.addView(waitRoseView[0], 0)
                        startSlideInEffect(context, waitRoseMsgs[0], waitRoseView[0])
                        waitRoseMsgs.removeAt(0)
                        waitRoseView.removeAt(0)
                    }
                }
            }
            it.runnable?.let { handler.postDelayed(it, delay - 500) }
        }
    }

    /**
     * Plays the count pop after the slide-in (isFromQueue false) or for a send that reached an
     * idle banner (isFromQueue true). A queued call on a banner whose slide-in has not finished
     * returns, because the slide-in's end starts counting anyway; otherwise the pending removal is
     * cancelled so the banner stays while counting. A count of zero skips the pop and goes
     * straight to scheduling removal.
     */
    private fun startCountAnimation(c: Context, rose: View, isFromQueue: Boolean) {
        val gift = rose.tag as SameGift
        if (isFromQueue && !gift.hasStarted) return
        gift.hasStarted = true
        val anim = AnimationUtils.loadAnimation(c, R.anim.live_gift_count_big_small_hold)
        if (isFromQueue) {
            gift.runnable?.let { handler.removeCallbacks(it) }
        }
        if (gift.count > 0) {
            //显示连送闪光动画
            showRepeatSendFlashEffect(gift, gift.count)
            rose.findViewById<LinearLayout>(ViewIds.layoutRoseCounts).visibility = View.VISIBLE
            showRoseNumber(gift, rose, isFromQueue)
            anim.setAnimationListener(CountAnimationListener(gift, this, rose, c))
            rose.findViewById<LinearLayout>(ViewIds.layoutRoseCounts).startAnimation(anim)
        } else {
            handler.post { showWaitRose(c, rose, gift) }
        }
    }

    fun setFlashEffectLsitener(listener: FlashEffectListener) {
        this.flashListener = listener
    }

    /**
     * onFlashStart receives the SVGAImageView made by showRepeatSendFlashEffect, and onFlashEnd
     * gets the same instance when its banner is removed.
     */
    interface FlashEffectListener {
        fun onFlashStart(imageView: SVGAImageView)
        fun onFlashEnd(imageView: SVGAImageView)
    }

    /**
     * Entry point for each gift message. A matching banner not marked isRemove takes the extra
     * count and a cacheQueue entry; if its pops have stopped (numberAnimEnd) counting restarts
     * now, otherwise CountAnimationListener reaches the new entry when the current pop ends. No
     * match, or a match already being removed, goes to showEffectOrAddQueue.
     */
    fun showGiftEffect(context: Context, customMsg: CustomMsg) {

        val rose = findViewByGift(customMsg)
        rose?.apply {
            val gift = rose.tag as SameGift
            if (gift.isRemove) {
                showEffectOrAddQueue(context, customMsg)
            } else {
                gift.count = gift.count + customMsg.gift.count
                gift.cacheQueue.add(customMsg.gift)

                if (gift.numberAnimEnd) {
                    startCountAnimation(context, rose, true)
                }
            }

        } ?: showEffectOrAddQueue(context, customMsg)
    }

    /**
     * Fills the banner, picks the slide animation by price, claims a slot and starts the slide;
     * when the slide ends the count pop and the SVGA overlay begin. Used for new banners and for
     * queued ones promoted by the removal runnable.
     */
    fun startSlideInEffect(context: Context, customMsg: CustomMsg, rose: View?) {
        if (customMsg.giftConsumeRecord != null)
            setUserInfo(context, customMsg, rose)
        else
            fetchUserInfo(context, customMsg, rose)
        // With no view there is nothing to animate, and no slot is claimed.
        if (rose == null) {
            return
        }
        val gift = rose.tag as SameGift
        var anim: Animation? = null
        anim = AnimationUtils.loadAnimation(context, if (gift.price >= 500) R.anim.live_rose_effect_left_in_mini2 else R.anim.live_rose_effect_left_in_mini)
        // A recycled view may still show the SVGA view from a pricier banner, so cheaper banners
        // hide it here.
        if (gift.price < 500) rose.findViewById<SVGAImageView>(ViewIds.svgaImageView)?.visibility = View.GONE
        anim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                startCountAnimation(context, rose, false)
                showSvgaEffect(rose, gift)
            }
        })
        // The slot is claimed before the slide plays, so messages arriving during the slide count
        // it as taken.
        currShowRoseCount++
        rose.startAnimation(anim)
        // Drops any removal still pending for this banner's SameGift.
        if (gift.runnable != null) {
            handler.removeCallbacks(gift.runnable)
        }
    }

    /**
     * Fills the sender's nickname and avatar when the member lookup returns; failure leaves the
     * view as it was.
     */
    class UserInfoCallback(private val view: View, private val context: Context) : Callback<V2Member> {
        override fun onSuccess(param: V2Member) {
            view.findViewById<TextView>(ViewIds.txtNick).text = param.nickname
            ImageLoader.getInstance().loadCircle(context, view.findViewById(ViewIds.imgAvatar), param.avatar_url, R.drawable.daltavia_img_avatar_bg)
        }

        override fun onFailed(i: Int) {
        }
    }

    /**
     * Writes the receiver line with the standard sidebar text; failure leaves it as it was.
     */
    class ToNickInfoCallback(private val view: View, private val context: Context) : Callback<V2Member> {
        override fun onSuccess(param: V2Member) {
            view.findViewById<TextView>(ViewIds.txtToNick).text = context.getString(R.string.daltavia_live_sidebar_text_content, param.nickname)
        }

        override fun onFailed(i: Int) {
        }
    }

    /**
     * Drives the chain of count pops. Each end drops the cacheQueue head just shown; while entries
     * remain it adds the next one to the label, may start the flash, and replays the animation
     * with itself as listener, and when the queue runs dry it schedules removal.
     */
    class CountAnimationListener(private val gift: SameGift, private val owner: ShowRoseEffectView, private val rose: View, private val context: Context) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {

            if (gift.cacheQueue.size > 0) {
                gift.cacheQueue.removeAt(0)
            }

            // Set before the next pop, which clears it again in showRoseNumber, so it stays true
            // only once the chain has stopped and showGiftEffect must restart counting.
            gift.numberAnimEnd = true
            if (gift.cacheQueue.size > 0) {
                val count = owner.showRoseNumber(gift, rose, true)
                Logger.e(owner.TAG, "onAnimationEnd :: showRoseNumber :: 显示数字   $count")
                //显示连送闪光动画
                owner.showRepeatSendFlashEffect(gift, count)
                val anim = AnimationUtils.loadAnimation(context, R.anim.live_gift_count_big_small_hold)
                anim.setAnimationListener(this)
                rose.findViewById<LinearLayout>(ViewIds.layoutRoseCounts).startAnimation(anim)
            } else {
                owner.handler.post({ owner.showWaitRose(context, rose, gift) })
            }
        }
    }

    /**
     * Plays the parsed SVGA on the banner. Below 9000 it swaps two images in the animation for a
     * colour set by price band, green for 500 until 2000, blue for 2000 until 5000 and purple from
     * 5000; the banner background is then cleared so the animation shows in its place.
     */
    class SvgaParseCallback(private val gift: SameGift, private val owner: ShowRoseEffectView, private val rose: View) : SVGAParser.ParseCompletion {
        override fun onError() {
        }

        override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
            val dynamicEntity = SVGADynamicEntity()
            if (gift.price < 9000) {
                var largeAvatarBitmapId = 0
                var smallAvatarBitmapId = 0
                if (gift.price in 500..(2000 - 1)) {
                    largeAvatarBitmapId = R.drawable.daltavia_icon_rose_effect_green2
                    smallAvatarBitmapId = R.drawable.daltavia_icon_rose_effect_green
                } else if (gift.price in 2000..(5000 - 1)) {
                    largeAvatarBitmapId = R.drawable.daltavia_icon_rose_effect_blue2
                    smallAvatarBitmapId = R.drawable.daltavia_icon_rose_effect_blue
                } else if (gift.price >= 5000) {
                    largeAvatarBitmapId = R.drawable.daltavia_icon_rose_effect_purple2
                    smallAvatarBitmapId = R.drawable.daltavia_icon_rose_effect_purple
                }

                // These keys name images inside the SVGA files and must match them for the swap to
                // show.
                dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(owner.resources, smallAvatarBitmapId), "img_19")
                dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(owner.resources, largeAvatarBitmapId), "img_20")
            }
            val drawable = SVGADrawable(svgaVideoEntity, dynamicEntity)
            rose.findViewById<SVGAImageView>(ViewIds.svgaImageView).setImageDrawable(drawable)
            rose.findViewById<SVGAImageView>(ViewIds.svgaImageView).startAnimation()
            rose.findViewById<SVGAImageView>(ViewIds.svgaImageView).loops = 1000
            rose.findViewById<SVGAImageView>(ViewIds.svgaImageView).clearsAfterStop = true
            rose.findViewById<RelativeLayout>(ViewIds.content).setBackgroundResource(0)
        }
    }
}
