/*
 * Fills one full-screen page per moment from the adapter's own copy of the list, which
 * setMomentList refills. onBindViewHolder sets the page tag first, and bindContent and
 * updateVideoState read that tag to choose between the video and image layouts. The notify methods
 * and updateVideoState are public, so the owner can refresh one page's follow button, counts or
 * playback controls without a full rebind. Likes, from the like button or a double tap, and
 * follows go out over the network and come back to ClickViewListener with the moment, its position
 * and the page view.
 */
package com.daltavia.ui.moment.adapter

import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.common.core.utils.LoginChecker
import app.core.callback.DataCallback
import app.image.GlideImageLoader
import app.message.ConversationHelper
import app.statistics.PageTracker.PageSource
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.EmptyControlVideoView
import com.daltavia.ui.message.bean.v1.ConversationId
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.moment.view.LaudButton
import me.daltavia.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One full-screen page per moment: its video (the page is tagged "video") or its first image, the
 * author with a follow button, the text, likes and comments.
 */
class MomentSlideAdapter(
    private val context: Context,
    private val listener: ClickViewListener?
) : RecyclerView.Adapter<MomentSlideAdapter.SlideViewHolder>() {

    /**
     * The adapter's own copy of the moments. setMomentList clears and refills it from the list
     * passed in.
     */
    private val items = ArrayList<Moment>()

    /**
     * Takes the page's list. Without [updateAll] the pages already shown stay bound (a video keeps
     * playing) and only the moments added at the end are inserted.
     */
    fun setMomentList(list: List<Moment>?, updateAll: Boolean) {
        val oldSize = items.size
        items.clear()
        list?.let { items.addAll(it) }
        // A shorter list cannot be expressed as an insert, so it falls back to a full refresh. For
        // example, 10 items becoming 12 inserts positions 10 and 11; 12 becoming 10 refreshes
        // everything; an equal size without updateAll notifies nothing.
        if (updateAll || items.size < oldSize) {
            notifyDataSetChanged()
        } else if (items.size > oldSize) {
            notifyItemRangeInserted(oldSize, items.size - oldSize)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
        return SlideViewHolder(LayoutInflater.from(context).inflate(R.layout.moment_slide_item, parent, false))
    }

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
        val moment = items[position]
        val view = holder.itemView
        val videoUrl = moment.moment_video?.url
        // A missing or empty video URL makes an image page. The tag must be set before bindContent
        // and updateVideoState, because both branch on it.
        view.tag = if (!videoUrl.isNullOrEmpty()) "video" else "image"
        bindContent(view, moment, position)
        bindMember(view, moment, position)
        notifyFollowChanged(view, moment, position)
        notifyLikeChanged(view, moment, position)
        notifyCommentCountChanged(view, moment, position)
        view.findViewById<TextView>(R.id.tv_moment_slide_item_content).apply {
            text = moment.content
            visibility = if (moment.content.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<View>(R.id.iv_moment_slide_item_back).setOnClickListener { listener?.onBackClick() }
        view.findViewById<View>(R.id.tv_moment_slide_item_input).setOnClickListener {
            // adapterPosition is read when the click happens, so it gives the holder's place at
            // that moment rather than the position captured at bind.
            listener?.onCommentInputClick(moment, holder.adapterPosition, view)
        }
        view.findViewById<View>(R.id.iv_moment_slide_item_comment).setOnClickListener {
            listener?.onCommentBubbleClick(moment, holder.adapterPosition, view)
        }
        view.findViewById<LaudButton>(R.id.lb_moment_slide_item_praise).setView(context, moment, "page_moment_detail", object : DataCallback<Moment> {
            override fun onSuccess(t: Moment) {
                listener?.onLikeMoment(t, holder.adapterPosition, view)
            }
        })
        // A new detector is made on each bind. A double tap always reports the touch point, but it
        // sends a like only while the moment is not liked yet.
        val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                listener?.onDoubleClick(e.x, e.y, e.rawX, e.rawY)
                if (!moment.is_like) {
                    likeMoment(moment, holder.adapterPosition, view)
                }
                return true
            }
        })
        // Returning true claims every event on the content area, so the detector sees the down and
        // up events of both taps.
        view.findViewById<View>(R.id.fl_moment_slide_item_content).setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            true
        }
        // Each bind starts in the released state: both seek bars reset to 0 and the play icon is
        // shown.
        updateVideoState(view, 0)
    }

    private fun bindContent(view: View, moment: Moment, position: Int) {
        val video = moment.moment_video
        val videoView = view.findViewById<EmptyControlVideoView>(R.id.vv_moment_slide_item)
        val thumb = view.findViewById<ImageView>(R.id.iv_moment_slide_item_thumb)
        val image = view.findViewById<ImageView>(R.id.iv_moment_slide_item_image)
        if (view.tag == "video") {
            image.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            thumb.visibility = View.VISIBLE
            // Alpha is reset on every bind because the view may be a recycled page.
            thumb.alpha = 1f
            GlideImageLoader.load(thumb, video?.image_url)
            videoView.setView(video?.url, position, TAG)
            view.findViewById<View>(R.id.rl_moment_slide_item_switch_parent).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_moment_slide_item_switch).setOnClickListener {
                // The switch acts on the player's state at the moment of the tap and swaps its
                // icon to match: pausing shows the play image, resuming shows the pause image.
                if (videoView.isInPlayingState) {
                    videoView.onVideoPause()
                    (it as ImageView).setImageResource(R.drawable.live_group_img_music_play)
                } else {
                    videoView.onVideoResume(false)
                    (it as ImageView).setImageResource(R.drawable.live_group_img_music_pause)
                }
            }
        } else {
            videoView.visibility = View.GONE
            thumb.visibility = View.GONE
            image.visibility = View.VISIBLE
            view.findViewById<View>(R.id.rl_moment_slide_item_switch_parent).visibility = View.GONE
            // Image pages show only the first picture. With no images, the loader is given null.
            GlideImageLoader.load(image, moment.moment_images?.firstOrNull()?.url)
        }
    }

    private fun bindMember(view: View, moment: Moment, position: Int) {
        val avatar = view.findViewById<ImageView>(R.id.iv_moment_slide_item_avatar)
        GlideImageLoader.loadCircle(avatar, moment.member?.avatar_url, R.drawable.mi_img_avatar_default, true)
        avatar.setOnClickListener { listener?.onAvatarClick(moment, position, view) }
        view.findViewById<TextView>(R.id.tv_moment_slide_item_nickname).text = moment.member?.nickname
    }

    /** The follow button shows while the author is someone else that the member has no conversation with. */
    fun notifyFollowChanged(view: View, moment: Moment?, position: Int) {
        val follow = view.findViewById<TextView>(R.id.tv_moment_slide_item_follow)
        val member = moment?.member
        val mine = ExtCurrentMember.mine(context).id
        val conversationId = member?.conversation_id
        // A conversation id that is present and not "0" counts as already followed. FollowCallback
        // writes "0" when the reply has no id, which keeps the button visible.
        val followed = !conversationId.isNullOrEmpty() && conversationId != "0"
        // The button is hidden when there is no author, when the moment is the member's own, or
        // once the author is followed.
        follow.visibility = if (member == null || member.id == mine || followed) View.GONE else View.VISIBLE
        follow.setOnClickListener {
            ConversationHelper.followMemberNormal(context, member?.id, PageSource.RECOMMEND_MOMENT, moment?.recomId,
                    "newdt_blog", FollowCallback(moment, position, view))
        }
    }

    fun notifyLikeChanged(view: View, moment: Moment?, position: Int) {
        val count = moment?.like_count ?: 0
        // A zero or missing count shows empty text instead of "0". The same rule applies to the
        // comment count.
        view.findViewById<TextView>(R.id.tv_moment_slide_item_praise_count).text = if (count > 0) count.toString() else ""
    }

    fun notifyCommentCountChanged(view: View, moment: Moment?, position: Int) {
        val count = moment?.comment_count ?: 0
        view.findViewById<TextView>(R.id.tv_moment_slide_item_comment_count).text = if (count > 0) count.toString() else ""
    }

    /**
     * [state] 0: released (cover shown, no progress); 1: starting; 2: playing (progress shown).
     */
    fun updateVideoState(view: View, state: Int) {
        // The progress bar shows only at state 2 on a video page. Image pages never show it.
        val playing = state == 2 && view.tag == "video"
        view.findViewById<SeekBar>(R.id.sb_moment_slide_item).visibility = if (playing) View.VISIBLE else View.GONE
        // Only state 0 clears both seek bars. States 1 and 2 leave progress where it is.
        if (state == 0) {
            view.findViewById<SeekBar>(R.id.sb_moment_slide_item).progress = 0
            view.findViewById<SeekBar>(R.id.sb_moment_slide_item_thumb).progress = 0
        }
        // On video pages the icon is the play image at state 0 and the pause image at states 1 and
        // 2.
        if (view.tag == "video") {
            view.findViewById<ImageView>(R.id.iv_moment_slide_item_switch).setImageResource(
                    if (state == 0) R.drawable.live_group_img_music_play else R.drawable.live_group_img_music_pause)
        }
    }

    private fun likeMoment(moment: Moment, position: Int, view: View) {
        // Without a moment id, no request is sent.
        val momentId = moment.moment_id ?: return
        ApiManager.getInstance().likeMoment(momentId, "like").enqueue(object : Callback<Moment> {
            override fun onResponse(call: Call<Moment>, response: Response<Moment>) {
                // Replies that arrive while LoginChecker.isValid is false are dropped.
                if (!LoginChecker.isValid(context)) {
                    return
                }
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The moment returned by the server goes to the listener and rebinds the like
                    // button. This time the button gets no callback. The position is the one read
                    // at the double tap.
                    listener?.onLikeMoment(body, position, view)
                    view.findViewById<LaudButton>(R.id.lb_moment_slide_item_praise).setView(context, body, "page_moment_detail", null)
                } else {
                    ApiManager.showResponseResult(context, response)
                }
            }

            override fun onFailure(call: Call<Moment>, t: Throwable) {
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    /**
     * Holds the moment, position and page view of the click, so the reply updates that moment and
     * reports that page.
     */
    private inner class FollowCallback(
            private val moment: Moment?,
            private val position: Int,
            private val itemView: View
    ) : ConversationHelper.FollowCallback(context) {
        override fun onResponse(call: Call<ConversationId>?, response: Response<ConversationId>?) {
            if (!LoginChecker.check(context)) {
                return
            }
            if (response != null && response.isSuccessful) {
                // Stores the returned conversation id, or "0" when the body has none, so the next
                // notifyFollowChanged reads the new state. The button itself is not refreshed
                // here.
                moment?.member?.conversation_id = response.body()?.id ?: "0"
                listener?.onFollowMember(moment, position, itemView)
            } else {
                ApiManager.showResponseResult(context, response)
            }
        }
    }

    class SlideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface ClickViewListener {
        fun onCommentInputClick(moment: Moment?, position: Int, itemView: View?)

        fun onCommentBubbleClick(moment: Moment?, position: Int, itemView: View?)

        fun onBackClick()

        fun onDoubleClick(viewX: Float, viewY: Float, rawX: Float, rawY: Float)

        fun onFollowMember(moment: Moment?, position: Int, itemView: View?)

        fun onLikeMoment(moment: Moment?, position: Int, itemView: View?)

        fun onAvatarClick(moment: Moment?, position: Int, child: View?)
    }

    companion object {
        private const val TAG = "MomentSlideAdapter"
    }
}
