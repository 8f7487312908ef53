/*
 * Sends friend-relation requests through ApiClientManager services and reports outcomes through
 * plain callbacks rather than streams. The callbacks run from the enqueue and request DSL
 * handlers. setTop also shows toasts, posts a GuardEvent and updates the local member table.
 */
package app.friend

import app.common2.ToastUtil
import app.eventbus.EventBusHelper
import app.message.bean.GuardEvent
import app.message.db.AppDatabaseHolder
import app.recommend.LiveRecommendApi
import api.ApiService
import api.callback.enqueue
import api.callback.request
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.common.utils.StringUtils
import brirovia.cache.BriroViaCache
import network.ApiClientManager
import cn.iyidui.R

class RelationRepository {

  /**
   * onResult is only ever called with true, on a successful response; an empty targetId, an
   * unsuccessful response or a network failure never invoke it.
   */
  fun unfollow(targetId: String?, recomId: String?, onResult: (success: Boolean) -> Unit) {
    if (StringUtils.isEmptyString(targetId)) {
      ToastUtil.showResId(R.string.live_group_toast_no_uid)
      return
    }

    val id1 = BriroViaModel().page("conversation")
      .recom_id(recomId)

    // The tracking model is cached under the unfollow path before the request is sent, so it is
    // stored even if the request later fails.
    BriroViaCache.getInstance().cacheBriroVia("/relations/unfollow", id1)

    val call = ApiClientManager.instance.getService(ApiService::class.java).unfollowMember(targetId)
    call.enqueue {
      onResponse { _, response ->
        if (response.isSuccessful) {
          onResult(true)
        }
      }
    }
  }

  /**
   * 请求关系状态和权限
   * */
  fun queryFollowStatus(
    targetId: String?,
    onResult: (showStyle: Int, switch: Boolean) -> Unit
  ) {
    val call = ApiClientManager.instance.getService(LiveRecommendApi::class.java)
      .getFriendRights(targetId)
    call.request {
      // A null result falls back to show style 0 and switch true.
      onResponse = { _, result ->
        onResult(result?.show_style ?: 0, result?.switch ?: true)
      }
    }
  }

  fun setTop(conversationId: String?, op: Int, onResult: (success: Boolean, isTop: Boolean) -> Unit) {
    // op 1 means un-pin and any other value pins; for example op=1 gives toTop=false and shows the
    // cancel toast on success.
    val toTop = op != 1
    val call = ApiClientManager.instance.getService(ApiService::class.java)
      .modifyChat(conversationId, op)
    call.enqueue {
      onResponse { _, response ->
        if (response.isSuccessful) {
          // The caller is told first, then the event, toast and database update follow; a
          // successful response with a null body calls nothing.
          response.body()?.let { result ->
            onResult(true, toTop)
            EventBusHelper.post(GuardEvent(result.show_style, conversationId, result.rank))
            if (toTop) {
              ToastUtil.showText("已置顶")
            } else {
              ToastUtil.showText("已取消置顶")
            }
            AppDatabaseHolder.manager.execute {
              val memberDao = it.memberDao
              memberDao.updateConversationFlags(conversationId, result.rank, result.show_style)
            }
          }
        } else {
          // A failure reports the state from before the request (!toTop), so the caller can
          // restore its UI.
          onResult(false, !toTop)
        }
      }
      onFailure { _, _ ->
        onResult(false, !toTop)
      }
    }
  }

  /**
   * 上报 footprint 开关状态
   * */
  fun setFootprint(
    targetId: String?,
    isFootprint: Boolean,
    onResult: (showStyle: Boolean) -> Unit
  ) {
    val call = ApiClientManager.instance.getService(LiveRecommendApi::class.java)
      .postFriendRightsAndInterests(targetId, "footprint", isFootprint)
    call.request {
      // Any response, successful or not, confirms the requested value; failure and error report
      // the opposite, so a toggle can revert.
      onResponse = {_, _ ->
        onResult(isFootprint)
      }
      onFailure = {_, _ ->
        onResult(!isFootprint)
      }
      onError = { _, _ ->
        onResult(!isFootprint)
      }
    }
  }
}
