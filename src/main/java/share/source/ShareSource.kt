package share.source

/**
 * Where a share comes from, when the share path names no scene of its own.
 */
enum class ShareSource {
    OTHER
}
