/*
 * Data bean carrying the fields for one share action: what kind of content it is, which scene and
 * path type it targets, and the page, image, text and mini program route to share.
 */
package com.daltavia.core.share.bean

import android.graphics.Bitmap
import base.BaseBean
import share.type.ShareDirection as SharePathType
import share.type.ShareScope as ShareScene
import share.type.ShareContentType as ShareType
import com.google.gson.annotations.SerializedName

class ShareDataBean : BaseBean() {
    // 分享类型
    var share_type: ShareType? = null
    // 分享场景
    var share_scene: ShareScene? = null
    // 小程序路由
    var mini_program_path: String? = null
    /**
     * Defaults to a fixed address, so a share without its own page URL still has a link.
     */
    var webpage_url: String = "http://share.example/d"
    var image_url: String? = null
    var image_bitmap: Bitmap? = null
    var title: String? = null
    var text: String? = null
    var description: String? = null
    /**
     * Gson reads the JSON keys "shareScene" and "shareType" into these two strings, which are
     * separate from the typed share_scene and share_type fields.
     */
    @SerializedName("shareScene")
    var gioShareScene: String? = null
    @SerializedName("shareType")
    var gioShareType: String? = null
    // 分享路径类型
    var share_path_type: SharePathType? = SharePathType.APP_TO_MINI
}
