/*
 * Shows the member's avatar as a circle with a state label, and lets the host react to taps and
 * start an upload. initView inflates the layout and forwards taps on the avatar image to the
 * listener set through setOnViewClickListener. setView stores the member and picks one of three
 * looks from avatar_url and avatar_status. selectImageWithUpload later reads that stored member to
 * block uploads while an avatar is under review.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.util5.ImageLoader
import app.common2.ToastUtil
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.UploadAvatarActivity
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.picture_viewer.SendPhotoActivity
import com.daltavia.core.uikit.view.stateview.StateTextView
import me.daltavia.R.id

class AvatarView : RelativeLayout {

    private var mView: View? = null
    private var member: V2Member? = null
    /**
     * Receives avatar taps. If it is null, a tap is only tracked.
     */
    private var mOnViewClickListener: OnViewClickListener? = null

    /**
     * Status codes with the same numeric values as avatar_status. setView and
     * selectImageWithUpload compare against the literals 0 to 3 directly.
     */
    companion object {
        /**
         * 审核通过
         */
        const val STATE_PASS = 0

        /**
         * 等待审核中
         */
        const val STATE_CHECKING = 1

        /**
         * 默认头像
         */
        const val STATE_DEFAULT = 2

        /**
         * 审核失败
         */
        const val STATE_REFUSE = 3
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    fun setOnViewClickListener(viewClickListener: OnViewClickListener?) {
        this.mOnViewClickListener = viewClickListener
    }

    private fun initView() {
        // Each constructor calls this once. The tap handler notifies the listener first and tracks
        // the click after.
        mView = inflate(context, R.layout.view_avatar, this)
        mView?.findViewById<ImageView>(me.daltavia.R.id.iv_avatar)?.setOnClickListener(OnClickListener { v ->
            mOnViewClickListener?.onViewClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
    }

    private fun isValidImage(member: V2Member?): Boolean {
        return if (member != null && member.avatar_status == 0 && member.avatar_url?.contains("/default/") == false) {
            true
        } else member != null && member.avatar_status == 1
    }

    /**
     * A null member returns at once and leaves the previous image, label and visibility untouched.
     */
    fun setView(member: V2Member?) {
        if (member == null) {
            return
        }
        this.member = member
        //头像
        if (!StringUtils.isEmptyString(member.avatar_url)) {
            // When a URL is present, status 0 hides the label and loads the URL as a circle.
            // Status 1 loads it too but labels it 审核中. Other statuses skip this block.
            if (member.avatar_status == 0) {
                // 头像审核通过
                mView?.findViewById<StateTextView>(me.daltavia.R.id.tv_state)?.visibility = GONE
                ImageLoader.getInstance()
                    .loadCircleNoContext(
                        mView?.findViewById(me.daltavia.R.id.iv_avatar),
                        member.avatar_url,
                        R.drawable.daltavia_img_avatar_bg
                    )
            } else if (member.avatar_status == 1) {
                //待审核
                mView?.findViewById<StateTextView>(me.daltavia.R.id.tv_state)?.setVisibility(VISIBLE)
                mView?.findViewById<StateTextView>(me.daltavia.R.id.tv_state)?.setText("审核中")
                ImageLoader.getInstance()
                    .loadCircleNoContext(
                        mView?.findViewById(me.daltavia.R.id.iv_avatar),
                        member.avatar_url,
                        R.drawable.daltavia_img_avatar_bg
                    )
            }
        }

        // 暂无头像||头像图片 不合格&审核失败
        if (StringUtils.isEmptyString(member.avatar_url) || member.avatar_status == 2 || member.avatar_status == 3) {
            // Reached for an empty URL or for status 2 or 3. These cases never overlap the
            // branches above, so only one look applies. The image becomes a default drawable
            // picked by isMale.
            mView?.findViewById<StateTextView>(me.daltavia.R.id.tv_state)?.setVisibility(VISIBLE)
            mView?.findViewById<StateTextView>(me.daltavia.R.id.tv_state)?.setText("上传头像")
            ImageLoader.getInstance()
                .loadAvatarResource(
                    context,
                    mView?.findViewById<ImageView>(me.daltavia.R.id.iv_avatar),
                    if (member.isMale) R.drawable.ic_edit_man_avatar_default else R.drawable.ic_edit_woman_avatar_default
                )
        }
        // The view is made visible only after a non-null member has been bound.
        setVisibility(VISIBLE)
    }

    /**
     * While the bound avatar is pending (status 1), the upload is refused with a toast. If setView
     * was never called, the member is null and the upload goes ahead. Type 0 opens
     * UploadAvatarActivity with is_me set to true, and any other value opens SendPhotoActivity
     * titled 上传照片.
     */
    fun selectImageWithUpload(type: Int) {
        if (member != null && member!!.avatar_status == 1) {
            ToastUtil.showResId(R.string.avatar_checking)
        } else {
            val intent = Intent()
            if (type == 0) {
                intent.setClass(context, UploadAvatarActivity::class.java)
                intent.putExtra("is_me", true)
            } else {
                intent.setClass(context, SendPhotoActivity::class.java)
                intent.putExtra("title", "上传照片")
            }
            context?.startActivity(intent)
        }
    }

    /**
     * 监听器
     */
    interface OnViewClickListener {
        fun onViewClick()
    }

}
