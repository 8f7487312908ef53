/*
 * Listens on EventBusManager from onCreate to onDestroy for brand-replacement events. On the main
 * thread, each event is passed as the "data" argument to a MemberBrandReplaceTipUI, which is shown
 * through the child fragment manager. Events that arrive while an earlier tip is still added are
 * ignored.
 */
package com.daltavia.ui.live.brand

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.live2.LiveLoggerHolder
import com.daltavia.event.EventBusManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberBrandReplaceTipFragment : Fragment() {

    private var mReplaceTipUi: MemberBrandReplaceTipUI? = null

    private val TAG: String = MemberBrandReplaceTipFragment::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusManager.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }

    // 花环替换成功的提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdate(event: BrandReplaceUIBean) {
        LiveLoggerHolder.logger.i(TAG, "onUpdate :: ")
        // Prevents stacked tips: a new UI is created only when none exists or the last one is no
        // longer added.
        if (mReplaceTipUi == null || mReplaceTipUi?.isAdded != true) {
            val ui = MemberBrandReplaceTipUI()
            val bundle = Bundle()
            // putSerializable requires BrandReplaceUIBean to be Serializable.
            bundle.putSerializable("data", event)
            ui.arguments = bundle
            ui.show(childFragmentManager, "MemberBrandReplaceTipUI")
            mReplaceTipUi = ui
        }
    }
}
