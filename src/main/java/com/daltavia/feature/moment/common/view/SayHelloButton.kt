/*
 * A FrameLayout holding one image button that either opens an existing conversation or starts a
 * say-hello to a moment's author. Callers feed it state through setView, which picks the image and
 * the visibility. A click goes to navigation, to a SayHelloClickEvent on the EventBus, or straight
 * to the presenter. The presenter answers through notifyButtonWithChanged, which fires the
 * caller's callback and broadcasts a SayHelloResultEvent. Each attached button receives that
 * event, switches to send-message mode when the member matches, or repeats the request when its
 * own click stamp, moment and position match.
 */
package com.daltavia.feature.moment.common.view

import app.account.AccountCache
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.feature.moment.common.R
import com.daltavia.feature.moment.common.bean.SayHelloResponse
import com.daltavia.feature.moment.common.databinding.SayHelloButtonBinding
import event.SayHelloClickEvent
import event.SayHelloResultEvent
import app.eventbus.EventBusHelper
import app.logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sayhello2.SayHelloPresenter
import moment.sayhello.SayHelloRepository
import router.Router
import app.sayhello.SayHelloApi as ISayHelloPresenter
import app.sayhello.SayHelloCallback
import text.isNullOrBlankLiteral

class SayHelloButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle), SayHelloCallback {

    private val TAG = SayHelloButton::class.java.simpleName

    private var mBinding: SayHelloButtonBinding? = null
    /**
     * Read once at construction; mIsSelfMoment compares the shown member against it.
     */
    private val mCurrentMember = AccountCache.getStore().getMemberAs(BaseMemberBean::class.java)
    /**
     * The presenter gets this view as its SayHelloCallback, so results return through
     * notifyButtonWithChanged.
     */
    private val mPresenter: ISayHelloPresenter = SayHelloPresenter(this, SayHelloRepository())

    private var mCallback: ((memberId: String?, conversationId: String?, position: Int) -> Unit)? =
        null
    private var mConversationId: String? = null
    private var mMember: BaseMemberBean? = null
    private var mMomentId: String? = null
    private var mPosition = -1
    /**
     * Stays -1 until a B-path click stamps it, and a SayHelloResultEvent carrying the same
     * sayHelloTime is then treated as this button's own.
     */
    private var mSayHelloEventTime = -1L

    /**
     * True only for a conversation id that is neither blank by isNullOrBlankLiteral nor "0", so
     * "0" still shows the say-hello image.
     */
    private val mIsSendMsg: Boolean
        get() = !mConversationId.isNullOrBlankLiteral() && mConversationId != "0"

    /**
     * False when the shown member has no id, so a member without an id never counts as self.
     */
    private val mIsSelfMoment: Boolean
        get() = mMember?.id != null && mMember?.id == mCurrentMember?.id

    /**
     * Decides visibility both in initView and in setView.
     */
    val mInABGroup: Boolean
        get() = (mPresenter.checkABGroup(group = "") || mPresenter.checkABGroup(group = ""))

    init {
        // Inflated straight into this layout, then hidden at once when outside the group, before
        // any setView call.
        mBinding = SayHelloButtonBinding.inflate(LayoutInflater.from(context), this, true)
        initView()
        initListener()
    }

    private fun handleClickSayHelloWithB() {
        Logger2.error(TAG, "handleClickSayHelloWithB ::")
        // Stored before posting so a later result event with this same time can be matched in
        // receiveEventMomentSayHelloApi.
        mSayHelloEventTime = System.currentTimeMillis()
        val event = SayHelloClickEvent(
            mMomentId,
            mMember?.id,
            mConversationId,
            mPosition,
            mMember?.avatar_url,
            mMember?.sex ?: 0,
            mSayHelloEventTime,
        )
        // Only posts the click; no request is made from this method.
        EventBusHelper.post(event)
    }

    private fun handleClickSayHelloWithC() {
        Logger2.error(TAG, "handleClickSayHelloWithC ::")
        // Returns without a request when the member has no id.
        mPresenter.postSayHello(mMember?.id ?: return, source = "2", force = true)
    }

