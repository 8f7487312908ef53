/*
 * Builds a MomentType only for moments whose card type is 0 or 1, and returns null for every other
 * card type.
 */
package moment2

import android.content.Context
import com.daltavia.business.moment.ui.adapter.MomentType
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.feature.moment.common.bean.Moment

class MomentTypeFactoryImpl : MomentTypeFactory {

    override fun createItemType(
        context: Context,
        data: Moment,
        videoManagerKey: String,
        pageName: String?,
        model: MomentCardView.MomentModel?,
        isSelectMode: Boolean,
        chatMode: Boolean,
        sourceTag: String?,
        listener: MomentType.MomentListener?,
        guestMode: Boolean,
        recommendIndex: Int,
        canIgnore: Boolean,
        extraTag: String?
    ): MomentType? {
        // For example, momentCardType 1 builds an item from the context, data, key, page name,
        // model, select mode, chat mode, source tag and listener, while momentCardType 2 gives
        // null.
        return when (data.momentCardType) {
            0,
            1 -> {
                MomentType(
                    context,
                    data,
                    videoManagerKey,
                    pageName,
                    model,
                    isSelectMode,
                    chatMode,
                    sourceTag,
                    listener
                )
            }
            else -> null
        }
    }
}
