/*
 * A clickable header that inflates its layout and sets a fixed caption. On click it clears two
 * stored preferences, posts an event that hides a red dot, records a tracker value and starts the
 * activity built by clickIntent. clickIntent is read at click time, so it uses the member, module
 * configuration and experiment state of that moment, not of construction. All three constructors
 * go through initView, so the layout and listener are set up once per instance whichever
 * constructor the inflater calls.
 */
package com.daltavia.ui.me.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.fennoria.FennoRiaHelper
import app.util5.AppNavigator
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.ProductVipsActivity
import com.daltavia.ui.me.events.EventHideMeRedDot
import com.daltavia.ui.webview.DetailWebViewActivity

class FragMeNewVipTopView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context?) {
        inflate(context, R.layout.view_new_vip_center, this)

        findViewById<TextView>(R.id.tv_new_vip_center)?.text = "10大权益 尽显尊贵"

        setOnClickListener(object : NoDoubleClickListener(100) {
            override fun onNoDoubleClick(v: View?) {
                // A new intent is built on every click, and the action_from extra is added to
                // whichever of the two target activities it names.
                val intent = clickIntent
                // The preferences are cleared, the event posted and the tracker updated before
                // launching. These steps still run when v is null and no activity is started.
                PrefUtils.commitBoolean(context, "vip_show_dot", false)
                PrefUtils.commitString(context, "vip_activity_desc", "")
                intent.putExtra("action_from", "click_buy_vip%mine")
                EventBusManager.post(EventHideMeRedDot(true))
                RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.ME_TAB_BUY.value)
                v?.context?.startActivity(intent)

                SensorsTracker.trackViewWithTitle("我的", "会员中心新")
            }
        })
    }

    // Opens the configured H5 VIP page if there is one, otherwise the native product page
    val clickIntent: Intent
        get() {
            val member = ExtCurrentMember.mine(context)
            var intent = Intent(context, ProductVipsActivity::class.java)
            val configuration = PrefUtils.getModuleConfiguration(context)
            val buyVipH5 = configuration?.getBuyVipH5()
            // Any non-empty configured URL switches the target from ProductVipsActivity to
            // DetailWebViewActivity. A null configuration or an empty URL keeps the native page.
            if (!StringUtils.isEmptyString(buyVipH5)) {
                intent = Intent(context, DetailWebViewActivity::class.java)
                var url = AppNavigator.appendUrlParam(
                        buyVipH5,
                        "launch_vip",
                        RoomTypeTracker.ClickEvent.CLICK_VIP_CENTER.index
                )
                // The liked-me flag is appended only for members matched by FennoRiaHelper; other
                // members get the URL without it.
                val isFennoRiaTest = FennoRiaHelper.isChatLikesMeMatched(context, member)
                url =
                        if (isFennoRiaTest) AppNavigator.appendUrlParam(
                                url,
                                "is_fennoria_opt_exp",
                                "1"
                        ) else url
                url = AppNavigator.appendUrlParam(url, "is_new_vip_test_3", "2")
                // is_new_halfVip is added only when the URL does not already contain that text, so
                // a configured URL that carries it keeps its own value. is_new_vip_test_3 is
                // appended every time.
                if (url?.contains("is_new_halfVip") != true) {
                    url = AppNavigator.appendUrlParam(url, "is_new_halfVip", "3")
                }
                // Only the web-view intent gets a url extra; the native intent carries none.
                intent.putExtra("url", url)
            }
            return intent
        }
}
