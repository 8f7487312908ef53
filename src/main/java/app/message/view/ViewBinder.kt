/*
 * Fills the avatar, role effect and gift image views from URLs, using default drawables when
 * inputs are missing. setRoleEffect prefers a local SVGA file under svga_res. It falls back to
 * setGiftImage only when no local name is given or when that name's path cannot be resolved.
 */
package app.message.view

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.AppDelegate
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.CustomSVGAImageView
import app.image.GlideImageLoader
import app.util.ImageUrlHelper

object ViewBinder {

    /**
     * 设置头像
     */
    fun setAvatar(url: String?, ivHead: ImageView) {
        if (TextUtils.isEmpty(url)) {
            ivHead.setImageResource(R.drawable.daltavia_img_avatar_bg)
        } else {
            // The URL is sized from the view's layout width and height, so ivHead must already
            // have layout params when this runs.
            val avatarUrl = ImageUrlHelper.formatImageUrl(
                url,
                ivHead.layoutParams.width,
                ivHead.layoutParams.height
            )
            GlideImageLoader.loadUrlIntoViewWithOptions(
                ivHead,
                avatarUrl,
                R.drawable.daltavia_img_avatar_bg, true
            )
        }
    }

    /**
     * 设置角色效果(礼物动画或静态图)
     */
    fun setRoleEffect(
        svgHead: CustomSVGAImageView,
        ivRole: ImageView,
        url: String?,
        localUrl: String?
    ) {
        if (!TextUtils.isEmpty(localUrl)) {
            // 使用本地 svga 资源
            val giftPath = FileUtils.getFilePath(
                AppDelegate.requireApplication(),
                "svga_res/$localUrl"
            )
            // A null or empty resolved path hides the animation and shows the static gift image,
            // just as when no local name is given.
            if (giftPath != null && !TextUtils.isEmpty(giftPath)) {
                svgHead.setVisibility(View.VISIBLE)
                svgHead.setmLoops(-1)
                svgHead.showEffectWithPath(giftPath, null)
            } else {
                svgHead.setVisibility(View.GONE)
                setGiftImage(url, ivRole)
            }
        } else {
            svgHead.setVisibility(View.GONE)
            setGiftImage(url, ivRole)
        }
    }

    fun setGiftImage(url: String?, view: ImageView) {
        // An empty URL resets the view to the default gift drawable and then hides it, so a stale
        // image is not shown if the view becomes visible again.
        if (StringUtils.isEmptyString(url)) {
            view.setImageResource(R.drawable.daltavia_icon_default_gift)
            view.setVisibility(View.GONE)
        } else {
            GlideImageLoader.loadUrlIntoViewWithOptions(
                view,
                url,
                R.drawable.daltavia_icon_default_gift
            )
            view.setVisibility(View.VISIBLE)
        }
    }
}
