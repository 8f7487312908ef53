package share.type

import c5.c

enum class ShareContentType(private val value: String) {
    /**
     * The c annotations carry the serialized names, which match the constructor strings.
     */
    @c("text") TEXT("text"),
    @c("img") IMG("img"),                 //图片类型分享卡
    @c("webpage") WEBPAGE("webpage"),     //网页类型分享卡
    @c("miniProgram") MINI_PROGRAM("miniProgram")
}
