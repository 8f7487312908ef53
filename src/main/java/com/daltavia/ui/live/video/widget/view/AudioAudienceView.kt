/*
 * A seat view for one audience position in an audio live room. It shows either a member's round
 * avatar or an empty "invite" placeholder with a searching animation. setView drives everything:
 * it inflates the layout once, stores the gender flag and listener, then switches between the two
 * states. showWreath and hidWreath control an optional decorative frame. The frame is an SVGA file
 * from local storage, with a role image loaded from a URL as the fallback. Child lookups only find
 * views after setView has inflated the layout, so setView has to run before the other public
 * methods.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import app.util5.ImageLoader
import app.image.GlideImageLoader as UrlImageLoader
import live.callback.LiveRoomActionListener

class AudioAudienceView : LinearLayout {

    /**
     * Replaced on every setView call; click handlers read it when the click happens, so the most
     * recently stored listener receives the event.
     */
    private var listener: LiveRoomActionListener? = null
    private var mView: View? = null
    /**
     * Only used by the invite click, where true maps to 0 and false maps to 1.
     */
    private var isMale: Boolean = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Inflates into this view the first time only; once mView is set, repeated setView calls reuse
     * the same children instead of adding another copy of the layout.
     */
    private fun init() {
        if (mView == null) {
            mView = inflate(context, R.layout.audio_audience_view, this)
        }
    }

    /**
     * Empty-seat state: starts the searching animation, stops the speaking one, swaps the avatar
     * for the invite area and hides any wreath. It also removes the whole-view click, so a
     * previous member's detail dialog no longer opens.
     */
    private fun showEmptyView(canInvite: Boolean) {
        findViewById<CustomSVGAImageView>(R.id.svga_imageview_search)?.showEffect("video_search.svga")
        findViewById<CustomSVGAImageView>(R.id.svga_imageview_search)?.mLoops = 0
        findViewById<CustomSVGAImageView>(R.id.svga_imageview)?.stopEffect()
        // canInvite is captured when the seat is set up; when it is false, the invite area still
        // takes clicks but does nothing. Example: isMale = false and canInvite = true calls
        // onClickOpenInviteDialog(1).
        findViewById<ConstraintLayout>(R.id.layout_invite)?.setOnClickListener {
            if (canInvite) {
                listener?.onClickOpenInviteDialog(if (isMale) 0 else 1)
            }
        }
        findViewById<ConstraintLayout>(R.id.layout_avatar)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.layout_invite)?.visibility = View.VISIBLE
        hidWreath()
        setOnClickListener(null)
    }

    /**
     * Member state: loads the avatar as a circle, with a placeholder drawable while loading. It
     * stops the searching animation and shows the avatar instead of the invite area; the speaking
     * animation is left running.
     */
    private fun showMemberView(member: LiveMember) {
        ImageLoader.getInstance().loadCircle(context, findViewById(R.id.image_avatar), member.avatar_url, R.drawable.daltavia_img_avatar_bg)
        // The click listener is set on the whole view; showEmptyView clears it when the seat
        // becomes empty.
        setOnClickListener {
            // member_id is fixed when the listener is set, but the listener itself is looked up at
            // click time.
            if (listener != null) {
                val mListener = listener
                if (mListener != null) {
                    mListener.onClickShowDetailDialog(member.member_id)
                }
            }
        }
        findViewById<CustomSVGAImageView>(R.id.svga_imageview_search)?.stopEffect()
        findViewById<ConstraintLayout>(R.id.layout_avatar)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.layout_invite)?.visibility = View.GONE
    }

    /**
     * Order matters: init must come first so the show methods can find their children. isMale and
     * listener are stored before the branch because the click handlers read them.
     */
    fun setView(context: Context?, isMale: Boolean, canInvite: Boolean, member: LiveMember?, listener: LiveRoomActionListener?) {
        init()
        this.isMale = isMale
        this.listener = listener
        if (member != null) {
            showMemberView(member)
        } else {
            showEmptyView(canInvite)
        }
    }

    fun stopSvgaEffect() {
        findViewById<CustomSVGAImageView>(R.id.svga_imageview_search)?.stopEffect()
        findViewById<CustomSVGAImageView>(R.id.svga_imageview)?.stopEffect()
    }

    fun showSpeakEffect() {
        findViewById<CustomSVGAImageView>(R.id.svga_imageview)?.showEffect("audience_speak.svga")
    }

    /**
     * Picks the wreath or the fallback. An empty fileName, or a name that resolves to an empty
     * path under svga_res, shows the role image instead. Otherwise the wreath plays with the loop
     * count set here; if it fails to load, it is hidden and the role image is shown. After a
     * successful load, the role image is not touched.
     */
    fun showWreath(fileName: String?, roleUrl: String?) {
        if (!StringUtils.isEmptyString(fileName)) {
            val filePath = FileUtils.getFilePath(context, "svga_res/$fileName")
            if (!StringUtils.isEmptyString(filePath)) {
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.visibility = View.VISIBLE
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.mLoops = -1
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.showEffectWithPath(filePath, object : CustomSVGAImageView.SvgaCallback {
                    override fun onSuccess(view: CustomSVGAImageView?) {}

                    override fun onError() {
                        findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.visibility = View.GONE
                        setSvgaRole(findViewById<ImageView>(R.id.iv_role), roleUrl)

                    }
                })
            } else {
                setSvgaRole(findViewById<ImageView>(R.id.iv_role), roleUrl)
            }
        } else {
            setSvgaRole(findViewById<ImageView>(R.id.iv_role), roleUrl)
        }
    }

    /**
     * An empty url leaves the view's visibility unchanged, so an image that hidWreath hid stays
     * hidden.
     */
    fun setSvgaRole(view: ImageView?, url: String?) {
        if (!StringUtils.isEmptyString(url)) {
            view?.visibility = View.VISIBLE
            UrlImageLoader.loadUrlIntoViewWithDefaults(view, url)
        }
    }

    /**
     * Hides both the role image and the wreath and stops the wreath animation; showEmptyView calls
     * it so an empty seat carries no decoration.
     */
    fun hidWreath() {
        findViewById<ImageView>(R.id.iv_role).visibility = View.GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage).visibility = View.GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage).stopEffect()
    }

}