    private fun handleClickSendMsg() {
        // Reached only when mIsSendMsg holds, so the conversation id passed is never blank or "0".
        Router.navigate("/message/conversation", "conversation_id" to mConversationId)
    }

    //region：初始化
    private fun initListener() {
        // NoDoubleClickListener filters rapid repeat taps; an open conversation takes precedence
        // over both group checks.
        setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                if (mIsSendMsg) {
                    handleClickSendMsg()
                } else if (mPresenter.checkABGroup(group = "")) {
                    handleClickSayHelloWithB()
                } else if (mPresenter.checkABGroup(group = "")) {
                    handleClickSayHelloWithC()
                }
            }
        })
    }

    private fun initView() {
        visibility = if (mInABGroup) VISIBLE else GONE
    }
    //endregion

    override fun notifyButtonWithChanged(response: SayHelloResponse?, shouldNavigate: Boolean) {
        // A null response fires neither the callback nor the event.
        if (response == null) {
            return
        }
        // The callback runs even when the returned conversation id is blank or "0".
        mCallback?.invoke(mMember?.id, response.conversation_id, mPosition)
        // Same test as mIsSendMsg, applied to the returned id.
        if (!response.conversation_id.isNullOrBlankLiteral() && response.conversation_id != "0") {
            if (shouldNavigate) {
                Router.navigate(
                    "/message/conversation",
                    "conversation_id" to response.conversation_id,
                )
            }
            // Every attached button, this one included, receives this and switches to send-message
            // mode for the same member.
            EventBusHelper.post(SayHelloResultEvent(memberId = mMember?.id, conversationId = response.conversation_id))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscription follows window attachment, so a detached button stops receiving result
        // events.
        EventBusHelper.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventMomentSayHelloApi(event: SayHelloResultEvent) {
        Logger2.error(
            TAG,
            "receiveEventMomentSayHelloApi :: momentId = ${event.momentId}, mMomentId = $mMomentId" +
                    ", position = ${event.position}, mPosition = $mPosition, memberId = ${event.memberId}" +
                    ", mMemberId = ${mMember?.id}, sayHelloTime = ${event.sayHelloTime}" +
                    ", mSayHelloEventTime = $mSayHelloEventTime, conversationId = ${event.conversationId}",
        )
        // A usable conversation for the same member updates every button showing that member,
        // whatever its moment or position; the second branch needs mPosition >= 0, so a button
        // left at -1 ignores timestamp matches.
        if (!event.conversationId.isNullOrBlankLiteral() && event.conversationId != "0" && event.memberId == mMember?.id) {
            setView(mMomentId, mMember, event.conversationId, mPosition)
        } else if (mSayHelloEventTime == event.sayHelloTime
            && mMomentId == event.momentId
            && mPosition >= 0
            && event.position == mPosition
        ) {
            // Repeats the request without a source or force argument; returns silently when the
            // member has no id.
            mPresenter.postSayHello(mMember?.id ?: return)
        }
    }

    /**
     * 设置打招呼结果回调
     */
    fun setSayHelloButtonCallback(callback: (memberId: String?, conversationId: String?, position: Int) -> Unit): SayHelloButton {
        // Returns this so it can be chained with setView.
        mCallback = callback
        return this
    }

    fun setView(
        mMomentId: String?,
        mMember: BaseMemberBean?,
        mConversationId: String?,
        mPosition: Int,
    ): SayHelloButton {
        // Fields are set first because mIsSendMsg and mIsSelfMoment are computed from them below.
        this.mMomentId = mMomentId
        this.mMember = mMember
        this.mConversationId = mConversationId
        this.mPosition = mPosition

        Logger2.error(TAG, "setView :: mIsSendMsg = $mIsSendMsg")

        mBinding?.sayHelloBt?.setImageResource(
            if (mIsSendMsg) {
                R.mipmap.img_button_send_msg
            } else {
                R.mipmap.img_button_say_hello
            },
        )
        // Overrides the visibility from initView: hidden for the user's own moment or outside the
        // group, shown otherwise.
        visibility = if (mIsSelfMoment || !mInABGroup) View.GONE else View.VISIBLE
        return this
    }
}
