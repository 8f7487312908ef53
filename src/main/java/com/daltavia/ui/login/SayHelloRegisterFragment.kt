/*
 * Shows the post-registration screen where a new user picks members to greet, then always leaves
 * for MainActivity. initDataAndView reads the global config to set the texts and the skip button,
 * wires the click listeners, and only then creates the SayHelloPresenter and asks it to load
 * members. The presenter reports back through the SayHelloCallback methods: loadSayHelloList fills
 * ids and up to three member views, and likeAll or likeOne runs after a greeting. Every exit path
 * goes through goMain, whose intent extras tell MainActivity which case happened.
 */
package com.daltavia.ui.login

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.login.bean.SayHelloMemberBean
import com.daltavia.ui.login.view.SayHelloRegisterItemView
import me.daltavia.R.id
import app.analytics2.SensorsTracker
import app.login.presenter.SayHelloPresenter
import app.util5.GlobalConfigHolder
import reception.SayHelloCallback
import text.isNullOrBlankLiteral

/**
 * 注册打招呼 fragment
 */
class SayHelloRegisterFragment : BaseFragment(), SayHelloCallback {

    /**
     * Read once in initDataAndView; when it is null, initView uses the built-in texts and hides
     * the skip button.
     */
    private var mV3ModuleConfig: V3ModuleConfig? = null
    /**
     * Created after the listeners are wired, and every call uses ?., so taps made before creation
     * do nothing.
     */
    private var mPresenter: SayHelloPresenter? = null
    /**
     * User ids in list order, so index i belongs to member view i+1; a missing user_id is stored
     * as an empty string to keep the positions aligned.
     */
    private var ids = arrayListOf<String>()

    companion object {
        // 都喜欢
        const val SAY_HELLO_REGISTER_ALL = "say_hello_register_all"

        // 打招呼用户
        const val SAY_HELLO_REGISTER_CONVERSATION_ID = "say_hello_register_conversation_id"

        // 跳过
        const val SAY_HELLO_REGISTER_SKIP = "say_hello_register_skip"

        // 标记是注册引导打招呼
        const val SAY_HELLO_REGISTER_FROM = "say_hello_register_from"
    }

    /**
     * Always adds page_from=register and the register-from flag, then adds each optional extra
     * only when it is set; for example, goMain(conversationId = "c1") adds just the conversation
     * id extra.
     */
    private fun goMain(
        all: Boolean = false,
        conversationId: String? = null,
        skip: Boolean = false
    ) {
        val intent = Intent().apply {
            setClass(requireContext(), MainActivity::class.java)
            putExtra("page_from", "register")
            putExtra(SAY_HELLO_REGISTER_FROM, true)
            if (all) {
                putExtra(SAY_HELLO_REGISTER_ALL, true)
            }
            conversationId?.let { // 要打招呼的用户
                putExtra(SAY_HELLO_REGISTER_CONVERSATION_ID, conversationId)
            }
            if (skip) {
                putExtra(SAY_HELLO_REGISTER_SKIP, skip)
            }
        }
        // If the fragment has no context at this point, no activity is started.
        context?.startActivity(intent)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_say_hello_register
    }

    private fun initView() {
        // The config section may be absent, so each field below falls back on its own.
        val registerConfig = mV3ModuleConfig?.register_after_say_hello
        mView?.findViewById<TextView>(R.id.sh_title)?.text =
            if (!isNullOrBlankLiteral(registerConfig?.title)) registerConfig?.title else "选个喜欢的女生聊聊天吧"
        mView?.findViewById<TextView>(R.id.sh_title_sub)?.text =
            if (!isNullOrBlankLiteral(registerConfig?.subtitle)) registerConfig?.subtitle else "她们此时都在线哦"
        // A missing flag counts as false; INVISIBLE hides the button but keeps its layout space.
        val isShowJump = registerConfig?.is_show_jump_button ?: false
        mView?.findViewById<TextView>(R.id.btn_skip)?.visibility =
            if (isShowJump) View.VISIBLE else View.INVISIBLE
    }

