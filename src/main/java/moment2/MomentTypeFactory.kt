/*
 * Declares a factory that builds a MomentType list item for one Moment, or null when no item is
 * built. The defaults are page_recom_moment, the RECOMMEND_MOMENT model and chat mode on, with
 * select and guest modes off. Overrides inherit these defaults, since Kotlin does not let an
 * override restate default values.
 */
package moment2

import android.content.Context
import com.daltavia.business.moment.ui.adapter.MomentType
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.feature.moment.common.bean.Moment

interface MomentTypeFactory {
    fun createItemType(
        context: Context,
        data: Moment,
        videoManagerKey: String,
        pageName: String? = "page_recom_moment",
        model: MomentCardView.MomentModel? = MomentCardView.MomentModel.RECOMMEND_MOMENT,
        isSelectMode: Boolean = false,
        chatMode: Boolean = true,
        sourceTag: String? = null,
        listener: MomentType.MomentListener?,
        guestMode: Boolean = false,
        recommendIndex: Int = 0,
        canIgnore: Boolean = false,
        extraTag: String? = null
    ): MomentType?
}
