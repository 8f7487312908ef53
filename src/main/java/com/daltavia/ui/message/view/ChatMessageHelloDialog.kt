/*
 * Shows a full-screen dialog with two tabs, one for hot chat topics and one for editing the user's
 * greeting, built through a TabLayoutManager inside onCreateView. When each tab's fragment is
 * first created, a forwarder is attached to it so a topic picked in either tab reaches
 * onHotAndHelloTopicLister. Touch handling hides the soft keyboard and dismisses the dialog on a
 * root tap. After a delay posted on mHandler, a keyboard watcher lifts the content panel and
 * passes layout sizes to the greeting editor. onDestroy clears that pending post, and each tab
 * switch logs a popup exposure event.
 */
package com.daltavia.ui.message.view

import android.animation.ObjectAnimator
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.analytics2.SensorsTracker
import app.util5.KeyboardLayoutWatcher
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.fragment.ChatTopicFragment
import com.daltavia.ui.message.fragment.EditChatTopicFragment
import com.daltavia.view.tablayout.TabLayoutManager

class ChatMessageHelloDialog(private var hotTopic: Boolean = false) : DialogFragment() {

    private var currentMember: CurrentMember? = null
    private var chatTopicFragment: ChatTopicFragment? = null
    private var mTabLayoutManager: TabLayoutManager? = null
    /**
     * Created with the looper of the thread that builds the dialog; onDestroy removes everything
     * posted here, including the delayed keyboard attach.
     */
    var mHandler = Handler()

    /**
     * Stays null until the greeting tab's fragment is first created, so keyboard layout changes
     * before that are dropped.
     */
    internal var editChatTopicFragment: EditChatTopicFragment? = null

    private val mMyTopicTitle = "热聊话题"
    private val mMyHelloTitle = "我的招呼"

    /**
     * Both positions stay -1 until initView looks them up, and initFragment compares each new
     * fragment's position against them.
     */
    private var mMyTopicPosition = -1
    private var mHelloPosition = -1

    var onHotAndHelloTopicLister: OnHotAndHelloTopicListener? = null
    private var mView: View? = null

    interface OnHotAndHelloTopicListener {
        fun onTopicSelected(topic: String?)
    }

