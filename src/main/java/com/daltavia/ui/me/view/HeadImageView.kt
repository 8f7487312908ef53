/*
 * A custom RelativeLayout that inflates a head-image layout into itself and fills it from a
 * V2Member: a circular avatar, review and upload overlays, a sex badge, a wreath decoration, and
 * click routing. Each constructor inflates the layout, so setView can run right after
 * construction. setView stores the member, and selectImageWithUpload later reads it to refuse
 * uploads while avatar_status is 1. Avatar taps either open ImageViewerActivity or start the
 * upload flow, writing the "is_me" preference flag first. Wreath clicks go to the listener passed
 * to setView, and change-avatar clicks go to the listener set through
 * setClickChangeAvatarListener.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.analytics2.SensorsTracker
import app.common2.ToastUtil
import app.util5.ImageLoader
import app.util5.PrefUtils
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.UploadAvatarActivity
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.picture_viewer.ImageViewerActivity
import com.daltavia.ui.picture_viewer.SendPhotoActivity
import com.daltavia.view.common.LiveVideoSvgView
import me.daltavia.R.id

class HeadImageView : RelativeLayout {
    /**
     * Only called from the tv_change_avatar click handler, which setView wires up only on
     * non-details pages when isValidImage holds.
     */
    private var clickChangeAvatarListener: ClickChangeAvatarListener? = null
    /**
     * Assigned by setView and read by selectImageWithUpload; while it is null the under-review
     * check is skipped and the upload screen opens.
     */
    private var member: V2Member? = null
    /**
     * View.inflate with a non-null root attaches the layout and returns that root, so this is the
     * HeadImageView itself and every findViewById searches its own children.
     */
    var mView: View? = null
    private fun initView() {
        mView = View.inflate(context, R.layout.include_head_image, this)
    }

    /**
     * True for status 1 whatever the URL, or for status 0 with a non-null URL that lacks
     * "/default/"; e.g. status 0 with ".../default/a.png" gives false, and status 2 or 3 gives
     * false.
     */
    private fun isValidImage(member: V2Member?): Boolean {
        return (
                member != null && member.avatar_status == 0 && member.avatar_url != null && !member.avatar_url!!.contains(
                    "/default/"
                )
                ) || (member != null && member.avatar_status == 1)
    }

    /**
     * Takes a View visibility constant and applies it to both the no-image text and the dark
     * overlay together.
     */
    private fun setIsShowUpLoadImage(status: Int) {
        mView?.findViewById<TextView>(me.daltavia.R.id.tv_no_img)?.visibility = status
        mView?.findViewById<ImageView>(me.daltavia.R.id.iv_black)?.visibility = status
    }

    fun setClickChangeAvatarListener(clickChangeAvatarListener: ClickChangeAvatarListener) {
        this.clickChangeAvatarListener = clickChangeAvatarListener
    }

    /**
     * uploadType 0 opens UploadAvatarActivity with is_me=true; any other value opens
     * SendPhotoActivity with a title extra.
     */
    fun selectImageWithUpload(uploadType: Int) {
        // avatar_status 1: the avatar is still under review
        if (member != null && member!!.avatar_status == 1) {
            ToastUtil.showResId(R.string.avatar_checking)
            return
        }
        val intent = Intent()
        if (uploadType == 0) {
            intent.setClass(context, UploadAvatarActivity::class.java)
            intent.putExtra("is_me", true)
        } else {
            intent.setClass(context, SendPhotoActivity::class.java)
            intent.putExtra("title", "上传照片")
        }
        context?.startActivity(intent)
    }

    fun setView(
        v2Member: V2Member?,
        isDetailsPage: Boolean,
        call: OnWreathClickListener?
    ) {
        // A null member returns before anything changes, so views and listeners keep the state
        // from any earlier call.
        val member = v2Member ?: return
        this.member = member
        if (!StringUtils.isEmptyString(member.avatar_url)) {
            ImageLoader.getInstance().loadCircle(context, mView?.findViewById(me.daltavia.R.id.iv_head_img),
                member.avatar_url, R.drawable.daltavia_img_avatar_bg)
            // Values outside 0 to 3 leave these four views as the layout or a previous call left
            // them.
            when (member.avatar_status) {
                0 -> {
                    mView?.findViewById<ImageView>(me.daltavia.R.id.iv_change_img)?.visibility = VISIBLE
                    mView?.findViewById<TextView>(me.daltavia.R.id.tv_checking)?.visibility = GONE
                    mView?.findViewById<LinearLayout>(me.daltavia.R.id.manage_wreath_ll)?.visibility = VISIBLE
                    setIsShowUpLoadImage(GONE)
                    // This event fires on every setView call whose status is 0 or 1, not on a user
                    // action.
                    SensorsTracker.instance.trackAppEvent("佩戴花环")
                }
                1 -> {
                    mView?.findViewById<TextView>(me.daltavia.R.id.tv_checking)?.visibility = VISIBLE
                    mView?.findViewById<ImageView>(me.daltavia.R.id.iv_change_img)?.visibility = VISIBLE
                    mView?.findViewById<LinearLayout>(me.daltavia.R.id.manage_wreath_ll)?.visibility = VISIBLE
                    setIsShowUpLoadImage(GONE)
                    SensorsTracker.instance.trackAppEvent("佩戴花环")
                }
                // Statuses 2 and 3 get identical handling: the upload prompt shows and the change
                // icon, review label and wreath entry are hidden.
                2 -> {
                    setIsShowUpLoadImage(VISIBLE)
                    mView?.findViewById<ImageView>(me.daltavia.R.id.iv_change_img)?.visibility = GONE
                    mView?.findViewById<TextView>(me.daltavia.R.id.tv_checking)?.visibility = GONE
                    mView?.findViewById<LinearLayout>(me.daltavia.R.id.manage_wreath_ll)?.visibility = GONE

                }
                3 -> {
                    setIsShowUpLoadImage(VISIBLE)
                    mView?.findViewById<ImageView>(me.daltavia.R.id.iv_change_img)?.visibility = GONE
                    mView?.findViewById<TextView>(me.daltavia.R.id.tv_checking)?.visibility = GONE
                    mView?.findViewById<LinearLayout>(me.daltavia.R.id.manage_wreath_ll)?.visibility = GONE
                }
            }
        } else {
            // An empty URL skips the status branches entirely and only sets a placeholder
            // drawable.
            mView?.findViewById<ImageView>(me.daltavia.R.id.iv_head_img)?.setImageResource(R.drawable.mi_user_upload_avatar)
        }
        // Needed because the status branches are skipped when the URL is empty, so nothing else
        // shows the no-image overlay in that case.
        if (StringUtils.isEmptyString(member.avatar_url)) {
            mView?.findViewById<ImageView>(me.daltavia.R.id.iv_black)?.visibility = VISIBLE
            mView?.findViewById<TextView>(me.daltavia.R.id.tv_no_img)?.visibility = VISIBLE
        }
        visibility = VISIBLE
        // On non-details pages the change icon is hidden even when status 0 or 1 just made it
        // visible. The sex badge treats sex 0 as male and blue, and any other value as female and
        // pink.
        if (!isDetailsPage) {
            mView?.findViewById<ImageView>(me.daltavia.R.id.iv_change_img)?.visibility = GONE
            mView?.findViewById<RelativeLayout>(me.daltavia.R.id.layout_sex)?.visibility = VISIBLE
            if (member.sex == 0) {
                mView?.findViewById<ImageView>(me.daltavia.R.id.img_sex)
                    ?.setImageResource(R.drawable.daltavia_icon_sex_male)
                mView?.findViewById<RelativeLayout>(me.daltavia.R.id.layout_sex)
                    ?.setBackgroundResource(R.drawable.daltavia_shape_radius_blue)
            } else {
                mView?.findViewById<ImageView>(me.daltavia.R.id.img_sex)
                    ?.setImageResource(R.drawable.daltavia_icon_sex_female)
                mView?.findViewById<RelativeLayout>(me.daltavia.R.id.layout_sex)
                    ?.setBackgroundResource(R.drawable.daltavia_shape_radius_pink2)
            }
            // tv_change_avatar is only shown and wired here. setView never hides it.
            if (isValidImage(member)) {
                mView?.findViewById<TextView>(me.daltavia.R.id.tv_change_avatar)?.visibility = VISIBLE
                mView?.findViewById<TextView>(me.daltavia.R.id.tv_change_avatar)?.setOnClickListener { v ->
                    PrefUtils.saveBoolean("is_me", true)
                    selectImageWithUpload(0)
                    clickChangeAvatarListener?.onChangeAvatarClick()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        }
        // The decoration image is loaded round, with the default gift drawable as placeholder.
        if (!StringUtils.isEmptyString(member.brand?.decorate)) {
            mView?.findViewById<ImageView>(me.daltavia.R.id.imgRole)?.visibility = VISIBLE
            ImageLoader.getInstance().loadCircle(context, mView?.findViewById(me.daltavia.R.id.imgRole), member.brand?.decorate,
                R.drawable.daltavia_icon_default_gift)
        }
        // A non-empty svga_name means brand was non-null in the safe call above, which the !!
        // below depends on.
        if (!StringUtils.isEmptyString(member.brand?.svga_name)) {
            with(member.brand!!) {
                val path = FileUtils.getFilePath(
                    context,
                    "svga_res/$svga_name"
                )
                // If the local file under "svga_res/" is found, the animation plays in place of
                // the static role image; otherwise the static image is shown instead.
                if (!StringUtils.isEmptyString(path)) {
                    mView?.findViewById<LiveVideoSvgView>(me.daltavia.R.id.manage_svgIv)?.visibility = VISIBLE
                    mView?.findViewById<ImageView>(me.daltavia.R.id.imgRole)?.visibility = GONE
                    mView?.findViewById<LiveVideoSvgView>(me.daltavia.R.id.manage_svgIv)?.setSvg(path, false)
                    mView?.findViewById<LiveVideoSvgView>(me.daltavia.R.id.manage_svgIv)?.play()
                } else {
                    mView?.findViewById<ImageView>(me.daltavia.R.id.imgRole)?.visibility = VISIBLE
                }
            }
            // The wreath background and text depend only on svga_name, not on decorate.
            mView?.findViewById<LinearLayout>(me.daltavia.R.id.manage_wreath_ll)?.setBackgroundResource(R.drawable.head_image_have_wreath_bg)
            mView?.findViewById<TextView>(me.daltavia.R.id.manage_wreath_tv)?.text =
                context?.resources?.getString(
                    R.string.video_member_manage_no_wreath_des
                )
        } else {
            mView?.findViewById<LinearLayout>(me.daltavia.R.id.manage_wreath_ll)?.setBackgroundResource(R.drawable.head_image_wreath_bg)
            mView?.findViewById<TextView>(me.daltavia.R.id.manage_wreath_tv)?.text =
                context?.resources?.getString(
                    R.string.video_member_manage_wreath_des
                )
        }
        // A valid image with a URL opens the viewer with a one-item list at position 0. Anything
        // else starts the upload flow, e.g. status 2 with a URL.
        mView?.findViewById<ImageView>(me.daltavia.R.id.iv_head_img)?.setOnClickListener { v ->
            if (isValidImage(member) && !StringUtils.isEmptyString(member.avatar_url)) {
                val intent = Intent(context, ImageViewerActivity::class.java)
                val list = ArrayList<String>()
                list.add(if (member.avatar_url == null) "" else member.avatar_url!!)
                intent.putStringArrayListExtra("imgList", list)
                intent.putExtra("position", 0)
                context.startActivity(intent)
            } else {
                PrefUtils.saveBoolean("is_me", true)
                selectImageWithUpload(0)
                SensorsTracker.instance.trackViewWithTitle("我的", "上传头像")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // Always starts the upload flow, but sends the tracking event only on the details page.
        mView?.findViewById<ImageView>(me.daltavia.R.id.iv_change_img)?.setOnClickListener { v ->
            PrefUtils.saveBoolean("is_me", true)
            selectImageWithUpload(0)
            if (isDetailsPage) {
                SensorsTracker.instance.trackViewWithTitle("我的", "上传头像")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // A null call still records both tracking events; only the callback is skipped.
        mView?.findViewById<LinearLayout>(me.daltavia.R.id.manage_wreath_ll)?.setOnClickListener { v ->
            call?.onWreathClick()
            SensorsTracker.instance.trackViewWithTitle(
                SensorsTracker.instance.currentPageName,
                "佩戴花环"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    interface OnWreathClickListener {
        fun onWreathClick()
    }

    interface ClickChangeAvatarListener {
        fun onChangeAvatarClick()
    }

    /**
     * Every constructor calls initView, so mView is set before any other method runs.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }
}