    private fun initListener() {
        // The lambda is empty, so back presses sent to this listener take no action.
        setOnBackListener {
            // 注册路由 不能返回
        }
        mView?.findViewById<TextView>(R.id.btn_skip)?.setOnClickListener {
            // 跳过 回首页
            goMain(skip = true)

            // 神策
            SensorsTracker.instance.trackViewWithTitle("注册打招呼", "跳过")
        }
        // Each member view sends the full id list plus its own id; the size check keeps a tap on a
        // member view without loaded data from indexing past the list, e.g. with two members,
        // member 3 does nothing.
        mView?.findViewById<SayHelloRegisterItemView>(R.id.layout_member1)?.setOnClickListener {
            if (ids.size > 0) {
                mPresenter?.sayHello(ids, ids[0])
            }
        }
        mView?.findViewById<SayHelloRegisterItemView>(R.id.layout_member2)?.setOnClickListener {
            if (ids.size > 1) {
                mPresenter?.sayHello(ids, ids[1])
            }
        }
        mView?.findViewById<SayHelloRegisterItemView>(R.id.layout_member3)?.setOnClickListener {
            if (ids.size > 2) {
                mPresenter?.sayHello(ids, ids[2])
            }
        }
        // Sends the whole id list with no single target; before the list loads, the list is empty.
        mView?.findViewById<StateTextView>(R.id.btn_like_all)?.setOnClickListener {
            mPresenter?.sayHello(ids)
        }
    }

    override fun initDataAndView() {
        mV3ModuleConfig = GlobalConfigHolder.v3ModuleConfig
        initView()
        initListener()
        mPresenter = SayHelloPresenter(this).apply {
            // 加载打招呼list
            loadSayHelloMembers()
        }
    }

    /**
     * Called once the greet-all request has run; goMain(true) sets only the "all" extra.
     */
    override fun likeAll() {
        // 打招呼回调 都喜欢
        goMain(true)
        // 神策
        SensorsTracker.instance.trackViewWithTitle("注册打招呼", "都喜欢")
    }

    /**
     * The conversation id is passed to MainActivity, while userId is used only in the tracking
     * event.
     */
    override fun likeOne(conversationId: String?, userId: String?) {
        // 打招呼回调 单个喜欢
        goMain(conversationId = conversationId)
        // 埋点
        SensorsTracker.instance.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build()
                .mutual_click_type("like")
                .mutual_object_type("member")
                .mutual_object_ID(userId)
                .element_content("打招呼")
                .title("注册打招呼")
        )
    }

    /**
     * A null or empty result skips the screen and opens MainActivity with no result extras.
     */
    override fun loadSayHelloList(list: ArrayList<SayHelloMemberBean>?) {
        // 刷新list
        if (list.isNullOrEmpty()) {
            // 没数据 回首页
            goMain()
        } else {
            // Cleared first so that a repeated callback replaces the ids instead of appending to
            // them.
            ids.clear()
            list.forEachIndexed { index: Int, sayHelloMemberBean: SayHelloMemberBean ->
                val bean = sayHelloMemberBean
                ids.add(bean.user_id ?: "")

                // Only indices 0 to 2 have a view; later entries stay in ids and are still sent by
                // "like all".
                when (index) {
                    // 头部显示不同的用户view
                    0 -> {
                        mView?.findViewById<SayHelloRegisterItemView>(R.id.layout_member1)?.isVisible =
                            true
                        mView?.findViewById<SayHelloRegisterItemView>(R.id.layout_member1)
                            ?.setData(bean)
                    }
                    1 -> {
                        mView?.findViewById<SayHelloRegisterItemView>(R.id.layout_member2)?.isVisible =
                            true
                        mView?.findViewById<SayHelloRegisterItemView>(R.id.layout_member2)
                            ?.setData(bean)
                    }
                    2 -> {
                        mView?.findViewById<SayHelloRegisterItemView>(R.id.layout_member3)?.isVisible =
                            true
                        mView?.findViewById<SayHelloRegisterItemView>(R.id.layout_member3)
                            ?.setData(bean)
                    }
                }
            }
        }
    }

    /**
     * Logged on every resume, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        // 页面pv
        SensorsTracker.instance.trackPage("注册打招呼")
    }
}
