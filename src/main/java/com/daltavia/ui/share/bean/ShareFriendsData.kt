/*
 * Describes a single share: what kind of content it is, where it goes, and the text, link,
 * mini-program path, title, description and image that fill it. Through their SerializedName
 * values, Gson reads and writes each nested enum constant as the lowercase string shown.
 */
package com.daltavia.ui.share.bean

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName
import base.BaseBean

class ShareFriendsData : BaseBean() {

    var share_type: ShareType? = null
    var text: String? = null
    /**
     * This is the only non-nullable field; it starts with a default link when nothing else is
     * assigned.
     */
    var webpage_url: String = "http://app.example/d"
    var mini_program_path: String? = null
    var share_scene: ShareScene? = null
    var title: String? = null
    var description: String? = null
    var image_url: String? = null
    var image_bitmap: Bitmap? = null

    enum class ShareType(val value: String) {
        @SerializedName("text")
        TEXT("text"),

        @SerializedName("img")
        IMG("img"),

        @SerializedName("webpage")
        WEBPAGE("webpage"),

        @SerializedName("miniProgram")
        MINI_PROGRAM("miniProgram")
    }

    enum class ShareScene(val value: String) {
        @SerializedName("session")
        SESSION("session"),

        @SerializedName("timeline")
        TIMELINE("timeline"),

        @SerializedName("favorite")
        FAVORITE("favorite")
    }
}
