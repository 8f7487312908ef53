/*
 * Maps a URL to an image format by its exact, case-sensitive suffix, with ".jpg" and ".jpeg" both
 * giving JPG. Anything else gives null, including "a.png?v=2", where a query string follows the
 * extension.
 */
package app.configure

/**
 * 根据URL后缀判断图片格式
 */
object ImageFormatDetector {
    fun resolve(imageURL: String): ImageFormat? {
        return when {
            imageURL.endsWith(".png") -> ImageFormat.PNG
            imageURL.endsWith(".svga") -> ImageFormat.SVGA
            imageURL.endsWith(".jpg") || imageURL.endsWith(".jpeg") -> ImageFormat.JPG
            imageURL.endsWith(".webp") -> ImageFormat.WEBP
            else -> null
        }
    }

    fun isPng(imageURL: String) = ImageFormat.PNG == resolve(imageURL)
    fun isJpg(imageURL: String) = ImageFormat.JPG == resolve(imageURL)
    fun isSvga(imageURL: String) = ImageFormat.SVGA == resolve(imageURL)

    enum class ImageFormat {
        JPG,
        PNG,
        SVGA,
        WEBP
    }
}
