/*
 * Builds a live-room feed card on a MomentLiveAudioCardView without resizing any child frame. It
 * wraps the caller's listener the same way the video card does: comment clicks force focus, and
 * detail clicks log a click event and then open the live share. bind runs the base binding first
 * and then hides the like button.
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
import com.daltavia.ui.moment.views.MomentLiveAudioCardView
import app.event2.MomentCardEvent
import app.moment.ui.ForwardingMomentListener
import live.share.LiveShare
import app.moment.core.EventTracker

// 直播间
class MomentTypeLiveCard(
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
         * Whatever the caller passes for requestFocus, true is handed to
         * ForwardingMomentListener's version.
         */
        override fun onCommentMoment(moment: Moment, position: Int, commentView: View?, requestFocus: Boolean) {
            // 重写该方法 强制聚焦
            super.onCommentMoment(moment, position, commentView, true)
        }

        /**
         * Skips super, so the wrapped listener never gets this callback. cardType,
         * momentRecommendIndex and context come from the constructor parameters.
         */
        override fun onMomentDetail(moment: Moment, position: Int) {
            // Absent member or live data falls back to false, an empty string, "0" or 0, while
            // userAge turns into "null". top is non-null only for the 动态推荐 card type. For example,
            // position 4 with momentRecommendIndex 4 sends true, and position 5 sends false.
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
            // Opens after the event is tracked, using the constructor's context.
            LiveShare.shareMomentLive(context, moment)
        }
    },
    isCommentEnabled,
    momentRecommendIndex,
    isShowDivider,
    sceneSource){
    // Unlike the video card, no child sizes are set; the card fills the parent width and wraps its
    // content height.
    override fun createView(parent: ViewGroup): View {
        val cardView = MomentLiveAudioCardView(parent.context)
        cardView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return cardView
    }

    // Runs after super.bind, so within this call it is the last change to the like button; a card
    // lacking btn_like is left unchanged.
    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {
        super.bind(holder, position)
        holder.itemView.findViewById<View?>(R.id.btn_like)?.visibility = View.GONE
    }
}
