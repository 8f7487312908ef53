/*
 * Live-room card variant whose video frame height is videoWidth scaled by 700/656; all other
 * behaviour comes from MomentLiveVideoType.
 */
package app.moment.live3

import android.content.Context
import com.daltavia.business.moment.ui.adapter.MomentType
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.feature.moment.common.bean.Moment

// 直播间
class MomentTypeRoom(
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
) : MomentLiveVideoType(
    context,
    moment,
    videoManagerKey,
    pageName,
    model,
    isSelectMode,
    isSingleColumn,
    cardType,
    momentListener,
    isCommentEnabled,
    momentRecommendIndex,
    isShowDivider,
    sceneSource
){
    /**
     * Worked numbers: a videoWidth of 656 px gives 700, and 420 px gives 448 after truncating
     * 448.17.
     */
    private val height = (videoWidth * 700f / 656f).toInt()
    override val cardHeight :  Int
        get() = height
}
