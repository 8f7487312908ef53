/*
 * A seat view for the presenter position in an audio live room. It mirrors the audience seat, but
 * has no invite area or searching animation. setView inflates the layout once, stores the
 * listener, then either shows the member or hides the avatar and wreath. The member state loads a
 * round avatar, makes the whole view open the member's detail dialog, and may swap the matchmaker
 * icon by sex. The wreath methods follow the same SVGA-first, role-image-fallback path as the
 * audience seat. The child lookups need setView to have inflated the layout first.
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

class AudioPresenterView : LinearLayout {

    private var listener: LiveRoomActionListener? = null
    private var mView: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Inflates on the first call only, so reusing the view for a different member keeps a single
     * copy of the layout.
     */
    private fun init() {
        if (mView == null) {
            mView = inflate(context, R.layout.audio_presenter_view, this)
        }
    }

    /**
     * Empty state only hides the avatar and any wreath; the speaking animation and the whole-view
     * click listener are left as they are.
     */
    private fun showEmptyView(canInvite: Boolean) {
        findViewById<ConstraintLayout>(R.id.layout_avatar)?.visibility = View.GONE
        hidWreath()
    }

    private fun showMemberView(member: LiveMember) {
        ImageLoader.getInstance().loadCircle(
            context,
            findViewById(R.id.image_avatar),
            member.avatar_url,
            R.drawable.daltavia_img_avatar_bg
        )
        // The listener is read at click time, so it reflects the latest setView call, while
        // member_id is the one captured here.
        setOnClickListener {
            listener?.let { l ->
                l.onClickShowDetailDialog(
                    member.member_id
                )
            }
        }

        // Only sex 0 replaces the matchmaker image; any other value leaves whatever image the view
        // already shows.
        if (member.sex == 0) {
            findViewById<ImageView>(R.id.image_matchmaker)?.setImageResource(R.drawable.icon_matchmaker_male2)
        }
        findViewById<ConstraintLayout>(R.id.layout_avatar)?.visibility = View.VISIBLE
    }

    fun setView(
        context: Context?,
        canInvite: Boolean,
        member: LiveMember?,
        listener: LiveRoomActionListener?
    ) {
        // init comes first so showMemberView and showEmptyView can find their children; the
        // listener is stored before the branch because the click handler reads it.
        init()
        this.listener = listener
        if (member != null) {
            showMemberView(member)
        } else {
            showEmptyView(canInvite)
        }
    }

    /**
     * This view has just the speaking animation, so that is the only one stopped.
     */
    fun stopSvgaEffect() {
        findViewById<CustomSVGAImageView>(R.id.svga_imageview)?.stopEffect()
    }

    fun showSpeakEffect() {
        findViewById<CustomSVGAImageView>(R.id.svga_imageview)?.showEffect("presenter_speak.svga")
    }

    /**
     * Falls back to the role image when fileName is empty, when its svga_res path resolves to
     * empty, or when the SVGA fails to load. After a successful load, the role image is left
     * untouched.
     */
    fun showWreath(fileName: String?, roleUrl: String?) {
        if (!StringUtils.isEmptyString(fileName)) {
            val filePath = FileUtils.getFilePath(context, "svga_res/$fileName")
            if (!StringUtils.isEmptyString(filePath)) {
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.visibility = View.VISIBLE
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.mLoops = -1
                findViewById<CustomSVGAImageView>(R.id.svgIv_manage)?.showEffectWithPath(
                    filePath,
                    object : CustomSVGAImageView.SvgaCallback {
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
     * An empty url leaves the view's visibility unchanged.
     */
    fun setSvgaRole(view: ImageView?, url: String?) {
        if (!StringUtils.isEmptyString(url)) {
            view?.visibility = View.VISIBLE
            UrlImageLoader.loadUrlIntoViewWithDefaults(view, url)
        }
    }

    /**
     * Hides the role image and the wreath and stops the wreath animation; the empty state calls
     * it.
     */
    fun hidWreath() {
        findViewById<ImageView>(R.id.iv_role).visibility = View.GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage).visibility = View.GONE
        findViewById<CustomSVGAImageView>(R.id.svgIv_manage).stopEffect()
    }

}
