/*
 * Shows a floating bar that offers a friend request or super like in a conversation. The view
 * stays hidden until showView gets a status that allows super like or follow. showView then
 * inflates the layout once, sets the description, and asks the API for the friend-card count to
 * label the button. It also wires the button click. A click either opens a FriendCardDialog, when
 * configuration enables the modal and the current member is not VIP, or calls the stored
 * SuperLikeListener directly. The dialog's positive button calls that same listener field. Rose
 * prices come from stored configuration and fall back to 20 when none exists.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.StringUtils
import app.web.url.H5UrlConfig
import app.util5.AppNavigator
import com.daltavia.utils.LogUtils
import app.common.utils.SpUtils
import api.ApiManager
import cn.iyidui.R
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.message.bean.v2.FriendCard
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.FriendCardDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SuperLikeFloatView : RelativeLayout {
    /**
     * Both constructors start the view hidden until showView decides to show it.
     */
    constructor(context: Context) : super(context) {
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = View.GONE
    }

    private val TAG = SuperLikeFloatView::class.java.simpleName
    /**
     * This stays null until initView runs, so lookups through it, including getSuperLikeButton,
     * give null before the first visible showView.
     */
    private var view: View? = null
    private var listener: SuperLikeListener? = null
    /**
     * The dialog is created on first use and reused after that.
     */
    private var friendCardDialog: FriendCardDialog? = null

    /**
     * The null check means repeated showView calls do not inflate and attach the layout a second
     * time.
     */
    private fun initView() {
        if (view == null) {
            view = inflate(context, R.layout.super_like_float_view, this)
        }
    }

    /**
     * A positive count shows "好友卡" at 12sp bold. Otherwise the label is the rose price at 10sp
     * with the typeface cleared. For example, with no configuration the label reads "20玫瑰".
     */
    private fun setButtonDescText(friendCardCount: Int) {
        LogUtils.d(TAG, "setButtonDescText :: friendCardCount = $friendCardCount")

        if (friendCardCount > 0) {
            view?.findViewById<TextView>(R.id.tv_friend_request_button_desc)?.text = "好友卡"
            view?.findViewById<TextView>(R.id.tv_friend_request_button_desc)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            view?.findViewById<TextView>(R.id.tv_friend_request_button_desc)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            val desc = "${SpUtils.getConfiguration(context)?.friend_request_rose_count
                    ?: 20}玫瑰"
            view?.findViewById<TextView>(R.id.tv_friend_request_button_desc)?.text = desc
            view?.findViewById<TextView>(R.id.tv_friend_request_button_desc)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            view?.findViewById<TextView>(R.id.tv_friend_request_button_desc)?.typeface = null
        }
    }

    private fun showLabel(friendCardCount: Int) {
        LogUtils.d(TAG, "showLabel :: friendCardCount = $friendCardCount")

        // With a configured count of 30 and no cards, this becomes "（30玫瑰/次）" and is formatted
        // into the description string. Any positive card count replaces it with "".
        var roseInfo = "（${SpUtils.getConfiguration(context)?.friend_request_rose_count
                ?: 20}玫瑰/次）"

        if (friendCardCount > 0) {
            roseInfo = ""
        }

        view?.findViewById<TextView>(R.id.tv_super_like_desc)?.text = context.getString(R.string.conversation_super_like_desc, roseInfo)
    }

    /**
     * Show view.
     *
     * @param socialStatus    the social status
     * @param superLikeListener   the super like listener
     */
    fun showView(socialStatus: RelationshipStatus?, superLikeListener: SuperLikeListener?) {
        // The listener is kept in a field so the dialog callback, created once, always reaches the
        // one from the latest showView call.
        this@SuperLikeFloatView.listener = superLikeListener
        // Either flag is enough to show the bar. A null status fails both checks and hides it.
        if (socialStatus?.showSuperLike() == true || socialStatus?.showFollow() == true) {
            LogUtils.d(TAG, "showView :: VISIBLE")

            initView()

            /*优先使用新配置*/
            var describe = context.getString(R.string.conversation_top_friend_invite)
            val config = SpUtils.getConfiguration(context)
            // A non-empty configured description replaces the default string resource.
            if (!StringUtils.isEmpty(config?.friend_request_desc)) {
                describe = config!!.friend_request_desc!!
            }
            view?.findViewById<TextView>(R.id.tv_super_like_desc)?.text = describe

            // The call is asynchronous. A missing body gives count 0, and so does a network
            // failure, so the button then shows the rose price instead of the friend-card label.
            ApiManager.getInstance().getFriendCards().enqueue(object : Callback<FriendCard> {
                override fun onResponse(call: Call<FriendCard>, response: Response<FriendCard>?) {
                    val friendCard = response?.body()
                    val count = friendCard?.count ?: 0
                    setButtonDescText(count)
                }

                override fun onFailure(call: Call<FriendCard>, throwable: Throwable) {
                    setButtonDescText(0)
                }
            })

            // Each showView call sets a new click listener, replacing the previous one.
            view?.findViewById<LinearLayout>(R.id.ll_friend_request_button_parent)?.setOnClickListener {
                val configuration = SpUtils.getConfiguration(context)
                val member = ExtCurrentMember.mine(context)
                // The dialog opens only when configuration exists, show_modal is true, and a
                // current member exists who is not VIP. Every other case calls the listener
                // directly. The click is tracked in both cases.
                if (configuration != null && configuration.show_modal && member != null && !member.is_vip) {
                    showFriendCardDialog()
                } else {
                    superLikeListener?.onSuperLikeAction()
                }
                SensorsTracker.trackClick("私信详情", "超级喜欢")
            }
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
            LogUtils.d(TAG, "showView :: GONE")
        }
    }

    private fun showFriendCardDialog() {
        if (friendCardDialog == null) {
            friendCardDialog = FriendCardDialog(context, object : FriendCardDialog.Callback {
                override fun onNegativeBtnClick(dialog: FriendCardDialog) {
                    // The negative button opens the VIP center page in the web view with
                    // is_new_halfVip=3 appended to its URL.
                    val intent = Intent(context, DetailWebViewActivity::class.java)
                    intent.putExtra("url", AppNavigator.appendUrlParam(H5UrlConfig.vipCenterUrl, "is_new_halfVip", "3"))
                    context.startActivity(intent)
                }

                override fun onPositiveBtnClick(dialog: FriendCardDialog) {
                    listener?.onSuperLikeAction()
                }
            })
        }
        friendCardDialog?.apply {
            // Calling show only when the dialog is not already showing avoids showing it twice on
            // repeated taps.
            if (!isShowing) {
                show()
            }
        }
    }

    /**
     * The interface Super like listener.
     */
    interface SuperLikeListener {
        /**
         * On super like action.
         */
        fun onSuperLikeAction()
    }

    /**
     * Returns null until showView has inflated the layout.
     */
    fun getSuperLikeButton(): LinearLayout? {
        return view?.findViewById(R.id.ll_friend_request_button_parent)
    }
}
