/*
 * A bottom share dialog with three targets: an in-app friend invite list, a chat session and a
 * timeline. The constructor's init block stores the arguments. The base dialog's initDataAndView
 * then calls the private init(), which sets row visibility and click handlers, and setUiBeforShow
 * sets position, size and background. Both external share paths change the caller's
 * ShareFriendsData in place, rewriting image_url through getImageUrlWithCircle and setting
 * share_scene, so the caller sees those changes afterwards. Every row dismisses the dialog whether
 * or not anything was shared.
 */
package com.daltavia.ui.share

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.ImageUrlUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.live.group.InviteFriendListActivity
import com.daltavia.ui.share.bean.ShareFriendsData
import app.common3.DeviceUtils
import sharefriends.ShareFriendsHelper

class ShareBottomDialog(mContext: Context, shareFriendsData: ShareFriendsData?, shareScene: ShareFriendsHelper.ShareScene, roomId: String?) : BaseDialog(mContext) {
    val mContext: Context
    private val shareFriendsData: ShareFriendsData?
    private val shareScene: ShareFriendsHelper.ShareScene
    val roomId: String?

    private fun init() {
        // The friend row is always shown. The other two rows appear only when shouldHideWechat
        // returns false.
        findViewById<LinearLayout>(me.daltavia.R.id.ll_my_friend).visibility = View.VISIBLE
        if (!DeviceUtils.shouldHideWechat()) {
            findViewById<LinearLayout>(me.daltavia.R.id.ll_my_wechat).visibility = View.VISIBLE
            findViewById<LinearLayout>(me.daltavia.R.id.ll_my_circle).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(me.daltavia.R.id.ll_my_friend).setOnClickListener {
            // The invite screen opens only when the context is still usable and roomId is
            // non-empty. Otherwise the tap just closes the dialog.
            if (ActivityUtils.isValidContext(mContext)) {
                if (!TextUtils.isEmpty(roomId)) {
                    val intent = Intent(mContext, InviteFriendListActivity::class.java)
                    intent.putExtra("small_team_id", roomId)
                    mContext.startActivity(intent)
                }
            }
            dismiss()
        }
        findViewById<LinearLayout>(me.daltavia.R.id.ll_my_circle).setOnClickListener {
            if (shareFriendsData != null) {
                // The circle row uses the same image rewrite but sets the TIMELINE scene and keeps
                // any existing mini_program_path.
                shareFriendsData!!.image_url = ImageUrlUtils.getImageUrlWithCircle(shareFriendsData!!.image_url)
                shareFriendsData!!.share_scene = ShareFriendsData.ShareScene.TIMELINE
                val helper = ShareFriendsHelper(mContext)
                helper.handlePathShareScene(shareScene)
                helper.shareModularDataFromDialog(shareFriendsData)
            }
            dismiss()
        }
        findViewById<LinearLayout>(me.daltavia.R.id.ll_my_wechat).setOnClickListener {
            if (shareFriendsData != null) {
                shareFriendsData!!.image_url = ImageUrlUtils.getImageUrlWithCircle(shareFriendsData!!.image_url)
                shareFriendsData!!.share_scene = ShareFriendsData.ShareScene.SESSION
                val helper = ShareFriendsHelper(mContext)
                helper.handlePathShareScene(shareScene)
                // Only mini-program shares get a new path, and it replaces any path the caller
                // set.
                if (shareFriendsData!!.share_type === ShareFriendsData.ShareType.MINI_PROGRAM) {
                    val member = ExtCurrentMember.mine(context)
                    // The room path carries id, inviter id, invite code, channel and scene, for
                    // example "/pages/small-team/room?id=42&from=...". It is UTF-8 encoded and
                    // Base64 encoded with NO_WRAP, so no line breaks end up in the sharePath query
                    // value.
                    shareFriendsData!!.mini_program_path = ("/pages/index/index?sharePath="
                            + Base64.encodeToString(("/pages/small-team/room?id="
                            + roomId
                            + "&from="
                            + member.id
                            + "&inviteCode="
                            + member.invite_code
                            + "&shareType="
                            + ShareFriendsHelper.ShareChannel.APP_TO_MINI.getValue()
                            + "&shareScene="
                            + ShareFriendsHelper.ShareScene.SYRIVEL.getValue()).toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
                }
                helper.shareModularDataFromDialog(shareFriendsData)
            }
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.daltavia_dialog_share_bottom
    }

    /**
     * All view setup runs in init() after the base dialog has set its layout.
     */
    override fun initDataAndView() {
        init()
    }

    override fun setUiBeforShow() {
        setLocation(1)
        setDialogSize(1.0, 0.0)
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.daltavia_text_gray_color_5))
    }

    /**
     * This runs in the constructor and fills the fields that init() and the click handlers read
     * later.
     */
    init {
        this.mContext = mContext
        this.shareFriendsData = shareFriendsData
        this.shareScene = shareScene
        this.roomId = roomId
    }
}