    /**
     * Builds the view only once: it returns true on the first call and false if mView already
     * exists, leaving all state untouched.
     */
    private fun initView(parent: ViewGroup?): Boolean {

        currentMember = ExtCurrentMember.mine(context)

        if (mView == null) {
            mView = View.inflate(context, R.layout.dialog_chat_message_hello_item, parent)

            mTabLayoutManager = TabLayoutManager(requireContext())

            mTabLayoutManager?.addItemTitle(mMyTopicTitle)
            mTabLayoutManager?.addItemFragment(ChatTopicFragment::class.java)

            mTabLayoutManager?.addItemTitle(mMyHelloTitle)
            mTabLayoutManager?.addItemFragment(EditChatTopicFragment::class.java)

            mMyTopicPosition = mTabLayoutManager?.getTitlePosition(mMyTopicTitle) ?: -1
            mHelloPosition = mTabLayoutManager?.getTitlePosition(mMyHelloTitle) ?: -1


            mTabLayoutManager?.setTabLayoutMode("spread")
            mTabLayoutManager?.setTabSize(14f, 18f)
            mTabLayoutManager?.setOffscreenPageLimit(2)
            mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
                override fun initFragment(fragment: Fragment?, position: Int) {
                    //这里是每一个fragment最开始创建时给fragment设置监听
                    if (position == mMyTopicPosition) {
                        //创建和监听热话题
                        chatTopicFragment = fragment as ChatTopicFragment
                        // The cast assumes the fragment at this position is the class registered
                        // for that title.
                        chatTopicFragment?.onHotTopicLister = HotTopicForwarder(this@ChatMessageHelloDialog)
                    } else if (position == mHelloPosition) {
                        //编辑我的招呼
                        editChatTopicFragment = fragment as EditChatTopicFragment
                        editChatTopicFragment?.onHotTopicLister = HelloTopicForwarder(this@ChatMessageHelloDialog)
                    }
                }

                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        var watcher = KeyboardLayoutWatcher()
                        watcher.hideKeyboard(mView?.findViewById(me.daltavia.R.id.rl_root))
                        trackEvent("热聊话题")
                    } else {
                        trackEvent("我的招呼")
                    }
                }
            })
            mTabLayoutManager?.setView(childFragmentManager, mView?.findViewById(me.daltavia.R.id.chat_viewPage), mView?.findViewById(me.daltavia.R.id.chat_tabLayout))

            // A null member makes the first test false, so it falls to hotTopic. Examples:
            // hotTopic true opens tab 0; hotTopic false with no edited greeting opens tab 1;
            // otherwise no tab is chosen here.
            if (currentMember?.hasEditSayHi() == false && !hotTopic) {
                mTabLayoutManager?.setCurrentItem(1)
            } else if (hotTopic) {
                mTabLayoutManager?.setCurrentItem(0)
            }
            return true
        }
        return false
    }


    private fun initLister() {
        // Tapping the outer root both hides the keyboard and closes the dialog.
        KeyboardLayoutWatcher().hideKeyboard(mView?.findViewById(me.daltavia.R.id.rl_root))
        mView?.findViewById<RelativeLayout>(me.daltavia.R.id.rl_root)?.setOnClickListener {
            KeyboardLayoutWatcher().hideKeyboard(mView?.findViewById(me.daltavia.R.id.rl_root))
            dismiss()
        }
        mView?.findViewById<LinearLayout>(me.daltavia.R.id.ll_root)?.let { llRoot ->
            mHandler.postDelayed({
                KeyboardLayoutWatcher().attach(llRoot, KeyboardListener(this, llRoot))
            }, 500)
        }
    }

    class KeyboardListener(private val dialog: ChatMessageHelloDialog, private val layout: LinearLayout) : KeyboardLayoutWatcher.KeyboardHeightListener {
        private var liftAnimator: ObjectAnimator? = null

        //监听软键盘弹出，弹出时上移键盘高度的2/3，收起时复位
        override fun onKeyboardVisibilityChanged(visible: Boolean, rootHeight: Int, keyboardHeight: Int) {
            if (visible) {
                // Lifts the panel by two thirds of the keyboard height. For example, a 900 px
                // keyboard animates translationY from 0 to -600 over 200 ms.
                val objectAnimator = ObjectAnimator.ofFloat(layout, "translationY", 0f, -(keyboardHeight.toFloat() * 2 / 3))
                objectAnimator.duration = 200
                objectAnimator.start()
                liftAnimator = objectAnimator

            } else {
                // Cancelling first keeps a running lift from overwriting the reset to 0.
                liftAnimator?.cancel()
                layout.translationY = 0f
            }
        }

        //软键盘布局变化时给编辑话题页面传值
        override fun onKeyboardLayoutChanged(visible: Boolean, rootHeight: Int, keyboardHeight: Int, layoutHeight: Int) {
            super.onKeyboardLayoutChanged(visible, rootHeight, keyboardHeight, layoutHeight)
            dialog.editChatTopicFragment?.setInputChanged(visible, rootHeight, keyboardHeight, layoutHeight)

        }
    }

    /**
     * HotTopicForwarder and HelloTopicForwarder both send to the same dialog listener, so the
     * receiver cannot tell which tab the topic came from; with no listener set, the topic is
     * dropped.
     */
    class HotTopicForwarder(private val dialog: ChatMessageHelloDialog) : ChatTopicFragment.OnHotTopicListener {

        override fun onTopicSelected(topic: String?) {
            dialog.onHotAndHelloTopicLister?.onTopicSelected(topic)
        }
    }

    class HelloTopicForwarder(private val dialog: ChatMessageHelloDialog) : EditChatTopicFragment.HotTopicListener {

        override fun onTopicSelected(topic: String?) {
            dialog.onHotAndHelloTopicLister?.onTopicSelected(topic)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style is set in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return super.onCreateDialog(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initView(container)
        initLister()
        return mView
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }


    override fun onStart() {
        super.onStart()
        // Dim and outside-touch settings are applied in onStart, when the dialog window exists.
        // Writing the attributes back makes the changed dim amount take effect.
        val dialogWindow = dialog?.window
        val lp = dialogWindow?.attributes
        lp?.dimAmount = 0.3f
        dialog?.setCanceledOnTouchOutside(false)
        dialogWindow?.let { lp?.let { dialogWindow.attributes = it } }
    }

    /**
     * Logs a centered popup exposure whose type is the selected tab's title, along with the
     * tracker's current refer event and page name.
     */
    private fun trackEvent(value: String? = null) {
        SensorsTracker.run {
            trackSensorsEvent(
                "common_popup_expose",
                SensorsModel.build()
                    .common_popup_position("center")
                    .common_popup_type(value)
                    .common_popup_expose_refer_event(currentReferEvent)
                    .title(currentPageName)
            )
        }
    }
}
