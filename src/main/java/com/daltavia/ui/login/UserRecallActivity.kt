/*
 * Shows the "welcome back" recall screen for a returning user, driven by the UserRecallBean passed
 * in the launching intent. onCreate sets the layout, then reads the bean, then sets up the close
 * button, the titles and the page tracking, and finally adds UserRecallSpecialFragment into
 * fl_content. The subtitle, the tracking labels and the fragment all depend on gift.gift_type;
 * only "gift" and "experience_card" are handled, and any other value shows just the title and
 * close button.
 */
package com.daltavia.ui.login

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.iyidui.R
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.login.bean.UserRecallBean
import me.daltavia.R.id
import app.analytics2.SensorsTracker

/**
 * 用户召回页
 *
 */
class UserRecallActivity : BaseActivity() {

    /**
     * Stays null unless gift_type is one of the two handled types.
     */
    var fragment: Fragment? = null
    /**
     * The same key reads the intent extra and stores the fragment argument.
     */
    val dataKey = "user_recall_bean"
    var userRecallBean: UserRecallBean? = null

    private fun initData() {
        // A missing extra leaves the bean null, which leads to no subtitle, no tracking and no
        // fragment.
        userRecallBean = intent?.getSerializableExtra(dataKey) as UserRecallBean?
    }

    private fun initFragment() {
        // 只针对礼物召回和相亲卡召回
        when {
            userRecallBean?.gift?.gift_type == "gift" || userRecallBean?.gift?.gift_type == "experience_card" -> {
                fragment = UserRecallSpecialFragment()
                val bundle = Bundle()
                bundle.putSerializable(dataKey, userRecallBean)
                fragment?.arguments = bundle
                fragment?.let {
                    // commitAllowingStateLoss lets the add go through even after the activity's
                    // state has been saved.
                    supportFragmentManager.beginTransaction().add(
                        R.id.fl_content,
                        it
                    ).commitAllowingStateLoss()
                }
            }
        }
    }

    private fun initView() {
        findViewById<ImageView>(id.iv_close)?.setOnClickListener {
            // 关闭
            finish()

            // The close label sent to tracking depends on the type; other types finish without
            // tracking.
            if (userRecallBean?.gift?.gift_type == "gift") {
                // 神策
                SensorsTracker.instance.trackViewWithTitle("欢迎大r召回", "关闭")
            } else if (userRecallBean?.gift?.gift_type == "experience_card") {
                // 神策
                SensorsTracker.instance.trackViewWithTitle("欢迎相亲召回", "关闭")
            }
        }

        // 设置标题
        findViewById<TextView>(id.tv_title)?.text = "欢迎回到${getString(cn.iyidui.R.string.mi_app_name)}"
        // 设置副标题
        when {
            userRecallBean?.gift?.gift_type == "gift" || userRecallBean?.gift?.gift_type == "experience_card" -> {
                findViewById<TextView>(id.tv_sub_title)?.text = "送你一个限量礼物，有助于表达好感哦~"
            }
        }

        // 页面埋点
        when {
            userRecallBean?.gift?.gift_type == "gift" -> {
                // 神策
                SensorsTracker.instance.trackPage("欢迎大r召回")
            }
            userRecallBean?.gift?.gift_type == "experience_card" -> {
                // 神策
                SensorsTracker.instance.trackPage("欢迎相亲召回")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_recall)
        initData()
        initView()
        // Runs after setContentView so that the fl_content container already exists.
        initFragment()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun isOpenImmersive(): Boolean {
        return true
    }

    override fun getDataWithRefresh() {

    }
}
