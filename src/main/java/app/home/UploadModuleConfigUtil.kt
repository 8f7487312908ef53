/*
 * Stores a new upload config; a null config keeps the previous value.
 */
package app.home

object UploadModuleConfigUtil {
    fun getUploadConfigAndInitUploadModule(config: String?) {
        SystemParams.uploadLiteConfig = config ?: SystemParams.uploadLiteConfig
    }
}
