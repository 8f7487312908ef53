/*
 * Wraps a MomentTypeFactory and fills in live-share card types it does not handle. The wrapped
 * factory is always asked first. Only when it returns null does momentCardType decide: 3 gives a
 * live card, 2 gives a room or default type by scene, and any other type stays null.
 */
package app.moment.live

import android.content.Context
import com.daltavia.business.moment.ui.adapter.MomentType
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.ui.me.bean.LiveStatus
import moment2.MomentTypeFactory
import app.moment.live3.MomentTypeDefault
import app.moment.live3.MomentTypeLiveCard
import app.moment.live3.MomentTypeRoom

class MomentTypeFactoryDecorator(private val original: MomentTypeFactory) : MomentTypeFactory {

    override fun createItemType(context: Context, data: Moment, videoManagerKey: String, tag: String?, momentModel: MomentCardView.MomentModel?, audioViewRefreshable: Boolean, audioCleared: Boolean, pageName: String?, videoListener: MomentType.MomentListener?, logout: Boolean, moduleLevel: Int, exposable: Boolean, moduleName: String?): MomentType? {
        // The wrapped factory gets only the first ten arguments; moduleLevel, exposable and
        // moduleName reach only the types created here.
        return original.createItemType(context, data, videoManagerKey, tag, momentModel, audioViewRefreshable, audioCleared, pageName, videoListener, logout)
                ?: when (data.momentCardType) {
                    3 -> {
                        MomentTypeLiveCard(context, data, videoManagerKey, tag, momentModel, audioViewRefreshable, audioCleared, pageName, videoListener, logout, moduleLevel, exposable, moduleName)
                    }
                    2 -> {
                        // A missing moment_live makes scene_type null, which never equals the ROOM
                        // value, so such cards fall through to MomentTypeDefault.
                        if (data.moment_live?.scene_type == LiveStatus.SceneType.ROOM.value) {
                            MomentTypeRoom(context, data, videoManagerKey, tag, momentModel, audioViewRefreshable, audioCleared, pageName, videoListener, logout, moduleLevel, exposable, moduleName)
                        } else {
                            MomentTypeDefault(context, data, videoManagerKey, tag, momentModel, audioViewRefreshable, audioCleared, pageName, videoListener, logout, moduleLevel, exposable, moduleName)
                        }
                    }
                    else -> null
                }
    }
}
