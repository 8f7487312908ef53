/*
 * A closed set of privacy areas, each object pairing a lowercase key with a Chinese display label;
 * the open properties let subclasses override either one.
 */
package app.permission.module

sealed class PrivacyCategory(open val key: String, open val label: String) {

    object Information : PrivacyCategory("information", "个人信息")
    object Conversation : PrivacyCategory("conversation", "聊天")
    object SavePhoto : PrivacyCategory("save_photo", "存储照片")
    object Live : PrivacyCategory("live", "视频直播")
    object LiveChat : PrivacyCategory("live", "直播语聊")
    object Publish : PrivacyCategory("publish", "发布动态")
    object Verified : PrivacyCategory("verified", "实名认证")
    object Location : PrivacyCategory("location", "动态展示位置")
}
