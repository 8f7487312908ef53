/*
 * Lists kinds of shareable content; Gson reads and writes each constant as the same string its
 * value holds.
 */
package share.type

import com.google.gson.annotations.SerializedName

enum class ShareContentType(private val value: String) {
    @SerializedName("text") TEXT("text"),
    @SerializedName("img") IMG("img"),                 //图片类型分享卡
    @SerializedName("webpage") WEBPAGE("webpage"),     //网页类型分享卡
    @SerializedName("miniProgram") MINI_PROGRAM("miniProgram")
}
