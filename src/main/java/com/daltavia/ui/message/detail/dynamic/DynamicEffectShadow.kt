/*
 * Shakes the screen's content view sideways when the first message in the list carries a type-1
 * dynamic effect, at most once per host. Two observers set up in onCreate drive this: one stores
 * the other member's id on the first unfiltered conversation update, the other checks the message
 * list. A persistent cache, keyed by the member pair, keeps the message id that last shook, so
 * reopening the screen does not repeat it.
 */
package com.daltavia.ui.message.detail.dynamic

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.message.detail.isSystemOrNetPolice
import cache.CacheStore
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.common.utils.DensityUtils

class DynamicEffectShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {
  private var disabled = false
  private var otherMemberId: String? = null
  private var hasShaken = false
  private var firstLoad = true

  private fun shakeView(target: View, distance: Float) {
    // Goes 0 → distance → 0 over 500 ms, then REVERSE with one repeat plays it again backwards,
    // about one second in all.
    val animator = ObjectAnimator.ofFloat(target, "translationX", 0f, distance, 0f).setDuration(500)
    animator.repeatMode = ValueAnimator.REVERSE
    animator.repeatCount = 1
    animator.start()
  }

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    host.mViewModel?.conversationLive?.observeConditional(true, host) { conversation ->
      if (host.isSystemOrNetPolice()) {
        return@observeConditional
      }
      if (disabled) {
        return@observeConditional
      }
      // 初次打开
      if (firstLoad) {
        // Runs once; system or net-police hosts and a disabled shadow return before it.
        firstLoad = false
        this.otherMemberId = conversation?.mConversation?.otherSideMember()?.id
      }
    }

    host.mViewModel?.messageListLive?.observeConditional(true, host) { allMessageList ->
      val messageIt = allMessageList.firstOrNull() ?: return@observeConditional
      // 聊天消息里包含了动态特效
      if (messageIt.mDynamicEffect != null) {
        // 收到的首条消息
        if (!hasShaken) {
          // 是否震动
          var shake = false
          // 是否触发震动
          hasShaken = true
          val selfMemId = messageIt.mConversation?.selfMember()?.id
          val otherMemId = messageIt.mConversation?.otherSideMember()?.id
          // 标注本地缓存 key
          if (selfMemId != null && otherMemId != null && selfMemId != otherMemId) {
            val sharedCacheKey =
              "DynamicEffect_SHAKE_${(selfMemId + otherMemId).hashCode()}"
            val notClearCache = CacheStore.notClearCache
            // 读取震动缓存值
            val shakeCacheTime =
              notClearCache.getLong(sharedCacheKey, 0L)
            // 当前消息 id 的数值
            val currentSendTime = messageIt.mMessage?.msgId?.toLongOrNull() ?: 0L
            // A missing or non-numeric id becomes 0, which never exceeds the stored value (default
            // 0), so it never shakes.
            if (currentSendTime > shakeCacheTime) {
              // 写入本地缓存
              CacheStore.notClearCache.putLong(sharedCacheKey, currentSendTime)
              // 置震动标识
              shake = true
            }
          }

          if (shake) {
            // 动态特效的类型
            val dynamic = messageIt.mDynamicEffect?.dynamicEffectType
            when (dynamic) {
              // 震动
              1 -> {
                val content = host.findViewById<View>(android.R.id.content)
                val shakeDistance = DensityUtils.dp2px(64).toFloat()
                // Own messages shift content left by 64 dp, received ones right.
                if (messageIt.mIsMeSend == true) {
                  shakeView(content, -shakeDistance)
                } else {
                  shakeView(content, shakeDistance)
                }
              }
              else -> {}
            }
          }
        }
      }
    }
  }
}
