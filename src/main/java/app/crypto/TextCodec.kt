package app.crypto

/**
 * abstract class TextCodec
 *
 * 加解密文本
 */
abstract class TextCodec {

    /**
     * fun encode
     *
     * 编码
     */
    abstract fun encode(text: String): String

    /**
     * fun decode
     *
     * 解码
     */
    abstract fun decode(text: String): String
}
