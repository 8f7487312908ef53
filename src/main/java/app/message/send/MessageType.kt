/*
 * Lists message kinds and the string each maps to through getType. GIF reuses "image", so two
 * constants share one string.
 */
package app.message.send

enum class MessageType (private val type: String){
    TEXT("text"),
    IMAGE("image"),
    AUDIO("audio"),
    DISTANCE("distance"),
    VIDEO("video"),
    GIF("image"), //与图片共用
    ConsumeRecord("consume_record"),
    TakeAlbeLix("takeAlbeLix");


    fun getType(): String {
        return type
    }

}
