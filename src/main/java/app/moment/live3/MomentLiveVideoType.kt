/*
 * Builds a live-room feed card for a moment and wraps the caller's listener. With the wrapper,
 * comment clicks always request focus, and detail clicks log a click event and then open the live
 * share. The card is a MomentLiveVideoCardView. Its video frame is set to videoWidth by
 * cardHeight, and its cover frame is a square sized to the larger of the two. createView reads
 * cardHeight, so every concrete subclass must override it. bind runs the base binding and then
 * hides the like button.
 */
package app.moment.live3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.business.moment.ui.adapter.MomentType
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.ui.moment.views.MomentLiveVideoCardView
import com.daltavia.common.utils.DensityUtils
import app.event2.MomentCardEvent
import app.moment.ui.ForwardingMomentListener
import live.share.LiveShare
import app.moment.core.EventTracker
import kotlin.math.max

// 直播间
open class MomentLiveVideoType(
    context: Context,
    moment: Moment,
    videoManagerKey: String,
    pageName: String?,
    model: MomentCardView.MomentModel?,
    isSelectMode: Boolean,
    isSingleColumn: Boolean,
    cardType: String?,
    momentListener: MomentType.MomentListener?,
    isCommentEnabled:Boolean,
    momentRecommendIndex: Int,
    isShowDivider:Boolean,
    sceneSource: String?,
) : MomentType(
    context,
    moment,
    videoManagerKey,
    pageName,
    model,
    isSelectMode,
    isSingleColumn,
    cardType,
    object : ForwardingMomentListener(momentListener) {
        /**
         * Ignores the caller's requestFocus and passes true to ForwardingMomentListener's version.
         */
        override fun onCommentMoment(moment: Moment, position: Int, commentView: View?, requestFocus: Boolean) {
            // 重写该方法 强制聚焦
            super.onCommentMoment(moment, position, commentView, true)
        }

        /**
         * Does not call super, so the wrapped listener never receives this callback; the click is
         * tracked and then shared instead.
         */
        override fun onMomentDetail(moment: Moment, position: Int) {
            // Missing fields fall back as follows: isOnLive to false, roomType to an empty string,
            // momentId to "0" and userAgeInt to 0. userAge becomes the text "null" when member or
            // age is null. top is set only for the 动态推荐 card type: position 2 with
            // momentRecommendIndex 2 gives true, and position 3 gives false. Any other card type
            // sends null.
            EventTracker.track(
                MomentCardEvent(
                    operationDetail = "点击",
                    userId = moment.member?.id,
                    cardType = moment.momentType,
                    isOnLive = moment.living() ?: false,
                    roomType = moment.moment_live?.getRoomSensorType() ?: "",
                    userAge = moment.member?.age.toString(),
                    userGender = moment.member?.sensorsSex,
                    roomId = moment.moment_live?.room_id,
                    topicName = "直播间分享",
                    momentId = (moment.moment_id ?: 0).toString(),
                    userAgeInt = moment.member?.age ?: 0,
                    recomId = moment.recomId,
                    expId = moment.exptRecomId,
                    top = if (cardType == "动态推荐"){
                        (position == momentRecommendIndex)
                    }else null,
                )
            )
            // Uses the context passed to the constructor and runs after the event is tracked.
            LiveShare.shareMomentLive(context, moment)
        }
    },
    isCommentEnabled,
    momentRecommendIndex,
    isShowDivider,
    sceneSource
) {
    // Public so subclasses can derive cardHeight from it; converted from 140 dp to pixels once, at
    // construction.
    val videoWidth = DensityUtils.dpToPx(140)
    private val videoHeight = DensityUtils.dpToPx(140)
    // The base getter throws, so each subclass supplies the height; createView reads it twice.
    open val cardHeight :  Int
        get() = throw NullPointerException()
    override fun createView(parent: ViewGroup): View {
        val cardView = MomentLiveVideoCardView(parent.context)
        cardView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val frameLayout1 = cardView.findViewById<View?>(R.id.fl_moment_live_video)
        // Each frame is resized only if the inflated card contains its id; a missing id skips that
        // step.
        if (frameLayout1!=null){
            val frameLayout1Params = frameLayout1.layoutParams
            frameLayout1Params.width = videoWidth
            frameLayout1Params.height = cardHeight
            frameLayout1.layoutParams = frameLayout1Params
        }
        val frameLayout2 = cardView.findViewById<View?>(R.id.fl_moment_live_cover)
        if (frameLayout2!=null) {
            // Example: with videoWidth 420 px and cardHeight 455 px, the cover becomes 455 by 455,
            // so it is at least as large as the video frame in both directions.
            val cover = max(videoWidth,cardHeight)
            val frameLayout2Params = frameLayout2.layoutParams
            frameLayout2Params.width = cover
            frameLayout2Params.height = cover
            frameLayout2.layoutParams = frameLayout2Params
        }
        return cardView
    }

    // Hiding comes after super.bind, so within this call it is the last change to the button; a
    // card without btn_like is left alone.
    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {
        super.bind(holder, position)
        holder.itemView.findViewById<View?>(R.id.btn_like)?.visibility = View.GONE
    }
}
