/*
 * Loads one page of rooms through the model and tells the view whether to show data, an empty
 * state or an error. The loading indicator is hidden before the alive check, so it is cleared even
 * when the screen is gone.
 */
package app.velrirex

import android.app.Activity
import android.content.Context
import android.view.View
import api.callback.ApiErrorHandler
import com.daltavia.core.common.api.ApiResult
import com.daltavia.ui.live.audio.seven.bean.Room
import priderex.RoomListView
import priderex.RoomQueryCallback
import priderex.StatusCallback
import com.daltavia.common.utils.ActivityUtils
class MelveRenListPresenter(
    private val mView: RoomListView,
    private val mModel: RoomQueryCallback
) :
    StatusCallback {

    override fun onStatusChanged(page: Int) {

        mModel.queryMelveRenRooms(page) { code, result ->
            mView.notifyLoadingWithVisibility(View.GONE)

            if (!ActivityUtils.isContextAlive(context)) {
                return@queryMelveRenRooms
            }

            // Empty or null results blank the view only on the first page, so a later empty page
            // keeps the rows already shown.
            if (code && (result == null || result is List<*> && result.isEmpty())) {
                if (page == 1) {
                    mView.notifyViewWithEmpty(null)
                }
            } else if (code && result is List<*> && !result.isNullOrEmpty()) {
                // Elements that are not Room are dropped, so the view may receive an empty list
                // here.
                mView.notifyViewWithData(result.filterIsInstance<Room>())
            } else if (!code && result is ApiResult) {
                // First-page failures show the empty state with the error; later pages keep their
                // rows and pass the error to the handler.
                if (page == 1) {
                    mView.notifyViewWithEmpty(result)
                } else {
                    ApiErrorHandler.handleApiError(context, result)
                }
            } else {
                if (page == 1) {
                    mView.notifyViewWithEmpty(null)
                }
            }
        }
    }

    private val context: Context?
        get() = when (mView) {
            is Activity -> mView
            is androidx.fragment.app.Fragment -> mView.activity
            is android.app.Dialog -> mView.context
            is android.view.View -> mView.context
            is Context -> mView
            else -> null
        }

}
